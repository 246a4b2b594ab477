/*
 * Shared mutable flags for the theme widget's display, read from Java as static fields.
 */
package unnamed

/**
 * 主题小组件的显示方式：uiType 1 为主题样式；setWidgetBackgroundPictureResource 为是否使用主题背景图
 */
object ThemeWidget {
    @JvmField
    var uiType: Int = 0

    @JvmField
    var setWidgetBackgroundPictureResource: Boolean = false
}
