package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.MotionEvent
import android.view.SurfaceView
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.TouchWallpaperManager

/**
 * The touch wallpaper service runs the way the system runs it (engine created, surface, visibility,
 * touches) on the bean that was set. GL drawing itself does not happen under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperServiceTest {
    @Test
    fun engineRunsOnTheSetBean() {
        val bean = TouchWallpaperBean().apply { id = "7" }
        TouchWallpaperManager.setDesktopBean(bean)
        assertSame(bean, TouchWallpaperManager.getBean(TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER))

        val service = Robolectric.setupService(TouchWallpaperService::class.java)
        val engine = service.onCreateEngine()
        val holder = SurfaceView(service).holder
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        engine.onVisibilityChanged(false)
        engine.onDestroy()
    }
}
