/*
 * Builds SearchActivity and confirms its result pager has an adapter. Then it types into the
 * search field and taps the clear icon, checking that the icon's visibility follows the text.
 */
package com.dalritro.pipi.wallpaper.search

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The search page offers its result lists, and the clear button shows only while there is input. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Test
    fun clearButtonFollowsTheInput() {
        val act = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        assertNotNull(act.findViewById<ViewPager2>(R.id.vpSearch).adapter)
        val input = act.findViewById<EditText>(R.id.edtSearch)
        val clear = act.findViewById<ImageView>(R.id.imgSearchInputClear)
        // Any non-empty text should show the clear icon; "lake" is just one such input.
        input.setText("lake")
        assertEquals(View.VISIBLE, clear.visibility)
        // The click must empty the field and, with the text gone, hide the icon as GONE rather
        // than INVISIBLE.
        clear.performClick()
        assertEquals("", input.text.toString())
        assertEquals(View.GONE, clear.visibility)
    }
}
