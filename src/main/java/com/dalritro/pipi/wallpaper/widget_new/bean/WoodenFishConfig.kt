/*
 * Holds the editable settings of the tapping widget: text color, tap text, effect, tap mode and
 * sound, with background color and alpha passed up to CreativityConfig. The companion picks
 * defaults by widget class name, so two widget types get their own background while all others use
 * the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.TextCodec

/*
* 敲木鱼组件配置
*/
@Keep
class WoodenFishConfig(
    //敲木鱼字体颜色
    var textColor: ColorBean = ColorBean(Color.parseColor(TextCodec.decode(""))),
    //自定义点击文字
    var clickText: EditConfig.CustomText = EditConfig.CustomText(TextCodec.decode(""), TextCodec.decode(""), 8),
    //特效
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),
    //敲击方式
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    //音效
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName), //音效
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromString(TextCodec.decode("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {
    companion object WoodenFishConfigFactory {

        /**
         * 根据组件类型创建对应的敲木鱼配置
         * Creativity_WoodenFish2_22、Creativity_WoodenFish2_42 组件使用指定的背景色
         * 其他组件使用默认配置
         */
        fun defaultFor(widgetClassName: String): WoodenFishConfig {
            // Compares the whole class name with each type's code; an unknown or empty name falls
            // through to the else branch.
            return when (widgetClassName) {
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishConfig(
                        backgroundColor = BackgroundColorChoose.fromString(TextCodec.decode(""))
                    )
                }

                else -> {
                    // Each call builds a new instance, so callers can change its var fields
                    // without affecting others.
                    WoodenFishConfig()
                }
            }
        }
    }
}
