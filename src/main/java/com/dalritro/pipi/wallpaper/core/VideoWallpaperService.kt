/*
 * Plays local video files as a live wallpaper through an ExoPlayer owned by the engine, in a
 * single-wallpaper mode or a multi-wallpaper mode that cycles through a saved list. The companion
 * object holds the process-wide mode and sends intents carrying a string extra to the service, and
 * onStartCommand matches that extra to make the current engine refresh, mute or unmute. Surface,
 * visibility and destroy callbacks, and most player calls, are posted as Handler tasks onto the
 * player's application looper, so player work runs on that one thread. In multi mode, a double tap
 * or a java.util.Timer moves an index through the list and loads the next file.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.WallpaperManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.text.TextUtils
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.SurfaceHolder
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.ChangeResult
import com.google.android.exoplayer2.ExoPlayer
import unnamed.TextCodec

class VideoWallpaperService : WallpaperService() {

    /**
     * The last bean handed to the player. It is set only inside the posted task in loadWallpaper,
     * and the error listener reads it to attach the bean id to the analytics event.
     */
    private var currentBean: WallPaperBean? = null

    /**
     * Each new engine replaces the one in the engine field, so onStartCommand and onDestroy only
     * reach the most recently created engine.
     */
    override fun onCreateEngine(): Engine {
        Log.e(logTag, TextCodec.decode(""))
        return WallpaperEngine().also {
            engine = it
        }
    }

    /**
     * Holds state and entry points that work without a service instance. Because currentMode lives
     * here, every engine shares one mode.
     */
    companion object ModeController {
        private val logTag = TextCodec.decode("")
        @JvmField
        val actionExtraKey: String = TextCodec.decode("")
        @JvmField
        val actionRefresh: String = TextCodec.decode("")
        @JvmField
        val actionMute: String = TextCodec.decode("")
        @JvmField
        val actionUnmute: String = TextCodec.decode("")

        /**
         * Defaults to SINGLE. It is read by refresh and onTouchEvent, so a change takes effect on
         * the next refresh or touch, not at once.
         */
        private var currentMode: WallpaperMode = WallpaperMode.SINGLE

        fun enableSingle() {
            currentMode = WallpaperMode.SINGLE
        }

        fun enableMulticlass() {
            currentMode = WallpaperMode.MULTICLASS
        }

        val mode: WallpaperMode
            get() = currentMode

        // 当前设置的动态壁纸是否为本服务
        private fun isActive(context: Context?): Boolean {
            // Compares both the service class name and the package name, ignoring case. With no
            // live wallpaper set (wallpaperInfo is null) or a null context, the result is false.
            val wallpaperManager = WallpaperManager.getInstance(context)
            wallpaperManager?.wallpaperInfo?.let { info ->
                if (context == null) return false
                return VideoWallpaperService::class.java.name.equals(info.serviceName, true)
                        && context.packageName.equals(info.packageName, true)
            }
            return false
        }

        /**
         * Sends its command only when this service is the active live wallpaper, so an inactive
         * service is not started just to handle it.
         */
        fun start(context: Context) {
            if (isActive(context).not()) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startService(intent)
        }

        /**
         * Sends the intent without the isActive check, so it reaches the service even while
         * another wallpaper is active.
         */
        fun forceStart(context: Context) {
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startService(intent)
        }

        /**
         * Also delivers its command through startService and is guarded by isActive. What the
         * engine does depends on which action onStartCommand matches.
         */
        fun stop(context: Context) {
            if (isActive(context).not()) {
                return
            }
            val intent = Intent(context, VideoWallpaperService::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            context.startService(intent)
        }
    }

    /**
     * Null until onCreateEngine runs. onStartCommand ignores every intent while it is null.
     */
    private var engine: WallpaperEngine? = null

    inner class WallpaperEngine : Engine() {
        private var player: ExoPlayer? = null
        var wallpaperList: ArrayList<WallPaperBean>? = null
        /**
         * resetIndex sets it from the saved position, and it is incremented after each load.
         * nextWallpaper wraps it with a modulo, so index 5 on a 3-item list picks item 2.
         */
        var currentIndex = -1 // 当前应该播放的壁纸的索引

        // 自动切换的定时器
        var autoSwitchTimer: Timer? = null

        /**
         * Null once the player has been cleared. The service's onDestroy uses it to post
         * super.onDestroy.
         */
        val playerLooper: Looper?
            get() = player?.applicationLooper

        private var gestureDetector: GestureDetector? = null

        /**
         * Builds the player on the current thread's looper, or on the main looper when the thread
         * has none. It then posts repeat mode, the listener and prepare onto that looper, so they
         * run after the builder returns.
         */
        private fun initPlayer() {
            if (Looper.myLooper() == null) {
                Looper.prepare()
                Looper.loop()
            }
            player = ExoPlayer.Builder(this@VideoWallpaperService)
                .setLooper(Looper.myLooper() ?: Looper.getMainLooper())
                .build().apply {
                    // Captures the engine so the posted lambda reads the player field when it
                    // runs, rather than holding the builder's receiver.
                    val engineRef = this@WallpaperEngine
                    this.applicationLooper?.let { looper ->
                        Handler(looper).post {
                            // Loops the single media item, so the wallpaper video restarts at its
                            // end without any listener action.
                            engineRef.player?.repeatMode = Player.REPEAT_MODE_ONE
                            engineRef.player?.addListener(object : Player.Listener {
                                override fun onMediaItemTransition(
                                    mediaItem: MediaItem?,
                                    reason: Int
                                ) {
                                    super.onMediaItemTransition(mediaItem, reason)
                                    Log.d(TextCodec.decode(""), TextCodec.decode(""))
                                }

                                override fun onPlayerError(error: PlaybackException) {
                                    super.onPlayerError(error)
                                    Log.d(
                                        TextCodec.decode(""),
                                        TextCodec.decode("") + error.errorCodeName
                                    )
                                    // On error it stops the player and, if a bean has been loaded,
                                    // reports the error code name with the bean id and the current
                                    // category name. No retry is made.
                                    engineRef.player?.stop()
                                    currentBean?.let { bean ->
                                        AnalyticsTracker.track2(
                                            TextCodec.decode(""),
                                            AnalyticsTracker.buildParams(
                                                TextCodec.decode(""),
                                                TextCodec.decode(""),
                                                moduleKey = TextCodec.decode(""),
                                                iKey = DetailPresenter.currentCategory?.name.orEmpty(),
                                                scenesKey = bean.id.toString(),
                                                dValue = error.errorCodeName
                                            )
                                        )
                                    }
                                }

                                override fun onPlaybackStateChanged(playbackState: Int) {
                                    super.onPlaybackStateChanged(playbackState)
                                    when (playbackState) {
                                        Player.STATE_BUFFERING ->// 正在缓冲数据
                                            Log.d(
                                                TextCodec.decode(""),
                                                TextCodec.decode("")
                                            )

                                        Player.STATE_IDLE ->// 初始状态
                                            Log.d(
                                                TextCodec.decode(""),
                                                TextCodec.decode("")
                                            )

                                        Player.STATE_ENDED ->// 播放结束
                                            Log.d(
                                                TextCodec.decode(""),
                                                TextCodec.decode("")
                                            )

                                        Player.STATE_READY ->// 缓冲结束，开始播放
                                        {
                                            Log.d(
                                                TextCodec.decode(""),
                                                TextCodec.decode("")
                                            )
                                            // Plays only while the wallpaper is visible. A load
                                            // that finishes while hidden stays paused until
                                            // onVisibilityChanged starts it.
                                            if (isVisible) {
                                                this@WallpaperEngine.player?.play()
                                            }
                                        }
                                    }
                                }
                            })
                            Tag.log(TextCodec.decode(""))
                            // Prepares with no media item yet. The real item arrives later from
                            // loadWallpaper, once onSurfaceCreated triggers a refresh.
                            engineRef.player?.prepare()
                        }
                    }
                }
        }

        /**
         * Creates the player and the gesture detector before any surface or touch callback needs
         * them.
         */
        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            Tag.log(TextCodec.decode("") + Thread.currentThread().name)
            initPlayer()
            initGestureDetector()
        }

        /**
         * Release is posted to the player's application looper, the thread ExoPlayer expects calls
         * on. The field is cleared at once, so later player?.let blocks do nothing.
         */
        override fun onDestroy() {
            super.onDestroy()
            Tag.log(TextCodec.decode("") + Thread.currentThread().name)
            player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    wallpaperPlayer.release()
                }
            }
            player = null
        }

        override fun onOffsetsChanged(
            xOffset: Float,
            yOffset: Float,
            xOffsetStep: Float,
            yOffsetStep: Float,
            xPixelOffset: Int,
            yPixelOffset: Int
        ) {
            super.onOffsetsChanged(
                xOffset,
                yOffset,
                xOffsetStep,
                yOffsetStep,
                xPixelOffset,
                yPixelOffset
            )
        }

        override fun onSurfaceChanged(
            holder: SurfaceHolder?,
            format: Int,
            width: Int,
            height: Int
        ) {
            super.onSurfaceChanged(holder, format, width, height)
            Tag.log(TextCodec.decode("") + Thread.currentThread().name)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            Tag.log(TextCodec.decode("") + Thread.currentThread().name)
            // Attaches the new surface and then reloads content for the current mode without
            // posting ChangeResult. This is how the first video gets loaded.
            player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    wallpaperPlayer.setVideoSurfaceHolder(holder)
                    refresh(false)
                }
            }
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            Tag.log(TextCodec.decode("") + Thread.currentThread().name)
            // Stops playback once the surface is gone. The next onSurfaceCreated reattaches a
            // surface and refreshes the content.
            player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    wallpaperPlayer.stop()
                }
            }
        }

        override fun onTouchEvent(event: MotionEvent?) {
            // Touches are handled only in MULTICLASS mode. Other modes drop them before they reach
            // the detector.
            if (currentMode != WallpaperMode.MULTICLASS) {
                return
            }
            gestureDetector?.onTouchEvent(event)
        }

        private fun initGestureDetector() {
            gestureDetector = GestureDetector(baseContext,
                object : GestureDetector.SimpleOnGestureListener() {
                    override fun onDoubleTap(e: MotionEvent?): Boolean {
                        // A double tap advances only when auto set is enabled and the auto mode is
                        // DOUBLE_CLICK. Either way it returns the superclass result.
                        if (MulticlassWallpaperSetHelper.isAutoSetEnabled()
                            && MulticlassWallpaperSetHelper.getAutoMode() == AutoMode.DOUBLE_CLICK
                        ) {
                            Tag.log(TextCodec.decode(""))
                            nextWallpaper(false)
                        }
                        return super.onDoubleTap(e)
                    }
                })
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            Tag.log(TextCodec.decode("") + Thread.currentThread().name)
            Tag.log(TextCodec.decode("") + isVisible)
            // When the wallpaper becomes visible, this sets the volume and resumes playback if it
            // is not playing. When it is hidden, a playing video is paused.
            player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    if (visible) {
                        val isFirstLaunch = WallPaperModuleHelper.isFirstLaunch()
                        Tag.log(TextCodec.decode("") + isFirstLaunch)
                        // The volume is 0 on first launch and 1 otherwise. Each time the wallpaper
                        // becomes visible, this overrides any earlier mute() or unmute().
                        wallpaperPlayer.volume =
                            if (isFirstLaunch) 0.0f else 1.0f
                        if (!wallpaperPlayer.isPlaying) {
                            Tag.log(
                                TextCodec.decode("")
                            )
                            wallpaperPlayer.play()
                        }
                    } else if (wallpaperPlayer.isPlaying) {
                        Tag.log(
                            TextCodec.decode("")
                        )
                        wallpaperPlayer.pause()
                    }
                }
            }
        }

        private fun loadWallpaper(bean: WallPaperBean, isNeedPostChangeResult: Boolean = false) {
            // 设置播放器数据源并播放数据
            val uri = bean.localPathBean?.path.orEmpty()
            Tag.log(TextCodec.decode("") + uri)
            // An empty path skips the load entirely, so the player keeps its old item and
            // currentBean is not updated.
            if (!TextUtils.isEmpty(uri)) {
                this.player?.let { wallpaperPlayer ->
                    Handler(wallpaperPlayer.applicationLooper).post {
                        val item = MediaItem.fromUri(uri)
                        wallpaperPlayer.setMediaItem(item)
                        wallpaperPlayer.setVideoScalingMode(2)
                        val isFirstLaunch = WallPaperModuleHelper.isFirstLaunch()
                        wallpaperPlayer.volume =
                            if (isFirstLaunch) 0.0f else 1.0f
                        wallpaperPlayer.prepare()
                        // Pauses instead of playing while hidden, so a wallpaper loaded in the
                        // background does not play unseen.
                        if (isVisible) {
                            wallpaperPlayer.play()
                        } else {
                            wallpaperPlayer.pause()
                        }
                        // 更新当前播放的Bean
                        currentBean = bean
                        // ChangeResult is posted only after the new item is set and prepared, and
                        // it is posted from the player thread.
                        if (isNeedPostChangeResult) {
                            EventBus.getDefault().post(ChangeResult())
                        }
                    }
                }
            }
        }

        /**
         * 加载保存的壁纸相关资源，使其可以播放视频壁纸
         */
        fun applySingleWallpaper(isNeedPostChangeResult: Boolean = false) {
            // Cancels any multi-mode timer first, so a pending switch does not replace the single
            // wallpaper later. It returns silently when there is no saved bean or no player.
            autoSwitchTimer?.cancel()
            val bean = WallPaperModuleHelper.loadSavedWallpaperBean() ?: return
            this.player ?: return
            loadWallpaper(bean, isNeedPostChangeResult)
        }

        /**
         * Called from refresh, a double tap and the timer thread. Each call reschedules the timer
         * while auto set is enabled, so a double tap restarts the countdown.
         */
        fun nextWallpaper(isNeedPostChangeResult: Boolean = false) {
            Tag.log(TextCodec.decode(""))
            val list = MulticlassWallpaperSetHelper.getMultiWallpaperBean()?.wallpapers ?: return
            if (list.size == 0) {
                return
            }
            this.player ?: return
            // 确定需要加载的索引
            val item = list[currentIndex % list.size]
            loadWallpaper(item, isNeedPostChangeResult)
            currentIndex += 1
            if (MulticlassWallpaperSetHelper.isAutoSetEnabled()) {
                scheduleAutoSwitch()
            }
        }

        /**
         * In MULTICLASS mode it first resets the index to the saved position, so a refresh starts
         * from that position rather than continuing the cycle.
         */
        fun refresh(isNeedPostChangeResult: Boolean) {
            when (currentMode) {
                WallpaperMode.MULTICLASS -> {
                    resetIndex()
                    nextWallpaper(isNeedPostChangeResult)
                }

                else -> {
                    applySingleWallpaper(isNeedPostChangeResult)
                }
            }
        }

        private fun scheduleAutoSwitch() {
            // Each call cancels the old timer and creates a new Timer with its own thread. Modes
            // without a period, such as DOUBLE_CLICK, get a new timer with no task scheduled.
            autoSwitchTimer?.cancel()
            autoSwitchTimer = Timer()
            val period = when (MulticlassWallpaperSetHelper.getAutoMode()) {
                // Periods are in milliseconds: 3600000 is 1 hour, 21600000 is 6 hours and 36000000
                // is 10 hours.
                AutoMode.ONE_HOUR -> 3600000L
                AutoMode.SIX_HOUR -> 21600000L
                AutoMode.TEN_HOUR -> 36000000L
                else -> 0L
            }
            if (period == 0L) {
                return
            }
            Tag.log(TextCodec.decode("") + period)
            // The first run comes one full period after scheduling. run() calls nextWallpaper,
            // which calls scheduleAutoSwitch again, so each tick cancels this timer and starts a
            // new one.
            autoSwitchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    nextWallpaper()
                }
            }, period, period)
        }

        fun resetIndex() {
            // Falls back to 0 when no multi-wallpaper bean is saved.
            currentIndex = MulticlassWallpaperSetHelper.getMultiWallpaperBean()?.position ?: 0
        }

        fun unmute() {
            // Posted like every other volume change. A later load or becoming visible sets the
            // volume again from the first-launch flag.
            this.player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    wallpaperPlayer.volume = 1.0f
                }
            }
        }

        fun mute() {
            this.player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    wallpaperPlayer.volume = 0.0f
                }
            }
        }

        /**
         * Release is wrapped in try/catch on the player thread, and the field is cleared
         * immediately, as in the engine's onDestroy.
         */
        fun destroyPlayer() {
            this.player?.let { wallpaperPlayer ->
                Handler(wallpaperPlayer.applicationLooper).post {
                    try {
                        wallpaperPlayer.release()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            player = null
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // An intent is ignored when the intent or the engine is null, or when the action matches
        // none of the three constants. Refresh passes true, so ChangeResult is posted after the
        // load.
        if (intent != null && engine != null) {
            val action = intent.getStringExtra(actionExtraKey)
            if (TextUtils.equals(action, actionRefresh)) {
                engine!!.refresh(true)
            } else if (TextUtils.equals(action, actionMute)) {
                engine!!.mute()
            } else if (TextUtils.equals(action, actionUnmute)) {
                engine!!.unmute()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        // Both posts land on the same player looper in order, so super.onDestroy runs before the
        // player's release.
        engine?.playerLooper?.let { lr ->
            Handler(lr).post {
                super.onDestroy()
            }
        }
        engine?.destroyPlayer()
    }
}
