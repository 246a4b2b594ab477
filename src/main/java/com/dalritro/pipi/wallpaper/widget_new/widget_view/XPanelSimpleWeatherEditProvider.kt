/*
 * Edits a simple weather widget whose config is parsed lazily from the presenter or created by
 * default for the widget code. initContent collects text views and then pushes the stored
 * background, alpha and text color through the setters, each of which writes into the config and
 * redraws through XPanelSimpleWeatherLogic. Weather results from the base class are forwarded to
 * the logic for display, and the custom area's dailyNum serves as the layout version. onHide
 * reports the chosen city and location source.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

/**
 * 简洁天气部件 View。
 */
class XPanelSimpleWeatherEditProvider(widgetData: WidgetConfigEntity) : AbstractWidgetView(widgetData) {

    private val logic = XPanelSimpleWeatherLogic()
    private val configLazy = kotlin.lazy {
        // The default depends on the widget code and is only built when parsing yields null.
        presenter.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.createDefault(presenter.code)
    }
    /**
     * All reads share one lazy instance, so setter changes are what getWidgetKey serializes.
     */
    private val config: XPanelSimpleWeatherConfig get() = configLazy.value

    override fun getWidgetKey(): String = GsonUtils.toJson(config)


    override fun setTextColor2(bean: ColorBean) {
        super.setTextColor2(bean)
        config.textColor = bean
        logic.updateTextColor(bean, presenter)
    }

    /**
     * The value named alpha is stored as config.alpha and applied as background alpha, not font
     * size.
     */
    override fun setFontSize(alpha: Int) {
        super.setFontSize(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(requireRootView(), alpha)
    }

    override fun getLayoutVersion(): Int {
        // The layout version follows the number of days shown, so changing dailyNum changes the
        // version.
        return config.customArea.dailyNum
    }

    /**
     * The custom area is itself an edit config and is listed first, ahead of the color and alpha
     * editors.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.customArea,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun initContent(context: Context) {
        // Text views are collected before any of the setters below run.
        logic.collectTextViews(requireRootView())
        setBackgroundChoice(config.backgroundColor)
        setFontSize(config.alpha)
        setTextColor2(config.textColor)
    }

    override fun resolveIdByName(code: String): Int {
        return when (code) {
            // Only the 42 code maps to the 42 layout; every other code uses the 22 preview.
            WidgetType.XPanel_Simple_Weather_42.code -> R.layout.layout_widget_simple_weather_42_1_preview
            else -> R.layout.layout_widget_simple_weather_22_1_preview
        }

    }

    override fun onWeatherFetched(result: WeatherFetcher.WeatherFetchResult?) {
        super.onWeatherFetched(result)
        // A null result is passed on as is to the logic helper.
        logic.updateWeather(requireRootView(), presenter, result)
    }

    override fun onHide() {
        super.onHide()
        val config = this.config
        val source = config.customArea.locationBean.source
        // Sources 1 to 3 get their own labels; any other value, including 0, falls to the else
        // label.
        val sourceName = when (source) {
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }

        // Unlock way and description become empty strings when there is no current selection or
        // its activity reference has been cleared.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                config.customArea.locationBean.city,
                WidgetDetailAct.currentSelection?.unlockWay ?: "",
                widgetDesc = WidgetDetailAct.currentSelection?.weakAct?.get()
                    ?.buildUnlockHint() ?: "",
                extraInfo = sourceName,
                widgetCode = presenter.code
            )
        )
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(requireRootView(), choose, presenter)
    }
}
