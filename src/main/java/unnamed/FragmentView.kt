package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** A page of the theme list: receives each loaded page of themes. */
interface FragmentView {
    fun onDataLoaded(items: ArrayList<ThemeBean>)

    fun onLoadFailed() {}

    fun onPageChanged(position: Int)
}
