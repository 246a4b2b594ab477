/*
 * Shows each GravityBean as one preview image, in a list that also supports the library's
 * load-more paging through LoadMoreModule.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

class GravityWallpaperListAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // Glide ties the request to the adapter's context and loads previewImage into the item's
        // ImageView on every bind.
        Glide.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
    }
}
