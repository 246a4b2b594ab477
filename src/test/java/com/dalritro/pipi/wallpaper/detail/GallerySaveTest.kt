package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.WallpaperMediaSaver
import java.io.File

/** Job 13: a wallpaper already on the device is written into the system gallery. */
@RunWith(RobolectricTestRunner::class)
class GallerySaveTest {
    @Test
    fun localWallpaperGoesToTheGallery() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val bean = WallPaperBean(0).apply { id = 9 }
        val path = WallPaperModuleHelper.getLocalWallpaperPath(context, bean)
        File(path).parentFile?.mkdirs()
        File(path).writeBytes(ByteArray(32))

        WallpaperMediaSaver.saveWallpaper(context, bean, object : WallpaperMediaSaver.SaveCallback {
            override fun onComplete() {}
            override fun onProgress(min: Int, max: Int) {}
            override fun onError() {}
        })

        val resolver = shadowOf(context.contentResolver)
        val end = System.currentTimeMillis() + 5000
        while (resolver.insertStatements.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.insertStatements.first().uri)
    }
}
