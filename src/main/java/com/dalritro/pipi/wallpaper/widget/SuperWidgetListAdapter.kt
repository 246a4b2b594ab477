/*
 * Binds rows of a super widget list: type 0 shows a cover thumbnail and name, while types 1 and 2
 * use the ad layout and load an ad into its container when shown.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.WidgetFactoryRegistry
import unnamed.AdSlot2

/**
 * 超级小组件
 */
class SuperWidgetListAdapter : BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>() {

    /**
     * Types 1 and 2 share one ad layout and differ only in the ad tag chosen in convert.
     */
    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {//广告
                val flAd = holder.getView<FrameLayout>(com.lemon.nmbz.R.id.flAd)
                // Cleared first so a recycled holder does not keep a previous ad view.
                flAd.removeAllViews()
                // Showing the ad needs an Activity; with any other context binding stops and the
                // container stays empty.
                val activity = holder.itemView.context as? Activity ?: return
                // Type 1 uses AD_33029 and type 2 uses AD_33022, with the holder's layout position
                // passed as the extra.
                AdSlot2.Builder(if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022)
                    .setExtra(holder.layoutPosition)
                    .setAdView(WidgetFactoryRegistry.createDefaultHost(flAd))//广告容器
                    .setShowOnLoad()
                    .build().show(activity)
            }

            else -> {
                // This branch handles type 0 and any other type; a missing URL or name becomes an
                // empty string.
                Glide.with(context).load(item.widgetThumbUrl ?: "").into(holder.getView(com.lemon.nmbz.R.id.imgCover))

                holder.getView<TextView>(com.lemon.nmbz.R.id.tvName).text = item.widgetName ?: ""
            }
        }
    }
}
