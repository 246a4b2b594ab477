/*
 * A centered popup tells the user about a free trial before they open an auto-renewing VIP
 * membership. On creation it fills the trial-day texts from the pay controller's products and
 * wires the close and open buttons. Each display and each click sends an analytics event. The open
 * button accepts one click per 1000 ms, then calls OpenCallback.onOpen and dismisses. Close only
 * dismisses and never notifies the callback.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.OpenCallback
import unnamed.TextCodec
import unnamed.VipPayController

/**
 * 开通会员 免费试用提示
 */
class OpenAutoRenewalDialog(var payArg: VipPayController, var callback: OpenCallback) : BaseCenterPopupView(payArg.activity) {


    override fun getImplLayoutId(): Int = R.layout.dialog_open_auto_renwal

    /**
     * Returns the full screen width as the maximum, so the popup may stretch to the screen edges.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onCreate() {
        super.onCreate()

        // findViewById needs the inflated layout, so these calls must come after super.onCreate.
        showFreeDayInfo()
        initListeners()
    }

    override fun onShow() {
        super.onShow()
        // 弹窗曝光统计
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""), TextCodec.decode(""), null, TextCodec.decode(""), payArg.product.showGoodsName ?: "")
        )
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {

            // 弹窗点击统计 - 关闭
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
            )

            this.dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {

            // 弹窗点击统计 - 开通
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), payArg.product.showGoodsName ?: "")
            )

            // The click is tracked before this check. A second tap within 1000 ms is still
            // counted, but it does not call onOpen or dismiss again.
            if (!DebouncingUtils.isValid(it, 1000L)) return@setOnClickListener
            callback.onOpen()
            this.dismiss()
        }


    }

    /**
     * 显示试用天数的相关信息
     */
    private fun showFreeDayInfo() {
        // 优先从传入的主动选择商品中获取
        payArg.selectedProduct?.let {
            // If there is no selected product, or its freeDay is zero or less, tvVipInfo keeps its
            // layout text.
            if (it.freeDay > 0) {
                findViewById<TextView>(R.id.tvVipInfo).text =
                    "${it.freeDay}${TextCodec.decode("")}"
            }
        }

        // Unlike the block above, this runs whatever freeDay holds. For example, freeDay 7 shows
        // "+7", and 0 still shows "+0".
        payArg.product.let {
            // Each appended segment takes the color from the setForegroundColor call after it, and
            // create() applies the built text to tvInfo.
            SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
                .append(TextCodec.decode(""))
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .append("${it.freeDay}${TextCodec.decode("")}")
                .setForegroundColor(Color.parseColor(TextCodec.decode("")))
                .create()
            findViewById<TextView>(R.id.tvFreeNum).text = "+${it.freeDay}"
        }
    }

}
