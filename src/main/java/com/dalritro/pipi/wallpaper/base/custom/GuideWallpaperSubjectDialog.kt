/*
 * Full-screen guide popup that points the user at the hot-subject image and opens
 * HotSubjectWallpaperListAct from it. It logs an event on show, on the image tap, and on dismiss.
 * The dismiss event and CloseCallback are gated by showAd4GuideDismiss, which the image handler
 * sets to false just before closing, so only other ways out reach the callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class GuideWallpaperSubjectDialog(
    var mContext: Context,
    var callback: CloseCallback? = null
) : BaseFullScreenPopupView(mContext) {

    /**
     * Defaults to true; being a public var, an outside caller can also silence the dismiss event
     * and callback.
     */
    var showAd4GuideDismiss: Boolean = true

    override fun getImplLayoutId(): Int = R.layout.guide_look_hot_subject

    override fun onCreate() {
        super.onCreate()

        // Tapping outside the image leaves the flag true, so this path counts as closing the
        // guide.
        contentView.setOnClickListener { dismiss() }

        findViewById<ImageView>(R.id.imgSubject).setOnClickListener {
            //埋点
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            ))

            mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
            // Leaving through the guide target skips the dismiss tracking and callback
            showAd4GuideDismiss = false
            // Called last so the cleared flag is already in place when onDismiss runs.
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Sent each time the popup appears, independent of how it is later closed.
        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
            TextCodec.decode(""),
            TextCodec.decode(""),
            action = TextCodec.decode("")
        ))
    }

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            ))
            // A null callback is allowed; the dismiss event is still sent.
            if (callback != null) {
                callback!!.close()
            }
        }
    }

    interface CloseCallback {
        fun close()
    }
}
