/*
 * Built-in avatars for the desktop audio widget, each a string key plus image resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 桌面音频组件的内置头像
 */
enum class DesktopAudioAvatarEnum(val resName: String, val resId: Int) {
    Avatar1("desktop_audio_avatar_1", R.mipmap.ic_widget_desktop_audio_avatar_1),
    Avatar2("desktop_audio_avatar_2", R.mipmap.ic_widget_desktop_audio_avatar_2);
}
