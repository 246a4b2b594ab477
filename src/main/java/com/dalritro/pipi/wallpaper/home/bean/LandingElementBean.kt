/*
 * A serializable bean: count starts at zero, and materialNo and imgUrl start as null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** 着陆壁纸中下落的一种元素：素材编号、图片、数量 */
@Keep
class LandingElementBean : Serializable {
    var materialNo: String? = null
    var imgUrl: String? = null
    var count: Int = 0
}
