/*
 * Automatic switch choices for multi-video wallpaper, each with its shown label.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 多视频壁纸的自动切换方式
 */
enum class AutoMode(val des: String) {
    DOUBLE_CLICK("Double tap"),
    ONE_HOUR("1 h"),
    SIX_HOUR("6 h"),
    TEN_HOUR("10 h")
}
