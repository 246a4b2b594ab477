/*
 * Holds sex and age descriptions; ageDescList starts empty rather than null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class UserInfoBean {
    var sexDesc: String? = null
    var ageDesc: String? = null
    var ageDescList = arrayListOf<String>()
}
