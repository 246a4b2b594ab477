package com.dalritro.pipi.wallpaper.main.give.bean

/** Users who joined the gift activity, shown as a barrage. */
class GiftUserInfo {
    var activityUserCount: Int = 0
    var activityUserList: ArrayList<UserInfo> = ArrayList()
}
