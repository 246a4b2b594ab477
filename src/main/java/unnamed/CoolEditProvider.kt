/*
 * Backs the editing preview of the cool XPanel widget. It keeps an XPanelConfig, which starts from
 * defaults for the widget code and is replaced by the presenter's parsed config when one exists.
 * Each edit updates both the config and the view logic, so the preview matches what getWidgetKey
 * serializes. initContent uses rootView and presenter, so they must be ready before it is called.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class CoolEditProvider(entity: WidgetConfigEntity) : AbstractWidgetView(entity) {

    private val viewLogic = XPanelCoolViewLogic(entity)

    private var config: XPanelConfig = XPanelConfig.fromCode(entity.code)

    /**
     * The preview layout is chosen by widget code; any code not listed gets the 22 layout.
     */
    override fun resolveIdByName(name: String): Int = when (name) {
        WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
        WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
        else -> R.layout.layout_widget_xpanel_cool_22_1_preview
    }

    override fun initContent(context: Context) {
        viewLogic.bind(rootView, presenter)
        viewLogic.refresh()

        // A null result keeps the default config, so the preview still shows sensible colors.
        val parsed = presenter.parseConfig(XPanelConfig::class.java)
        if (parsed != null) {
            config = parsed
        }
        // The loaded colors go through the setters so that the view logic shows them as well as
        // storing them.
        setTextColor2(config.textColor)
        setBackgroundChoice(config.backgroundColor)
    }

    /**
     * The current config as JSON, including every edit made through the setters.
     */
    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    /**
     * Offers exactly three edit controls, in the order text color, background color, alpha.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val items = mutableListOf<EditConfig>()
        items.add(EditConfig.TextColor(config.textColor))
        items.add(EditConfig.BackgroundColor(config.backgroundColor))
        items.add(EditConfig.Alpha(config.alpha))
        return items
    }

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(bean)
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    /**
     * The font size value is passed to the base class and also used as the background alpha.
     */
    override fun setFontSize(i: Int) {
        super.setFontSize(i)
        config.alpha = i
        viewLogic.setBackgroundAlpha(i)
    }

    /**
     * Accepts every key.
     */
    override fun isSupportedKey(key: String): Boolean = true
}
