/*
 * Edits a quick-start widget for the Alipay and WeChat variants, backed by a
 * QuickStartCustomConfig parsed from the presenter or defaulted from its code. Each setter first
 * stores the new value in config, then has QuickStartAlipayOrWeChatViewLogic redraw the root view,
 * so the JSON from getWidgetKey matches what is shown. initContent binds the view logic to the
 * root view and then replays the stored text color, alpha and background through those same
 * setters.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.AbstractConfigWidget
import unnamed.WidgetInfo

class QuickStartAlipayOrWeChatEditProvider(widgetInfo: WidgetInfo) :
    AbstractConfigWidget(widgetInfo) {

    private val configLazy = lazy {
        val config =
            presenter.parseConfig(QuickStartCustomConfig::class.java)
        config ?: QuickStartCustomConfig.createDefault(presenter.code)
    }
    private val config get() = configLazy.value

    /**
     * Built from widgetInfo.code independently of the parsed config; its background color is
     * passed to updateBackground alongside the chosen one.
     */
    private val initialConfig = QuickStartCustomConfig.createDefault(widgetInfo.code)
    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    override fun initContent(context: Context) {
        // Binding has to come first because the setters below draw through viewLogic.
        viewLogic.bindView(context, requireRootView(), presenter)
        setTextColor2(config.textColor)
        setFontSize(config.alpha)
        setBackgroundChoice(config.backgroundColor)
    }


    override fun getWidgetKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveIdByName(name: String): Int {
        // The 42 and 44 codes share one layout between both apps; any other name falls back to the
        // 22 layout.
        return when (name) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_42
            }
            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_44
            }
            else -> {
                R.layout.view_widget_quick_start_alipay_or_wechat_22
            }
        }
    }

    override fun setBackgroundChoice(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackground(requireRootView(), choose, initialConfig.backgroundColor)
    }

    override fun setTextColor2(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(requireRootView(), bean)
    }

    override fun setFontSize(alpha: Int) {
        super.setFontSize(alpha)
        config.alpha = alpha
        // The stored alpha selects the background resource drawn on the root view.
        viewLogic.setBackgroundResource(requireRootView(), alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Unlike the picture wall, the values are wrapped in new EditConfig entries, in the order
        // background, alpha, text color.
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

}
