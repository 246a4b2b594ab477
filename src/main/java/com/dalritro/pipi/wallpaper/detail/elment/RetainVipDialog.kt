/*
 * Shows a centered popup from dialog_retain_vip, capped at 312 dp wide, that logs an analytics
 * event when shown and another on each button press. The close icon and the tvLook text both call
 * RetainVipCallback.onConfirm and then dismiss, so the caller gets the same signal from either.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class RetainVipDialog(var activity: Activity, var callback: RetainVipCallback): BaseCenterPopupView(activity) {

    //接口
    interface RetainVipCallback {
        /**
         * Called by both click handlers in onCreate, each time just before the popup dismisses
         * itself.
         */
        fun onConfirm()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            // This is the same callback the tvLook handler calls, so closing has no separate
            // signal of its own.
            callback.onConfirm()
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            callback.onConfirm()
            dismiss()
        }

    }

    override fun onShow() {
        super.onShow()
        // Runs on every showing of the popup, while the click listeners are attached only once in
        // onCreate.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionType = TextCodec.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    override fun getMaxWidth(): Int {
        // dp2px turns 312 dp into device pixels, for example 936 px on a screen with density 3.0.
        return ConvertUtils.dp2px(312f)
    }

}
