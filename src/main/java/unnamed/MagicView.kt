package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A screen showing the magic wallpapers that HomePresenter loads. */
interface MagicView {
    fun onDataLoaded(list: ArrayList<MagicBean>)
    fun onLoadError(errorCode: Int)
}
