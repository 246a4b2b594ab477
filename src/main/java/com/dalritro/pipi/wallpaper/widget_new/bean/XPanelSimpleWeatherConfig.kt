/*
 * Adds a weather area to the panel settings. By default the area is built from
 * LocationBean.defaultLocation(), and white text, a decoded background and alpha 100 are passed up
 * to XPanelConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.TextCodec

@Keep
class XPanelSimpleWeatherConfig(var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(
    LocationBean.defaultLocation()), textColor: ColorBean = ColorBean.fromColor(
    Color.WHITE),
                                backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(
                                    TextCodec.decode("")),
                                alpha: Int = 100) : XPanelConfig(textColor, backgroundColor,
    alpha) {
    companion object {
        /**
         * Only XPanel_Simple_Weather_42 gets a CustomAreaWeather with 4 as its second argument.
         * Every other code, including unknown ones, gets the all-defaults constructor.
         */
        fun createDefault(widget_code: String): XPanelSimpleWeatherConfig {
            return when (widget_code) {
                WidgetType.XPanel_Simple_Weather_42.code -> {
                    XPanelSimpleWeatherConfig(EditConfig.CustomAreaWeather(LocationBean.defaultLocation(), 4))
                }
                else -> {
                    XPanelSimpleWeatherConfig()
                }
            }
        }
    }
}
