/*
 * Shows a full-width centre popup after a successful auto-renewal payment, and states the free
 * trial days when the product has any. Each of its two buttons logs an analytics event and
 * dismisses the popup; onDismiss then logs one more event. onDestroy reports close() to the
 * callback whichever button was pressed.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import com.dalritro.pipi.wallpaper.base.PaySuccessfulCallback
import unnamed.TextCodec
import unnamed.VipPayController

class PaySuccessful4AutoRenewalDialog(
    var payArg: VipPayController,
    var callback: PaySuccessfulCallback
) : BaseCenterPopupView(payArg.activity) {

    override fun onCreate() {
        super.onCreate()
        val day = payArg.product.freeDay
        // With zero or negative free days, the info text is left as the layout sets it.
        if (day > 0) {
            val info = TextCodec.decode("") + day + TextCodec.decode("")
            findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvInfo).text = info
        }

        findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSure).setOnClickListener {
            onSureClick()
        }
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.imgClose).setOnClickListener {
            onCloseClick()
        }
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

    override fun onDestroy() {
        super.onDestroy()
        // No state is checked here, so the callback gets close() after either the sure button or
        // the close button.
        callback.close()
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.dialog_pay_successful_for_auto_renewal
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

    private fun onSureClick() {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
        // Ends the same way as onCloseClick; only the tracked event values tell the two buttons
        // apart.
        dismiss()
    }
}
