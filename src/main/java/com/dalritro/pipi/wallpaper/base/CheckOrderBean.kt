/*
 * Order check result record; @Keep stops shrinkers renaming its fields.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

@Keep
data class CheckOrderBean(
    val singNo: String,
    val checkStatus: Boolean,
)
