package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import unnamed.AdapterExtension
import unnamed.ImageLoader2

/** The horizontal row of landing wallpapers on the interact page: preview image and VIP label. */
class LandingHeadAdapter :
    BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_magic_head_list), AdapterExtension {

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader2.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage))
        ImageLoader2.with(context)
            .load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag2 else R.mipmap.bg_magic)
            .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
    }
}
