/*
 * Binds VIP product rows: convert renders only items whose type is 0, and other types get no
 * binding here. bindItemView fills the name, price and per-day text. It styles the row as selected
 * or unselected by comparing the inherited selectedIndex with the holder's layout position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {
    private fun bindItemView(
        holder: BaseViewHolder,
        vipItem: VipProductBean
    ) {
        val root = holder.itemView
        // 适配器索引
        val adapterIndex = holder.layoutPosition

        // Concatenating with "" turns a null field into the literal text null.
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime).text ="" + vipItem.showGoodsName
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text ="" + vipItem.showAmount
        // The per-day line is hidden when its string is null or empty, though its text is still
        // set below.
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes).visibility =
            if (TextUtils.isEmpty(vipItem.showDayAmountStr)) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvDiscountDes).text ="" + vipItem.showDayAmountStr


           // Recycled rows may still show the tag from an earlier bind, so it is reset to GONE on
           // every bind before the selected check.
           root.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
            //是否选中了item
            if (selectedIndex == adapterIndex) {
                // 第一位选中时显示标签
                if (selectedIndex == 0) {
                    root.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                }
                root.findViewById<ConstraintLayout>(R.id.root)
                    .setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)

                root.findViewById<TextView>(R.id.tvDiscountDes)
                    .setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
            } else {
                root.findViewById<ConstraintLayout>(R.id.root)
                    .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)

                root.findViewById<TextView>(R.id.tvDiscountDes)
                    .setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
            }

    }

    override fun convert(holder: BaseViewHolder, vipItem: VipProductBean) {
        // Only type 0 is bound; any other type leaves the row as the holder already had it.
        when (vipItem.type) {
            0 -> bindItemView(holder, vipItem)
        }
    }
}
