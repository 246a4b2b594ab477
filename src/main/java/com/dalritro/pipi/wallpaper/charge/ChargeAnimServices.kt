/*
 * Shows the charging animation as a full-screen system overlay from a bound service. onCreate
 * starts the foreground service, and each onBind creates a new ChargeBinder that clients use to
 * show or remove the overlay. onDestroy removes any overlay still attached through the latest
 * binder. The binder's state flag and container reference change together: showOverlay sets both,
 * and removeOverlay clears both.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AnalyticsTracker
import unnamed.TextCodec

/**
 * 充电动画服务
 */
class ChargeAnimServices : Service() {

    /**
     * Replaced on every onBind, so onDestroy cleans up only the overlay of the most recent binder.
     */
    var binder: ChargeBinder? = null

    override fun onCreate() {
        super.onCreate()
        // 开启前台服务
        MyForegroundService.startService(this)
    }

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    inner class ChargeBinder() : Binder() {
        private var container: ViewGroup? = null

        /**
         * 0 nothing 1 add view
         */
        private var state = 0

        /**
         * True before the first showOverlay and after each removeOverlay, because only those two
         * methods write state.
         */
        fun isIdle(): Boolean {
            return state == 0
        }

        private fun isAdded(): Boolean {
            return state == 1
        }

        fun getService(): ChargeAnimServices {
            return this@ChargeAnimServices
        }

        /**
         * Resolved on first use from the application context by a decoded service name and cast to
         * WindowManager, which throws if the lookup returns something else.
         */
        private val winManager by lazy {
            application.getSystemService(TextCodec.decode("")) as WindowManager
        }
        /**
         * Full-screen overlay parameters, built once per binder. API 26 and newer need
         * TYPE_APPLICATION_OVERLAY, and older releases use TYPE_PHONE.
         */
        private val wmParams by lazy {
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }

        var wallPaper: WallPaperBean? = null

        fun destroy() {
            removeOverlay()
        }


        /**
         * 添加悬浮窗口
         */
        fun showOverlay() {
            // Every exception thrown here is caught and ignored, so callers cannot tell whether
            // the overlay appeared.
            try {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), actionType = TextCodec.decode(""))
                )
                // The analytics event fires on every call, but the view is added at most once
                // until removeOverlay resets state.
                if (isAdded()) {
                    return
                }
                state = 1
                container = ChargeManager.createFloatView(applicationContext)
                winManager.addView(container, wmParams)
                ChargeManager.playWallpaper(application)
            } catch (e: Exception) {
            }
        }

        /**
         * Works when nothing is shown: a null container skips removeView, and state returns to 0
         * either way.
         */
        fun removeOverlay() {
            container?.visibility = View.GONE
            container?.let { winManager.removeView(it) }
            container = null
            state = 0
        }
    }
}
