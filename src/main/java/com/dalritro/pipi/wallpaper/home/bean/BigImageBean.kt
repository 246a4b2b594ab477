/*
 * Serializable holder for one large image: its width, height, two URL fields and a position index.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 大图实体类
 */
@Keep
class BigImageBean : Serializable {
    var width: String?= ""
    var height: String?= ""
    var img_url: String?= ""
    var imgUrl: String = ""
    var index: Int = 0
}
