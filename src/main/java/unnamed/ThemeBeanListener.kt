package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean

/** Receives one theme's detail from the server. */
interface ThemeBeanListener {
    fun onThemeLoaded(theme: ThemeBean)

    fun onLoadFailed()
}
