package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A screen showing a wallpaper list from HomePresenter; the presenter's failures (onValue) show as its error. */
interface ListResultView : ValueCallback2 {
    fun showData(data: ArrayList<WallPaperBean>)
    fun showError(error: Int)

    override fun onValue(i: Int) = showError(i)
}
