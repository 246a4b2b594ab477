package com.dalritro.pipi.wallpaper.landing

import android.content.Intent
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The landing list page (opened as LandingSection opens it) puts its list fragment in its container. Goes no
 * further: the categories are read under a hidden key (HomePresenter.kt:115), so no item list is made to tap. */
@RunWith(RobolectricTestRunner::class)
class LandingActivityTest {
    @Test
    fun landingPageShowsItsList() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LandingActivity::class.java)
        val act = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
        val fragment = act.supportFragmentManager.findFragmentById(R.id.landingContainer) as LandingWallpaperFragment
        assertSame(act.findViewById<FrameLayout>(R.id.landingContainer), fragment.requireView().parent)
    }

    @Test
    fun categoriesLoadedTwiceLeaveOnePagePerCategory() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LandingActivity::class.java)
        val act = Robolectric.buildActivity(LandingActivity::class.java, intent).setup().get()
        val fragment = act.supportFragmentManager.findFragmentById(R.id.landingContainer) as LandingWallpaperFragment
        val categories = arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })
        fragment.onCategoriesLoaded(categories)
        fragment.onCategoriesLoaded(categories)
        assertEquals(categories.size, fragment.pagerAdapter.itemCount)
    }
}
