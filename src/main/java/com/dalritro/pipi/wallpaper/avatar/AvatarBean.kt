/*
 * An avatar list item that fills the shared item interface: its id as text, its VIP flags, no
 * author photo, and its constructor type as the item type.
 */
package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import unnamed.ExecItem

/**
 * 头像实体类
 */
@Keep
class AvatarBean(var type: Int = 0) : BaseBean(), ExecItem {
    var id: Int = 0
    var previewImage: String? = null
    var vipFeatures: Int = 0

    /**
     * An id of 42 gives "42".
     */
    override val execId: String
        get() = id.toString()
    override val execVipFeatures: Int
        get() = vipFeatures
    override val execAuthorPhoto: com.dalritro.pipi.wallpaper.home.bean.AuthorBean?
        get() = null
    override val itemType: Int
        get() = type
}
