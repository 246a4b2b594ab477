/*
 * A bottom sheet shown during a VIP purchase loads an agreement page into a web view and reports
 * the user's choice through a Callback2<Int>. Each time the sheet is shown it sends a payment
 * exposure report and an analytics event. Each button click tracks an event, passes 0 for close or
 * 1 for agree to the callback, then dismisses. The VipPayController supplies the activity, the
 * product and an optional event helper, and every report draws on them.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.Callback2
import unnamed.PayReporter
import unnamed.TextCodec
import unnamed.VipPayController

class AutoRenewalProxyDialog(private val payArg: VipPayController, private val callback: Callback2<Int>) : BottomPopupView(payArg.activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    /**
     * This runs on every display, not once per creation, so a sheet shown twice reports twice. A
     * missing event helper gives an empty event name and activity type.
     */
    override fun onShow() {
        super.onShow()
        PayReporter.reportExposure(
            AppManager.getEssentialInfo(), payArg.product.showGoodsId,
            TextCodec.decode(""), TextCodec.decode("")
        ) // 支付曝光上报
        AnalyticsTracker.track2(
            payArg.eventHelper?.eventName ?: "",
            AnalyticsTracker.buildParams(payArg.eventHelper?.activityType ?: "", TextCodec.decode(""), null, TextCodec.decode(""), payArg.product.showGoodsName ?: "")
        )
    }

    private fun initViews() {

        // 加载协议页面
        findViewById<SmartWebView>(R.id.webView).loadUrl(AppConfigHelper.getFirstLaunchKey())

        // 关闭按钮
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            AnalyticsTracker.track2(
                payArg.eventHelper?.eventName ?: "",
                AnalyticsTracker.buildParams(payArg.eventHelper?.activityType ?: "", TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), payArg.product.showGoodsName ?: "")
            )
            // 0 means the user closed the sheet without agreeing. The callback runs before dismiss
            // is requested.
            callback.call(0)
            this.dismiss()
        }

        // 同意协议
        findViewById<TextView>(R.id.btnAgree).setOnClickListener {
            AnalyticsTracker.track2(
                payArg.eventHelper?.eventName ?: "",
                AnalyticsTracker.buildParams(payArg.eventHelper?.activityType ?: "", TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), payArg.product.showGoodsName ?: "")
            )
            // 1 means the user agreed, and the caller decides what happens next.
            callback.call(1)
            this.dismiss()
        }

    }
}
