package com.dalritro.pipi.wallpaper.main.give.bean

/** One user of the gift barrage. */
class UserInfo {
    var iconUrl: String = ""
    var userName: String = ""
}
