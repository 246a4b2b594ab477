/*
 * Serializable category record with fields that default to empty text, zero or false, and a
 * toString that prints them all on one line.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.TextCodec

/**
 * 类别实体类
 */
@Keep
class CategoryBean : Serializable {
    var name: String?= ""
    var id: Int = 0
    var parentId: Int = 0
    var wallpaperType: Int = 0
    var defaultShow: Boolean = false
    var beforeIcon: String?= ""
    var code: String?= ""
    var tabPos: Int = 0

    /**
     * Puts a decoded label before each field in declaration order, then closes with ")"; a null
     * name, beforeIcon or code prints as the text null.
     */
    override fun toString(): String {
        return TextCodec.decode("") + name +
                TextCodec.decode("") + id +
                TextCodec.decode("") + parentId +
                TextCodec.decode("") + wallpaperType +
                TextCodec.decode("") + defaultShow +
                TextCodec.decode("") + beforeIcon +
                TextCodec.decode("") + code +
                TextCodec.decode("") + tabPos +
                ")"
    }

}
