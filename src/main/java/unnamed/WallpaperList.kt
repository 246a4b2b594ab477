/*
 * Holds a list of wallpapers and an index into it, starting at zero.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallpaperList {
    var position: Int = 0
    var wallpapers = arrayListOf<WallPaperBean>()
}
