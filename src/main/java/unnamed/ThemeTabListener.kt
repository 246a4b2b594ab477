package unnamed

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/** Receives the theme tabs from the server. */
interface ThemeTabListener {
    fun updateTabs(list: ArrayList<ThemeTabBean>)

    fun onLoadFailed(code: Int)
}
