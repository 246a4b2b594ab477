/*
 * Adds an avatar to the shared panel settings. Every argument has a default, so a no-argument call
 * gives an avatar with item type -1, white text, a transparent background and alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.TextCodec

/**
 * The parameters textColor, backgroundColor and alpha are not new properties here. They are passed
 * up to XPanelConfig and stored there.
 */
@Keep
class XPanelAppleWatchConfig(var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
    TextCodec.decode(""), CustomAvatarBean(itemType = -1)),
                             textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
                             backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(
                                 android.R.color.transparent),
                             alpha: Int = 100) : XPanelConfig(textColor, backgroundColor,
    alpha)
