/*
 * Holds the text colour, background choice and alpha of a quick-start widget and builds a per-type
 * default. createDefault sorts the type code into one of three groups. Every group sets alpha to
 * 100 and a TextCodec-decoded background, and only the text colour differs between them.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.TextCodec

/**
 * Has no app list. The equality and hash rules that come with data classes still apply to its
 * three mutable properties.
 */
@Keep
data class QuickStartCustomConfig(
    //小组件文字颜色配置
    var textColor: ColorBean,
    //小组件背景颜色配置
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * Six codes in two groups of three get white text and all others get black. For example,
         * Quick_Start_WeChat_42.code matches the second group.
         */
        fun createDefault(widgetType: String): QuickStartCustomConfig {
            return when {
                widgetType == WidgetType.Quick_Start_Alipay_22.code || widgetType == WidgetType.Quick_Start_Alipay_42.code || widgetType == WidgetType.Quick_Start_Alipay_44.code -> {
                    // Each group of codes builds its own background from its own decoded text.
                    QuickStartCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                        alpha = 100
                    )
                }
                widgetType == WidgetType.Quick_Start_WeChat_22.code || widgetType == WidgetType.Quick_Start_WeChat_42.code || widgetType == WidgetType.Quick_Start_WeChat_44.code -> {
                    QuickStartCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                        alpha = 100
                    )
                }
                else -> {
                    // Fallback for every code not matched above, with black text.
                    QuickStartCustomConfig(
                        textColor = ColorBean.fromColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode("")),
                        alpha = 100
                    )
                }
            }
        }
    }
}
