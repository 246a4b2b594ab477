/*
 * Describes one selectable picture border by a display name, a record name and a drawable resource
 * id. Equality and copy cover all three fields.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.TextCodec

/**
 * 描述：可选的边框样式列表
 */
@Keep
data class PictureBorderBean(
    /**
     * 边框名称
     */
    val borderName: String,
    /**
     * 记录名称
     */
    val recordName: String,
    /**
     * 边框资源id
     */
    val resId: Int
) {
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME: String = TextCodec.decode("")
        // 默认边框
        fun defaultBorder() = PictureBorderBean(TextCodec.decode(""), "", R.mipmap.img_widget_detail_config_reduce)
    }
}
