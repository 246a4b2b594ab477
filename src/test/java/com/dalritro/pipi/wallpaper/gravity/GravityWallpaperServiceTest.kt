package com.dalritro.pipi.wallpaper.gravity

import android.app.Activity
import android.app.Application
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Binder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.service.wallpaper.IWallpaperConnection
import android.service.wallpaper.IWallpaperEngine
import android.service.wallpaper.IWallpaperService
import android.service.wallpaper.WallpaperService
import android.view.Display
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityWallpaperService
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import unnamed.GravityJsonBuilder
import unnamed.GravitySaveHelper

/**
 * With the gravity service already the live wallpaper, setting a wallpaper from the preview
 * keeps its settings at once, and the service's engine, attached as the system attaches it, takes them up: its
 * renderer goes on its GL view (GL does not draw under Robolectric) and, shown, it follows the tilt sensor; its GL
 * views' render threads stop when the surface is made again and when the engine ends.
 * Set through the system's picker instead, the preview stops on its return: GravityPreviewActivity.onActivityResult
 * keeps the settings, then its set-success dialog (SettingSuccessfulDialog.onCreate, via AppConfigHelper.getUserSex)
 * reads a hidden preference key ("") as a String where an Integer is kept (AppConfigHelper.kt:53).
 */
@RunWith(RobolectricTestRunner::class)
class GravityWallpaperServiceTest {
    private var attached: IWallpaperEngine? = null

    private val connection = object : IWallpaperConnection.Stub() {
        override fun attachEngine(engine: IWallpaperEngine?, displayId: Int) { attached = engine }
        override fun engineShown(engine: IWallpaperEngine?) {}
        override fun setWallpaper(name: String?): ParcelFileDescriptor? = null
        override fun onWallpaperColorsChanged(colors: WallpaperColors?, displayId: Int) {}
        override fun onLocalWallpaperColorsChanged(area: RectF?, colors: WallpaperColors?, displayId: Int) {}
    }

    @Test
    fun setWallpaperIsTakenUpByTheService() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = GravityBean().apply { id = 7 }
        GravityPreviewActivity.start(caller, GravityBeanList().apply { listData = arrayListOf(bean) })
        val act = Robolectric.buildActivity(GravityPreviewActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        shadowOf(app as Application).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, GravityWallpaperService::class.java))
        val builder = GravityJsonBuilder(bean)
        GravitySaveHelper.requestSave(act, GravitySaveHelper.REQUEST_CODE,
            GravitySaveHelper.Callback(builder.toJson(), builder.toExtraJson(), WallPaperModuleHelper.cacheRootPathAlt))
        assertEquals(builder.toJson().toString(), GravitySaveHelper.savedJson().toString())

        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val glThreads = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("GLThread") && it.isAlive } }
        val glThreadsBefore = glThreads()
        val service = Robolectric.setupService(GravityWallpaperService::class.java)
        IWallpaperService.Stub.asInterface(service.onBind(Intent(WallpaperService.SERVICE_INTERFACE))).attach(
            connection, Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, Rect(),
            Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null
        )
        shadowOf(Looper.getMainLooper()).idle()
        val engine = attached!!.javaClass.getDeclaredField("mEngine").apply { isAccessible = true }
            .get(attached) as WallpaperService.Engine
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onVisibilityChanged(true)
        assertTrue(shadowOf(sensors).listeners.isNotEmpty())
        engine.onVisibilityChanged(false)
        assertTrue(shadowOf(sensors).listeners.isEmpty())

        // a surface made again and then the engine's end stop the render threads of both GL views
        engine.onSurfaceCreated(engine.surfaceHolder)
        engine.onDestroy()
        (glThreads() - glThreadsBefore).forEach { it.join(2000) }
        assertEquals(emptyList<Thread>(), glThreads() - glThreadsBefore)
    }
}
