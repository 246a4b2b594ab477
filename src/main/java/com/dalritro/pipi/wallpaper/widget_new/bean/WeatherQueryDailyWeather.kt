/*
 * One day's forecast entry: date, sky condition and temperature range, each nullable with a
 * default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDailyWeather(

    val date: String? = "",
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0,
)
