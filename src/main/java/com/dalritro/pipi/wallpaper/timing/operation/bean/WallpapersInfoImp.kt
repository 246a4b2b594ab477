package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import unnamed.WallpaperItem

/**
 *  desc   :壁纸信息
 */
@Keep
class WallpapersInfoImp : WallpaperItem {

    /**
     * 壁纸Url
     */
    override var imgUrl: String = ""
}
