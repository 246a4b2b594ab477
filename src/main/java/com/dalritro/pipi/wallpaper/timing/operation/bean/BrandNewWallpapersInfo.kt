package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

/**
 *  desc   : 全新壁纸信息
 */
@Keep
class BrandNewWallpapersInfo {

    /**
     * 壁纸集合
     */
    var wps: ArrayList<WallpapersInfoImp> = arrayListOf()

    /**
     * 背景图
     */
    var bgUrl: String? = ""

    /**
     * 背景色值
     */
    var bgColor: String? = ""
}
