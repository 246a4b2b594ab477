package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

/**
 * App 条目信息：名称、包名、图标等
 */
@Keep
data class AppInfoBean(
    var label: String = "",
    var packageName: String = "",
    var themeId: Long = 0L,
    var icon: Drawable? = null,
    var url: String? = "",
    var select: Boolean = false, //选中状态
    var enable2Set: Boolean = false,
) : Serializable
