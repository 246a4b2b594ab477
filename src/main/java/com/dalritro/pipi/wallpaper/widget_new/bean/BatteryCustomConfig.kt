/*
 * Holds a battery widget's text color, background and alpha, and createDefault builds the starting
 * values for a given widget type code.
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
 * description: .
 * @param textColor - 字体颜色
 * @param backgroundColor - 背景
 *
 */
@Keep
data class BatteryCustomConfig(
    var textColor : ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha : Int = 100
){
    companion object BatteryCustomCompanion {
        fun createDefault(key : String) : BatteryCustomConfig{
            // Both Expression codes get white text on a transparent background, the milk tea bear
            // code gets a decoded text color and its own mipmap background, and any other code
            // gets a decoded color on transparent; alpha stays 100 in every branch.
            return when (key) {
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code -> {
                    BatteryCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.fromResource(android.R.color.transparent)
                    )
                }
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code-> {
                    // Color.parseColor throws IllegalArgumentException if the decoded text is not
                    // a color string it can parse.
                    BatteryCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    )
                }
                else -> {
                    BatteryCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(TextCodec.decode(""))),
                        backgroundColor = BackgroundColorChoose.fromResource(android.R.color.transparent)
                    )
                }
            }
        }
    }
}
