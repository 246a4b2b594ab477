/*
 * A bound service that puts the island on screen as two overlay windows: a screen-sized background
 * layer and a smaller bubble window placed from the saved position and scale. Clients bind to get
 * DesktopIslandBinder and call show or removeViews on it. The binder holds the views and a 0/1
 * state, and builds its window manager and layout params lazily. onCreate starts the app's
 * foreground service, and onDestroy removes any windows still attached.
 */
package com.dalritro.pipi.wallpaper.desktop.service

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.desktop.bean.DesktopIsLandBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.TextCodec

class DesktopIslandServices : Service() {

    // Full-screen overlay that does not take touches
    private fun buildIslandParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            // The window type depends on the SDK level, with one value from Android O onward and
            // another below it.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            flags = 2951096
            format = PixelFormat.RGBA_8888
            alpha = 0.8F
            // Sized to the whole screen and anchored top-left at offset zero, so this layer covers
            // the display.
            width = ScreenUtils.getScreenWidth()
            height = ScreenUtils.getScreenHeight()
            gravity = Gravity.START or Gravity.TOP
            x = 0
            y = 0
        }
    }

    private fun buildBubbleParams(): WindowManager.LayoutParams {
        return WindowManager.LayoutParams().apply {
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2002
            // Only type, flags, format and gravity are set here; show fills in position and size
            // each time from computeLayoutBean.
            flags = 2951080
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
        }
    }

    var binder: DesktopIslandBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        // Each bind creates a new binder that replaces the field, so onDestroy tears down only the
        // latest one.
        binder = DesktopIslandBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    inner class DesktopIslandBinder : Binder() {
        private val winManagerLazy = lazy {
            application.getSystemService(TextCodec.decode("")) as WindowManager
        }
        /**
         * Built once, then changed in place by show, so this one object always holds the most
         * recent bubble bounds.
         */
        private val desktopIslandParamsLazy = lazy { buildBubbleParams() }
        private val wmParamsLazy = lazy { buildIslandParams() }

        private var baseView: ViewGroup? = null
        private var floatView: ViewGroup? = null
        var wallpaper: WallPaperBean? = null

        // 0: hidden, 1: showing
        private var state = 0
        private val isShowing: Boolean
            get() = state == 1

        private val isHidden: Boolean
            get() = state == 0

        val service: DesktopIslandServices
            get() = this@DesktopIslandServices

        private val wmParams: WindowManager.LayoutParams get() = wmParamsLazy.value
        private val winManager: WindowManager get() = winManagerLazy.value
        private val margin: Int get() = ConvertUtils.dp2px(36f)
        private val baseOffset: Float get() = ConvertUtils.dp2px(89f).toFloat()
        private val bubbleWidth get() = ConvertUtils.dp2px(177f)
        /**
         * The left edge that centres a bubble of bubbleWidth. On a 1080 px screen at 3x density,
         * bubbleWidth is 531 px and this gives (1080 - 531) / 2 = 274.5.
         */
        private val centeredX: Float get() = ((0 + ScreenUtils.getScreenWidth()) - bubbleWidth) / 2f

        private val desktopIslandParams: WindowManager.LayoutParams get() = desktopIslandParamsLazy.value

        /**
         * Turns the saved offsets and scale into absolute bubble bounds, with margin used as the
         * height. Scaling grows the bubble about its centre, so the left edge moves left by half
         * the extra width. Example at 3x with scale 1.2 and saved x 0: width 531 * 1.2 gives 637,
         * and x = 274.5 - 0.2 * 531 / 2 = 221.4. With no saved bean, the centred default at scale
         * 1 is used.
         */
        private fun computeLayoutBean(): DesktopIsLandBean {
            return DesktopIslandManager.getIslandBean()?.let { savedIsLandBean ->
                DesktopIsLandBean(
                    savedIsLandBean.x + (centeredX - (savedIsLandBean.scale - 1) * bubbleWidth / 2),
                    savedIsLandBean.y + (baseOffset - (savedIsLandBean.scale - 1) * margin / 2),
                    (bubbleWidth * savedIsLandBean.scale).toInt(),
                    (margin * savedIsLandBean.scale).toInt(),
                    savedIsLandBean.scale,
                )
            } ?: DesktopIsLandBean(centeredX, baseOffset, bubbleWidth, margin, 1.0f)
        }

        fun destroy() {
            removeViews()
        }

        /**
         * Hides both views before removing them, then clears the references and sets state to 0,
         * so the next show inflates fresh views. With nothing shown, it only resets the state.
         */
        fun removeViews() {
            baseView?.apply { visibility = View.GONE }
            floatView?.apply { visibility = View.GONE }
            baseView?.apply {
                winManager.removeView(this)
            }
            floatView?.apply {
                winManager.removeView(this)
            }
            baseView = null
            floatView = null
            state = 0
        }

        fun show() {
            try {
                // Returns early while showing, so a second call cannot add duplicate windows.
                if (isShowing) return
                Tag.log(TextCodec.decode(""))
                state = 1
                baseView = DesktopIslandManager.inflateBackgroundView(applicationContext)
                winManager.addView(baseView, wmParams)
                floatView = DesktopIslandManager.inflateFloatView(applicationContext)
                // The shared lazy params are updated in place with the current bounds before being
                // passed to addView.
                winManager.addView(floatView, desktopIslandParams.apply {
                    val islandBean = computeLayoutBean()
                    x = islandBean.x.toInt()
                    y = islandBean.y.toInt()
                    width = islandBean.width
                    height = islandBean.height
                })
            } catch (e: Exception) {
            }
        }
    }
}
