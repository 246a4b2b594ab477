/*
 * Picture frame styles, each with a preview image and separate small, medium and large frame
 * resources. In both entries borderName and recordName hold the same string, and the resource
 * names follow one pattern: _preview, _s, _m and _l.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.lemon.nmbz.R

/**
 * 相框：预览图与小/中/大三种尺寸的边框资源
 */
enum class PictureBorderEnum(
    val borderName: String,
    val recordName: String,
    val previewResId: Int,
    val smallResId: Int,
    val mediumResId: Int,
    val largeResId: Int
) {
    Border1("border_1", "border_1", R.mipmap.ic_widget_border_1_preview, R.mipmap.ic_widget_border_1_s, R.mipmap.ic_widget_border_1_m, R.mipmap.ic_widget_border_1_l),
    Border2("border_2", "border_2", R.mipmap.ic_widget_border_2_preview, R.mipmap.ic_widget_border_2_s, R.mipmap.ic_widget_border_2_m, R.mipmap.ic_widget_border_2_l);
}
