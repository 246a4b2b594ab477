/*
 * Binds ThemeWallpaperBean items into horizontal list cells. A custom overlay is shown for custom
 * entries, and a border is shown for the one selected row. The cover is loaded from coverUrl with
 * Glide.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class ThemeBgAdapter(var type:Int = 0) :
    BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_list, null) {

    /**
     * With type 1, position 1 (the first real wallpaper after the custom entry) starts selected.
     * Otherwise -1 matches no row, so no border shows.
     */
    var selectedPosition = if (type == 1) 1 else -1

    override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
        if (item.isCustom) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clCustom).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clCustom).visibility = View.GONE
        }

        // Only the row equal to selectedPosition gets the border. Callers must call
        // notifyDataSetChanged after changing selectedPosition, or the old border stays visible.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelBorder).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelBorder).visibility = View.GONE
        }

        Glide.with(context).load(item.coverUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

    }
}
