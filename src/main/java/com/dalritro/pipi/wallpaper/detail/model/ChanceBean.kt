/*
 * A @Keep model holding remaining and total use counts and a vip flag, all as ints.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class ChanceBean {
    /**
     * 剩余使用次数
     */
    var residueNum = 1

    /**
     * 总次数
     */
    var sum = 1

    //是否是会员
    var vip = 0

    override fun toString(): String {
        return StringDecoder.decode("") + residueNum + StringDecoder.decode("") + sum + StringDecoder.decode("") + vip + ")"
    }
}
