/*
 * Provides the live wallpaper service that the activity offers to the system picker. It draws
 * through an OpenGL ES 2 GLSurfaceView whose surface is borrowed from the wallpaper engine. Each
 * engine builds a fresh view and renderer when its surface is created, pauses and resumes them as
 * visibility changes, and stops the view's render thread when the surface is recreated or the
 * engine is destroyed.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.TextCodec
import unnamed.WallpaperRenderer

class TransparentWallpaperService2 : WallpaperService() {
    private var cameraEngine: CameraEngine? = null
    override fun onCreate() {
        super.onCreate()
        Tag.log(TextCodec.decode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.log(TextCodec.decode(""))
        cameraEngine = CameraEngine()
        return cameraEngine!!
    }

    inner class CameraEngine : Engine() {
        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * 返回所在壁纸引擎的 SurfaceHolder
             */
            override fun getHolder(): SurfaceHolder {
                // The view is never attached to a window, so returning the engine's holder makes
                // GL render into the wallpaper surface.
                return getSurfaceHolder()
            }

            // Stops the render thread
            fun detach() {
                // Stops the GL thread that setRenderer started, since no window will ever detach
                // this view.
                super.onDetachedFromWindow()
            }
        }

        private var glView: CameraeEngineView? = null
        private var renderer: WallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            // A recreated surface first stops the previous view's thread so it does not keep
            // drawing to the same holder.
            glView?.detach()
            glView = CameraeEngineView(applicationContext).apply {
                setEGLContextClientVersion(2)
            }
            renderer = WallpaperRenderer(applicationContext, glView)
            glView!!.setRenderer(renderer)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            // Preview engines return here, so their render thread is not paused while hidden;
            // otherwise the renderer is released before the view pauses.
            if (glView == null || isPreview) {
                return
            }
            if (visible) {
                glView?.onResume()
            } else {
                renderer?.release()
                glView?.onPause()
            }
        }

        override fun onDestroy() {
            glView?.detach()
            glView = null
            super.onDestroy()
        }
    }
}
