/*
 * Backs the editing preview of the XPanel classic white widget. It keeps an XPanelConfig, sends
 * each edit on to XPanelClassicWhiteLogic, and offers text colour, background colour and alpha as
 * editable settings. initContent binds the logic to the root view, replaces the default config
 * with the saved one when one parses, and reapplies its three settings. The widget key is the
 * config serialised to JSON, so any edit changes the key.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

class XPanelClassicWhiteWidget(widgetConfig: WidgetConfigEntity) : AbstractConfigWidget(widgetConfig) {

    private val logic = XPanelClassicWhiteLogic(widgetConfig)
    override fun getWidgetKey(): String = GsonUtils.toJson(config)
    override fun isSupportedKey(widgetKey: String): Boolean = true
    /**
     * Starts as the defaults for the widget code; initContent may replace it with the saved
     * config.
     */
    private var config: XPanelConfig = XPanelConfig.fromCode(widgetConfig.code)
    /**
     * Each setter both records the value in config, so it ends up in the key, and updates the
     * preview through the logic.
     */
    override fun setTextColor2(colorBean: ColorBean) {
        config.textColor = colorBean
        logic.updateTextColor(colorBean)
    }

    override fun setBackgroundChoice(backgroundColorChoose: BackgroundColorChoose) {
        config.backgroundColor = backgroundColorChoose
        logic.updateBackgroundColor(backgroundColorChoose)
    }

    /**
     * The font-size progress is stored as the background alpha and also passed to
     * setBackgroundResource.
     */
    override fun setFontSize(progress: Int) {
        super.setFontSize(progress)
        config.alpha = progress
        logic.setBackgroundResource(progress)
    }

    override fun getEditConfigs(): List<EditConfig> =
        listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )

    override fun initContent(context: Context) {
        logic.bind(requireRootView(), presenter)
        logic.refresh()
        // Falls back to the current defaults when no saved config parses; the setters below then
        // push each field into the logic so the preview matches the config.
        config = presenter.parseConfig(XPanelConfig::class.java) ?: config
        setTextColor2(config.textColor)
        setBackgroundChoice(config.backgroundColor)
        setFontSize(config.alpha)
    }

    /**
     * Any code other than the 4x2 and 4x4 ones gets the 2x2 preview layout.
     */
    override fun resolveIdByName(name: String): Int {
        return when (name) {
            WidgetType.XPanel_Classic_42.code -> {
                R.layout.layout_widget_xpanel_classic_white_42_1_preview
            }
            WidgetType.XPanel_Classic_44.code -> {
                R.layout.layout_widget_xpanel_classic_white_44_1_preview
            }
            else -> {
                R.layout.layout_widget_xpanel_classic_white_22_1_preview
            }
        }
    }
}
