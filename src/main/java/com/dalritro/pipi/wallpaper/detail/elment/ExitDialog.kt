/*
 * Shows a centered exit-confirmation popup, capped 64dp narrower than the screen. The close icon
 * and the cancel button only dismiss it, while the exit button finishes every activity through
 * ActivityUtils. When isShowAd is true, onCreate also requests a feed ad and draws it into flAd
 * once it loads.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.TextCodec

/**
 * 退出APP的dialog
 */
class ExitDialog(var activity: Activity, var isShowAd: Boolean = true) :
    BaseCenterPopupView(activity) {


    /**
     * With 32dp left on each side, a 720px screen at density 2 gives 720 - 128 = 592px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClick(it)
        }

        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            onExitClick(it)
        }
        // With isShowAd false, no ad request is made and flAd keeps whatever the layout puts in
        // it.
        if (isShowAd) {
            val slot = AdSlot2.Builder(TextCodec.decode(""), TextCodec.decode(""), AdType.FLOW)
                    .setShowOnLoad()
                    .setAdView(AdContainer().apply { setContainer(findViewById<FrameLayout>(R.id.flAd)) })
                    .build()
            slot.show(activity)
        }
    }

    /**
     * The close icon and the cancel button behave the same way and report no result to the caller.
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Exit does not call dismiss first; it finishes all activities tracked by ActivityUtils.
     */
    private fun onExitClick(view: View) {
        ActivityUtils.finishAllActivities()
    }
}
