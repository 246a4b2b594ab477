package com.dalritro.pipi.wallpaper.base.bean

/** The server's main-tab config: whether the nature skin is on, whether the server controls the style, and whether
 * the nature video-ringtone button shows (natureEnable, 0 = hidden). */
class MainTabBean {
    var naturalStatus: Boolean = true
    var controlAppStyle: Boolean = true
    var natureEnable: Int = 0
}
