/*
 * Holds one app's display data for the shortcut chooser: its name and icon, the name and bitmap
 * used inside the theme widget, its package name, an initial-letter grouping key and its selection
 * state.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.TextCodec

@Keep
class CustomizeQuickBean : Serializable {
    // app名称
    var appName: String? = TextCodec.decode("")

    // app图标
    var appIcon: Drawable? = null

    // 主题小部件里app名称
    var themeAppName: String = TextCodec.decode("")

    // 主题小部件里app图标
    var themeAppIcon: Bitmap? = null

    // 首字母
    var pingYin: String? = null

    // 首字母是否首次出现，用于展示分类
    var firstPingYin: Boolean = false

    // 是否被选择
    var beenSelected: Boolean = false

    // app包名
    var appPackName: String? = null
}
