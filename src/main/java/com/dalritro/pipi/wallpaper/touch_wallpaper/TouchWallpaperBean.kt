/*
 * Holds one touch-wallpaper entry, exposing id and vipFeatures to BaseBean through execId and
 * execVipFeatures, and deriving cover and background URLs from positions in imageGroup.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {

    var id = ""
    var wallpaperName = ""
    var vipFeatures = 0
    var previewImage: String? = ""
    var imageGroup: java.util.ArrayList<BigImageBean?>? = null

    override val execId: String
        get() = id

    override val execVipFeatures: Int
        get() = vipFeatures

    // 第一张图为封面
    val coverUrl: String
        get() = imageGroup.run {
            // A null or empty imageGroup, a null first element or a null imgUrl all end as ""
            // through the outer elvis.
            if ((this?.size ?: 0) < 1) {
                ""
            } else {
                this?.get(0)?.imgUrl
            }
        } ?: ""

    // 第二张图为背景
    val bgUrl: String
        get() = imageGroup.run {
            // With a single image, bgUrl is "" while coverUrl still returns that image.
            if ((this?.size ?: 0) < 2) {
                ""
            } else {
                this?.get(1)?.imgUrl
            }
        } ?: ""

}
