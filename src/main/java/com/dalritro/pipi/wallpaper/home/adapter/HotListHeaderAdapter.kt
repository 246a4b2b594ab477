/*
 * Shows tag group names as header labels, and each label gets one of three background drawables,
 * picked at random when it is bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list){
    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.name
        // A new pick happens on every bind, so a label that scrolls away and back may change
        // colour.
        holder.itemView.findViewById<TextView>(R.id.tvTag).run {
            setRandomTagBackground(this)
        }
    }

    /**
     * Math.random() returns a value in [0, 1), so multiplying by 3 and truncating gives 0, 1 or 2.
     * For example, 0.72 becomes 2.16 and then 2.
     */
    private fun setRandomTagBackground(view: TextView) {
        // Assuming you have three drawable resources for background
        val randomIndex = (Math.random() * 3).toInt() // Generates 0, 1, or 2

        when (randomIndex) {
            0 -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
            1 -> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2 -> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            else -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16) // Default background
        }
    }

}
