/*
 * Shows a centered popup that asks the user to allow a floating window. Analytics events are sent
 * on show, on close and on confirm, but only when sceneType is 0. Confirm dismisses the popup,
 * plays the FLOAT voice hint and then calls onConfirm. The close icon only dismisses and calls no
 * callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * sceneType defaults to -1, which turns off all tracking in this class; only 0 turns it on.
 */
class RequestFloatPermissionDialog(context: Context, var callback: RequestFloatPermissionCallback? = null, var sceneType: Int = -1): BaseCenterPopupView(context) {

    var mContext: Context = context

    interface RequestFloatPermissionCallback {
        fun onConfirm()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (sceneType == 0) {
                AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            }
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
            }
            // The popup is dismissed before the hint plays and before onConfirm runs, so the
            // callback never runs with the popup still on screen.
            dismiss()
            VoiceHintHelper.playHint(context, VoiceHintHelper.SceneType.FLOAT)
            callback?.onConfirm()
        }
    }

    override fun onShow() {
        super.onShow()
        if (sceneType == 0) {
            AnalyticsTracker.track(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), result = TextCodec.decode("")))
        }
    }
}
