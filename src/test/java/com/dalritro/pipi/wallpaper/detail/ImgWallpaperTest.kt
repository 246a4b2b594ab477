package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Job 12: a picture is handed to ImgWallpaperService through the live-wallpaper picker and its engine draws it
 * when the system gives it a surface. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImgWallpaperTest {
    @Test
    fun pictureGoesToTheImageWallpaperEngine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File(activity.cacheDir, "p.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val bean = WallPaperBean(1).apply { id = 3; localPathBean = LocalPathBean(file.path) }

        ImgWallpaperService.applyWallpaper(activity, bean)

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
        assertEquals(Color.RED, screen.getPixel(0, 0))
    }
}
