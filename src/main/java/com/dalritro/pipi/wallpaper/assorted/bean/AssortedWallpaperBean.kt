/*
 * Serializable holder for one assorted wallpaper entry: image and video URLs, an optional ad tag
 * and an optional wallpaper type.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import java.io.Serializable

/**
 * <pre>
 *     @desc  : 壁纸
 * </pre>
 */
class AssortedWallpaperBean: Serializable {
    var imgUrl: String = ""
    var videoUrl: String = ""
    var ad: AdTag? = null
    var wallpaperType: WallpaperEnumType? = null
}
