package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap

/**
 * 快捷启动的应用（界面展示用）
 */
data class QuickStartAppBean(
    var appPackName: String = "",
    var appName: String = "",
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,
    var verticalResId: Int = 0,
    var isSelected: Boolean = false
) {
    /** The app as the widget's config stores it */
    fun toDbBean(): QuickStartApp4DbBean = QuickStartApp4DbBean(appPackName, appName, fileUrl, resId, horizontalResId, verticalResId)
}
