/*
 * Quick-start app in the form a widget config stores it, without a bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

/**
 * 快捷启动的应用（保存在组件配置中）；path 为自定义图标的本地文件
 */
data class QuickStartApp4DbBean(
    var appPackName: String = "",
    var appName: String = "",
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0,
    var path: String = ""
) {
    /**
     * Passes null for the bitmap and leaves out path, so the resulting UI bean has no bitmap and
     * no local icon path.
     */
    fun toBean(): QuickStartAppBean = QuickStartAppBean(appPackName, appName, null, fileUrl, resId, horizontalResId, verticalResId)
}
