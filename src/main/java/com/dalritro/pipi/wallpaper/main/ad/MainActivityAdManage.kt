/*
 * Decides whether to show a main-screen ad when the activity starts, and tracks how long the user
 * has been active today. The instance registers itself as a lifecycle observer. onStart records
 * active time and then calls showMainAd, and onDestroy records active time again. Today's active
 * duration and the last ad close time live in shared preferences. The companion holds process-wide
 * state that other code sets.
 */
package com.dalritro.pipi.wallpaper.main.ad

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.AppConfigHelper
import unnamed.DateTimeInfo
import unnamed.LifecycleAdapter
import unnamed.PrefsHolder
import unnamed.TextCodec
import unnamed.TimeType

/**
 * 类描述：广告控制
 */
class MainActivityAdManage(activity: MainActivity) : LifecycleObserver {
    var activity = activity

    /**
     * 类描述：外部修改记录
     */
    companion object {

        /**
         * 计算今日活跃时长的起始时间
         */
        private var lastActiveTime: Long = 0L

        /**
         * 为false时，本次不展示广告并恢复为true
         */
        private var adSuppressed = true

        /**
         * Sets the start point from which recordTime measures the active duration; if this is
         * never called it stays 0, so the first measured duration equals the whole current epoch
         * time.
         */
        fun markActiveTime() {
            lastActiveTime = System.currentTimeMillis()
        }

        /**
         * Passing false makes the next showMainAd call skip the ad and set the flag back to true.
         */
        fun setAdSuppressed(suppressed: Boolean) {
            adSuppressed = suppressed
        }

        fun isAdSuppressed(): Boolean {
            return adSuppressed
        }
    }

    init {
        // Registering here is what makes onStart and onDestroy run with the activity's lifecycle.
        activity.lifecycle.addObserver(this)
    }

    /**
     * 获取存储的时间
     */
    private fun getSavedTime(type: TimeType): Long {
        //广告展示时间，总时间
        return if (TimeType.adStartTime == type) {
            // The ad close time uses one fixed key, while active time uses a per-day key, so
            // active time reads 0 on a new day.
            PrefsHolder.prefs().getLong(type.typeName, 0L)
        } else {
            PrefsHolder.prefs().getLong(getTodayKey(),0L)
        }
    }

    /**
     * 根据当前日期计算今日键值
     */
    private fun getTodayKey(): String {
        val calendar = DateTimeInfo
        calendar.refreshCalendar()
        // The key combines the month and the day of the month, without the year.
        return "${TimeType.todayTime}_${calendar.monthText}_${calendar.dayOfMonth}"
    }

    private fun recordTime(type: TimeType) {
        if (TimeType.todayTime == type) {
            val duration: Long = System.currentTimeMillis() - lastActiveTime
            // Replaces today's stored value with the time elapsed since lastActiveTime rather than
            // adding to it, then restarts the measurement from now.
            PrefsHolder.prefs().put(getTodayKey(), duration)
            lastActiveTime = System.currentTimeMillis()
        } else {
            // Any other type stores the current timestamp under the type's name.
            PrefsHolder.prefs().put(type.typeName, System.currentTimeMillis())
        }
    }

    private fun showMainAd() {
        Tag.log(TextCodec.decode(""))
        // When the flag is false, this one call is skipped and the flag is reset.
        if (!adSuppressed) {
            adSuppressed = true
            return
        }
        if (!AppConfigHelper.isBasicVip()) {
            //防止活动已经销毁
            if (activity.isFinishing){
                return
            }
            //获取AdConfig
            val adConfig = AdManager.adConfig
            //活跃
            val todayTime = getSavedTime(TimeType.todayTime)

            //判断限制时间，用户活跃时长
            val limTime = (if (adConfig == null) {
                // Config values are seconds and are turned into milliseconds. A missing config or
                // a null field falls back to 30, giving 30000 ms.
                30
            } else {
                if (AdManager.isInSpecialChannel()) adConfig.specialUserActiveDuration
                else adConfig.userActiveDuration
            } ?: 30) * 1000
            if (todayTime < limTime) {
                return
            }
            //广告展示时间
            val savedTime = getSavedTime(TimeType.adStartTime)

            //限制时间，用户操作之后进入主界面广告间隔
            val time = (if (adConfig == null) {
                30
            } else {
                if (AdManager.isInSpecialChannel()) adConfig.specialMainActivtyAdInterval
                else adConfig.mainActivtyAdInterval
            } ?: 30) * 1000


            // A saved time of 0 means no ad close has been recorded yet, so the interval check is
            // skipped. For example, with a 30 s interval, an ad closed 10 s ago blocks this one.
            if (System.currentTimeMillis() - savedTime < time && savedTime != 0L) {
                return
            }
            val adSlot = AdSlot2.Builder(AdTag.AD_22016)
                //超过频率限制仍然展示
                .setForceShow()
                //加载成功立即展示
                .setShowOnLoad()
                .setAdView(AdContainer())
                .setListener(object : LifecycleAdapter() {
                    override fun onDestroy(adSlot: AdSlot2) {
                        //广告被关闭时间，用于cd控制
                        recordTime(TimeType.adStartTime)
                    }
                })
                .build()
            //最好有展示超时时间
            adSlot.show(activity)

        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(source: LifecycleOwner) {
        Tag.log(TextCodec.decode(""))
        // Saves today's active time before the activity goes away.
        recordTime(TimeType.todayTime)
    }


    /**
     * 展示插屏广告
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(source: LifecycleOwner) {
        Tag.log(TextCodec.decode(""))
        // Recording before showMainAd means the threshold check reads the duration just measured.
        recordTime(TimeType.todayTime)
        showMainAd()
    }
}
