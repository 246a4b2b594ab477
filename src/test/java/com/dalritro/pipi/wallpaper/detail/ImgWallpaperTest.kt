package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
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
import java.io.File

/** On a Xiaomi phone the detail page's set dialog (BaseDetailAdapter.applySetByMode ->
 * WallPaperModuleHelper.showSetupStaticDialog), set on both screens, downloads the picture, hands it to
 * ImgWallpaperService through the live-wallpaper picker (WallPaperModuleHelper.openLiveWallpaperPicker), and the
 * service's engine draws it when the system gives it a surface. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImgWallpaperTest {
    private val server = AppServerStandIn.start()

    @After
    fun stopServer() {
        server.stop()
        SPUtils.getInstance().clear() // the next test starts as a fresh install (all hidden keys are "", one slot)
    }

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

    /** A picture wider than the screen fills the screen's height and shows its middle third, not its left edge. */
    @Test
    fun widePictureShowsItsCentre() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = Bitmap.createBitmap(90, 30, Bitmap.Config.ARGB_8888) // red, green, blue thirds
        picture.eraseColor(Color.RED)
        Canvas(picture).drawRect(30f, 0f, 60f, 30f, Paint().apply { color = Color.GREEN })
        Canvas(picture).drawRect(60f, 0f, 90f, 30f, Paint().apply { color = Color.BLUE })
        val file = File(activity.cacheDir, "wide.png")
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        ImgWallpaperService.applyWallpaper(activity, WallPaperBean(1).apply { localPathBean = LocalPathBean(file.path, 0) })

        val engine = Robolectric.setupService(ImgWallpaperService::class.java).onCreateEngine()
        val screen = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888)
        val surface = object : SurfaceHolder by SurfaceView(activity).holder {
            override fun lockCanvas() = Canvas(screen)
            override fun unlockCanvasAndPost(canvas: Canvas) {}
        }
        engine.onSurfaceCreated(surface)
        assertEquals(Color.GREEN, screen.getPixel(0, screen.height / 2))
        assertEquals(Color.GREEN, screen.getPixel(screen.width - 1, screen.height / 2))
    }
}
