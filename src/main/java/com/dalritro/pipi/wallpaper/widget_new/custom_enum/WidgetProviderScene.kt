/*
 * Tells whether a widget view renders in the detail page or on the desktop.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** 组件视图所处的场景 */
enum class WidgetProviderScene {
    WIDGET_DETAIL, DESKTOP
}
