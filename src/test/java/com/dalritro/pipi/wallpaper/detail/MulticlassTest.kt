/*
 * Starts MulticlassWallpaperAct through its own start helper from a plain activity, then rebuilds
 * it from the recorded intent. The passed bean, matched by id 77, must be in the adapter's data
 * once setup is done.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A video sent to the playlist wallpaper appears in the playlist being edited. */
@RunWith(RobolectricTestRunner::class)
class MulticlassTest {
    @Test
    fun videoJoinsThePlaylist() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.start(caller, WallPaperBean(0).apply { id = 77; videoUrl = "v/77.mp4" })
        // The check runs right after setup, so the bean must reach the adapter by resume.
        val act = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertTrue(act.multiclassAdapter.data.any { it.id == 77 })
    }
}
