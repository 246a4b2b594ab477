/*
 * Keeps a BatteryCustomConfig and a BatteryViewLogic in step for six battery widget types: each
 * setter writes a value into config and then pushes it to the view. initContent attaches the root
 * view, refreshes the battery level and swaps in any stored config. getWidgetKey serializes config
 * to JSON, and getEditConfigs picks the editor controls for each type.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.lemon.nmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

class FaceEditProvider(widgetInfo: WidgetInfo) : AbstractConfigWidget(widgetInfo) {

    /** 当前配置 */
    private var config: BatteryCustomConfig = BatteryCustomConfig.createDefault(presenter.code)

    /** 电池ViewLogic */
    private val viewLogic = BatteryViewLogic(widgetInfo)

    /**
     * Accepts exactly six widget type codes, and each of them also has its own layout branch in
     * resolveIdByName.
     */
    override fun isSupportedKey(key: String): Boolean {
        return key == WidgetType.XPanel_Pill.code ||
                key == WidgetType.XPanel_Panda.code ||
                key == WidgetType.XPanel_Strange_Face.code ||
                key == WidgetType.XPanel_Expression_12.code ||
                key == WidgetType.XPanel_Expression_21.code ||
                key == WidgetType.XPanel_Mlik_TEA_BEAR_22.code
    }
    /**
     * Returns the whole config as JSON rather than a bare code, so every setter call changes the
     * returned string.
     */
    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }
    override fun setTextColor2(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(color)
    }

    /**
     * The superclass handles the font size first; the same number is then stored as config.alpha
     * and sent to viewLogic.updateAlpha.
     */
    override fun setFontSize(font: Int) {
        super.setFontSize(font)
        config.alpha = font
        viewLogic.updateAlpha(font)
    }

    /**
     * Branches on the presenter code: Strange Face and Panda get text color only, Pill adds
     * background, the two Expression types get background and alpha, the tea bear type gets all
     * three, and any other code gets no controls.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return when {
            presenter.code == WidgetType.XPanel_Strange_Face.code || presenter.code == WidgetType.XPanel_Panda.code -> {
                listOf(EditConfig.TextColor(config.textColor))
            }

            presenter.code == WidgetType.XPanel_Pill.code-> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                )
            }

            presenter.code == WidgetType.XPanel_Expression_12.code || presenter.code == WidgetType.XPanel_Expression_21.code -> {
                listOf(
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            presenter.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                listOf(
                    EditConfig.TextColor(config.textColor),
                    EditConfig.BackgroundColor(config.backgroundColor),
                    EditConfig.Alpha(config.alpha)
                )
            }

            else -> { emptyList()
            }
        }
    }
    override fun initContent(context: Context) {
        viewLogic.rootView = requireRootView()
        
        // Runs only after viewLogic.rootView has been assigned in the preceding step.
        viewLogic.updateBatteryLevel()
        

        // When parsing yields null, the default config stays and neither setter below is called.
        val 配置 = presenter.parseConfig(BatteryCustomConfig::class.java)
        
        if (配置 != null) {
            config = 配置
            // Pushes the loaded colors to the view through the setters, which also write them back
            // into config.
            setTextColor2(config.textColor)
            setBackgroundChoice(config.backgroundColor)
        }
    }
    /**
     * Maps a type code to its layout resource; an unknown code falls back to the Pill layout, the
     * same one the Pill branch uses.
     */
    override fun resolveIdByName(name: String): Int {
        return when {
            name == WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            name == WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            name == WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            name == WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            name == WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            name == WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun setBackgroundChoice(choice: BackgroundColorChoose) {
        config.backgroundColor = choice
        viewLogic.updateBackgroundColor(choice)
    }
}
