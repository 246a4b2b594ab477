/*
 * Hosts MineFragment in a themed FragmentActivity, taps its collections entry and its head image,
 * then walks the login dialog the head opens. The @After hook clears the stored login through
 * AppConfigHelper, because that state is kept outside the fragment and would otherwise carry into
 * later tests.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppConfigHelper

/**
 * On the mine tab a guest's head opens the login dialog, and "collections" opens the wallpaper list; signing
 * in there (agree, then log in) closes the dialog and the tab shows the signed-in user's name.
 */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    @After
    fun signOut() = AppConfigHelper.setLoginInfo(null)

    @Test
    fun guestSignsInFromHeadAndCollectionsOpenTheList() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup() so it is in force when the fragment's
        // layout is inflated.
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        // Idling the main looper runs work the fragment posted while attaching, so the clicks
        // below meet settled views.
        shadowOf(Looper.getMainLooper()).idle()

        mine.requireView().findViewById<View>(R.id.tvMineCollect).performClick()
        assertEquals(WallPaperListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        mine.requireView().findViewById<View>(R.id.imgMineHead).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.findViewById<View>(R.id.vLogin))

        // rlSwitch is tapped first to agree, since the login here follows agreement. The idle
        // after the login tap lets the result close the dialog and refresh tvMineName before the
        // asserts.
        dialog.findViewById<View>(R.id.rlSwitch).performClick()
        dialog.findViewById<View>(R.id.vLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertEquals("WeChat user", mine.requireView().findViewById<TextView>(R.id.tvMineName).text.toString())
    }
}
