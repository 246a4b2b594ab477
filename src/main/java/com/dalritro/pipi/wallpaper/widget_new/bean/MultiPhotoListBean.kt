/*
 * A list of photos plus a count limit that defaults to ten and is not enforced here.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class MultiPhotoListBean(
    val photos: ArrayList<MultiPhotoBean> = arrayListOf(),

    val maxNum: Int = 10
)
