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
    var isCustom: Boolean = false

    override fun getExecId(): String {
        return wpId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }
}
