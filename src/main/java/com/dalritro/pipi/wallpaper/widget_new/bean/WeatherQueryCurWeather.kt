/*
 * Carries current weather: temperatures, sky condition and comfort text, all nullable with
 * defaults, so it builds without arguments.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.TextCodec

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,
    val apparentTemperature: Int? = 0,
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0,
    val comfortLevel: String? = TextCodec.decode(""),
    val comfortDes: String? = "",
)
