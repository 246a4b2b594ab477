/*
 * A live wallpaper service whose engine renders through a GLSurfaceView subclass. Because
 * getHolder is overridden, that view uses the wallpaper engine's surfaceHolder instead of one of
 * its own. Each surface creation detaches any previous view and builds a new LandingSensorRenderer
 * and view with a GLES 2 context. Visibility changes pause and resume rendering, and destroy
 * detaches the view and drops it.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.View

import unnamed.LandingSensorRenderer

class LandingService : WallpaperService() {

    /**
     * Holds only the most recently created engine, because each onCreateEngine call replaces it.
     */
    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: LandingSensorRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            // The old render thread is stopped before a new view starts another one on the same
            // surface.
            surfaceView?.detach()
            renderer = LandingSensorRenderer(applicationContext)
            // setEGLContextClientVersion must be called before setRenderer, because setRenderer
            // starts the render thread.
            surfaceView = LandingSurfaceView(applicationContext).apply {
                // 1.设置版本号
                setEGLContextClientVersion(2)
                // 2.设置Renderer到GLSurfaceView
                setRenderer(renderer)
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            // onPause halts the render thread while the wallpaper is hidden, and onResume restarts
            // it.
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        override fun onDestroy() {
            surfaceView?.detach()
            // Nulling the view makes later visibility calls no-ops.
            surfaceView = null
            super.onDestroy()
        }

        inner class LandingSurfaceView : GLSurfaceView {
            /**
             * 动态加载布局
             */
            constructor(context: Context?) : super(context)

            /**
             * 自定义view xml方式加载
             */
            constructor(
                context: Context?,
                attrs: AttributeSet?
            ) : super(context, attrs)



            /**
             * GLSurfaceView registers its surface callbacks on getHolder, so returning the
             * engine's holder makes rendering target the wallpaper surface.
             */
            override fun getHolder(): SurfaceHolder {
                return this@LandingEngine.surfaceHolder
            }

            // Stops the render thread
            fun detach() {
                // Calls GLSurfaceView's detach callback directly, which ends the render thread.
                super.onDetachedFromWindow()
            }

            /**
             * 用于缓存findViewById的结果
             */
            private val viewCache = mutableMapOf<Int, View>()

            /**
             * 按id查找子视图，找到后放入缓存
             */
            private fun <T> findCachedView(id: Int): T? {
                @Suppress("UNCHECKED_CAST")
                return viewCache.getOrPut(id) {
                    // The non-local return skips caching, so an absent child is looked up again
                    // next time.
                    findViewById<View>(id) ?: return null
                } as? T
            }

            /**
             * 清空视图缓存
             */
            private fun clearViewCache() {
                viewCache.clear()
            }

        }

    }
}
