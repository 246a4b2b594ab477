/*
 * Runs TransparentWallpaperService2 through the binder path the system uses for wallpapers. The
 * service's binder is attached with a connection that records the engine passed back to
 * attachEngine. After the main looper runs, the test reaches the WallpaperService.Engine behind
 * that binder engine by reflection. It calls the engine's surface and visibility callbacks in
 * system order, then destroys the engine.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Binder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.service.wallpaper.IWallpaperConnection
import android.service.wallpaper.IWallpaperEngine
import android.service.wallpaper.IWallpaperService
import android.service.wallpaper.WallpaperService
import android.view.Display
import android.view.WindowManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The transparent (camera) wallpaper service runs as the system runs it: bound, its engine attached to a
 * wallpaper window, then surface, shown, hidden (the camera renderer is set on the GL view; GL and the camera do not
 * run under Robolectric).
 */
@RunWith(RobolectricTestRunner::class)
class TransparentWallpaperServiceTest {
    /**
     * The connection sets this when the service attaches its engine; it stays null if the attach
     * never completes.
     */
    private var attached: IWallpaperEngine? = null

    /**
     * Only attachEngine records anything; the other callbacks do nothing or return null.
     */
    private val connection = object : IWallpaperConnection.Stub() {
        override fun attachEngine(engine: IWallpaperEngine?, displayId: Int) { attached = engine }
        override fun engineShown(engine: IWallpaperEngine?) {}
        override fun setWallpaper(name: String?): ParcelFileDescriptor? = null
        override fun onWallpaperColorsChanged(colors: WallpaperColors?, displayId: Int) {}
        override fun onLocalWallpaperColorsChanged(area: RectF?, colors: WallpaperColors?, displayId: Int) {}
    }

    @Test
    fun engineRunsThroughItsCallbacks() {
        val service = Robolectric.setupService(TransparentWallpaperService2::class.java)
        // Attaches as a non-preview 1080×1920 system wallpaper on the default display, with a
        // fresh Binder as the window token.
        IWallpaperService.Stub.asInterface(service.onBind(Intent(WallpaperService.SERVICE_INTERFACE))).attach(
            connection, Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, Rect(),
            Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null
        )
        // The attach work runs on the main looper, so idling makes sure attachEngine has been
        // called before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(attached)
        // The binder interface does not expose the app's Engine, so reflection reads it from the
        // private mEngine field.
        val engine = attached!!.javaClass.getDeclaredField("mEngine").apply { isAccessible = true }
            .get(attached) as WallpaperService.Engine
        // Confirms that the false preview flag passed to attach reached the engine.
        assertFalse(engine.isPreview)
        val holder = engine.surfaceHolder
        engine.onSurfaceCreated(holder)
        engine.onVisibilityChanged(true)
        engine.onVisibilityChanged(false)
        engine.onSurfaceDestroyed(holder)
        // Destroying through the binder engine, then idling, lets the teardown run on the main
        // looper.
        attached!!.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
