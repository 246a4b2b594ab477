package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

/**
 * description: .
 * windDirection:风向
 * windSpeed:风速
 * state:开关
 * mode:模式
 * temperature:温度
 *
 */
@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    val mode: Int = 1,
    val windSpeed: Int = 3,
    @param:IntRange(from = 16, to = 30) val temperature: Int = 26,
    val windDirection: Int = 1
)
