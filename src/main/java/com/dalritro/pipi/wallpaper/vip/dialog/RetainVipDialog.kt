/*
 * A centered popup that offers a VIP product, showing its display and original amounts and
 * reporting close, open and dismiss events to AnalyticsTracker. onCreate binds the views and click
 * handlers, starts the open button's animation and starts a one-second timer that lowers
 * startTimeLong on the main thread. onDestroy cancels that timer.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsTracker
import unnamed.TextCodec

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (vipProductBean: VipProductBean) -> Unit
) :
    BaseCenterPopupView(mContext) {

    private val timer by lazy { Timer() }
    /**
     * Remaining offer time in milliseconds, starting at 30 minutes (1000 × 60 × 30 = 1,800,000).
     */
    var startTimeLong = 1000L * 60 * 30

    private fun startTimer() {
        // A delay of 0 means the first tick fires at once, so the value is already 1,799,000 just
        // after the popup is created. Each tick runs on the Timer's thread, which is why the
        // decrement is posted to the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                postToMain {
                    // count down the remaining offer time once per tick
                    startTimeLong -= 1000
                }
            }
        }, 0, 1000)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvPrice).text =
            vipProductBean.showAmount
        findViewById<TextView>(R.id.tvOriginPrice).text =
            TextCodec.decode("") + vipProductBean.originAmount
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
            // Close notifies the caller before dismissing; the open handler below uses the reverse
            // order.
            closeCallback.invoke()
            dismiss()
        }
        findViewById<BoomTextView>(R.id.imgOpen).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            dismiss()
            openCallback.invoke(vipProductBean)
        }
        findViewById<BoomTextView>(R.id.imgOpen).startBoomAnimation()
        // Called from onCreate, so each creation schedules one more repeating task on the same
        // lazily created Timer.
        startTimer()
    }

    override fun onDismiss() {
        super.onDismiss()
        AnalyticsTracker.track(
            TextCodec.decode(""), AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                null,
                TextCodec.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // A cancelled Timer cannot schedule tasks again, so startTimer must not run after this.
        timer.cancel()
    }

    /**
     * The layout must provide tvPrice, tvOriginPrice, imgClose and a BoomTextView with id imgOpen,
     * which onCreate looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }
}
