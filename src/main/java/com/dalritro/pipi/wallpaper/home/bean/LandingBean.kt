/*
 * Landing page wallpaper record that extends BaseBean and implements ExecItem, with its content
 * nested as LandingElementGroupBean groups. Through ExecItem, callers get the id as text,
 * vipFeatures, a null author photo and the type from the constructor, which defaults to 0.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.TextCodec

/**
 * 着陆页实体类
 */
@Keep
class LandingBean(var type : Int = 0) : com.dalritro.pipi.wallpaper.base.bean.BaseBean(), unnamed.ExecItem{

    var auhor: String? = null
    var downloadCount: Int = 0
    /**
     * Starts as an empty list rather than null, so callers can iterate over it before any groups
     * are added.
     */
    var elementGroup: ArrayList<LandingElementGroupBean> = arrayListOf()
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size: Int = 0
    var vipFeatures: Int = 0
    var wallpaperName: String? = null
    var userMake: Boolean = false
    var make: Boolean = false
        /**
         * The setter is private, so only this class can change make, and none of the shown members
         * move it from false.
         */
        private set

    override val execId: String
        get() = id.toString()
    override val execVipFeatures: Int
        get() = vipFeatures
    override val execAuthorPhoto: com.dalritro.pipi.wallpaper.home.bean.AuthorBean?
        get() = null
    override val itemType: Int
        get() = type

    /**
     * Prints type and the twelve other properties in declaration order, each after a decoded
     * label, and ends with ")"; null strings print as null.
     */
    override fun toString(): String {
        return TextCodec.decode("") + type +
                TextCodec.decode("") + auhor +
                TextCodec.decode("") + downloadCount +
                TextCodec.decode("") + elementGroup +
                TextCodec.decode("") + id +
                TextCodec.decode("") + likeCount +
                TextCodec.decode("") + previewImage +
                TextCodec.decode("") + sourceImage +
                TextCodec.decode("") + size +
                TextCodec.decode("") + vipFeatures +
                TextCodec.decode("") + wallpaperName +
                TextCodec.decode("") + userMake +
                TextCodec.decode("") + make +
                ")"
    }
}
