/*
 * Computes the day distance to a memorial date and shows the title, the day count and the
 * formatted date in a widget, alongside text color, alpha and background helpers. updateContent
 * calls getNextOccurrence, which chooses the target date by cycleTime (3 weekly, 1 yearly, 2
 * monthly, otherwise the stored date as is), and records the signed day count in daysLeft. The
 * other methods apply config values through shared helpers and do not depend on daysLeft.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.MemorialDayBackgroundCallback
import unnamed.MemorialDayTextColorCallback
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.abs
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/***
 * 间隔日
 */
class MemorialDayViewLogic {
    /**
     * Signed day count from the most recent updateContent call; it is 0 before the first call and
     * negative when the target date is before today.
     */
    var daysLeft = 0

    /**
     * Returns the target date formatted with a decoded pattern, paired with the whole days from
     * today to that date.
     */
    private fun getNextOccurrence(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val today = Calendar.getInstance()
        val next = if (setting.cycleTime == 3) {
            // 每个周几有效
            val nextDay = Calendar.getInstance().apply {
                timeInMillis = setting.time
            }
            val settingDay = nextDay.get(Calendar.DAY_OF_WEEK)
            val todayDay = today.get(Calendar.DAY_OF_WEEK)
            Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.SUNDAY
                // With weeks starting on Sunday, a weekday already passed this week moves to next
                // week. For example, today Thursday (5) and a setting of Monday (2) gives next
                // Monday, while the same weekday as today gives today, which is 0 days away.
                if (todayDay > settingDay) {
                    // 说明今天之后再也不会有此选项，所以下周再看有没有
                    add(Calendar.WEEK_OF_YEAR, 1)
                    set(Calendar.DAY_OF_WEEK, settingDay)
                } else {
                    // 周几的今天就是最近
                    set(Calendar.DAY_OF_WEEK, settingDay)
                }
            }
        } else {
            // For every cycle other than weekly, the calculation starts from the stored moment.
            Calendar.getInstance()
                .apply {
                    timeInMillis = setting.time
                }
        }

        if (setting.cycleTime == 1) {
            // 每年的今天才有效
            next.set(Calendar.YEAR, today.get(Calendar.YEAR))
            // The stored date is first moved into the current year; if that moment is already
            // past, it moves to next year.
            if (next.timeInMillis < today.timeInMillis) {
                // 说明今天的事已经过去了，所以要下一年
                next.add(Calendar.YEAR, 1)
            }
        } else if (setting.cycleTime == 2) {
            // 每月重复
            val nextDate = next.get(Calendar.DATE)
            val todayDate = today.get(Calendar.DATE)
            next.set(Calendar.YEAR, today.get(Calendar.YEAR))
            // For monthly repeats, if today's date is on or before the stored day, this month is
            // used. For example, a stored 15th with today the 20th of a 30-day month gives the
            // 15th of next month.
            if (todayDate <= nextDate) {
                next.set(Calendar.MONTH, today.get(Calendar.MONTH))
            } else {
                if (today.getActualMaximum(Calendar.DATE) > nextDate) {
                    // 说明没问题
                    next.set(Calendar.MONTH, today.get(Calendar.MONTH) + 1)
                } else {
                    var index = 1
                    while (next.getActualMaximum(Calendar.DATE) > nextDate) {
                        next.set(Calendar.MONTH, today.get(Calendar.MONTH) + index)
                        index++
                    }
                }
            }
        }

        // Both dates are truncated to midnight so the division counts calendar days, e.g. three
        // midnights apart gives 259200000 / 86400000 = 3.
        today.set(Calendar.HOUR_OF_DAY, 0)
        today.set(Calendar.MINUTE, 0)
        today.set(Calendar.SECOND, 0)
        today.set(Calendar.MILLISECOND, 0)
        next.set(Calendar.HOUR_OF_DAY, 0)
        next.set(Calendar.MINUTE, 0)
        next.set(Calendar.SECOND, 0)
        next.set(Calendar.MILLISECOND, 0)
        val day = (next.timeInMillis - today.timeInMillis) / (1000 * 60 * 60 * 24)
        val format = TimeUtils.millis2String(next.timeInMillis, TextCodec.decode(""))
        return Pair(format, day.toInt())
    }

    /**
     * Every TextView under the root view gets config.textColor, with a per-view callback built
     * from that view and the config.
     */
    fun updateTextColor(view: View, context: Context, config: MemorialDayConfig) {
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, textViews)
        textViews.forEach { tv ->
            TextColorHelper.applyTextColor(
                tv,
                config.textColor,
                MemorialDayTextColorCallback(
                    tv,
                    config
                )
            )
        }
    }

    fun updateAlpha(view: View, context: Context, config: MemorialDayConfig) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaHelper.setImageAlpha(ivBg, config.alpha)
    }

    /**
     * The decoded suffix is chosen by the sign of the count, and the count is shown as an absolute
     * value, e.g. -4 displays as 4 with the past-tense suffix.
     */
    fun updateContent(view: View, context: Context, config: MemorialDayConfig) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        val (format, dayNumber) = getNextOccurrence(config.memorialSetting)

        val text = if (dayNumber < 0) TextCodec.decode("") else TextCodec.decode("")
        tvTitle.text = config.text.text + text
        tvDayNumber.text = abs(dayNumber).toString()
        tvMemorialDay.text = format
        daysLeft = dayNumber
    }

    /**
     * The color comes from config, while the callback is built from config1.
     */
    fun updateBackground(view: View, context: Context, config: MemorialDayConfig,config1: MemorialDayConfig) {
        val bgImageView = view.findViewById<ImageView>(R.id.ivBg)
        BackgroundApplier.applyBackground(
            context,
            bgImageView,
            config.backgroundColor,
            MemorialDayBackgroundCallback(bgImageView, config1)
        )
    }
}
