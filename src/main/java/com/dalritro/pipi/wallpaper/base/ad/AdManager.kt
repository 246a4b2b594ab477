/*
 * Holds process-wide ad state. requestAdConfig fetches a server switch that turns isAdEnabled on
 * or off and broadcasts a HomeMessageEvent over EventBus, and startAdTimer repeats that fetch on
 * the main thread every checkInterval. consumeDailyChance keeps a per-day chance counter in
 * SPUtils as JSON stamped with today's date string. loadPlatformInfo fills platformInfo, which
 * isInSpecialChannel reads, so it has to finish before that check can return true. showAdEntry
 * overlays an ad layout on the top activity's decor view.
 */
package com.dalritro.pipi.wallpaper.base.ad

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AdSlot2
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.ChanceInfo
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.HomeMessageEvent
import unnamed.TextCodec

object AdManager {
    
    const val MSG_AD_CHECK = 0x1000

    /**
     * The JvmName renames the generated getter so it does not clash on the JVM with the explicit
     * getAdConfig() declared below.
     */
    @get:JvmName("adConfigValue")
    var adConfig: InnerAdConfigBean?

    fun getAdConfig(): InnerAdConfigBean? = adConfig

    var isAdEnabled: Boolean
        private set

    /**
     * Read each time the next check is posted, so a new value takes effect from the next
     * reschedule onward.
     */
    var checkInterval: Long = DateUtils.HOUR_IN_MILLIS

    var adListener: AdSlot2?

    var platformInfo: PlatformInfo? = null

    /**
     * Bound to the main looper, so requestAdConfig and the rescheduling run on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            requestAdConfig()
            removeCallbacksAndMessages(MSG_AD_CHECK)
            // Posting again from inside the handler makes the check recur every checkInterval once
            // startAdTimer has posted the first message.
            sendEmptyMessageDelayed(MSG_AD_CHECK, checkInterval)
        }
    }

    init {
        isAdEnabled = true
        adConfig = null
        adListener = null
        checkInterval = DateUtils.HOUR_IN_MILLIS
    }

    fun enableAd() {
        isAdEnabled = true
    }

    fun disableAd() {
        isAdEnabled = false
    }

    fun requestAdConfig() {
        val reporter = EventReporter()
        reporter.reportEvent68(object : EventCallbacks.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                Tag.log(
                    TextCodec.decode(""),
                )
            }

            override fun onSuccess(obj: JSONObject?) {
                val bean = obj?.optString(TextCodec.decode(""))
                    ?.let { GsonUtils.fromJson(it,  AdBean::class.java) }
                // A missing body, field or bean falls back to 1, so a response without the switch
                // enables ads.
                val state = bean?.adOpenState ?: 1
                Tag.log(
                    TextCodec.decode("") + state
                )
                // Only 0 and 1 are handled; any other value leaves isAdEnabled unchanged and posts
                // no event.
                when (state) {
                    0 -> {
                        disableAd()
                        EventBus.getDefault().post(HomeMessageEvent(false))
                    }

                    1 -> {
                        enableAd()
                        EventBus.getDefault().post(HomeMessageEvent(true))
                    }
                }
            }
        })
    }

    /** After an ad failed or was not shown: fetch the server's ad switch again. */
    fun update() = requestAdConfig()

    /**
     * isAdReady returns true, so the result follows isAdEnabled alone.
     */
    fun canShowAd(): Boolean {
        return isAdEnabled && isAdReady()
    }

    fun setAdEnabledFlag(flag: Boolean) {
        isAdEnabled = flag
    }

    /**
     * Returns true when a chance is granted. For example, on the first call ever it stores 2 and
     * returns true. On a later day a stored 2 returns true and stores 1, then 1 returns true and
     * stores 0, and after that 0 returns false and stays 0. Any second call on the same date
     * returns false.
     */
    fun consumeDailyChance(): Boolean {
        val userInfo = AppConfigHelper.loadUserInfo() ?: return false
        Tag.log(
                TextCodec.decode("") + userInfo.firstDay + " ",
            )
        // No chance is granted on the user's first day
        if (userInfo.firstDay) {
            return false
        }
        val s = SPUtils.getInstance().getString(TextCodec.decode(""))
        if (TextUtils.isEmpty(s)) {
            Tag.log(
                    TextCodec.decode(""),
                )
            saveChance(2)
            return true
        }
        val chanceInfo = GsonUtils.fromJson(s, ChanceInfo::class.java)
        // The dates are compared as formatted strings, so each calendar day allows at most one
        // decrement.
        if (chanceInfo.curDate == getCurrentDate()) {
            Tag.log(
                    TextCodec.decode(""),
                )
            return false
        }
        val chanceNum = chanceInfo.chanceNum
        val result = chanceNum > 0
        Tag.log(
                TextCodec.decode("") + chanceNum,
            )
        // Clamped so a stored count never drops below zero.
        var count = chanceNum - 1
        if (count < 0) {
            count = 0
        }
        saveChance(count)
        return result
    }

    private fun saveChance(count: Int) {
        // Every save stamps today's date, which is what blocks a second consumption on the same
        // day.
        val chanceInfo = ChanceRecord(count, getCurrentDate())
        SPUtils.getInstance().put(
                TextCodec.decode(""),
                GsonUtils.toJson(chanceInfo)
            )
    }

    fun showAdEntry() {
        val topActivity = ActivityUtils.getTopActivity() ?: return
        val decorView = topActivity.window.decorView as ViewGroup

        // Removes an existing progress overlay before the ad view is added, so both are not
        // stacked on the decor view.
        decorView.findViewById<ViewGroup>(R.id.clProgressRoot)
            ?.let { decorView.removeView(it) }

        val adView = LayoutInflater.from(topActivity).inflate(R.layout.layout_ad_view, null)

        adView.findViewById<ConstraintLayout>(R.id.adVipEntry).setOnClickListener { view -> onAdViewClick(view) }

        decorView.addView(adView)
    }

    private fun onAdViewClick(l: View) {
    }

    fun loadPlatformInfo(onDone: () -> Unit) {
        val reporter = EventReporter()
        // onDone runs on both success and failure so the caller can continue. On failure
        // platformInfo keeps its earlier value.
        reporter.reportEvent35(object : EventCallbacks.JsonCallback {
            override fun onFailure(obj: JSONObject?) {
                onDone.invoke()
            }

            override fun onSuccess(obj: JSONObject?) {
                Tag.log(
                    TextCodec.decode("") + "$obj"
                    )
                // Becomes null when the response or field is missing, which makes
                // isInSpecialChannel return false.
                platformInfo = obj?.optString(TextCodec.decode(""))
                    ?.let { GsonUtils.fromJson(it, PlatformInfo::class.java) }
                onDone.invoke()
            }
        })
    }

    private fun isAdReady(): Boolean {
        return true
    }

    /**
     * Only schedules the first check after a full interval. The fetch itself happens when the
     * message fires, not immediately.
     */
    fun startAdTimer() {
        handler.removeCallbacksAndMessages(MSG_AD_CHECK)
        handler.sendEmptyMessageDelayed(MSG_AD_CHECK, checkInterval)
        Tag.log(
                TextCodec.decode("") + checkInterval + TextCodec.decode("")
            )
    }

    private fun getCurrentDate(): String {
        // The formatted string is the day key used by consumeDailyChance and saveChance.
        val formatter = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA)
        return formatter.format(Date())
    }

    fun isInSpecialChannel(): Boolean {
        val activityChannel = AppManager.activityChannel ?: return false
        val specialChannelPromotionPlatform = platformInfo?.specialChannelPromotionPlatform ?: return false
        if (TextUtils.isEmpty(activityChannel) || TextUtils.isEmpty(specialChannelPromotionPlatform)) {
            return false
        }
        // Splits the configured platform list and requires an exact match of the whole channel
        // name with one entry. A partial substring does not count.
        val specialChannel = specialChannelPromotionPlatform.split(TextCodec.decode("")).indexOf(activityChannel)
        return specialChannel >= 0
    }

    @Keep
    data class PlatformInfo(
        var specialChannelPromotionPlatform: String
    )

    /**
     * Written by saveChance as JSON and read back in consumeDailyChance through its chanceNum and
     * curDate fields.
     */
    data class ChanceRecord(
        var chanceNum: Int = 0,
        var curDate: String = ""
    )
}
