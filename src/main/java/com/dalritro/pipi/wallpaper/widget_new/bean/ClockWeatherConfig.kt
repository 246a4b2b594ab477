/*
 * Extends the clock config with a weather area whose default location comes from
 * LocationBean.defaultLocation(). All inherited clock fields keep their base defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class ClockWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation())
) : ClockCustomConfig() {
}
