package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 用于保存本地路径
 */
@Keep
class LocalPathBean(
    //本地路径,默认为空
    var path: String = "",
    // 类型:默认为0
    var type: Int = 0
) : Serializable
