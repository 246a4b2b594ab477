package com.dalritro.pipi.wallpaper.base.enum_class

/** Payment channel; code matches the server's channel code. */
enum class PayType(val code: Int, val des: String) {
    NONE(0, "none"), ALI(1, "alipay"), WX(2, "wechat")
}
