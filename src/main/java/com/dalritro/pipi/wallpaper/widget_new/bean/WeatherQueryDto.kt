/*
 * Groups current weather, null by default, with daily entries, empty by default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null, //当前天气
    val dailyWeather: List<WeatherQueryDailyWeather>? = emptyList(), //每日天气
)
