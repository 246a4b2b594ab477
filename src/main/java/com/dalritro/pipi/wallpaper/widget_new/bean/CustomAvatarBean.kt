/*
 * Represents one avatar choice as a file path, a named resource or a disabled slot. Each of the
 * three setters sets itemType and clears whichever string field its state does not use. None of
 * the setters changes resId.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.ExecItem

@Keep
open class CustomAvatarBean(
    var filePath: String = "",//文件路径
    var resName: String = "",//资源名称
    var resId: Int = 0,
    override var itemType: Int//FILE 0, OTHER 1, DISABLE -1
) : ExecItem {
    fun disable() {
        this.itemType = -1
        this.filePath = ""
        this.resName = ""
    }

    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    fun otherResource(resName: String) {
        this.itemType = 1
        this.filePath = ""
        this.resName = resName
    }
}
