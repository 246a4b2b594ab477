/*
 * Starts MakePictureActivity with parameters whose size is over the limit, taps set-wallpaper, and
 * checks that exactly one toast appears while the loading view stays gone. This shows the size is
 * refused before any upload work begins.
 */
package com.dalritro.pipi.wallpaper.make

import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A picked picture over the size limit is refused before any upload starts. */
@RunWith(RobolectricTestRunner::class)
class MakePictureActivityTest {
    @Test
    fun oversizedPictureIsNotUploaded() {
        // 11L * 1024 * 1024 is 11,534,336 bytes, or 11 MB. The path points at no file, so the
        // refusal rests on the size field and not on the picture's content.
        val params = MakeWallpaperParameters().apply { id = "1"; path = "/nonexistent.png"; size = 11L * 1024 * 1024 }
        val intent = Intent(ApplicationProvider.getApplicationContext(), MakePictureActivity::class.java)
            .putExtra("", params)
        val act = Robolectric.buildActivity(MakePictureActivity::class.java, intent).setup().get()
        act.findViewById<View>(R.id.tvSetWallpaper).performClick()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(View.GONE, act.findViewById<View>(R.id.loadingView).visibility)
    }
}
