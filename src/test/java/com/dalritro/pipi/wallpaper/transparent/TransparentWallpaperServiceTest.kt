package com.dalritro.pipi.wallpaper.transparent

import android.view.SurfaceView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Job 46: the transparent (camera) wallpaper service runs as the system runs it: engine, surface, shown, hidden
 * (the camera renderer is set on the GL view; GL and the camera do not run under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class TransparentWallpaperServiceTest {
    @Test
    fun engineRunsThroughItsCallbacks() {
        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        val engine = service.onCreateEngine()
        val holder = SurfaceView(service).holder
        engine.onCreate(holder)
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        engine.onVisibilityChanged(false)
        engine.onSurfaceDestroyed(holder)
        engine.onDestroy()
    }
}
