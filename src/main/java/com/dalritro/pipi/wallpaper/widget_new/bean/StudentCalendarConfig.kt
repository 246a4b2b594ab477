/*
 * Holds a student calendar widget's gender code and text colour, defaulting to gender 0 and black
 * text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 学习日历配置
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int, // 性别
    var textColor: ColorBean
){
    companion object {
        fun defaultConfig(): StudentCalendarConfig {
            return StudentCalendarConfig(
                0,
                ColorBean(Color.BLACK, true)
            )
        }
    }

    /**
     * Only gender 0 reads as a boy, so a config from defaultConfig() reports true.
     */
    fun isBoy(): Boolean {
        return gender == 0
    }
}
