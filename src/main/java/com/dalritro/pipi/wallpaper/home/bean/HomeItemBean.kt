/*
 * Pairs a type code with an optional WallPaperBean; toString prints both and shows null when data
 * is unset.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.TextCodec

/**
 * 首页条目实体类
 */
@Keep
class HomeItemBean {
    var type: Int = 0
    var data: WallPaperBean?= null

    override fun toString(): String {
        return TextCodec.decode("") + type +
                TextCodec.decode("") + data +
                ")"
    }
}
