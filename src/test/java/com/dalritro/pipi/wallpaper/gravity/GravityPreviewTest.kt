/*
 * Builds a two-bean list with position 1, opens GravityPreviewActivity through its start helper,
 * and rebuilds it from the recorded intent. The preview must register itself as the instance
 * getInstance returns. It must also show one pager item per bean, so itemCount equals the list
 * size, 2.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tapping a gravity (4D) wallpaper of a list opens its preview with every wallpaper of the list as a page. */
@RunWith(RobolectricTestRunner::class)
class GravityPreviewTest {
    @Test
    fun previewPagesTheList() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = GravityBeanList().apply {
            listData = arrayListOf(GravityBean().apply { id = 1 }, GravityBean().apply { id = 2 })
            // Position 1 points at the second bean, yet the page count must still be the whole
            // list.
            position = 1
        }
        GravityPreviewActivity.start(caller, list)
        val started: Intent = shadowOf(caller).nextStartedActivity
        val act = Robolectric.buildActivity(GravityPreviewActivity::class.java, started).setup().get()
        // getInstance is static, so the preview must have set it during setup.
        assertSame(act, GravityPreviewActivity.getInstance())
        assertEquals(2, act.findViewById<RecyclerView>(R.id.rcvGravityPreview).adapter!!.itemCount)
    }
}
