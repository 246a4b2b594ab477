/*
 * Draws a row of dot indicators for the assorted wallpaper list: the dot at selectedPosition gets
 * one circle drawable, and every other dot gets the other.
 */
package com.dalritro.pipi.wallpaper.assorted.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean

/**
 * 显示第几个
 */
class IndexAdapter : BaseQuickAdapter<AssortedWallpaperBean, BaseViewHolder>(R.layout.item_assorted_wallpaper_index) {
    private var selectedPosition = 0

    /**
     * Only stores the index. Rows already on screen keep their old drawable until convert runs for
     * them again, for example after notifyDataSetChanged.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }


    override fun convert(holder: BaseViewHolder, item: AssortedWallpaperBean) {
        if (selectedPosition == holder.layoutPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_ff000000_circle)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(R.drawable.bg_4d000000_circle)
        }
    }
}
