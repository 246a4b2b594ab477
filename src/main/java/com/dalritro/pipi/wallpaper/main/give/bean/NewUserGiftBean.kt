package com.dalritro.pipi.wallpaper.main.give.bean

/** The new user's gift task: how many sets it needs, how many are done, and its status (2 = completed). */
class NewUserGiftBean {
    var needNum: Int = 0
    var completeNum: Int = 0
    var taskStatus: Int = 0
}
