/*
 * A BaseView that is handed a list of wallpapers to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface SortedWallpaperView : BaseView {
    fun showWallpapers(list: ArrayList<WallPaperBean>)
}
