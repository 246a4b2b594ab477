/*
 * Shows a full-width bottom popup after a payment fails. It fills the views from the controller's
 * product (price and free days) and runs a three-minute countdown on a java.util.Timer. onCreate
 * fills the views, starts the timer and wires the close and open buttons; both button paths end in
 * dismiss(), and onDismiss logs an analytics event. The state field links onOpenClick and
 * onDestroy: it decides whether destroying the popup reports close() to the callback, so the open
 * path reports onOpen() instead of close().
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsTracker
import com.dalritro.pipi.wallpaper.base.PayFailedDetainCallback
import unnamed.TextCodec
import unnamed.VipPayController

class PayFailedDetainDialog(
    var payArg: VipPayController,
    var payFailedDetainDialogCallback: PayFailedDetainCallback
) : BaseBottomPopupView(payArg.activity) {

    /**
     * Splits a number of seconds into minutes and seconds, and puts a decoded prefix before any
     * part below 10. For 125 seconds, m = 2 and s = 5; both are below 10, so both parts carry the
     * prefix on either side of the colon.
     */
    private fun formatCountdown(count: Int): String {
        val m = count / 60
        val mFormat = if (m < 10) {
            TextCodec.decode("") + m
        } else {
            "$m"
        }
        val s = count % 60
        val sFormat = if (s < 10) {
            TextCodec.decode("") + s
        } else {
            "$s"
        }
        return "$mFormat:$sFormat"
    }

    /**
     * Seconds left, starting at 180 (three minutes); only the timer task changes it.
     */
    var count = 60 * 3

    var timer = Timer()

    private fun initView() {
        val price = payArg.product.showAmount
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvPrice).text = price

        val info = payArg.product.freeDay.toString() + TextCodec.decode("")
        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvInfo).text = info

        // Ticks once per second until the countdown runs out
        timer.schedule(object : TimerTask() {
            // The first run happens at once (delay 0), so the first value shown is 179 seconds.
            // After 180 runs count reaches 0, the timer is cancelled and the countdown view is
            // hidden.
            override fun run() {
                // An exception escaping run() would end the Timer's thread and stop all later
                // ticks, so errors are caught and printed here.
                try {
                    if (--count <= 0) {
                        timer.cancel()
                        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCountInfo).visibility =
                            GONE
                    } else {
                        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCountInfo).visibility =
                            VISIBLE
                        val format = TextCodec.decode("") + formatCountdown(count)
                        // The tick runs on the Timer's background thread, so the text update is
                        // posted to the main thread.
                        postToMain {
                            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvCountInfo).text = format
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 0L, 1000L)
    }

    override fun onCreate() {
        super.onCreate()
        initView()
        setListeners()
    }

    override fun onDismiss() {
        super.onDismiss()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                channel = TextCodec.decode(""),
                property = payArg.product.showGoodsName ?: ""
            )
        )
    }

    /**
     * Stays State_1 unless the open button passes its debounce check; onDestroy reads it to decide
     * whether to report close().
     */
    var state = CloseState.State_1

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer so no tick runs after the popup is destroyed, even if the countdown
        // has not finished.
        timer.cancel()
        if (state == CloseState.State_1) {
            payFailedDetainDialogCallback.close()
        }
    }

    private fun setListeners() {
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgClose).setOnClickListener {
            onCloseClick()
        }

        findViewById<LottieAnimationView>(com.dalritro.pipi.wallpaper.R.id.tvOpen).setOnClickListener {
            onOpenClick()
        }
    }

    /**
     * Returns the screen width so the popup may span the full width of the screen.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.dialog_pay_failed_detain
    }

    private fun onCloseClick() {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        dismiss()
    }

    private fun onOpenClick() {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                payArg.product.showGoodsName ?: ""
            )
        )

        // The click is tracked before this check, so every tap is logged. Taps within 1000 ms of
        // the last valid one stop here without notifying the callback or dismissing.
        if (!DebouncingUtils.isValid(findViewById<LottieAnimationView>(com.dalritro.pipi.wallpaper.R.id.tvOpen), 1000)) {
            return
        }
        payFailedDetainDialogCallback.onOpen()
        // Set before dismiss(), so when onDestroy runs it sees State_2, skips close(), and the
        // callback gets only onOpen().
        state = CloseState.State_2
        dismiss()
    }

    private object CloseState {
        const val State_1 = 0
        const val State_2 = 1
    }
}
