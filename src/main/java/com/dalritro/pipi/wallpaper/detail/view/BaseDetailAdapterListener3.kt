/*
 * Reacts to the events of one AdSlot2 for one list item, whose adapter, holder and bean are fixed
 * when the instance is built. onCreate and onDestroy each send an analytics event, and onPause and
 * onStop call AppConfigHelper.loginInfo. onCreate and onStop also pass the stored holder and bean
 * to the adapter's setWallpaperWithOverlay.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.LifecycleAdapter
import unnamed.TextCodec

/**
 * Ad callbacks that report the ad events and run the adapter's overlay check once the ad was shown or closed.
 */
class BaseDetailAdapterListener3(val adapter: BaseDetailAdapter,val holder: BaseViewHolder,val bean: WallPaperBean) :LifecycleAdapter() {
    override fun onCreate(source: AdSlot2) {
        // The iscrop value is read from the adapter's wallpaperType when the event fires: 0 and 1
        // each pick a decoded text, and any other type sends an empty string.
        AnalyticsTracker.track(TextCodec.decode(""),
            AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), url = TextCodec.decode(""), source_id = TextCodec.decode(""),
                source_id_name = TextCodec.decode(""),iscrop = if (adapter.wallpaperType==0) TextCodec.decode("")
            else if (adapter.wallpaperType==1) TextCodec.decode("")
            else ""))
        adapter.setWallpaperWithOverlay(holder,bean)
    }

    override fun onPause(source: AdSlot2) {
        AppConfigHelper.loginInfo()
    }
    override fun onStop(source: AdSlot2) {
        AppConfigHelper.loginInfo()
        // This runs as well as the call in onCreate, so setWallpaperWithOverlay is reached on both
        // events for the same holder and bean.
        adapter.setWallpaperWithOverlay(holder,bean)
    }

    override fun onDestroy(source: AdSlot2) {
        AnalyticsTracker.track(TextCodec.decode(""),
            AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), source_id = TextCodec.decode(""),
                source_id_name = TextCodec.decode(""),iscrop = if (adapter.wallpaperType==0) TextCodec.decode("")
                else if (adapter.wallpaperType==1) TextCodec.decode("")
                else ""))
    }
}
