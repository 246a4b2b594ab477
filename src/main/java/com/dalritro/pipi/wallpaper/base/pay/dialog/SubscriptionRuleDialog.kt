/*
 * Shows a bottom popup with the product's subscription rules, filling the rule text with a start
 * date of now and an end date moved forward by the free period. The agree button stays disabled
 * while a per-second countdown runs down; the countdown is seeded from the ad config, or 3 if
 * there is none. It is driven by a Runnable posted on that button and stopped in onDismiss.
 * Showing, agreeing and closing are reported through PayReporter and AnalyticsTracker. Agreeing
 * sends 1 and closing sends 0 to the callback, after which the popup dismisses itself.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AnalyticsTracker
import unnamed.AppManager
import unnamed.Callback2
import unnamed.PayReporter
import unnamed.TextCodec
import unnamed.VipPayController

/**
 * 订阅规则弹窗
 **/
class SubscriptionRuleDialog(
    private val params: VipPayController,
    private val callback: Callback2<Int>,
) : BottomPopupView(params.activity) {

    /**
     * Views found by id, filled lazily by findCachedView and emptied only by clearViewCache.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 支付宝倒计时（秒）
    private var countdownSeconds = AdManager.adConfig?.alipayRemainTime ?: 3
    /**
     * Each run takes one second off and re-enters refreshCountDown, which posts this Runnable
     * again while time remains, so a single post starts a chain that ends at zero.
     */
    private val countdownRunnable = object : Runnable {
        override fun run() {
            countdownSeconds--
            refreshCountDown()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_subscription_rule

    override fun onCreate() {
        super.onCreate()

        val sdf = SimpleDateFormat(TextCodec.decode(""), Locale.getDefault())
        val cal = Calendar.getInstance()
        val startDate = TimeUtils.date2String(cal.time, sdf)

        // Unit for freeDay: type 2 counts hours, 3 counts minutes, any other value counts days;
        // e.g. type 2 with freeDay 24 puts endDate 24 hours after startDate.
        val field = when (params.product.freeDayType) { // 免费时长的单位
            2 -> Calendar.HOUR_OF_DAY
            3 -> Calendar.MINUTE
            else -> Calendar.DATE
        }
        cal.add(field, params.product.freeDay)

        val endDate = TimeUtils.date2String(cal.time, sdf)

        // The product text is a format string that receives startDate then endDate; with no
        // product text the rule view is left empty.
        val content = String.format(params.product.commodityAttention ?: "", startDate, endDate)
        findCachedView<TextView>(R.id.tvRule)!!.text = content
        findCachedView<ImageView>(R.id.ivClose)!!.setOnClickListener(::onCloseClick)
        findCachedView<TextView>(R.id.tvAgree)!!.setOnClickListener(::onConfirmClick)

        // Starts the countdown; e.g. with 3 seconds the button shows 3, then 2, then 1 at
        // one-second steps and becomes enabled once the count reaches 0, while a starting value of
        // 0 or less enables it at once.
        refreshCountDown()
    }

    override fun onShow() {
        super.onShow()
        // Runs each time the popup is shown, so every display sends one report and one analytics
        // event.
        PayReporter.report(
            eventId = AppManager.currentEventId(),
            entryId = params.product.showGoodsId,
            areaId = TextCodec.decode(""),
            actionId = TextCodec.decode(""),
        )

        AnalyticsTracker.track2(
            eventId = params.eventHelper?.eventName ?: "",
            params = AnalyticsTracker.buildParams(
                param2 = params.eventHelper?.activityType ?: "",
                param3 = TextCodec.decode(""),
                param5 = TextCodec.decode(""),
                param6 = params.product.showGoodsName ?: "",
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removes any pending countdown post so the chain stops and no longer updates the views
        // after the popup is dismissed.
        findCachedView<TextView>(R.id.tvAgree)!!.removeCallbacks(countdownRunnable)
    }

    // 倒计时刷新
    private fun refreshCountDown() {
        if (countdownSeconds > 0) {
            findCachedView<TextView>(R.id.tvAgree)!!.text = TextCodec.decode("") + countdownSeconds + TextCodec.decode("")
            // Posting on the button ties each tick to that view, and onDismiss removes the
            // Runnable from the same view.
            findCachedView<TextView>(R.id.tvAgree)!!.postDelayed(countdownRunnable, 1000L)
            findCachedView<TextView>(R.id.tvAgree)!!.isEnabled = false
        } else {
            findCachedView<TextView>(R.id.tvAgree)!!.text = TextCodec.decode("")
            findCachedView<TextView>(R.id.tvAgree)!!.isEnabled = true
        }
    }

    private fun onConfirmClick(v: View?) {
        PayReporter.report(
            eventId = AppManager.currentEventId(),
            entryId = params.product.showGoodsId,
            areaId = TextCodec.decode(""),
            actionId = TextCodec.decode(""),
        )

        AnalyticsTracker.track2(
            eventId = params.eventHelper?.eventName ?: "",
            params = AnalyticsTracker.buildParams(
                param2 = params.eventHelper?.activityType ?: "",
                param3 = TextCodec.decode(""),
                param4 = TextCodec.decode(""),
                param5 = TextCodec.decode(""),
                param6 = params.product.showGoodsName ?: "",
            )
        )
        // 1 signals agreement, while 0 from onCloseClick signals closing; the callback always runs
        // before dismiss.
        callback.call(1)
        dismiss()
    }

    private fun onCloseClick(v: View?) {
        AnalyticsTracker.track2(
            eventId = params.eventHelper?.eventName ?: "",
            params = AnalyticsTracker.buildParams(
                param2 = params.eventHelper?.activityType ?: "",
                param3 = TextCodec.decode(""),
                param4 = TextCodec.decode(""),
                param5 = TextCodec.decode(""),
                param6 = params.product.showGoodsName ?: "",
            )
        )
        callback.call(0)
        dismiss()
    }

    // 按 id 取控件并缓存
    fun <T : View> findCachedView(id: Int): T? {
        // The first lookup of an id stores the result of findViewById; later calls return the
        // stored view, cast unchecked to T.
        return viewCache.getOrPut(id) { findViewById(id) } as T?
    }

    // 清空控件缓存
    fun clearViewCache() {
        viewCache.clear()
    }
}
