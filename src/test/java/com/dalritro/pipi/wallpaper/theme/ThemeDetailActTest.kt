package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 48: the theme detail shows the theme the request layer answers with (title), the loading hidden. */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailActTest {
    @Test
    fun loadedThemeIsShown() {
        val act = Robolectric.buildActivity(ThemeDetailAct::class.java).setup().get()
        act.onThemeLoaded(ThemeBean().apply {
            id = 5
            themeTitle = "T"
            wps = arrayListOf(ThemeWallpaperBean(1, 1, "a.png"))
        })
        assertEquals("T", act.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, act.findViewById<View>(R.id.themeDetailLoading).visibility)
    }
}
