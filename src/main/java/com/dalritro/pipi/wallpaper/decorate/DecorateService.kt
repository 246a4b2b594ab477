/*
 * A bound service that puts the cached decorate video in a full-screen window above other apps.
 * The window cannot be focused or touched and uses the stored opacity. Binding creates a
 * DecorateBinder and shows the video at once. show first removes any earlier window, so at most
 * one video view is kept per binder, and destroying the service removes it. The service also
 * starts the app's foreground service when it is created.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.WindowManager
import android.widget.VideoView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.DecorateManager
import java.io.File

/** Shows the saved decorate video over the screen, see-through and untouchable, at the chosen opacity. */
class DecorateService : Service() {

    /**
     * Stays null until the first bind, so onDestroy does nothing if the service was never bound.
     */
    var binder: DecorateBinder? = null

    /**
     * Creating the binder here also starts the video, so binding the service is what puts it on
     * screen.
     */
    override fun onBind(intent: Intent): IBinder? {
        binder = DecorateBinder()
        binder?.show()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback and takes the window down so that no video view stays on screen after the
        // service ends.
        binder?.removeWindowView()
    }

    inner class DecorateBinder : Binder() {
        private val winManager by lazy { application.getSystemService(WINDOW_SERVICE) as WindowManager }
        private var videoView: VideoView? = null

        private fun buildParams() = WindowManager.LayoutParams().apply {
            // The window type is chosen by API level: 2038 on Android O and above, 2002 below.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            // Not focusable and not touchable, so keys and touches pass through to what lies
            // underneath; layout-in-screen places the window against the whole screen.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            format = PixelFormat.RGBA_8888
            // The whole window's alpha comes from the stored opacity, so the video shows through
            // at that level.
            alpha = DecorateManager.getOpacityScale()
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
        }

        fun show() {
            // show returns quietly, leaving any current window in place, when there is no cached
            // wallpaper or its file is not on disk.
            val wallPaper = DecorateManager.getCachedWallPaper() ?: return
            val path = WallPaperModuleHelper.getLocalWallpaperPath(this@DecorateService, wallPaper)
            if (!File(path).exists()) return
            // Clears the previous window before adding a new one, so calling show twice does not
            // stack two videos.
            removeWindowView()
            val view = VideoView(this@DecorateService)
            // Loops and mutes once the player is prepared, so the video repeats with no sound.
            view.setOnPreparedListener { it.isLooping = true; it.setVolume(0f, 0f) }
            view.setVideoPath(path)
            winManager.addView(view, buildParams())
            view.start()
            videoView = view
        }

        fun removeWindowView() {
            videoView?.let {
                it.stopPlayback()
                // A failed removal, such as for a view that was never added, is swallowed so that
                // videoView is still cleared.
                try { winManager.removeView(it) } catch (e: Exception) { }
            }
            videoView = null
        }
    }
}
