/*
 * BaseView that is handed a list of wallpaper beans to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperListView : BaseView {
    fun setWallpapers(list: ArrayList<WallPaperBean>)
}
