package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

/** The server's sign state of an auto-renewal order: 2 = signed. */
@Keep
class OrderSignState {
    var signStatus: Int = 0
}
