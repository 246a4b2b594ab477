/*
 * Kept data holder for the new-user VIP state, nesting a FreeVipContent and a UserFreeVipInfo. Its
 * toString joins decoded labels with each field, so a null nested object prints as null.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.TextCodec

@Keep
class NewPeopleVipBean {
    var pop = 0
    var freeVipStatus = 0
    var freeVipCompleteDoc = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null

    override fun toString(): String {
        return TextCodec.decode("") + pop +
                TextCodec.decode("") + freeVipStatus +
                TextCodec.decode("") + freeVipCompleteDoc +
                TextCodec.decode("") + freeVipContent +
                TextCodec.decode("") + userFreeVipInfo +
                ")"
    }
}
