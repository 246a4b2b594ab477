package com.dalritro.pipi.wallpaper.base.bean

/** The server's main-tab config: whether the nature skin is on and whether the server controls the style. */
class MainTabBean {
    var naturalStatus: Boolean = true
    var controlAppStyle: Boolean = true
}
