/*
 * Drives the editable preview of several dial-clock widget types, picking layout, edit options,
 * rendering and tracking by presenter.code. One config object is parsed lazily from the widget
 * entity: Vintage and Broken_Screen use ClockWeatherConfig, and every other code uses
 * ClockCustomConfig or its per-code default. Each edit setter calls the superclass first, then
 * writes the value into that shared config, then has DialViewLogic redraw only the affected part
 * of the root view. initContent builds the full content and reapplies the saved styling. onShow
 * starts header animations, and onHide reports a tracking event for the weather types.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

class DialEditProvider(appWidgetPo: WidgetConfigEntity) : AbstractWidgetView(appWidgetPo) {

    private val viewLogic = DialViewLogic()

    /**
     * Because this is lazy, it is parsed on first use and that single instance is then changed by
     * every setter. getWidgetKey serializes it, so the key carries all edits made so far. When
     * parseConfig returns null for Vintage or Broken_Screen, the fallback is a plain new
     * ClockWeatherConfig rather than a per-code default.
     */
    private val config: ClockCustomConfig by lazy {
        when (presenter.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                appWidgetPo.parseConfig(ClockWeatherConfig::class.java) ?: ClockWeatherConfig()
            }

            else -> {
                appWidgetPo.parseConfig(ClockCustomConfig::class.java)
                    ?: ClockCustomConfig.getDefaultConfig(presenter.code)
            }
        }
    }

    override fun isSupportedKey(key: String): Boolean {
        return key == WidgetType.XPanel_Dial_Taikongren.code ||
                key == WidgetType.XPanel_Dial_Macaron.code ||
                key == WidgetType.Clock_Dial_Simple.code
    }

    override fun getWidgetKey(): String {
        return when (presenter.code) {

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code,
            WidgetType.Clock_Dial_Simple.code -> {
                // Gson serializes the live config, so any edit made before this call is included.
                // Codes outside these three get a fixed decoded string that does not depend on the
                // config.
                GsonUtils.toJson(config)
            }

            else -> {
                TextCodec.decode("")
            }
        }
    }

    override fun setTextColor2(bean: ColorBean) {
        super.setTextColor2(bean)
        // The order matters: the superclass is updated first, then the config is changed, then
        // only the text-color part of the view is redrawn.
        config.textColor = bean
        viewLogic.updateTextColor(requireRootView(), requireRootView().context, presenter, config)
    }

    override fun setFontSize(i: Int) {
        super.setFontSize(i)
        // The incoming value is stored as config.alpha, and only the alpha part of the view is
        // redrawn.
        config.alpha = i
        viewLogic.updateAlpha(requireRootView(), requireRootView().context, presenter, config)
    }

    override fun getLayoutVersion(): Int {
        when (presenter.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Copying config into a local is what allows the smart cast, because a lazy
                // delegated property cannot be smart-cast directly. For weather types,
                // customArea.dailyNum is the layout version, so changing that count selects a
                // different layout.
                return when (val c = config) {
                    is ClockWeatherConfig -> {
                        c.customArea.dailyNum
                    }

                    else -> {
                        super.getLayoutVersion()
                    }
                }
            }

            else -> {
                return super.getLayoutVersion()
            }
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        when (presenter.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                // Clock_Dial_Simple offers text color, background and alpha, built from the
                // config's current values.
                return listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                return when (val c = config) {
                    is ClockWeatherConfig -> {
                        // The return type is List<EditConfig>, so customArea itself must be an
                        // EditConfig, and it is listed first ahead of background and alpha.
                        listOf(
                            c.customArea,
                            EditConfig.BackgroundColor(c.backgroundColor),
                            EditConfig.Alpha(c.alpha)
                        )
                    }

                    else -> {
                        listOf(
                            EditConfig.BackgroundColor(c.backgroundColor),
                            EditConfig.Alpha(c.alpha)
                        )
                    }
                }
            }

            else -> {
                // Taikongren, Macaron and any other unmatched code return no edit options.
                return emptyList()
            }
        }
    }

    override fun initContent(context: Context) {
        // The base content is built first so that the saved colors and alpha below are applied on
        // top of it. Taikongren and Macaron receive only this base content.
        viewLogic.updateWidgetContent(requireRootView(), context, presenter)
        when (presenter.code) {
            WidgetType.Clock_Dial_Simple.code -> {
                viewLogic.updateTextColor(requireRootView(), context, presenter, config)
                viewLogic.updateBackground(requireRootView(), context, presenter, config)
                viewLogic.updateAlpha(requireRootView(), context, presenter, config)
            }

            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                viewLogic.updateBackground(requireRootView(), context, presenter, config)
                viewLogic.updateAlpha(requireRootView(), context, presenter, config)
            }
        }
    }
    /**
     * Any name not matched here, including Macaron's code, falls through to the macaron preview
     * layout.
     */
    override fun resolveIdByName(name: String): Int {
        return when (name) {
            WidgetType.XPanel_Dial_Taikongren.code -> R.layout.layout_widget_dial_taikongren_22_1_preview
            WidgetType.Clock_Dial_Simple.code -> R.layout.layout_widget_dial_simple_22_1_preview
            WidgetType.XPanel_Dial_Vintage.code -> R.layout.layout_widget_xpanel_vintage_clock_44_1_preview
            WidgetType.XPanel_Dial_Broken_Screen.code -> R.layout.layout_widget_xpanel_broken_screen_clock_22_1_preview
            else -> R.layout.layout_widget_dial_macaron_22_1_preview
        }
    }

    override fun onWeatherFetched(result: WeatherFetcher.WeatherFetchResult?) {
        // A null result is passed along unchanged together with config, so updateTemperature
        // receives the null case as well.
        viewLogic.updateTemperature(requireRootView(), requireRootView().context, presenter, config, result)
    }

    override fun onHide() {
        super.onHide()
        // 定位埋点
        when (presenter.code) {
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                (config as? ClockWeatherConfig)?.let { c ->
                    val locationSource = when (c.customArea.locationBean.source) {
                        1 -> TextCodec.decode("")
                        2 -> TextCodec.decode("")
                        3 -> TextCodec.decode("")
                        else -> TextCodec.decode("")
                    }
                    val eventName = TextCodec.decode("")
                    val city = c.customArea.locationBean.city
                    // Both values become empty strings when there is no current selection, and
                    // widgetName also does when the activity behind the weak reference has been
                    // collected.
                    val entrySource = WidgetDetailAct.currentSelection?.unlockWay ?: ""
                    val widgetName =
                        WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint() ?: ""
                    AnalyticsTracker.track2(
                        eventName,
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            city,
                            entrySource,
                            widgetName = widgetName,
                            locationSource = locationSource,
                            viewWidgetType = presenter.code
                        )
                    )
                }
            }
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        super.setBackgroundChoice(choose)
        // Follows the same order as the other setters: superclass, then config, then a
        // background-only redraw.
        config.backgroundColor = choose
        viewLogic.updateBackground(requireRootView(), requireRootView().context, presenter, config)
    }

    override fun onShow() {
        // Clock_Dial_Simple matches no branch here, so it plays no animation.
        when (presenter.code) {
            WidgetType.XPanel_Dial_Macaron.code,
            WidgetType.XPanel_Dial_Vintage.code,
            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // 小组件头部动画
                val flSecond = requireRootView().findViewById<FrameLayout>(R.id.flSecond)
                // findViewById returns null if the inflated layout has no such id, and the safe
                // call then skips that animation.
                flSecond?.scheduleLayoutAnimation()
            }

            // Taikongren plays the flSecond header animation and also starts the animations on its
            // two translate frames and its light frame.
            WidgetType.XPanel_Dial_Taikongren.code -> {
                // 小组件头部动画
                val flSecond = requireRootView().findViewById<FrameLayout>(R.id.flSecond)
                flSecond?.scheduleLayoutAnimation()
                val flTranslate1 = requireRootView().findViewById<FrameLayout>(R.id.flTranslate1)
                flTranslate1?.scheduleLayoutAnimation()
                val flTranslate2 = requireRootView().findViewById<FrameLayout>(R.id.flTranslate2)
                flTranslate2?.scheduleLayoutAnimation()

                val flTranslateLight =
                    requireRootView().findViewById<FrameLayout>(R.id.flTranslateLight)
                flTranslateLight?.scheduleLayoutAnimation()
            }
        }
    }
}
