/*
 * Shows a stored image as a live wallpaper, scaled so that it covers the screen. The companion
 * saves the chosen WallPaperBean as JSON in shared preferences. If this service is already the
 * active wallpaper of this package, it starts the service. Otherwise it starts an activity for
 * result, passing a ComponentName for this service. onStartCommand hands a matching extra to the
 * current engine, which reads the bean back, decodes and scales the image, and draws it on its
 * surface. The bean must be saved before any draw, because the engine reads it again each time its
 * surface is created or redrawn.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.view.SurfaceHolder

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import org.greenrobot.eventbus.EventBus

import unnamed.ActivityLifecycleTracker2
import unnamed.NameMatcher
import unnamed.TextCodec
import unnamed.TypeHolder

// 图片壁纸
class ImgWallpaperService : WallpaperService() {
    companion object WallpaperRepository {
        /**
         * applyWallpaper passes this to startActivityForResult, so the calling activity can match
         * the result by it.
         */
        const val REQUEST_CODE = 100

        /**
         * 获取壁纸信息
         */
        private fun loadBean(): WallPaperBean? {
            // Any exception while reading or parsing is swallowed and gives null, so callers only
            // need a null check.
            try {
                return GsonUtils.fromJson(
                    SPUtils.getInstance().getString(TextCodec.decode("")),
                    WallPaperBean::class.java
                )
            } catch (e: Exception) {
            }
            return null
        }

        /**
         * 设置动态壁纸
         */
        fun applyWallpaper(activity: Activity, bean: WallPaperBean) {
            // Saving comes first because both branches end with an engine reading the bean back
            // through loadBean.
            saveBean(bean)
            if (isLiveWallpaperActive(activity)) {
                // When this service is already active, the running engine only needs a redraw,
                // which onStartCommand triggers.
                launchService(activity)
            } else {
                val intent = Intent(TextCodec.decode(""))
                intent.putExtra(
                    TextCodec.decode(""),
                    ComponentName(activity.application, ImgWallpaperService::class.java)
                )
                ActivityLifecycleTracker2.suppressAd()
                // The result comes back to the calling activity under REQUEST_CODE.
                activity.startActivityForResult(intent, REQUEST_CODE)
            }
        }

        private fun launchService(context: Context) {
            Intent(
                context,
                ImgWallpaperService::class.java
            ).apply {
                // onStartCommand compares against this extra value to decide whether to redraw.
                putExtra(
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            }.run {
                context.startService(this)
            }
        }

        /**
         * 存储当前壁纸信息
         */
        private fun saveBean(bean: WallPaperBean) {
            val json: String = GsonUtils.toJson(bean)
            SPUtils.getInstance().put(
                TextCodec.decode(""),
                json
            )
        }

        /**
         * 壁纸是否活跃
         */
        fun isLiveWallpaperActive(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                val wallpaperInfo = wallpaperManager.wallpaperInfo
                if (wallpaperInfo != null && context != null) {
                    // This is true only when both the service class name and the package name
                    // match the current wallpaper info. A static image wallpaper has null
                    // wallpaperInfo and gives false.
                    return NameMatcher.matches(
                        ImgWallpaperService::class.java.name,
                        wallpaperInfo.serviceName,
                        true
                    ) && NameMatcher.matches(context.packageName,
                        wallpaperInfo.packageName,
                        true)
                }
            }
            return false
        }
    }

    /**
     * Holds the most recently created engine, and onStartCommand ignores intents until it is set.
     */
    private var engine: WallpaperEngine? = null

    override fun onCreateEngine(): Engine {
        // Each call replaces the reference, so a redraw reaches only the newest engine.
        engine = WallpaperEngine()
        return engine!!
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent == null || engine == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        val sendData = intent.getStringExtra(TextCodec.decode(""))
        // Only an extra equal to the one launchService puts triggers a redraw. Other intents fall
        // through to the default handling.
        if (TextUtils.equals(sendData, TextCodec.decode(""))) {
            engine?.drawWallpaper()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    inner class WallpaperEngine : Engine() {

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            if (holder == null) {
                return
            }
            // With no bean or no readable image, the surface is left undrawn.
            val loadScaledBitmap = loadScaledBitmap() ?: return
            val canvas = holder.lockCanvas()
            canvas.drawBitmap(loadScaledBitmap, 0f, 0f, Paint())
            holder.unlockCanvasAndPost(canvas)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
        }

        /**
         * 设置壁纸
         */
        fun drawWallpaper() {
            if (surfaceHolder == null) {
                return
            }
            val loadScaledBitmap = loadScaledBitmap() ?: return

            val canvas = surfaceHolder.lockCanvas()

            canvas.drawBitmap(loadScaledBitmap, 0f, 0f, Paint())

            surfaceHolder.unlockCanvasAndPost(canvas)

            // The event is posted only after the frame has been posted, so early returns post
            // nothing.
            EventBus.getDefault().post(TypeHolder())
        }

        /**
         * 加载壁纸数据
         */
        private fun loadScaledBitmap(): Bitmap? {

            try {
                val bean = loadBean() ?: return null

                // A missing localPathBean falls back to type 0 with an empty path, which fails the
                // exists check below.
                val type = bean.localPathBean?.type ?: 0
                val path = bean.localPathBean?.path ?: ""

                // Type 0 reads path as a file path, and type 1 reads it as a Uri string converted
                // to a file. Any other type gets an empty file.
                val img = when (type) {
                    0 -> {
                        File(path)
                    }

                    1 -> {
                        UriUtils.uri2File(Uri.parse(path))
                    }

                    else -> {
                        File("")
                    }
                }

                if (!img.exists()) {
                    return null
                }

                val bitmap = BitmapFactory.decodeFile(img.path)

                val bitmapWidth = bitmap.width

                val bitmapHeight = bitmap.height

                val screenWidth = ScreenUtils.getScreenWidth()

                val screenHeight = ScreenUtils.getScreenHeight()

                // Scale ends up as the larger of the width and height ratios, so the image covers
                // the screen. For example, a 2000x1000 bitmap on a 1080x2400 screen gives ratios
                // of 0.54 and 2.4, so the scale is 2.4.
                var scale = screenWidth.toFloat() / bitmapWidth.toFloat()

                val scaleY = screenHeight.toFloat() / bitmapHeight.toFloat()

                val dx: Float
                if (scale > scaleY) {
                    dx = 0f
                } else {
                    // dx is half the scaled width overflow, in screen pixels: (2000*2.4 - 1080)/2
                    // = 1860.
                    dx = (bitmapWidth * scaleY - screenWidth) / 2
                    scale = scaleY
                }

                val matrix = Matrix()
                matrix.postScale(scale, scale)
                // This converts dx back to bitmap pixels: 1860/2.4 = 775. The crop keeps columns
                // 775 to 1224, a width of 450, which scales to 1080 by 2400. When the width ratio
                // wins, x is 0 and the whole bitmap is scaled, with any extra height drawn past
                // the bottom of the screen.
                val x = (dx / scale).toInt()
                return Bitmap.createBitmap(
                    bitmap,
                    x,
                    0,
                    bitmap.width - 2 * x,
                    bitmap.height,
                    matrix,
                    true
                )


            } catch (e: Exception) {
            }
            // Any exception while loading or scaling ends here as null, which callers treat as
            // nothing to draw.
            return null
        }
    }
}
