package com.dalritro.pipi.wallpaper.base

/** An A/B experiment and the group (mark number) this user is in. */
class CodeBean {
    var experimentId: Int = 0
    var markNum: Int = 0
}
