/*
 * Holds the editable look of a calendar widget (text color, background and alpha) and builds a
 * starting preset from a WidgetType code. fromCode gives each of the two regular calendar codes
 * its own preset, and every other code gets black text on a background decoded from a string.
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
 * As a data class, two configs are equal when all three mutable fields match, and copy() can
 * derive a variant.
 */
@Keep
data class CalendarCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int
) {
    companion object {
        /**
         * Both regular presets pass a decoded string to Color.parseColor, which throws
         * IllegalArgumentException on a string it cannot parse. All three branches set alpha to
         * 100.
         */
        fun fromCode(code: String): CalendarCustomConfig {
            return when (code) {
                WidgetType.Calendar_Regular_1.code -> CalendarCustomConfig(
                    ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_non_mainstream_red_22_1),
                    100
                )
                WidgetType.Calendar_Regular_2.code -> CalendarCustomConfig(
                    ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_cute_clouds_22_1),
                    100
                )
                else -> CalendarCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.fromString(TextCodec.decode("")),
                    100
                )
            }
        }
    }
}
