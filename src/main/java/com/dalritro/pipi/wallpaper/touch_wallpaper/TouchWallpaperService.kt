/*
 * Live wallpaper service that draws an OpenGL ES 2 touch effect on the home screen. Each engine
 * builds a `TouchWallpaperRenderer` in desktop-wallpaper mode and a `GLSurfaceView` subclass that
 * renders into the engine's own surface holder. Touch events are passed to the renderer on the GL
 * thread. Visibility changes pause and resume rendering, and destroy stops the render thread.
 * `onSurfaceCreated` must run before any touch event, because the touch handling unwraps
 * `surfaceView` with `!!`.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

/**
 * 触碰壁纸
 */
class TouchWallpaperService : WallpaperService() {

    /**
     * Holds only the most recently created engine; each `onCreateEngine` call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }

    /**
     * 魔法效果渲染引擎
     */
    inner class MagicEngine : WallpaperService.Engine() {

        /**
         * 渲染双缓冲器
         */
        private var surfaceView: TouchSurfaceView? = null

        /**
         * 触发动作显示器
         */
        private var renderer: TouchWallpaperRenderer? = null


        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // When the surface is created again, the previous view's render thread is stopped
            // before a new view and renderer replace it.
            surfaceView?.detach()
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)

            surfaceView = TouchSurfaceView(applicationContext)
            surfaceView?.run {
                // The client version has to be set before `setRenderer`, because `setRenderer`
                // starts the GL thread.
                setEGLContextClientVersion(2)
                setRenderer(renderer)
            }
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            super.onTouchEvent(motionEvent)
            when {
                motionEvent.action == MotionEvent.ACTION_DOWN || motionEvent.action == MotionEvent.ACTION_MOVE -> {
                    // The event is copied because the GL thread runs later, after the system may
                    // have recycled the original.
                    val event = MotionEvent.obtain(motionEvent)
                    surfaceView!!.queueEvent { handleTouchDown(this@MagicEngine, event) }
                }
                // Only exact DOWN, MOVE and UP actions are handled. CANCEL and multi-pointer
                // actions fall through to the empty branch.
                motionEvent.action == MotionEvent.ACTION_UP -> {
                    surfaceView!!.queueEvent { handleTouchUp(this@MagicEngine) }
                }
                else -> {
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // Pausing stops the GL render thread while the wallpaper is hidden; resuming restarts
            // it.
            if (visible) {
                if (surfaceView != null) {
                    surfaceView?.onResume()
                }
            } else {
                if (surfaceView != null) {
                    surfaceView?.onPause()
                }
            }
        }

        override fun onDestroy() {
            surfaceView?.detach()
            surfaceView = null
            super.onDestroy()
        }

        /**
         * 手指触碰屏幕时
         */
        private fun handleTouchDown(engine: MagicEngine, event: MotionEvent) {
            // Exceptions from the renderer are printed instead of being thrown on the GL thread.
            try {
                if (engine.renderer != null) {
                    engine.renderer?.onTouchDown(event.x, event.y)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 手指离开屏幕时
         */
        private fun handleTouchUp(engine: MagicEngine) {
            if (engine.renderer != null) {
                engine.renderer?.onTouchUp()
            }
        }

        /**
         * 渲染双缓冲器
         */
        inner class TouchSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            /**
             * Returns the wallpaper engine's holder instead of the view's own, so GL output goes
             * to the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }

            // Stops the render thread
            fun detach() {
                // This view is never added to a window, so the detach callback is invoked
                // directly.
                super.onDetachedFromWindow()
            }
        }
    }
}
