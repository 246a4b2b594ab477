package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** A red envelope: its amount and description. */
@Keep
class RedPackage {
    var amount: String? = null
    var redPackageDes: String? = null
}
