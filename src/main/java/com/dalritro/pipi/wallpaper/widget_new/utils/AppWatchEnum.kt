/*
 * Watch face styles, each pairing a string key with its image resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 表盘样式（iOS 风格面板）
 */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default("watch_default", R.mipmap.ic_widget_watch_default),
    Watch1("watch_1", R.mipmap.ic_widget_watch_1),
    Watch2("watch_2", R.mipmap.ic_widget_watch_2);
}
