/*
 * Live wallpaper whose engine draws the saved 4D theme with OpenGL ES 2.0 and moves it with the
 * device's sensors. Each time a surface is created, the engine drops any earlier view, renderer
 * and sensor listener. It then builds new ones from what GravitySaveHelper saved: the render
 * settings, the root path and the theme. A GLSurfaceView subclass renders onto the engine's own
 * surface, and visibility changes start and stop both the sensors and the render thread.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import android.hardware.SensorManager
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import org.json.JSONObject
import unnamed.GravitySaveHelper
import unnamed.PreferredSensorListener
import unnamed.PreviewRenderer
import unnamed.RendererFactory

/** The gravity (4D) live wallpaper: draws the saved 4D theme, its layers moving with the tilt of the device. */
class GravityWallpaperService : WallpaperService() {

    override fun onCreateEngine(): Engine = GravityEngine()

    inner class GravityEngine : Engine() {
        private var surfaceView: GravitySurfaceView? = null
        private var renderer: PreviewRenderer? = null
        private var sensorListener: PreferredSensorListener? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            sensorListener?.unregister()
            surfaceView?.detach()
            surfaceView = null
            renderer?.release()
            renderer = null
            // With no saved theme the engine stops here, leaving nothing to draw.
            val json = GravitySaveHelper.savedJson() ?: return
            val extra = GravitySaveHelper.savedExtraJson()
            // An empty extra string gives default render settings.
            val render = if (extra.isEmpty()) RenderObject() else RenderObject(JSONObject(extra))
            val listener = RendererFactory.createRenderer(render, ThemesListObject(GravitySaveHelper.savedRootPath(), json))
            sensorListener = PreferredSensorListener(getSystemService(Context.SENSOR_SERVICE) as SensorManager?, applicationContext)
            renderer = PreviewRenderer(applicationContext, listener).apply { setSensorListener(sensorListener) }
            surfaceView = GravitySurfaceView(applicationContext).apply {
                // GLSurfaceView needs the GL version set before setRenderer, which starts the
                // render thread.
                setEGLContextClientVersion(2)
                setRenderer(renderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // Sensors are listened to only while the wallpaper is shown, and the GL view
                // pauses together with them when it is hidden.
                sensorListener?.register()
                surfaceView?.onResume()
            } else {
                sensorListener?.unregister()
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            // The render thread is stopped before its renderer is released.
            surfaceView?.detach()
            surfaceView = null
            renderer?.release()
            renderer = null
            super.onDestroy()
        }

        inner class GravitySurfaceView(context: Context) : GLSurfaceView(context) {
            // Draw onto the wallpaper engine's surface
            override fun getHolder(): SurfaceHolder = this@GravityEngine.surfaceHolder

            // Stops the render thread
            fun detach() {
                super.onDetachedFromWindow()
            }
        }
    }
}
