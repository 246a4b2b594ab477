/*
 * One background choice, kept as an ExecItem with an index and item type. It holds a color string,
 * a drawable resource id or a file path. The factories build items that carry only a color or only
 * a resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.ExecItem
import unnamed.TextCodec

/**
 *@Description:背景颜色和图标选择item
 */
@Keep
class BackgroundColorChoose(var index: Int, override val itemType: Int = -1) : ExecItem {

    var color: String? = TextCodec.decode("")

    /**
     * -1 means no resource has been chosen.
     */
    var resId = -1

    var filePath: String? = ""

    /**
     * Each field is joined after a decoded label, and null fields print as "null".
     */
    override fun toString(): String = TextCodec.decode("") + index +
            TextCodec.decode("") + itemType +
            TextCodec.decode("") + color +
            TextCodec.decode("") + resId +
            TextCodec.decode("") + filePath + ")"

    companion object {
        /**
         * Factory items get -1 for both the index and the item type.
         */
        fun fromString(color: String): BackgroundColorChoose = BackgroundColorChoose(-1, -1).also {
            it.color = color
        }
        fun fromResource(resId: Int): BackgroundColorChoose = BackgroundColorChoose(-1, -1).also {
            it.resId = resId
        }
    }
}
