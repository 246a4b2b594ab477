/*
 * Binds each TouchWallpaperBean to a grid cell by setting its name and loading its previewImage
 * with Glide. It mixes in LoadMoreModule so the list screen can page through loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R


class TouchWallpaperListAdapter : BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        //生动图片名称
        holder.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        //生动图片清晰预览图，加载前先显示占位背景
        val iv = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // Setting the placeholder first keeps a recycled cell from showing the previous item's
        // image while Glide loads.
        iv.setImageResource(R.drawable.bg_99f5da3e_c15)

        Glide.with(context)
            .load(item.previewImage).into(iv)
    }
}
