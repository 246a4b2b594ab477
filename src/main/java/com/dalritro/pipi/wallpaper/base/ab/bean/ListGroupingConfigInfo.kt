package com.dalritro.pipi.wallpaper.base.ab.bean

import androidx.annotation.Keep

/** One list-grouping experiment from the server: its code and the group value this user gets. */
@Keep
class ListGroupingConfigInfo {
    var code: Int = 0
    var abValue: String = ""
}
