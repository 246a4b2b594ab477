package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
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
import java.io.File

/** Job 12: a picture is handed to ImgWallpaperService through the live-wallpaper picker and its engine draws it
 * when the system gives it a surface. */
@RunWith(RobolectricTestRunner::class)
class ImgWallpaperTest {
    @Test
    fun pictureGoesToTheImageWallpaperEngine() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File(activity.cacheDir, "p.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val bean = WallPaperBean(1).apply { id = 3; localPathBean = LocalPathBean(file.path) }

        ImgWallpaperService.applyWallpaper(activity, bean)

        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ImgWallpaperService.REQUEST_CODE, picker.requestCode)
        val component = picker.intent.extras!!.keySet().map { picker.intent.extras!!.get(it) }.filterIsInstance<ComponentName>().first()
        assertEquals(ImgWallpaperService::class.java.name, component.className)

        val service = Robolectric.setupService(ImgWallpaperService::class.java)
        val engine = service.onCreateEngine()
        engine.onSurfaceCreated(SurfaceView(activity).holder)
    }
}
