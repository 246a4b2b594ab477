package com.dalritro.pipi.wallpaper.landing.data

import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

/** The landing wallpapers of a list and the one tapped, handed to the preview. */
class LandingBeanList : Serializable {
    var listData: ArrayList<LandingBean>? = null
    var position: Int = 0
}
