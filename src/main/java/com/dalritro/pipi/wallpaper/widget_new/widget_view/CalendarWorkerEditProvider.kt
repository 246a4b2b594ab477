/*
 * Drives the worker calendar widget preview through CalendarWorkerViewLogic, with a
 * WorkerCalendarConfig parsed lazily from the presenter or else defaulted. Only the text color can
 * be edited, and background switching does nothing. The 42 code uses a view layout rather than a
 * preview one. initContent fills the weekday banner for the 22 code or the weekday layout for the
 * 42 code, and any other code gets neither, before it applies the saved text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.AbstractWidgetView
import unnamed.WidgetInfo

class CalendarWorkerEditProvider(info: WidgetInfo) : AbstractWidgetView(info) {

    private var defaultConfig: WorkerCalendarConfig = WorkerCalendarConfig.createDefault()

    private val configLazy = lazy {
        presenter.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }

    private val config: WorkerCalendarConfig
        get() = configLazy.value

    private val viewLogic: CalendarWorkerViewLogic = CalendarWorkerViewLogic()

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun resolveIdByName(resName: String): Int {
        return if (presenter.code == WidgetType.Calendar_Worker_42.code) {
            com.dalritro.pipi.wallpaper.R.layout.view_widget_worker_calendar_42
        } else {
            com.dalritro.pipi.wallpaper.R.layout.layout_widget_worker_calendar_22_preview
        }
    }

    override fun initContent(context: Context) {
        viewLogic.clearTextViews(requireRootView())

        if (presenter.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateWeekdayBanner(context, requireRootView())
        } else if (presenter.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWeekdayLayout(context, requireRootView())
        }

        setTextColor2(config.textColor)
    }

    override fun setTextColor2(colorBean: ColorBean) {
        config.textColor = colorBean
        // Passes the current color together with the default. defaultConfig is created once and is
        // not changed in this class, so it serves as the fallback color.
        viewLogic.updateTextColor(requireRootView(), presenter, config.textColor, defaultConfig.textColor)
    }

    override fun setBackgroundChoice(backgroundColor: BackgroundColorChoose) {
        // 不支持背景切换
    }

    override fun getEditConfigs(): List<EditConfig> {
        val list=listOf(
            EditConfig.TextColor(config.textColor)
        )

        return list
    }

}
