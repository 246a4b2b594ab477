/*
 * Binds each LandingBean to an item_magic_head_list row, loading its preview image and its label
 * image with Glide; LoadMoreModule gives the adapter the list library's load-more support.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** The horizontal row of landing wallpapers on the interact page: preview image and VIP label. */
class LandingHeadAdapter :
    BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        Glide.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        // A vipFeatures value of exactly 1 shows the VIP tag; any other value, 0 included, shows
        // bg_magic.
        Glide.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag2 else R.mipmap.bg_magic)
            .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
    }
}
