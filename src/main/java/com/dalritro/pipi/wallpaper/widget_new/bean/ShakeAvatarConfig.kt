/*
 * Describes the shake-avatar creativity widget: an avatar, plus a background and alpha that are
 * passed up to CreativityConfig rather than stored here. Every constructor parameter has a
 * default, giving the Type1 avatar over the bg_widget_crativity_shake_avatar_1 mipmap at alpha
 * 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.TextCodec

@Keep
class ShakeAvatarConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        TextCodec.decode(""),
        CustomAvatarBean(resName = ShakeAvatarEnum.Type1.resName, itemType = 1)
    ),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        /**
         * Default arguments are evaluated on each call, so each result gets its own new avatar
         * object.
         */
        fun parse(widgetType: String): ShakeAvatarConfig {
            return ShakeAvatarConfig()
        }
    }
}
