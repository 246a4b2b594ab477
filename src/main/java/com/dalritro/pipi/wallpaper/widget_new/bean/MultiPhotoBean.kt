/*
 * One photo entry holding its file address and the list item type that ExecItem requires.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ExecItem

@Keep
data class MultiPhotoBean(
    /**
     * 图片地址
     */
    val fileUrl: String = "",

    override var itemType: Int = 0
) : ExecItem
