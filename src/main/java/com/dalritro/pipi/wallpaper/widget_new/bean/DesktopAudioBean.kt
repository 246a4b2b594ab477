/*
 * Describes one voice entry, pairing remote voice and icon URLs with local paths that can be
 * filled in after creation.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
class DesktopAudioBean(
    val voiceId: String? = "",
    val voiceName: String? = "",
    val voiceDesc: String? = "",
    val voiceUrl: String? = "",
    val iconUrl: String? = "",
    val timeout: String? = "",
    var localVoicePath: String = "",
    var localIconPath: String = "",
    val localVoice: Boolean = false
)
