/*
 * Serializable landing element group with a code, name and image URL; elements starts as an empty
 * list, not null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

/**
 * 着陆页元素组实体类
 */
@Keep
class LandingElementGroupBean : Serializable {
    var elementTotal: Int = 0
    var elements: ArrayList<LandingElementBean> = arrayListOf()
    var groupCode: String? = null
    var groupName: String? = null
    var imgUrl: String? = null
}
