/*
 * Binds each VIP product row: its name and price, an optional struck-through original price, and a
 * look that depends on whether the row is the selected one. The row's layout position is compared
 * with selectedIndex from the base adapter. Every branch sets each view it touches, so a recycled
 * row never keeps the state of its previous product.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.TextCodec

/**
 * 开通vip 商品列表适配器
 */
class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(holder: BaseViewHolder, data: VipProductBean) {
        //显示goodsname 用来标识是什么商品
        val root = holder.itemView
        // layoutPosition is what gets compared with selectedIndex, so the highlight follows the
        // row's current place in the list.
        val position = holder.layoutPosition
        root.findViewById<TextView>(R.id.tvVipListItemTime).text = data.showGoodsName.toString()
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = data.showAmount.toString()
        //设置原价显示
        val tvOriginPrice = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val originAmountDoc = data.originAmountDoc
        // TextUtils.isEmpty is true for both null and "", so the !! below only runs on a non-empty
        // value.
        if (!TextUtils.isEmpty(originAmountDoc)) {
            tvOriginPrice.visibility = View.VISIBLE
            SpanUtils.with(tvOriginPrice)
                .append(originAmountDoc!!)
                .setStrikethrough()
                .create()
        } else {
            tvOriginPrice.visibility = View.GONE
            // Clearing the text stops a recycled row from keeping an earlier product's original
            // price.
            tvOriginPrice.text = ""
        }
        // Only the selected row can show the tag, and only when showDoc is non-empty.
        if (selectedIndex == position) {
            //是选中状态
            val showDoc = data.showDoc
            if (!TextUtils.isEmpty(showDoc)) {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tvTag).text = showDoc
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            }
            root.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            root.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            root.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // Unselected rows always hide the tag and switch to the unselected text colours and
            // background.
            holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            root.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            root.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.parseColor(TextCodec.decode("")))
            root.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }
}
