/*
 * Gravity wallpaper record that extends BaseBean and implements ExecItem, so code that works with
 * ExecItem can read its id, VIP flags, author photo and list type without knowing the concrete
 * class. The item type comes from the constructor and defaults to 0. vipFeatures can be read from
 * anywhere but can only be written inside this class.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.TextCodec

/**
 * 重力实体类
 */
@Keep
class GravityBean(var type : Int = 0) : com.dalritro.pipi.wallpaper.base.bean.BaseBean(), unnamed.ExecItem {
    var id: Int = 0
    var depth: Int = 0
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var previewImage: String?= null
    var size: Long = 0
    var wallpaperName: String?= null
    var imageGroup: ArrayList<GravityGroup> ?= null
    var maskAble: Boolean = false
    var sourceType: Int = 0
    var xlist: ArrayList<Float>? = null
    var fm: Boolean = true
    var mb: Boolean = false
    var vipFeatures: Int = 0
        /**
         * The setter is private, so code outside this class cannot assign it, and none of the
         * shown members change it from its initial 0.
         */
        private set


    /**
     * Turns the numeric id into decimal text, so id 42 becomes "42".
     */
    override val execId: String
        get() = id.toString()
    override val execVipFeatures: Int
        get() = vipFeatures
    /**
     * Always null, because this record has no author.
     */
    override val execAuthorPhoto: com.dalritro.pipi.wallpaper.home.bean.AuthorBean?
        get() = null
    override val itemType: Int
        get() = type

    /**
     * Prints all fifteen properties in declaration order, each after a decoded label; imageGroup
     * and xlist print through ArrayList.toString, or as null when unset.
     */
    override fun toString(): String {
        return TextCodec.decode("") + type +
                TextCodec.decode("") + id +
                TextCodec.decode("") + depth +
                TextCodec.decode("") + downloadCount +
                TextCodec.decode("") + likeCount +
                TextCodec.decode("") + previewImage +
                TextCodec.decode("") + size +
                TextCodec.decode("") + wallpaperName +
                TextCodec.decode("") + imageGroup +
                TextCodec.decode("") + maskAble +
                TextCodec.decode("") + sourceType +
                TextCodec.decode("") + xlist +
                TextCodec.decode("") + fm +
                TextCodec.decode("") + mb +
                TextCodec.decode("") + vipFeatures +
                ")"
    }
}
