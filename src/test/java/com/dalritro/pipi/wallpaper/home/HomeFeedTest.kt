/*
 * Hosts MainFragment in a plain AppCompatActivity and commits it with commitNow, so its views
 * exist when the check runs. The home pager must then have an adapter.
 */
package com.dalritro.pipi.wallpaper.home

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The home tab shows its pager of feeds (home categories and interact). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @Test
    fun homeTabShowsItsPager() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The activity has no layout of its own, so the fragment goes into its root content frame.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, MainFragment()).commitNow()
        assertNotNull(act.findViewById<ViewPager2>(R.id.vpHome).adapter)
    }
}
