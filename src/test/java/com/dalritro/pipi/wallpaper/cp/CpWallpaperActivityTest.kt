package com.dalritro.pipi.wallpaper.cp

import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 25: the couple wallpaper page opens with its pager of lists. */
@RunWith(RobolectricTestRunner::class)
class CpWallpaperActivityTest {
    @Test
    fun pageOpensWithItsPager() {
        val act = Robolectric.buildActivity(CpWallpaperActivity::class.java).setup().get()
        assertNotNull(act.findViewById<ViewPager2>(R.id.vpHome).adapter)
    }
}
