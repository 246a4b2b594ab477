/*
 * Opens SettingsActivity with no user signed in and checks that the quit row is hidden. It then
 * taps about and reads the next started activity from the shadow to confirm it targets AboutAct.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the settings page, "about" opens the about page; a guest sees no log-out entry. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun aboutOpensAndGuestHasNoLogout() {
        val act = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, act.findViewById<View>(R.id.tvSettingQuit).visibility)
        act.findViewById<View>(R.id.rlSettingAbout).performClick()
        // Robolectric records started activities instead of launching them, so nextStartedActivity
        // holds the about intent right after the click.
        assertEquals(AboutAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
    }
}
