package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.DownloadServiceHost
import standin.server.AppServerStandIn
import unnamed.WallpaperMediaSaver

/**
 * A wallpaper not yet on the device is downloaded through FileDownloader and handed to the system gallery.
 * The job stops there: the gallery entry's columns are hidden names, all "" (WallpaperMediaSaver.insertVideoUri,
 * WallpaperMediaSaver.kt:283-290), so the media provider refuses the insert and no file is written into it. The detail page's save button reaches WallpaperMediaSaver.saveWallpaper through BaseDetailAdapter
 * (onApplyClick -> requestPermissionThenSet -> executeDownload -> downloadDynamic), but the page stops before it at a
 * hidden colour (build/left-out.txt, DetailActivityTest) and the button first asks for hidden permission names
 * (PermissionUtils.isGranted(TextCodec.decode(""), ...), BaseDetailAdapter.kt:595), so the test starts at that call.
 */
@RunWith(RobolectricTestRunner::class)
class GallerySaveTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun wallpaperIsDownloadedIntoTheGallery() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val bean = WallPaperBean(0).apply { id = 2001; downloadUrl = server.baseUrl() + "/video/v2001.mp4" }

        WallpaperMediaSaver.saveWallpaper(context, bean, object : WallpaperMediaSaver.SaveCallback {
            override fun onComplete() {}
            override fun onProgress(min: Int, max: Int) {}
            override fun onError() {}
        })

        val resolver = shadowOf(context.contentResolver)
        DownloadServiceHost.runUntil { resolver.insertStatements.isNotEmpty() }
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.insertStatements.first().uri)
    }
}
