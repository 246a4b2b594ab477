/*
 * Holds one banner entry's user name and avatar URL, both nullable and starting as empty strings;
 * @Keep stops code shrinking from removing or renaming it.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

@Keep
class OpenVipBannerItemBean {
    var userName:String? = ""
    var userHeadUrl:String? = ""

    override fun toString(): String {
        return unnamed.TextCodec.decode("") + userName +
                unnamed.TextCodec.decode("") + userHeadUrl + ")"
    }
}
