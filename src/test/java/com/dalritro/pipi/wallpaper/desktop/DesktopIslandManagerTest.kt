package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 52: opening the desktop island turns it on and binds the island overlay service. */
@RunWith(RobolectricTestRunner::class)
class DesktopIslandManagerTest {
    @Test
    fun openIslandBindsService() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application)
        DesktopIslandManager.openIsland(activity)
        assertTrue(DesktopIslandManager.isIslandEnabled())
        assertTrue(shadowOf(activity.application).boundServiceConnections.isNotEmpty())
    }
}
