package com.dalritro.pipi.wallpaper.gravity.core3

import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import java.io.Serializable

/** The gravity (4D) wallpapers of a list and the one tapped, handed to the preview. */
class GravityBeanList : Serializable {
    var listData: ArrayList<GravityBean>? = null
    var position: Int = 0
}
