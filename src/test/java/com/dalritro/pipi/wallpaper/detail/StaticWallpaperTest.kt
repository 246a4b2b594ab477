package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.DownloadServiceHost
import standin.server.AppServerStandIn
import java.io.File

/**
 * The set dialog that the detail page's set button opens for a picture (BaseDetailAdapter.applySetByMode ->
 * WallPaperModuleHelper.showSetupStaticDialog) downloads the wallpaper through FileDownloader and sets it on the home
 * screen, then on the lock screen; no file, no change; a failed download for both screens says so. The detail page
 * itself stops before its button at a hidden colour (see build/left-out.txt, DetailActivityTest), so the test opens
 * the dialog as the button does.
 */
@RunWith(RobolectricTestRunner::class)
class StaticWallpaperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun setDialogDownloadsAndSetsHomeAndLockScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean(1).apply { id = 1001; downloadUrl = server.baseUrl() + "/img/1001.png" }
        val manager = shadowOf(WallpaperManager.getInstance(context))
        for ((button, flag) in listOf(R.id.desktop to WallpaperManager.FLAG_SYSTEM, R.id.lock to WallpaperManager.FLAG_LOCK)) {
            WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            DownloadServiceHost.runUntil { manager.getBitmap(flag) != null }
            assertNotNull(manager.getBitmap(flag))
        }
    }

    @Test
    fun bothScreensSayWhenTheDownloadFails() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = server.baseUrl() + "/img/1001.png"
        server.stop()
        WallPaperModuleHelper.showSetupStaticDialog(activity, WallPaperBean(1).apply { id = 1002; downloadUrl = url })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.allSetup).performClick()
        val shown = { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        DownloadServiceHost.runUntil { shown() != null }
        assertEquals(context.getString(R.string.static_wallpaper_download_failed), shown())
    }

    @Test
    fun missingFileChangesNothing() {
        assertFalse(WallPaperModuleHelper.setStaticWallpaper(context, File(context.cacheDir, "none.png").path,
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL))
    }
}
