package unnamed

import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** A screen showing the landing wallpapers that HomePresenter loads. */
interface LandingListView {
    fun onDataLoaded(list: ArrayList<LandingBean>)
    fun onLoadError(code: Int)
}
