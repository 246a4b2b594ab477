/*
 * Edits the dinosaur-styled XPanel widget preview by holding an XPanelConfig and forwarding each
 * change to XPanelDinosaurLogic, which does the view work. initContent has the logic collect text
 * views and fill the layout. It then replays the stored text color, background and alpha through
 * the same setters the editor calls. Each setter updates config before calling the logic, so
 * getEditConfigs and getWidgetKey read back the edited values.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic
import unnamed.AbstractWidgetView
import unnamed.WidgetConfigEntity

class XPanelDinosaurEditProvider(
    widgetConfig: WidgetConfigEntity,
) : AbstractWidgetView(
    widgetConfig
) {


    /**
     * Built on first access from the presenter's parsed config, or from the defaults for
     * presenter.code when parsing yields null. Later reads return that same instance, so setter
     * writes carry into getWidgetKey.
     */
    private val configLazy =
        lazy { presenter.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(presenter.code) }
    private val config
        get() = configLazy.value

    private val logic = XPanelDinosaurLogic()


    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, presenter)
    }

    override fun setFontSize(alpha: Int) {
        super.setFontSize(alpha)
        // The alpha is recorded and also handed to the logic for the background, not only stored.
        config.alpha = alpha
        logic.setBackgroundAlpha(requireRootView(), alpha)
    }


    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(
                config.textColor
            ),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(requireRootView(), choose, presenter)
    }

    override fun initContent(context: Context) {
        // Collecting first gives updateTextColor its targets; setFontSize runs last, after the
        // background choice has been applied.
        logic.collectTextViews(requireRootView())
        logic.updateViews(requireRootView(), presenter)
        setTextColor2(config.textColor) // 应用缓存的字体颜色
        setBackgroundChoice(config.backgroundColor) // 应用缓存的背景颜色
        setFontSize(config.alpha)
    }


    override fun resolveIdByName(key: String): Int {
        return when (key) {
            // Codes other than the 42 and 44 dinosaur ones fall back to the 22 layout.
            WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
            WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
            else -> R.layout.view_widget_xpanel_dinosaur_22_1
        }
    }

    override fun getWidgetKey(): String {
        // JSON of the lazily loaded config, including any edits made through the setters.
        return GsonUtils.toJson(config)
    }

    override fun isSupportedKey(key: String): Boolean {
        // Every key is accepted; unknown ones get the 22 layout.
        return true
    }
}
