/*
 * Colour option for pickers, where disable marks the entry that turns the colour off.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

/**
 * 颜色选项：color 为颜色值，disable 为“不可用/跟随默认”选项
 */
data class ColorBean(var color: Int, var disable: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromColor(color: Int): ColorBean = ColorBean(color)

        @JvmStatic
        fun of(color: Int): ColorBean = ColorBean(color)
    }
}
