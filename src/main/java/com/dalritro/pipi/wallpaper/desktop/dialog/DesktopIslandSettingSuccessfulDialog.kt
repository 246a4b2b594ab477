/*
 * A centred popup shown after desktop island setup succeeds. On creation it sends an exposure
 * event, wires the close and confirm buttons, and loads an ad into the flAd container. Both
 * buttons send their own click event and then dismiss. Because dismiss is overridden, each
 * dismissal also runs the caller's closListeners.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 描述：桌面灵动岛（桌面挂件）-系统设置-设置成功弹窗
 */
class DesktopIslandSettingSuccessfulDialog(
    var activity: Activity, private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = "",
    val closListeners:  () -> Unit
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_island_setting_success
    }

    /**
     * The base dismissal runs first and the callback after it, so the caller reacts only once the
     * popup is closing.
     */
    override fun dismiss() {
        super.dismiss()
        closListeners.invoke()
    }

    override fun onCreate() {
        // The exposure event has an empty objectId, while the click events below pass a button id
        // and use the default action code.
        reportEvent("", TextCodec.decode(""))


        bindClickListeners()
        showAd()
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            reportEvent(TextCodec.decode(""))
            dismiss()
        }

        findViewById<TextView>(R.id.tvSetCallSure).setOnClickListener {
            reportEvent(TextCodec.decode(""))
            dismiss()
        }
    }


    /**
     * 展示广告
     */
    private fun showAd() {
        // The ad is rendered inside the layout's flAd frame instead of a separate window.
        val adContainer = AdContainer().apply {
            setContainer(findViewById<FrameLayout>(R.id.flAd))
        }
        // setShowOnLoad makes the slot display as soon as its ad loads; show needs the host
        // Activity, not just this view's context.
        AdSlot2.Builder(AdTag.AD_33033)
            .setShowOnLoad().apply {
                setAdView(adContainer).build().show(activity)
            }

    }

    /**
     * Same parameter scheme as the repair dialog's submitEvent, but without the extra metric
     * field.
     */
    private fun reportEvent(
        objectId: String,
        eventCode: String = TextCodec.decode("")
    ) {
        AnalyticsTracker.track2(
            eventName = TextCodec.decode(""),
            params = AnalyticsTracker.buildParams(
                pageId = TextCodec.decode(""),
                pageName = TextCodec.decode(""),
                objectId = objectId,
                actionId = eventCode,
                objectState = object_state,
                activityEnter = activity_enter,
                orderId = order_id
            )
        )

    }
}
