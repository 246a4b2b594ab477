package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A screen showing a wallpaper list that HomePresenter loads (its failures also come through onValue). */
interface ListResultView : ValueCallback2 {
    fun showData(data: ArrayList<WallPaperBean>)
    fun showError(code: Int)

    override fun onValue(i: Int) {}
}
