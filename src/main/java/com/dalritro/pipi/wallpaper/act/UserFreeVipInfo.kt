/*
 * Kept data holder for a user's free-VIP progress: a title, the count needed, the count already
 * reached and a countdown value, each labelled in toString.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.TextCodec

@Keep
class UserFreeVipInfo {
    var title = ""
    var needSetCount = 0
    var alreadySetCount = 0
    var countdownTime = 0L

    override fun toString(): String {
        return TextCodec.decode("") + title +
                TextCodec.decode("") + needSetCount +
                TextCodec.decode("") + alreadySetCount +
                TextCodec.decode("") + countdownTime +
                ")"
    }
}
