package com.dalritro.pipi.wallpaper.base.appconfig

import androidx.annotation.Keep

/** The server's video-ringtone switch. */
@Keep
class VideoRingtoneConfig {
    var enable: Int = 0
}
