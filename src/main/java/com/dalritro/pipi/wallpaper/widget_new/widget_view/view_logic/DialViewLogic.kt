/*
 * Fills the views of the dial-style widgets and applies their background, temperature, background
 * alpha and text color, with each method branching on widget.code against WidgetType codes. Every
 * method finds its views by id inside the passed root view and writes to them directly, so the
 * layout for a given code must contain those ids. Device readings come from the shared
 * NewAppWidgetManager.deviceStatus snapshot and StepRecordStore, and the class itself keeps no
 * state, so its methods can be called in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import unnamed.DialBackgroundCallback
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.BackgroundApplier
import unnamed.ImageAlphaHelper
import unnamed.LunarCalendar
import unnamed.StepRecordStore
import unnamed.TextCodec
import unnamed.TextColorHelper
import unnamed.WidgetConfigEntity
import unnamed.WidgetUtils

/***
 * 时钟
 */
class DialViewLogic {
    /**
     * Picks one of four branches by widget.code, and the final else handles every other code, so
     * any unlisted code is expected to use a layout with pbBattery, tvBattery, pbStorage and
     * tvStorage.
     */
    fun updateWidgetContent(view: View, context: Context, widget: WidgetConfigEntity) {
        if (widget.code == WidgetType.Clock_Dial_Simple.code) {
            // 时钟 - 极简
            val calendar = Calendar.getInstance()
            // Calendar.DAY_OF_WEEK yields one of SUNDAY..SATURDAY, so each day maps to its own
            // decoded label and the empty-string else branch acts only as a fallback.
            val weekDay =
                when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> TextCodec.decode("")
                    Calendar.TUESDAY -> TextCodec.decode("")
                    Calendar.WEDNESDAY -> TextCodec.decode("")
                    Calendar.THURSDAY -> TextCodec.decode("")
                    Calendar.FRIDAY -> TextCodec.decode("")
                    Calendar.SATURDAY -> TextCodec.decode("")
                    Calendar.SUNDAY -> TextCodec.decode("")
                    else -> ""
                }
            // Calendar.DATE is the day of the month, shown without padding, e.g. 5 on the 5th.
            val day = calendar.get(Calendar.DATE)
            // 星期
            view.findViewById<TextView>(R.id.tvWeekDay).text = weekDay
            view.findViewById<TextView>(R.id.tvDay).text = day.toString()
        } else if (widget.code == WidgetType.XPanel_Dial_Vintage.code) {
            // xPanel - 复古
            val tvLunar = view.findViewById<TextView>(R.id.tvLunar)
            val tvBattery = view.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            // primaryCount is shown as the battery percentage and internalSpace.usedPercent as
            // used storage.
            val storageState = NewAppWidgetManager.deviceStatus
            tvBattery.text = "${storageState.primaryCount}%"
            tvStorage.text = "${storageState.internalSpace.usedPercent}%"

            val calendar = Calendar.getInstance()
            // The time zone is set before year, month and day are read, so the lunar date follows
            // the zone named by the decoded id rather than the device default.
            calendar.timeZone = TimeZone.getTimeZone(TextCodec.decode(""))
            // Calendar.MONTH is zero-based, hence the +1; index 2 of the returned array is passed
            // to dayName as the lunar day.
            val lunarArray =
                LunarCalendar.toLunar(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE)
                )
            tvLunar.text =
                TextCodec.decode("") + LunarCalendar.dayName(lunarArray[2])

            // The step count is read fresh from StepRecordStore on each update.
            tvStep.text = "${StepRecordStore.getTodayStepCount()}"
        } else if (widget.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // xPanel - 破屏
            val tvBattery = view.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
            val pbMemory = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)
            // In this variant secondaryCount is shown as brightness, and externalSpace.usedPercent
            // drives both the memory ring and its text.
            val storageState = NewAppWidgetManager.deviceStatus
            tvBattery.text = "${storageState.primaryCount}%"

            tvStorage.text = "${storageState.internalSpace.usedPercent}%"

            tvStep.text = "${StepRecordStore.getTodayStepCount()}"
            tvBrightness.text = "${storageState.secondaryCount}%"
            pbMemory.progress = storageState.externalSpace.usedPercent.toFloat()
            tvMemory.text = "${storageState.externalSpace.usedPercent}%"
        } else {
            // Fallback layout with two sector bars; each label is built with SpanUtils so the
            // number is drawn at 10 and the decoded suffix at 8, with the true flag making both
            // sizes sp.
            val pbBattery = view.findViewById<SimpleSectorProgressBar>(com.lemon.nmbz.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.lemon.nmbz.R.id.tvBattery)
            val pbStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            val storageState = NewAppWidgetManager.deviceStatus
            pbBattery.progress = storageState.primaryCount
            SpanUtils.with(tvBattery)
                .append(storageState.primaryCount.toString())
                .setFontSize(10, true)
                .append(TextCodec.decode(""))
                .setFontSize(8, true)
                .create()
            // The same value feeds the bar unchanged, but the label uses toInt(), which drops any
            // fractional part, e.g. 63.8 shows as "63".
            val storagePercent = storageState.internalSpace.usedPercent
            pbStorage.progress = storagePercent
            SpanUtils.with(tvStorage)
                .append(storagePercent.toInt().toString())
                .setFontSize(10, true)
                .append(TextCodec.decode(""))
                .setFontSize(8, true)
                .create()
        }
    }

    /**
     * Only the three listed codes get a background; for other codes the method returns without
     * touching the view.
     */
    fun updateBackground(
        view: View,
        context: Context,
        widget: WidgetConfigEntity,
        config: ClockCustomConfig
    ) {
        if (widget.code == WidgetType.Clock_Dial_Simple.code ||
            widget.code == WidgetType.XPanel_Dial_Vintage.code ||
            widget.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            val bgImageView = view.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
            BackgroundApplier.applyBackground(
                context,
                bgImageView,
                config.backgroundColor,
                DialBackgroundCallback(widget, bgImageView)
            )
        }
    }

    /**
     * Applies only to the two xPanel codes. A null fetch result shows a decoded placeholder, while
     * a result without curWeather or temperature shows "0°".
     */
    fun updateTemperature(
        view: View,
        context: Context,
        widget: WidgetConfigEntity,
        config: ClockCustomConfig,
        locationWeather: WeatherFetcher.WeatherFetchResult?
    ) {
        if (widget.code == WidgetType.XPanel_Dial_Broken_Screen.code ||
            widget.code == WidgetType.XPanel_Dial_Vintage.code
        ) {
            val tvTemperature = view.findViewById<TextView>(com.lemon.nmbz.R.id.tvTemperature)
            val text = if (locationWeather == null) {
                TextCodec.decode("")
            } else {
                "${locationWeather.weatherQuery.curWeather?.temperature ?: 0}°"
            }
            tvTemperature.text = text
            val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
            // A missing weather result or skycon becomes an empty code, which is still passed to
            // the icon mapper.
            val code = locationWeather?.weatherQuery?.curWeather?.skycon.orEmpty()
            ivTemperature.setImageResource(unnamed.IconResourceMapper.getUi16IconRes(code))
        }
    }

    /**
     * Sets the alpha of ivBg from config.alpha for the same three codes that updateBackground
     * handles.
     */
    fun updateAlpha(
        view: View,
        context: Context,
        widget: WidgetConfigEntity,
        config: ClockCustomConfig
    ) {
        if (widget.code == WidgetType.Clock_Dial_Simple.code ||
            widget.code == WidgetType.XPanel_Dial_Vintage.code ||
            widget.code == WidgetType.XPanel_Dial_Broken_Screen.code
        ) {
            // 更新背景透明度
            val ivBg = view.findViewById<ImageView>(com.lemon.nmbz.R.id.ivBg)
            ImageAlphaHelper.setImageAlpha(ivBg, config.alpha)
        }
    }

    /**
     * Applies only to Clock_Dial_Simple. It collects every TextView under the root view and gives
     * each one config.textColor together with a lambda.
     */
    fun updateTextColor(
        view: View,
        context: Context,
        widget: WidgetConfigEntity,
        config: ClockCustomConfig
    ) {
        if (widget.code != WidgetType.Clock_Dial_Simple.code) {
            return
        }
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(view, textViews)
        if (widget.code == WidgetType.Clock_Dial_Simple.code) {
            textViews.forEach { tv ->
                TextColorHelper.applyTextColor(tv, config.textColor) {
                    // Inside the lambda, the dial numerals (tv3, tv6, tv9, tv12) and the centre
                    // date texts each get a fixed color parsed from a decoded string; other ids
                    // are not handled here.
                    when (tv.id) {
                        com.lemon.nmbz.R.id.tv3, R.id.tv6, R.id.tv9, R.id.tv12 -> {
                            // 表内文字
                            tv.setTextColor(Color.parseColor(TextCodec.decode("")))
                        }
                        R.id.tvDay, R.id.tvWeekDay -> {
                            // 中间文字
                            tv.setTextColor(Color.parseColor(TextCodec.decode("")))
                        }
                    }
                }
            }
        }
    }
}
