package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WallpaperCacheManager

/**
 * A magic wallpaper opened from the list is previewed: its pictures are taken from the cache, the preview
 * renderer is set on the GL view (GL drawing does not run under Robolectric) and the cache names point at it.
 */
@RunWith(RobolectricTestRunner::class)
class MagicPreviewTest {
    @Test
    fun previewShowsTheChosenMagic() {
        val bean = MagicBean().apply { id = 42; userMake = true }
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicPreviewActicity.startMagicPreview(caller, bean)
        val act = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        assertEquals(View.GONE, act.findViewById<View>(R.id.magicPreviewLoading).visibility)
        assertTrue(WallpaperCacheManager.previewPath(ShowType.preview).contains("42"))
    }
}
