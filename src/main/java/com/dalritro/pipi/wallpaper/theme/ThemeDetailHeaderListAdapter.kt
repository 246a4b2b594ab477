/*
 * Binds PreImgBean items into image cells, loading each url with Glide and showing a placeholder
 * while it loads.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class ThemeDetailHeaderListAdapter :
    BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_list, null) {
    override fun convert(holder: BaseViewHolder, item: PreImgBean) {
        // When url is null the method returns before Glide is called, so the cell's ImageView is
        // left untouched.
        val url = item.url ?: return
        Glide.with(context).load(url)
            .placeholder(R.drawable.place_holder_c12)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }

}
