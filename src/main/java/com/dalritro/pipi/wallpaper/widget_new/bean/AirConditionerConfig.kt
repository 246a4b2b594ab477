/*
 * Holds the air conditioner widget's settings: an effect flag plus the background and alpha handed
 * to CreativityConfig.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

/**
 * description: .
 * 空调配置
 *
 */
@Keep
class AirConditionerConfig(
    var effect:Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100,
) : CreativityConfig(backgroundColor,alpha){
    companion object AirConditionerCompanion {
        fun defaultConfig(key : String): AirConditionerConfig {
            // The when has only an else branch, so every key yields the same default: effect
            // false, the shake avatar background and alpha 100.
            return when(key){
                else -> {
                    //背景色
                    AirConditionerConfig(
                        backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_crativity_shake_avatar_1),
                        alpha = 100
                    )
                }
            }
        }
    }
}
