/*
 * Runs the password lock as a full-screen overlay owned by a bound service. Clients bind, receive
 * a TextLockBinder and call show() and hide() on it. show() inflates the unlock layout and wires
 * its lock, forgot-password and secret-protection callbacks. It then starts a ten-second clock
 * timer, adds the layout to the WindowManager and starts the wallpaper video behind it. A correct
 * unlock, a secret-protection success and service destruction all end in hide(), which pauses the
 * video and removes the overlay, while the state field stops show and hide from acting twice.
 */
package com.dalritro.pipi.wallpaper.lock

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import unnamed.AnalyticsTracker
import unnamed.TextCodec
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlayer

/**
 * 口令锁服务
 */
class TextLockService : Service() {

    /**
     * Holds the binder from the latest onBind so that onDestroy can tear down its overlay and
     * timer.
     */
    private var binder: TextLockBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = TextLockBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.startService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binder?.destroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Owns all overlay state: the inflated root view, the clock timer, the lazily built player and
     * the show/hide state. Every path that adds or removes the overlay goes through it.
     */
    inner class TextLockBinder : Binder() {

        private var rootLayout: ViewGroup? = null


        var timer: Timer? = null

        /**
         * Built on first access, which happens when getTextLockViewLayout attaches the TextureView
         * during show(). No player exists until the lock is first shown.
         */
        private val exoPlayer by lazy {
            ExoPlayer.Builder(this@TextLockService).build().apply {
                repeatMode = 1
                setVolume(0f)
                setPlayWhenReady(true)
                prepare()
            }
        }

        /**
         * 状态 未显示
         */
        private val STATE_NONE = 0

        /**
         * 显示状态
         */
        private val STATE_SHOW = 1

        /**
         * 当前状态
         */
        private var state = STATE_NONE

        /**
         * The service name passed to getSystemService comes from TextCodec.decode, and the cast
         * assumes the returned object is a WindowManager.
         */
        private val winManager: WindowManager by lazy {
            getSystemService(TextCodec.decode("")) as WindowManager
        }

        /**
         * 全屏参数
         */
        private val windowParams: WindowManager.LayoutParams by lazy {
            // Covers the whole screen with a translucent pixel format. The window type depends on
            // the API level, with TYPE_APPLICATION_OVERLAY used from Android O onward.
            WindowManager.LayoutParams().apply {
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.TYPE_PHONE
                }
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                format = PixelFormat.TRANSLUCENT
            }
        }

        /**
         * 是否正在显示
         */
        private val isShowing: Boolean
            get() = state == STATE_SHOW

        /**
         * 是否已经隐藏
         */
        val isHidden: Boolean
            get() = state == STATE_NONE

        /**
         * Cancels the clock timer before removing the overlay, so no further clock updates are
         * scheduled.
         */
        fun destroy() {
            timer?.cancel()
            hide()
        }

        /**
         * 播放视频背景
         */
        fun playVideoBackground(context: Context) {
            // With no wallpaper bean there is nothing to play, so the method returns and the
            // player keeps whatever media it had.
            val wallpaperBean = TextLockManager.getWallpaperBean() ?: return
            val localWallpaperPath =
                WallPaperModuleHelper.getLocalWallpaperPath(context, wallpaperBean)
            val file = File(localWallpaperPath)
            // A missing local file is skipped without notice, and the overlay still shows without
            // video.
            if (file.exists()) {
                val mediaItem = MediaItem.fromUri(Uri.fromFile(file))
                exoPlayer.setMediaItem(mediaItem)
                // Sound follows the tutorial flag: when isTutorialShown() returns true the volume
                // is 1f, otherwise it stays at 0f.
                exoPlayer.setVolume(if (TextLockManager.isTutorialShown()) 1f else 0f)
                exoPlayer.play()
            }
        }

        /**
         * 隐藏锁屏控件
         */
        fun hide() {
            // Returning when already hidden lets destroy, unlock and secret protection each call
            // hide() without reaching removeView a second time.
            if (state == STATE_NONE) {
                return
            }
            exoPlayer.pause()
            // The view is hidden and removed, then the reference is cleared so that later clock
            // ticks find nothing to update.
            rootLayout?.visibility = View.GONE
            rootLayout?.let {
                winManager.removeView(it)
            }
            rootLayout = null
            state = STATE_NONE
        }

        /**
         * 显示口令锁
         */
        fun show() {
            try {
                if (isShowing) {
                    return
                }
                state = STATE_SHOW

                val textLockViewLayout = getTextLockViewLayout(this@TextLockService)
                rootLayout = textLockViewLayout
                // The timer starts before addView, but its first tick is ten seconds away.
                startTimer()
                winManager.addView(textLockViewLayout, windowParams)

                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        eventCode = TextCodec.decode(""),
                        eventName = TextCodec.decode(""),
                        optionName = TextCodec.decode("")
                    )
                )
                // Playback starts last, after getTextLockViewLayout has already bound the
                // TextureView to the player.
                playVideoBackground(this@TextLockService)

            } catch (_: Exception) {
            }
        }

        private fun startTimer() {
            // Cancelling any earlier timer first keeps one ticking schedule per binder.
            timer?.cancel()
            timer = Timer()
            // Delay and period are both 10 * 1000 ms. The first update lands 10 seconds after
            // show() and then one follows every 10 seconds, so the layout's initial text stands
            // until the first tick.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the Timer's own thread, so the view update is
                    // handed to postToMain rather than run here.
                    postToMain {
                        updateClock()
                    }
                }

            }, 10 * 1000, 10 * 1000)
        }

        private fun updateClock() {
            // Does nothing once hide() has cleared rootLayout.
            rootLayout?.let {
                // Both strings are formatted from the same Date, so the time and date shown come
                // from one instant.
                val now = Date()
                val timeStr = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(now)
                val dateStr = SimpleDateFormat(TextCodec.decode(""), Locale.CHINA).format(now)

                it.findViewById<TextView>(R.id.tvTime).text = timeStr
                it.findViewById<TextView>(R.id.tvDate).text = dateStr
            }
        }

        /**
         * The lint suppression covers inflating with a null parent. The root is cast to ViewGroup
         * at the end, so the layout's root must be a ViewGroup.
         */
        @SuppressLint("InflateParams")
        fun getTextLockViewLayout(context: Context): ViewGroup {
            val inflate =
                LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, null)
            inflate.let {
                it.findViewById<TextLockerView>(R.id.textLockView).let { lockerView ->
                    lockerView.setMode(LockViewMode.UNLOCK)
                    // Only FINISH_UNLOCK and ERROR_UNLOCK act; every other state falls into the
                    // empty branch.
                    lockerView.setLockViewStateChangeListener { lockState ->
                        when (lockState) {

                            LockViewState.FINISH_UNLOCK -> {
                                AnalyticsTracker.track2(
                                    TextCodec.decode(""),
                                    AnalyticsTracker.buildParams(
                                        eventCode = TextCodec.decode(""),
                                        eventName = TextCodec.decode(""),
                                        option = TextCodec.decode(""),
                                        optionName = TextCodec.decode("")
                                    )
                                )
                                // Records the check time through TextLockManager, then removes the
                                // overlay.
                                TextLockManager.updateLastCheckTime()
                                hide()
                            }

                            LockViewState.ERROR_UNLOCK -> {
                                AnalyticsTracker.track2(
                                    TextCodec.decode(""),
                                    AnalyticsTracker.buildParams(
                                        eventCode = TextCodec.decode(""),
                                        eventName = TextCodec.decode(""),
                                        option = TextCodec.decode(""),
                                        optionName = TextCodec.decode("")
                                    )
                                )

                                // A failed attempt only restyles and rewrites the hint label, and
                                // the overlay stays up for another try.
                                it.findViewById<TextView>(R.id.tvHintInfo).setTextColor(Color.parseColor(TextCodec.decode("")))
                                it.findViewById<TextView>(R.id.tvHintInfo).text = TextCodec.decode("")
                            }
                            else -> {}
                        }
                    }
                }
                it.findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener { view ->
                    onForgetPwdClick(view)
                }

                // Secret protection gives a second way out: onSuccess dismisses the whole overlay,
                // while onClose hides only the protection panel and leaves the lock showing.
                it.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
                    .setSecretProtectionListener(object :
                        TextLockSecretProtectionView.SecretProtectionListener {
                        override fun onSuccess() {
                            hide()
                        }

                        override fun onClose() {
                            it.findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).visibility =
                                View.GONE
                        }

                    })

                val player: TextureView = it.findViewById(R.id.player)
                // Each inflation binds the shared player to the new TextureView, since hide()
                // discards the previous layout.
                exoPlayer.setVideoTextureView(player)
            }
            return inflate as ViewGroup
        }

        /** 点击忘记按钮 */
        private fun onForgetPwdClick(view: View?) {

            // Forgot-password only records an analytics event and shows a short toast; it does not
            // open the protection view.
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    eventCode = TextCodec.decode(""),
                    eventName = TextCodec.decode(""),
                    option = TextCodec.decode(""),
                    optionName = TextCodec.decode("")
                )
            )

            ToastUtils.showShort(TextCodec.decode(""))

        }
    }

}
