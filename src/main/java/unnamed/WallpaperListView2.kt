/*
 * BaseView told through onLoadSuccess when a list of gravity beans has loaded.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface WallpaperListView2 : BaseView {
    fun onLoadSuccess(list: ArrayList<GravityBean>)
}
