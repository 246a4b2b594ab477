/*
 * Binds gravity items to grid cells of three view types chosen by item.type. Type 0 shows the
 * preview image, a tag image and debug info. Types 1 and 2 show the same and also fill the cell's
 * flAd container with an ad whose tag depends on the type. Implementing LoadMoreModule gives the
 * adapter the loadMoreModule that the activity configures.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdSlot2
import unnamed.DebugInfoBinder
import unnamed.WidgetFactoryRegistry

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreModule {

    /**
     * Read lazily when the first ad is shown; the cast assumes the adapter's context is an
     * Activity.
     */
    private val activity by lazy {
        context as Activity
    }

    init {
        // 0: plain item, 1 and 2: items that also carry an ad slot
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    private fun bindImage(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        // A vipFeatures value of 1 picks the VIP tag image, and any other value picks the other
        // tag.
        Glide.with(context).load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d).into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoBinder.bindDebugInfo(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        // A type outside 0 to 2 binds nothing, leaving whatever a recycled holder last showed.
        when (item.type) {
            0 -> {
                bindImage(holder, item)
            }

            1 -> {
                bindAd(1, holder, item)
            }

            2 -> {
                bindAd(2, holder, item)
            }
        }
    }

    private fun bindAd(viewType: Int, holder: BaseViewHolder, item: GravityBean) {
        bindImage(holder, item)
        val adSlot = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        // A recycled holder may still contain its previous ad, so the container is emptied before
        // a new one is added.
        adSlot.removeAllViews()
        val adTag = when (viewType) {
            1 -> {
                AdTag.AD_33028
            }

            2 -> {
                AdTag.AD_33021
            }

            else -> null
        }
        // convert only passes 1 or 2, so a tag is always found here.
        adTag?.let {
            // The holder's layout position is attached as the extra, and the ad view is hosted
            // inside flAd.
            AdSlot2.Builder(adTag).setExtra(holder.layoutPosition).setAdView(WidgetFactoryRegistry.createDefaultHost(holder.itemView.findViewById<FrameLayout>(R.id.flAd))).setShowOnLoad().build().show(activity)
        }
    }
}
