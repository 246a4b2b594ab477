/*
 * A serializable description of a picked file: its id, path, name, size and MIME type.
 */
package com.dalritro.pipi.wallpaper.make

import java.io.Serializable

/**
 * 制作壁纸时从相册选中的素材，传给各制作页面
 */
class MakeWallpaperParameters : Serializable {
    var id: String? = null
    var path: String? = null
    var name: String? = null
    var size: Long = 0
    var mimeType: String? = null
}
