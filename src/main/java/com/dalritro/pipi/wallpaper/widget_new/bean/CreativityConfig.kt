/*
 * Holds the background and alpha of a creativity widget and maps a WidgetType code to a preset
 * background. Each preset passes only the background, so alpha stays at 100. The class is open, so
 * other configs can extend it.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

import unnamed.TextCodec

@Keep
open class CreativityConfig(
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(TextCodec.decode("")),
    var alpha: Int = 100
) {
    companion object {
        /**
         * Codes not listed fall back to the fan1 image, not to the decoded-string background the
         * constructor uses by default. This means the two defaults differ.
         */
        fun fromCode(code: String): CreativityConfig {
            return when (code) {
                WidgetType.Creativity_Fan3_22.code -> CreativityConfig(
                    BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_fan3_22_1)
                )
                WidgetType.Creativity_Fan2_22.code -> CreativityConfig(
                    BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_fan2_22_1)
                )
                WidgetType.Creativity_Record1_22.code -> CreativityConfig(
                    BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_record1_22_1)
                )
                // Uses the platform's transparent color resource as the background instead of an
                // image.
                WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityConfig(
                    BackgroundColorChoose.fromResource(android.R.color.transparent)
                )
                WidgetType.Creativity_FerrisWheel_22.code -> CreativityConfig(
                    BackgroundColorChoose.fromResource(R.mipmap.bg_widget_creativity_ferriswheel_22_2)
                )

                // Both air conditioner sizes share one transparent-background preset.
                WidgetType.Creativity_AirConditioner_22.code,
                WidgetType.Creativity_AirConditioner_42.code -> CreativityConfig(
                    BackgroundColorChoose.fromResource(android.R.color.transparent)
                )

                else -> CreativityConfig(
                    BackgroundColorChoose.fromResource(R.mipmap.img_widget_creativity_fan1_22_1)
                )
            }
        }
    }
}
