/*
 * Updates an air conditioner widget drawn from its layout: temperature text, background and
 * background alpha. updateState and updateAlpha do nothing when their view is missing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.lemon.nmbz.R
import unnamed.BackgroundApplier

/**
 * 空调小组件的画面：背景、温度与开关状态
 */
class AirConditionerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun updateState(state: AirConditionerWidgetState) {
        findViewById<TextView?>(R.id.tvTemperature)?.apply {
            text = "${state.temperature}°"
            // When off, the text is hidden but still laid out (INVISIBLE), so nothing around it
            // shifts. A temperature of 26 shows as 26°.
            visibility = if (state.state) View.VISIBLE else View.INVISIBLE
        }
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // The empty callback means nothing further happens after the background is applied.
        BackgroundApplier.applyBackground(context, findViewById<ImageView?>(R.id.ivBg), choose) {}
    }

    fun updateAlpha(alpha: Int) {
        // Alpha arrives as a percentage, so 80 becomes 0.8f.
        findViewById<View?>(R.id.ivBg)?.alpha = alpha / 100f
    }
}
