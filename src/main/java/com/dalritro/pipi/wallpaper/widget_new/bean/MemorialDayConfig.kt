/*
 * Builds the default settings for memorial-day widgets, choosing a background image, caption text
 * and countdown setting for each widget code. Every field has a default, and fromCode overrides
 * only the fields that differ for a given code. The two rabbit widgets take their date from
 * saturdayMillis, which is read from the current clock on every call.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.TextCodec

@Keep
data class MemorialDayConfig(
    val text: EditConfig.CustomText = EditConfig.CustomText(
        TextCodec.decode(""), TextCodec.decode(""), 10
    ),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(
        0, 1684565598000L
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(TextCodec.decode("")),
    var textColor: ColorBean = ColorBean.of(Color.BLACK),
    var alpha: Int = 100
) {
    companion object {
        // Saturday of the current week (Monday-based week)
        private fun saturdayMillis(): Long {
            // Starts from the current moment, so the result keeps today's time of day and only the
            // date moves.
            val c = Calendar.getInstance()
            // Sunday needs its own branch because, in a week that starts on Sunday, setting MONDAY
            // would move forward and give the following Saturday.
            if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                // A lenient Calendar rolls day 0 back into the previous month, so Sunday the 1st
                // gives the last day of the month before.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - 1)
            } else {
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                // Example: Wednesday the 10th moves to Monday the 8th, and adding five gives
                // Saturday the 13th; a sum past the month's length rolls into the next month.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 5)
            }
            return c.timeInMillis
        }
        /**
         * Any code not listed below gets the all-default config.
         */
        fun fromCode(widgetCode: String): MemorialDayConfig = when (widgetCode) {
            WidgetType.Memorial_Cute_Rabbit_22.code -> {
                val time = saturdayMillis()
                MemorialDayConfig(
                    text = EditConfig.CustomText(TextCodec.decode(""), TextCodec.decode(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(3, time),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                )
            }
            WidgetType.Memorial_Cute_Rabbit_42.code -> {
                val time = saturdayMillis()
                MemorialDayConfig(
                    text = EditConfig.CustomText(TextCodec.decode(""), TextCodec.decode(""), 10),
                    memorialSetting = EditConfig.MemorialDaySetting(3, time),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                )
            }
            // The love widgets keep the default text and countdown setting and only swap the
            // background image.
            WidgetType.Memorial_Love_22.code -> {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_love_22_1)
                )
            }
            WidgetType.Memorial_Love_42.code -> {
                MemorialDayConfig(
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_love_42_1)
                )
            }
            WidgetType.Memorial_Birthday_42.code -> {
                MemorialDayConfig(
                    text = EditConfig.CustomText(TextCodec.decode(""), TextCodec.decode(""), 10),
                    backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.img_widget_memorial_birthday_42_1)
                )
            }
            else -> MemorialDayConfig()
        }
    }
}
