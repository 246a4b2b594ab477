package com.dalritro.pipi.wallpaper.detail

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Job 10: a downloaded static wallpaper is set on the home screen, the lock screen or both; no file, no change. */
@RunWith(RobolectricTestRunner::class)
class StaticWallpaperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun downloaded(id: Int): String {
        val path = WallPaperModuleHelper.getLocalWallpaperPath(context, WallPaperBean(1).apply { this.id = id })
        File(path).parentFile?.mkdirs()
        File(path).outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return path
    }

    @Test
    fun setsHomeAndLockScreen() {
        val path = downloaded(7)
        val manager = shadowOf(WallpaperManager.getInstance(context))
        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.LOCK))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun missingFileChangesNothing() {
        assertFalse(WallPaperModuleHelper.setStaticWallpaper(context, File(context.cacheDir, "none.png").path,
            SetupStaticWallpaperDialog.StaticWallpaperType.ALL))
    }
}
