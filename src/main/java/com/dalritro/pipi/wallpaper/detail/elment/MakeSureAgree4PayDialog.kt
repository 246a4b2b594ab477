/*
 * A centered popup whose agree button stays disabled during a countdown. The count starts at 3, or
 * at the remain-time from AdManager's ad config when a config exists. onCreate draws the first
 * state and binds the buttons, and then tickRunnable and updateAgreeButton repost each other once
 * a second until the count reaches zero. Cancel and agree each log an analytics event and dismiss;
 * only agree calls callback(1). The other two buttons launch a target built from app config text,
 * and detaching the popup removes any pending tick.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.LaunchHelper
import unnamed.TextCodec

class MakeSureAgree4PayDialog(context: Context, var callback: (result: Int) -> Unit) : BaseCenterPopupView(context) {

    /**
     * Seconds left before agree unlocks. If the config sets zero or less, the button is enabled on
     * the first draw.
     */
    private var countdown = 3
    // Counts down once per second until the agree button is unlocked
    private val tickRunnable = Runnable {
        countdown--
        updateAgreeButton()
    }

    init {
        AdManager.getAdConfig()?.let {
            countdown = it.alipayRemainTime
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_agree_for_pay_dialog

    override fun onCreate() {
        super.onCreate()
        startCountdown()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""), AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                )
            )
            dismiss()
        }


        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""), AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                )
            )
            dismiss()
            // The callback runs after dismiss, and 1 is the only result this popup passes.
            callback(1)
        }


        // Unlike cancel and agree, this button and the next open a launch target without
        // dismissing the popup.
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val fromPage = TextCodec.decode("")
            LaunchHelper.dispatchLaunch(
                context,
                TextCodec.decode("") + AppConfigHelper.getTitleText() + TextCodec.decode("") + fromPage + TextCodec.decode(""),
            )
        }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val fromPage = TextCodec.decode("")
            LaunchHelper.dispatchLaunch(
                context, TextCodec.decode("") + AppConfigHelper.getFirstLaunchKey() + TextCodec.decode("") + fromPage + TextCodec.decode("")
            )
        }
    }

    private fun startCountdown() {
        updateAgreeButton()
    }

    private fun updateAgreeButton() {
        // Each pass shows the count, schedules one more tick and keeps the button disabled.
        // Starting from 3, the label shows 3, 2, 1, and the button enables about three seconds
        // after onCreate.
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text = TextCodec.decode("") + countdown + TextCodec.decode("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(tickRunnable, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = TextCodec.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), action = TextCodec.decode("")
            )
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(tickRunnable)
    }


}
