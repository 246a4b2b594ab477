/*
 * Holds an avatar choice as a type code plus a file path and resource name; each setter below sets
 * the code and clears whichever field that kind does not use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.ExecItem

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : ExecItem {

    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    fun defaultAvatar(filePath: String, resName: String) {
        this.itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }

    /**
     * Only the code changes, to -1; the stored path and resource name are kept.
     */
    fun disable() {
        this.itemType = -1
    }
}
