/*
 * Shows a full-screen guide popup for the charge animation, where a tap on the content closes it
 * and a tap on the ivCharge image confirms it. The confirm path sets closeState to 1, calls
 * onConfirm and then dismisses. onDismiss reads that flag to decide whether to track a close
 * event, then passes it to onClose. Analytics events are also tracked on show and on confirm.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 充电动画引导弹窗
 * 点击关闭、点击充电按钮
 */

class GuideSetChargeAnimDialog(
    context: Context,
    var callback: ChargeCallback? = null,
): BaseFullScreenPopupView(context) {
    /**
     * onConfirm fires only from the ivCharge tap, while onClose fires on every dismiss with
     * closeState 0 or 1.
     */
    interface ChargeCallback {
        fun onConfirm()
        fun onClose(closeState: Int)
    }

    // 1 once the user has tapped the charge button
    var closeState = 0
    var mContext = context

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }

    override fun onCreate() {
        super.onCreate()
        // The ivCharge image has its own click listener, so taps on it go to the confirm handler
        // instead of this close handler.
        contentView.setOnClickListener { onCloseClick(it) }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { onChargeClick(it) }
    }

    private fun onCloseClick(v: View) {
        dismiss()
    }

    private fun onChargeClick(v: View) {
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // This is set before dismiss so that onDismiss sees 1 and skips the close event; the
        // callback then gets onConfirm followed by onClose(1).
        closeState = 1
        callback?.onConfirm()
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        // This exposure event is tracked each time the popup is shown.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                actionType = TextCodec.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // report a close only when the user did not confirm
        if (closeState != 1) {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
        }
        // This runs after every dismiss, whether it came from a close tap, a confirm or any other
        // dismissal by the base popup.
        callback?.onClose(closeState)
    }

}
