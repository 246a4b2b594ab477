package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 29: on the mine tab a guest's head opens the login dialog, and "collections" opens the wallpaper list. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @Test
    fun guestHeadOpensLoginAndCollectionsOpenTheList() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        mine.requireView().findViewById<View>(R.id.tvMineCollect).performClick()
        assertEquals(WallPaperListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        mine.requireView().findViewById<View>(R.id.imgMineHead).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.vLogin))
    }
}
