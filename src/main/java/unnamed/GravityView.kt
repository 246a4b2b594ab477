package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** A screen showing the gravity wallpapers that HomePresenter loads. */
interface GravityView {
    fun showList(list: ArrayList<GravityBean>)
    fun showError(errorCode: Int)

    /** Loads the page (refresh, load more). */
    fun loadData() {}
}
