package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The touch wallpaper tab takes a page that arrives after its view is gone (the user has left the tab). */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperListFragmentTest {
    @Test
    fun pageArrivingAfterTheViewIsGoneIsTaken() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val tab = TouchWallpaperListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        host.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        tab.onDataLoaded(arrayListOf())
    }
}
