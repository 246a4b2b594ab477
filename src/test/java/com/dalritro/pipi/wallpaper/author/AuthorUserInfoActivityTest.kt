/*
 * Starts the author page the way a caller would and checks what it shows.
 * AuthorUserInfoActivity.start is called from a plain activity, and the test takes the intent it
 * fired from that caller's shadow. The author activity is then built from that intent, so the name
 * "studio" can reach the page only through that intent.
 */
package com.dalritro.pipi.wallpaper.author

import android.app.Activity
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The author page shows the author and the two lists (videos, pictures). */
@RunWith(RobolectricTestRunner::class)
class AuthorUserInfoActivityTest {
    @Test
    fun authorPageShowsNameAndTwoLists() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AuthorUserInfoActivity.start(caller, AuthorBean().apply { name = "studio" })
        // nextStartedActivity removes the intent from the shadow's queue, so it can be read only
        // once.
        val intent = shadowOf(caller).nextStartedActivity
        val act = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, intent).setup().get()
        assertEquals("studio", act.findViewById<TextView>(R.id.authorName).text.toString())
        assertEquals(2, act.findViewById<ViewPager2>(R.id.vpMine).adapter?.itemCount)
    }
}
