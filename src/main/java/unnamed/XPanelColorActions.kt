/*
 * Fallback actions for panel and dial widgets that restore a default background or text colour
 * when the configured one can't be used.
 */
package unnamed

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

/**
 * 面板背景不可用时：用该组件默认配置的背景
 */
class BackgroundColorAction(private val config: WidgetConfigEntity, private val imageView: ImageView) : () -> Unit {
    override fun invoke() {
        // The default XPanelConfig comes from this widget's code, not from its saved config.
        BackgroundApplier.applyBackground(imageView.context, imageView, XPanelConfig.fromCode(config.code).backgroundColor) {}
    }
}

/**
 * 面板文字颜色为“不可用”时：用默认配置的文字颜色（ids 与 weekDayIds 为该面板的文字与星期视图）
 */
class TextColorAction(
    private val ids: List<Int>,
    private val textView: TextView,
    private val weekDayIds: List<Int>,
    private val defaultConfig: XPanelConfig
) : () -> Unit {
    override fun invoke() {
        // Recolours the view only when its id is in either list; any other TextView keeps its
        // colour.
        if (textView.id in ids || textView.id in weekDayIds) {
            textView.setTextColor(defaultConfig.textColor.color)
        }
    }
}

/**
 * 表盘文字颜色为“不可用”时：白色
 */
class TextColorDialAction(private val textView: TextView) : () -> Unit {
    override fun invoke() {
        // Dial text falls back to plain white, whatever the widget.
        textView.setTextColor(Color.WHITE)
    }
}
