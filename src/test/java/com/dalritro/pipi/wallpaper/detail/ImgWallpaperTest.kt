package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import standin.DownloadServiceHost
import standin.server.AppServerStandIn

/** On a Xiaomi phone the detail page's set dialog (BaseDetailAdapter.applySetByMode ->
 * WallPaperModuleHelper.showSetupStaticDialog), set on both screens, downloads the picture, hands it to
 * ImgWallpaperService through the live-wallpaper picker (WallPaperModuleHelper.openLiveWallpaperPicker), and the
 * service's engine draws it when the system gives it a surface. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImgWallpaperTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun pictureGoesToTheImageWallpaperEngine() {
        ShadowBuild.setBrand("Xiaomi")
        ShadowBuild.setManufacturer("Xiaomi")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WallPaperModuleHelper.showSetupStaticDialog(activity, WallPaperBean(1).apply { id = 1001; downloadUrl = server.baseUrl() + "/img/1001.png" })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.allSetup).performClick()
        DownloadServiceHost.runUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImgWallpaperService.REQUEST_CODE, picker.requestCode)
        val component = picker.intent.extras!!.keySet().map { picker.intent.extras!!.get(it) }.filterIsInstance<ComponentName>().first()
        assertEquals(ImgWallpaperService::class.java.name, component.className)

        val service = Robolectric.setupService(ImgWallpaperService::class.java)
        val engine = service.onCreateEngine()
        val screen = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // the system's surface: a holder whose canvas draws into a bitmap (Robolectric's SurfaceView gives no canvas)
        val surface = object : SurfaceHolder by SurfaceView(activity).holder {
            override fun lockCanvas() = Canvas(screen)
            override fun unlockCanvasAndPost(canvas: Canvas) {}
        }
        engine.onSurfaceCreated(surface)
        assertEquals(Color.rgb(0x33, 0x66, 0xcc), screen.getPixel(0, 0))
    }
}
