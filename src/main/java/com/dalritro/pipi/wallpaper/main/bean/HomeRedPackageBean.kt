package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The user's red envelope: whether it is still to be received, and the envelope. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
