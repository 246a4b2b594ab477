/*
 * Drives an editable memorial-day widget preview from one shared, mutable MemorialDayConfig. The
 * config is loaded lazily on first use, and every setter writes one field into it, then has
 * MemorialDayViewLogic repaint just that part of the inflated root view. initContent paints all
 * parts at once, confirm and dismiss repaint the content, and onHide sends an analytics event.
 * getWidgetKey serializes the same object, so it reflects every edit made so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WidgetConfigEntity

class MemorialEditProvider(config: WidgetConfigEntity) : AbstractWidgetView(config) {

    private val viewLogic = MemorialDayViewLogic()

    // Stored config, or the defaults for this widget code when none is saved
    private val configLazy = lazy {
        presenter.parseConfig(MemorialDayConfig::class.java) ?: MemorialDayConfig.fromCode(presenter.code)
    }

    /**
     * Delegating to configLazy defers parsing until the first read, so the presenter must be ready
     * by the time any setter or getter touches config.
     */
    private val config by configLazy

    /**
     * The progress value is stored as the config's alpha, and only the alpha part of the view is
     * repainted.
     */
    override fun setFontSize(progress: Int) {
        config.alpha = progress
        val view = requireRootView()
        viewLogic.updateAlpha(view, view.context, config)
    }

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        val view = requireRootView()
        viewLogic.updateTextColor(view, view.context, config)
    }

    /**
     * Text and memorialSetting are passed through as they are, while the last three are wrapped in
     * EditConfig types from the current values.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.text,
        config.memorialSetting,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    /**
     * The key is the whole config as JSON, so any edited field, including alpha or colors, yields
     * a different key.
     */
    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // The reference setting is rebuilt from the widget code's defaults rather than read from
        // the edited config.
        val setting = MemorialDayConfig.fromCode(presenter.code)
        val view = requireRootView()
        viewLogic.updateBackground(view, view.context, config, setting)
    }

    override fun onConfirm() {
        val view = requireRootView()
        viewLogic.updateContent(view, view.context, config)
    }

    override fun onDismiss() {
        val view = requireRootView()
        viewLogic.updateContent(view, view.context, config)
    }

    override fun onHide() {
        // Cycle times 1, 2 and 3 each pick their own label; 0 and any other value fall to the else
        // branch.
        val mainVp = when (config.memorialSetting.cycleTime) {
            1 -> TextCodec.decode("")
            2 -> TextCodec.decode("")
            3 -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
        val subVp = when (config.memorialSetting.cycleTime) {
            // Only cycle time 0 gets a sub value, chosen by whether daysLeft is above zero; a
            // daysLeft of 0 takes the second branch.
            0 -> if (viewLogic.daysLeft > 0) TextCodec.decode("") else TextCodec.decode("")
            else -> ""
        }
        // Source of the detail screen currently open, if any
        val sourceName = WidgetDetailAct.currentSelection?.weakAct?.get()?.buildUnlockHint() ?: ""
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                mainVp = mainVp,
                subVp = subVp,
                sourceName = sourceName,
                widgetCode = presenter.code
            )
        )
    }

    /**
     * Paints content first, then background, text color and alpha, all from the same config.
     */
    override fun initContent(context: Context) {
        val setting = MemorialDayConfig.fromCode(presenter.code)
        val view = requireRootView()
        viewLogic.updateContent(view, context, config)
        viewLogic.updateBackground(view, context, config, setting)
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateAlpha(view, context, config)
    }

    // 4x2 types use the wide layout; all other codes fall back to the 2x2 layout
    override fun resolveIdByName(name: String): Int {
        return when {
            name == WidgetType.Memorial_Cute_Rabbit_22.code ||
            name == WidgetType.Memorial_Love_22.code
            -> R.layout.view_widget_memorial_day_custom_22_1
            name == WidgetType.Memorial_Cute_Rabbit_42.code ||
            name == WidgetType.Memorial_Love_42.code ||
            name == WidgetType.Memorial_Birthday_42.code
            -> R.layout.view_widget_memorial_day_custom_42_1
            else -> R.layout.view_widget_memorial_day_custom_22_1
        }
    }
}
