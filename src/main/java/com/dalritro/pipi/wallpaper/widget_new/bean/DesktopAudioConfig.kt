/*
 * Holds the desktop-audio widget settings: the chosen voice setting, background, text color and
 * alpha. The defaults are white text, alpha 100, and an empty voice whose avatar has type code 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting = EditConfig.DesktopAudioSetting(
        DesktopAudioBean(),
        DesktopAudioAvatarBean("", "", 1),
        "",
        ""
    ),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    var alpha: Int = 100
) {
    companion object {
        /**
         * The background is chosen by widget code. Only the 42 code gets the _42_1 background. Any
         * other code, including an unknown one, falls back to _22_1, the same as the constructor
         * default.
         */
        fun parse(code: String) = if (code == WidgetType.Creativity_DesktopAudio_42.code) {
            DesktopAudioConfig(
                backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_desktop_audio_42_1),
            )
        } else {
            DesktopAudioConfig(backgroundColor = BackgroundColorChoose.fromResource(R.mipmap.bg_widget_desktop_audio_22_1))
        }
    }
}
