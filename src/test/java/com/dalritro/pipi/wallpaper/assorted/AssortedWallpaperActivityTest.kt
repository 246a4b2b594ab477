package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The assorted wallpaper page opens from the set-success step (WallPaperModuleHelper.showSettingSuccessfulDialog)
 * for the wallpaper that was set; with no wallpaper it opens nothing.
 */
@RunWith(RobolectricTestRunner::class)
class AssortedWallpaperActivityTest {
    @Test
    fun launchWithoutAWallpaperOpensNothing() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        AssortedWallpaperActivity.launch(caller, null)
        assertNull(shadowOf(caller).nextStartedActivity)
    }
}
