package com.dalritro.pipi.wallpaper.magic

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The magic tab (the first page of EffectsFragment) makes one list page per category it is given, also when the
 * categories come a second time (a retry from its no-network view). */
@RunWith(RobolectricTestRunner::class)
class MagicFragmentTest {
    @Test
    fun categoriesLoadedTwiceLeaveOnePagePerCategory() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val magic = MagicFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, magic).commitNow()
        val categories = arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })
        magic.onCategoriesLoaded(categories)
        magic.onCategoriesLoaded(categories)
        assertEquals(categories.size, magic.pagerAdapter.itemCount)
    }
}
