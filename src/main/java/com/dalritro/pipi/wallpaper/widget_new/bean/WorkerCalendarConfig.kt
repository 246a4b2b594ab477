/*
 * Holds the text color for a calendar widget, with a factory that yields a black default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.TextCodec

@Keep
data class WorkerCalendarConfig(
    var textColor: ColorBean //主题色
) {
    companion object {
        fun createDefault(): WorkerCalendarConfig {
            return WorkerCalendarConfig(
                ColorBean(Color.BLACK, true)
            )
        }
    }

    override fun toString(): String {
        // Replaces the generated data-class text with a decoded prefix, the color's own string and
        // a closing parenthesis.
        return TextCodec.decode("") + textColor + ")"
    }

}
