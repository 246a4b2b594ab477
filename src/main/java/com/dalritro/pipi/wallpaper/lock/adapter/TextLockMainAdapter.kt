/*
 * Shows WallPaperBean items as preview thumbnails. A single view type, 0, maps to
 * item_text_lock_main_list, and each bound row has Glide load the item's wallpaperImg into
 * previewMinImage. Implementing LoadMoreModule lets the quick-adapter library attach its paging
 * footer to this list.
 */
package com.dalritro.pipi.wallpaper.lock.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class TextLockMainAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(),
    LoadMoreModule {
    /**
     * The multi-item base picks a layout by each item's reported type, and only type 0 has one
     * registered here.
     */
    init {
        addItemType(
            0,
            R.layout.item_text_lock_main_list
        )
    }

    override fun convert(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        Glide.with(context)
            .load(item.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.previewMinImage))

    }
}
