/*
 * Keep-annotated holder for an optional media ID and a wallpaper list that starts empty.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
class UserSourceMaterialBean {
    var mediaID: String? = null
    var wps: ArrayList<WallPaperBean> = ArrayList()

}
