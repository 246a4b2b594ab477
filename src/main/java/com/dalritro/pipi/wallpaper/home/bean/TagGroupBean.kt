/*
 * A tag group that also works as a multi-type list row, since itemType returns the constructor's
 * type, which is 0 unless given.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * 专题(标签组)，itemType 1 为广告位
 */
@Keep
class TagGroupBean(private val type: Int = 0) : Serializable, MultiItemEntity {
    var id: Int = 0
    var name: String? = ""
    /**
     * Starts as an empty list, not null.
     */
    var list: ArrayList<WallPaperBean>? = ArrayList()

    override val itemType: Int
        get() = type
}
