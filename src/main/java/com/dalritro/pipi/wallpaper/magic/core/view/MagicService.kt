/*
 * Runs a live wallpaper drawn by an OpenGL ES 2 renderer through a GLSurfaceView that uses the
 * engine's surface holder. On each surface creation the engine builds a new renderer and view.
 * Touch coordinates are passed to the renderer on the GL thread, and rendering pauses or resumes
 * with visibility. The view has to be detached before it is replaced or the engine is destroyed,
 * so that its render thread stops.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import unnamed.WallpaperRenderer3

class MagicService : WallpaperService() {

    /**
     * Holds the latest engine only; each call to onCreateEngine overwrites it.
     */
    private var engine: MagicEngine? = null


    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine as MagicEngine
    }

    inner class MagicEngine : Engine() {
        private var renderer: WallpaperRenderer3? = null
        private var surfaceView: MagicSurfaceView? = null
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // Stops the render thread of a view left over from an earlier surface before its
            // replacement is built, so the old thread stops drawing into the same holder.
            surfaceView?.detach()
            renderer =
                WallpaperRenderer3(
                    applicationContext
                )
            surfaceView = MagicSurfaceView(applicationContext)
            // The client version has to be set before setRenderer, because setRenderer starts the
            // render thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)

        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // The coordinates are copied into locals because the queued lambda runs later
                    // on the GL thread, after the event object may have been recycled.
                    val x = event.x
                    val y = event.y
                    // This requires onSurfaceCreated to have run first, since the view is
                    // dereferenced without a null check.
                    surfaceView!!.queueEvent {
                        renderer?.setTouchPosition(
                            x,
                            y
                        )
                    }
                }

                MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent { renderer?.clearTouch() }
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) surfaceView?.onResume() else surfaceView?.onPause()
        }

        override fun onDestroy() {
            surfaceView?.detach()
            // The view is cleared before super.onDestroy, so any later visibility callback reaches
            // only the safe calls and does nothing.
            surfaceView = null
            super.onDestroy()
        }


        inner class MagicSurfaceView : GLSurfaceView {
            private var viewCache: MutableMap<Int, View> = mutableMapOf()

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Render onto the wallpaper engine's surface instead of the view's own one
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }

            // Stops the render thread
            fun detach() {
                super.onDetachedFromWindow()
            }

            fun clearViewCache() {
                viewCache.clear()
            }

            fun getViewById(id: Int): View? {
                return viewCache[id]
                    ?: findViewById<View>(id)?.apply {
                        viewCache[id] = this;
                    }
            }
        }
    }
}
