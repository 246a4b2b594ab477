package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A screen showing the decorate wallpapers that HomePresenter loads. */
interface DecorateView {
    fun onDataLoaded(wallPaperData: ArrayList<WallPaperBean>)
    fun onLoadError(errorType: Int)
}
