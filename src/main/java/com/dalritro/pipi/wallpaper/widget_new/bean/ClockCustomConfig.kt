/*
 * Describes a clock widget's editable look: text color, background, alpha and 12/24-hour mode.
 * Every field has a default value. getDefaultConfig first groups WidgetType codes by clock style,
 * then an inner when picks the background image for the size. Codes it does not know get black
 * text on a background decoded from a string. The class is open, so subclasses can add fields on
 * top of these.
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
 * Because every parameter has a default, ClockWeatherConfig can call this constructor with no
 * arguments.
 */
@Keep
open class ClockCustomConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(TextCodec.decode("")),
    var alpha: Int = 100,
    var is24HourFormat: Boolean = true
) {
    companion object {
        /**
         * No branch passes is24HourFormat, so every preset keeps the default of true.
         */
        fun getDefaultConfig(code: String): ClockCustomConfig {
            return when (code) {
                // Both Kulomi sizes use white text over a background image that matches their
                // size.
                WidgetType.Clock_Kulomi_22.code -> ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_22_1),
                    100
                )
                WidgetType.Clock_Kulomi_42.code -> ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_kulomi_clock_42_1),
                    100
                )
                // The three simple sizes share a text color decoded from a string and differ only
                // in background. A new simple code must be added both here and in the inner when;
                // if it is only added here, it falls through to the 22 image.
                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> ClockCustomConfig(
                    ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    BackgroundColorChoose.fromResource(
                        when(code){
                            WidgetType.Clock_Simple_42.code -> R.mipmap.bg_widget_simple_clock_42_1
                            WidgetType.Clock_Simple_44.code -> R.mipmap.bg_widget_simple_clock_44_1
                            else ->  R.mipmap.bg_widget_simple_clock_22_1
                        }
                    ),
                    100
                )
                // Both Vitality sizes use white text. Any code that reaches the inner else, such
                // as Vitality 22, gets the 22 background.
                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.fromResource(
                        when (code) {
                            WidgetType.Clock_Vitality_42.code -> R.mipmap.bg_widget_vitality_clock_42_1
                            else -> R.mipmap.bg_widget_vitality_clock_22_1
                        }
                    ),
                    100
                )
                else -> ClockCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(TextCodec.decode("")),
                    100
                )
            }
        }
    }
}
