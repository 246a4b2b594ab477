/*
 * Kept data holder for a free-VIP offer's title, gift text and nullable rule lines. Its toString
 * interleaves decoded labels with the fields.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.TextCodec

@Keep
class FreeVipContent {
    var title = ""
    var giftDoc = ""
    var rulesDoc: List<String>? = null

    override fun toString(): String {
        return TextCodec.decode("") + title +
                TextCodec.decode("") + giftDoc +
                TextCodec.decode("") + rulesDoc +
                ")"
    }


}
