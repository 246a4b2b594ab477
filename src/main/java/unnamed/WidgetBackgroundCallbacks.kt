/*
 * Fallback actions, each a no-argument function, that put a default background or text colour on a
 * widget view when the configured one can't be used. The clock fallback reads its default from the
 * widget's code, while the memorial-day fallbacks use the config they were given.
 */
package unnamed

import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig

/**
 * 表盘背景不可用时：换成该表盘的默认背景
 */
class DialBackgroundCallback(private val widget: WidgetConfigEntity, private val imageView: ImageView) : () -> Unit {
    override fun invoke() {
        // Takes the default clock config for this widget's code and applies its background colour,
        // passing an empty lambda as the last argument.
        BackgroundApplier.applyBackground(imageView.context, imageView, ClockCustomConfig.getDefaultConfig(widget.code).backgroundColor) {}
    }
}

/**
 * 纪念日背景不可用时：换成默认配置的背景
 */
class MemorialDayBackgroundCallback(private val imageView: ImageView, private val defaultConfig: MemorialDayConfig) : () -> Unit {
    override fun invoke() {
        BackgroundApplier.applyBackground(imageView.context, imageView, defaultConfig.backgroundColor) {}
    }
}

/**
 * 纪念日文字颜色为“不可用”时：用默认的文字颜色
 */
class MemorialDayTextColorCallback(private val textView: TextView, private val config: MemorialDayConfig) : () -> Unit {
    override fun invoke() {
        // Builds a fresh MemorialDayConfig that carries only the text and the memorial setting, so
        // every other field, the text colour included, takes its constructor default.
        textView.setTextColor(MemorialDayConfig(text = config.text, memorialSetting = config.memorialSetting).textColor.color)
    }
}
