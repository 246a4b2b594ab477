/*
 * Serializable theme wallpaper record, marked @Keep so code shrinking leaves it intact, that also
 * answers ExecInfo with its id as text, no author photo and a zero feature value.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecInfo

@Keep
class ThemeWallpaperBean(
    var wpId:Int = 0,
    var wpType:Int = 0,
    var wpUrl:String = "", // resource url
    var coverUrl:String? = ""
):Serializable, ExecInfo {
    /**
     * Not a constructor parameter, so it starts false and must be set after construction.
     */
    var isCustom: Boolean = false

    override val execId: String get() {
        return wpId.toString()
    }

    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    override val execVipFeatures: Int get() {
        return 0
    }
}
