/*
 * Follows a video from download to playback in one test. downloadWallpaper fetches it from the
 * test server, and DownloadServiceHost.runUntil pumps work until the activity has started an
 * activity for result, the live-wallpaper picker. The saved bean and the ComponentName in the
 * picker's extras are checked. The service is then created and its engine is driven through the
 * system's callbacks in order: create, surface created, visible. The engine's player looper must
 * exist after the main looper idles and be gone after onDestroy.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.view.SurfaceView
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.DownloadServiceHost
import standin.server.AppServerStandIn

/** A video is downloaded through FileDownloader (WallPaperModuleHelper.downloadWallpaper, as the detail page
 * downloads and sets it), handed to VideoWallpaperService through the live-wallpaper picker, and the service's
 * engine, run as the system runs it, plays the saved wallpaper. */
@RunWith(RobolectricTestRunner::class)
class VideoWallpaperTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun downloadedVideoGoesToTheServiceEngine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean(0).apply { id = 42; videoUrl = server.baseUrl() + "/video/v2001.mp4" }

        WallPaperModuleHelper.downloadWallpaper(activity, bean, 1)
        DownloadServiceHost.runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        assertEquals(42, WallPaperModuleHelper.loadSavedWallpaperBean()?.id)
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // The extra's key is not named here, so any ComponentName among the extras is taken;
        // first() throws if there is none.
        val component = picker.extras!!.keySet().map { picker.extras!!.get(it) }.filterIsInstance<ComponentName>().first()
        assertEquals(VideoWallpaperService::class.java.name, component.className)

        val service = Robolectric.setupService(VideoWallpaperService::class.java)
        val engine = service.onCreateEngine() as VideoWallpaperService.WallpaperEngine
        val holder = SurfaceView(activity).holder
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNotNull(engine.playerLooper)
        engine.onDestroy()
        assertNull(engine.playerLooper)
    }
}
