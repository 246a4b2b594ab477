/*
 * Drives the edit preview for a wooden-fish widget. All drawing is passed to a WoodenFishPreview
 * found in the inflated layout, while a config object holds what the user edits. The config comes
 * lazily from saved data, or from the default for the widget code. The code's default background
 * and text colour are sent to the preview along with the user's choice. Several inherited hooks
 * are given other jobs: show-title sets auto-click, the title sets the sound and confirm applies
 * the click text. onHide reports the chosen effect, sound and click mode to AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import unnamed.WidgetConfigEntity
import unnamed.WidgetStyle

class CreativityWoodenFishEditProvider(entity: WidgetConfigEntity) :
    AbstractWidgetView(entity) {

    private val configLazy: Lazy<WoodenFishConfig> = lazy {
        presenter.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.defaultFor(presenter.code)
    }
    private val config: WoodenFishConfig get() = configLazy.value
    /**
     * The lookup is lazy so the view is found on first use, once the root view exists, and reused
     * after that.
     */
    private val previewLazy: Lazy<WoodenFishPreview> = lazy {
        requireRootView().findViewById(R.id.woodenFishPreview)
    }
    private val preview: WoodenFishPreview get() = previewLazy.value

    /**
     * The showTitle argument is not used; the preview takes its auto-click state from the config.
     */
    override fun setShowTitle(showTitle: Boolean) {
        preview.setAutoClick(config.autoClick.auto)
    }

    /**
     * The title string is passed as a sound name.
     */
    override fun setWidgetTitle(title: String) {
        preview.setSoundByName(title)
    }

    /**
     * The first four entries are config members used directly as EditConfig. Background and text
     * colour are wrapped from the current values.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor)
        )
    }


    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // The second argument is a fresh default for this widget code, sent next to the user's
        // choice.
        preview.setBackground(choose, WoodenFishConfig.defaultFor(presenter.code).backgroundColor)
    }

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        preview.setTextColor(bean, WoodenFishConfig.defaultFor(presenter.code).textColor)
    }

    /**
     * Applies the edited click text to the preview only when the user confirms.
     */
    override fun onConfirm() {
        preview.setText(config.clickText.text)
    }

    override fun initContent(context: Context) {
        // Gives the preview the working config and the code's default config together.
        val readConfig = WoodenFishConfig.defaultFor(presenter.code)
        preview.applyConfig(config, readConfig)
    }

    /**
     * For this widget, font size and style have no effect.
     */
    override fun setFontSize(size: Int) {}

    override fun applyStyle(style: WidgetStyle) {}

    override fun onHide() {
        val event = TextCodec.decode("")
        val name = TextCodec.decode("")
        val displayType = TextCodec.decode("")
        val functionAction = TextCodec.decode("")
        val effect = config.specialEffects.effectName
        val sound = config.sound.soundName
        // One of two codec inputs is chosen, depending on whether auto-click is on.
        val operation_type = TextCodec.decode(if (config.autoClick.auto) "" else "")
        // Reads the selected detail activity through a weak reference and falls back to "" if
        // there is no selection or the activity is gone.
        val mPrientWidget = WidgetDetailAct.currentSelection?.weakAct?.get()?.let {
            it.buildUnlockHint()  } ?: ""

        AnalyticsTracker.track2(event, AnalyticsTracker.buildParams(name, displayType, functionAction, effect,
            sound, operation_type, widget_id = mPrientWidget, code = presenter.code))
    }

    /**
     * Matches the name against three widget type codes. For example, Creativity_WoodenFish2_42
     * gives view_widget_woodenfish2_preview_42, and any other name gives
     * view_widget_woodenfish_preview_22.
     */
    override fun resolveIdByName(name: String): Int {
        return if (name == WidgetType.Creativity_WoodenFish2_22.code) {
            R.layout.view_widget_woodenfish2_preview_22
        } else if (name == WidgetType.Creativity_WoodenFish2_42.code) {
            R.layout.view_widget_woodenfish2_preview_42
        } else if (name == WidgetType.Creativity_WoodenFish_42.code) {
            R.layout.view_widget_woodenfish_preview_42
        } else R.layout.view_widget_woodenfish_preview_22
    }

    /**
     * The key is the JSON of the current, possibly edited, config.
     */
    override fun getWidgetKey(): String = GsonUtils.toJson(config)
}
