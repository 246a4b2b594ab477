/*
 * Holds a panel widget's text color, background choice and alpha, and maps a widget code to that
 * widget's starting style. Subclasses reuse these three properties by passing their values up
 * through the constructor. fromCode builds a new object on each call, so callers can change the
 * result without affecting other widgets.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.TextCodec

/**
 * Defaults are black text, a background built with fromResource from Color.WHITE, and alpha 100.
 */
@Keep
open class XPanelConfig(var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
                        var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(
                            Color.WHITE),
                        var alpha: Int = 100 //透明度
) {
    /** 主题样式下固定使用的背景图 */
    val backgroundStableResId: Int
        get() = backgroundColor.resId

    companion object {

        /**
         * 获取widgetcode获取对应数据
         */
        fun fromCode(widget_code: String): XPanelConfig {
            return when (widget_code) {
                // The three Astronaut sizes share one style. Color.parseColor throws
                // IllegalArgumentException if the decoded text is not a color it can parse.
                WidgetType.XPanel_Astronaut_22.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_44.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100
                    )
                }

                WidgetType.XPanel_Classic_22.code,
                WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100
                    )
                }

                // Each Dinosaur size gets its own mipmap background. Alpha is left out, so it
                // takes the constructor default of 100.
                WidgetType.XPanel_Dinosaur_22.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                    )
                }

                WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                    )
                }

                WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                    )
                }

                // The three Fat Shark sizes share white text and one decoded background, and keep
                // the default alpha.
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromString(TextCodec.decode(""))
                    )
                }

                // Only XPanel_Apple_Color_42 is matched here. Any other Apple Color code falls
                // through to the else style.
                WidgetType.XPanel_Apple_Color_42.code -> {
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.fromResource(R.mipmap.bg_widget_xpanel_color_42_1)
                    )
                }

                else -> {
                    // The fallback uses black text, a decoded background and full alpha 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.fromString(TextCodec.decode("")),
                        100
                    )
                }
            }
        }
    }
}
