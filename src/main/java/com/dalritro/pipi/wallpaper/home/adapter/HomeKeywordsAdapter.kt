/*
 * Binds keyword beans as labels that open KeywordsActivity with the tapped bean when clicked, and
 * sets each item's right margin by adapter position so that neighbouring items are spaced apart.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity

class HomeKeywordsAdapter : BaseQuickAdapter<KeyWordsBean, BaseViewHolder>(R.layout.item_home_tab_list_keywords_item) {
    /**
     * Converted from 8dp to pixels once, when the adapter is created.
     */
    var rightMargin = ConvertUtils.dp2px(8f)

    override fun convert(holder: BaseViewHolder, item: KeyWordsBean) {
        holder.itemView.findViewById<TextView>(R.id.labelName).text = item.wd
        holder.itemView.findViewById<TextView>(R.id.labelName).setOnClickListener {
            KeywordsActivity.start(context, item)
        }
        val position = holder.layoutPosition
        val linearLayout = holder.itemView.layoutParams
        // Even positions get a right margin to separate the two columns
        if (linearLayout is ViewGroup.MarginLayoutParams) {
            // Both branches set margins because recycled holders keep the previous item's params,
            // so position 4 gets rightMargin and position 5 gets zero.
            if (position % 2 == 0) {
                linearLayout.setMargins(0, 0, rightMargin, 0)
            } else {
                linearLayout.setMargins(0, 0, 0, 0)
            }
        }
    }
}
