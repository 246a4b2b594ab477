/*
 * Edits an air conditioner widget's config and mirrors each change on its preview view. The config
 * is parsed lazily from the presenter or defaulted by widget code, each setter writes it first,
 * and getWidgetKey serializes it with Gson as the widget's key. initContent seeds the preview from
 * the manager's saved state and then the config's background and alpha; setSoundEnabled changes
 * only the config, not the preview.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerView
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import unnamed.AbstractConfigWidget
import unnamed.WidgetInfo

/** Editor of the air conditioner (2x2, 4x2 with the app control): the cold-wind sound, the background and its alpha */
class CreativityAirConditionerEditProvider(widgetInfo: WidgetInfo) : AbstractConfigWidget(widgetInfo) {

    /**
     * Parsed once on first use; later edits mutate this same object, so getWidgetKey reflects
     * them.
     */
    private val config by lazy {
        presenter.parseConfig(AirConditionerConfig::class.java) ?: AirConditionerConfig.defaultConfig(presenter.code)
    }

    /**
     * The safe cast yields null when the root view is another type, and each preview update is
     * then skipped.
     */
    private val preview get() = requireRootView() as? AirConditionerView

    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * The first flag is true only when the presenter's code is the 42 air conditioner type.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AirConditioner(presenter.code == WidgetType.Creativity_AirConditioner_42.code, config.effect),
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun initContent(context: Context) {
        preview?.updateState(AirConditionerWidgetManager.getInstance().loadState())
        preview?.updateBackgroundColor(config.backgroundColor)
        preview?.updateAlpha(config.alpha)
    }

    override fun setSoundEnabled(enabled: Boolean) {
        config.effect = enabled
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        preview?.updateBackgroundColor(choose)
    }

    /**
     * The alpha arrives through setFontSize; it is stored and then applied to the preview.
     */
    override fun setFontSize(alpha: Int) {
        config.alpha = alpha
        preview?.updateAlpha(alpha)
    }

    override fun resolveIdByName(name: String): Int = R.layout.view_widget_creativity_air_conditioner_preview
}
