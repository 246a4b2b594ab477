/*
 * Lists the bundled avatars of the shaking-avatar widget, each pairing a saved resource name with
 * its image.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 摇头像组件的内置头像
 */
enum class ShakeAvatarEnum(val resName: String, val resId: Int) {
    Type1("shake_avatar_1", R.mipmap.img_widget_crativity_shake_avatar_head_1),
    Type2("shake_avatar_2", R.mipmap.ic_widget_shake_avatar_2);
}
