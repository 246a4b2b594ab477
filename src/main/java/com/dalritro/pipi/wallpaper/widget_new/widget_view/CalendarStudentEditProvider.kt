/*
 * Drives the student calendar widget preview, handing the view work to CalendarStudentViewLogic
 * and holding a StudentCalendarConfig parsed lazily from the presenter or else taken from the
 * defaults. The 42 code picks the larger preview layout and any other code the 22 one. initContent
 * resets the text views, draws the background for the configured gender, fills in the texts and
 * then applies the saved text color. The icon-size slider is reused to set the gender, and
 * background switching does nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.AbstractWidgetView
import unnamed.WidgetInfo

class CalendarStudentEditProvider(info: WidgetInfo) : AbstractWidgetView(info) {

    /**
     * Kept apart from config so the text color fallback stays the default even after edits change
     * config.
     */
    private var defaultConfig: StudentCalendarConfig = StudentCalendarConfig.defaultConfig()

    private val configLazy = lazy {
        presenter.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.defaultConfig()
    }

    private val config: StudentCalendarConfig
        get() = configLazy.value

    private val viewLogic: CalendarStudentViewLogic = CalendarStudentViewLogic()

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun resolveIdByName(resName: String): Int {
        return if (presenter.code == WidgetType.Calender_Student_42.code) {
            com.dalritro.pipi.wallpaper.R.layout.layout_widget_student_calendar_42_preview
        } else {
            com.dalritro.pipi.wallpaper.R.layout.layout_widget_student_calendar_22_preview
        }
    }

    override fun initContent(context: Context) {
        viewLogic.resetTextViews(requireRootView())
        viewLogic.setBackgroundImage(context, requireRootView(), config, presenter)
        viewLogic.updateTexts(requireRootView(), presenter)
        setTextColor2(config.textColor)
    }

    override fun setTextColor2(colorBean: ColorBean) {
        config.textColor = colorBean
        viewLogic.updateTextColor(requireRootView(), colorBean, defaultConfig.textColor)
    }

    override fun setBackgroundChoice(backgroundColor: BackgroundColorChoose) {
        // 不支持背景切换
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(config.gender),
            EditConfig.TextColor(config.textColor),
        )
    }

    /**
     * The slider progress is stored as the gender value, and the background is redrawn at once
     * with it.
     */
    override fun setIconSize(progress: Int) {
        super.setIconSize(progress)
        config.gender = progress
        viewLogic.setBackgroundImage(requireRootView().context, requireRootView(), config, presenter)
    }


}
