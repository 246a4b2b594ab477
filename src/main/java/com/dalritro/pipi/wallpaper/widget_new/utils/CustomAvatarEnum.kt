/*
 * Built-in avatars, each pairing a string key with its image resource; Default comes first.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 可选的内置头像
 */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default("custom_avatar_default", R.mipmap.ic_widget_custom_avatar_default),
    Avatar1("custom_avatar_1", R.mipmap.ic_widget_custom_avatar_1),
    Avatar2("custom_avatar_2", R.mipmap.ic_widget_custom_avatar_2);
}
