/*
 * Holds one magic wallpaper record and exposes it through the ExecItem interface by mapping type,
 * id and vipFeatures onto the item properties. Every field is mutable and starts at zero, null,
 * false or an empty list until it is filled in.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import unnamed.ExecItem
import unnamed.TextCodec

@Keep
class MagicBean constructor(
    var type: Int = 0,
) : BaseBean(), ExecItem {
    var auhor: String? = null
    var downloadCount: Int = 0
    /**
     * Starts as an empty mutable list, so it is not null before it is filled.
     */
    var elementGroup = arrayListOf<ElementBean>()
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
     * No author photo is supplied here, so callers reading this property always get null.
     */
    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    override val itemType: Int get() {
        return type
    }

    /**
     * The numeric id is exposed as text, so an id of 42 becomes "42".
     */
    override val execId: String get() {
        return id.toString()
    }

    override val execVipFeatures: Int get() {
        return vipFeatures
    }


    /**
     * Builds a debug string by putting a label from TextCodec.decode before each field's value, in
     * declaration order, and ends with a closing parenthesis.
     */
    override fun toString(): String {
        return "${TextCodec.decode("")}${type}" +
            "${TextCodec.decode("")}${auhor}" +
            "${TextCodec.decode("")}${downloadCount}" +
            "${TextCodec.decode("")}${elementGroup}" +
            "${TextCodec.decode("")}${id}" +
            "${TextCodec.decode("")}${likeCount}" +
            "${TextCodec.decode("")}${previewImage}" +
            "${TextCodec.decode("")}${sourceImage}" +
            "${TextCodec.decode("")}${size}" +
            "${TextCodec.decode("")}${vipFeatures}" +
            "${TextCodec.decode("")}${wallpaperName}" +
            "${TextCodec.decode("")}${userMake}" +
            "${TextCodec.decode("")}${make})"
    }

}
