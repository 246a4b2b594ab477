/*
 * Holds a topic tag with its description, follow count, follow state, background image and an
 * optional wallpaper list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var id: Int = 0
    var tagName: String = ""
    var tagDes: String = ""
    var concernCount: String = ""
    var alreadyConcern: Boolean = false
    var bgImgUrl: String = ""
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
