/*
 * Settings for a smart panel widget: an avatar, a custom text entry, text color, background and
 * alpha. It does not extend XPanelConfig, so it declares its own color, background and alpha
 * properties and cannot be used where an XPanelConfig is expected.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.TextCodec

@Keep
class XPanelSmartConfig(var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
    TextCodec.decode(""), CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)),
                        var text: EditConfig.CustomText = EditConfig.CustomText(TextCodec.decode(""), TextCodec.decode(""), 15),
                        var textColor: ColorBean = ColorBean.fromColor(
                            Color.parseColor(TextCodec.decode(""))),
                        var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(
                            android.R.color.transparent),
                        var alpha: Int = 100) {

    companion object {

        /**
         * Calls the no-argument constructor, so each call returns a new instance with every
         * property at its default.
         */
        fun default(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
