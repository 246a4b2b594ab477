package com.dalritro.pipi.wallpaper.home

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The interactive tab makes one page per category of a known type, also when the category list comes a second
 * time (a retry from its no-network view). */
@RunWith(RobolectricTestRunner::class)
class InteractFragmentTest {
    @Test
    fun categoriesLoadedTwiceLeaveOnePagePerCategory() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val interact = InteractFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, interact).commitNow()
        val categories = arrayListOf(
            CategoryBean().apply { name = "a"; wallpaperType = 4 },
            CategoryBean().apply { name = "b"; wallpaperType = 3 })
        interact.onCategoriesLoaded(categories)
        interact.onCategoriesLoaded(categories)
        assertEquals(categories.size, interact.pagerAdapter.itemCount)
    }
}
