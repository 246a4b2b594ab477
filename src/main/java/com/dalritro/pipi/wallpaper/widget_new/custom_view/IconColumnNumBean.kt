package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.TextCodec

/**
 * 图标横排个数
 */
@Keep
data class IconColumnNumBean(
    var curNum: Int = 4,
    var min: Int = 2,
    var max: Int = 8
) {
    /**
     * Builds the text from decoded pieces placed between curNum, min and max, and ends it with a
     * closing parenthesis. This replaces the data class's generated toString.
     */
    override fun toString(): String = buildString {
        append(TextCodec.decode(""))
        append(curNum)
        append(TextCodec.decode(""))
        append(min)
        append(TextCodec.decode(""))
        append(max)
        append(")")
    }
}
