/*
 * Two theme styles; the enum defines only their names.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** 组件主题样式 */
enum class WidgetTheme {
    THEME1, THEME2
}
