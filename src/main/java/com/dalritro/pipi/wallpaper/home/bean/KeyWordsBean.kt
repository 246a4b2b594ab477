/*
 * Serializable keyword entry that pairs a numeric id with the text in wd.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

/**
 * 关键词实体类
 */
@Keep
class KeyWordsBean : Serializable {
    var id: Int= 0
    var wd: String= ""
}
