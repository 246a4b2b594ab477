/*
 * Shows a full-screen preview of a wallpaper video in a looping player that stays paused behind a
 * LockView until that view reports it was dismissed, and then plays. While the dialog is visible,
 * the host's DetailVideoController is paused and the shared playing flag is true; both are
 * reversed after dismissal. The player is created lazily on first use, attached to the view after
 * layout in onCreate, and stopped, released and detached in onDismiss. Lifecycle handlers resume
 * the preview only once it is unlocked and pause it on stop. Tapping the confirm area dismisses
 * the dialog and reports 1 through the result callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.AnalyticsTracker
import unnamed.Callback2
import unnamed.DetailVideoController
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import unnamed.TextCodec

class PreView4CouplingDialog(context: Context, var wallPaperBean: WallPaperBean, var mediaPlayerHelper: DetailVideoController) :
    BaseFullScreenPopupView(context) {

    var mContext: Context = context
    /**
     * Receives 1 when the user confirms from the clSetCp area, after dismiss() has been called.
     */
    private var resultCallback: Callback2<Int>? = null

    /**
     * Built on first access. prepare() followed by pause() loads the source without starting it,
     * so playback waits for play() from the unlock callback or onStartEvent. Repeat mode 1 is
     * ExoPlayer's repeat-one mode, so the single item loops.
     */
    private val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(this@PreView4CouplingDialog.context).build().apply {
            repeatMode = 1
            val path = WallPaperModuleHelper.getLocalWallpaperPath(mContext, wallPaperBean)
            val fle = File(path)
            // Prefer the cached file, then the video URL, then the download URL
            val uri = if (fle.exists()) {
                Uri.fromFile(fle)
            } else {
                val videoPath = wallPaperBean.videoUrl
                if (!TextUtils.isEmpty(videoPath)) {
                    Uri.parse(videoPath)
                } else {
                    Uri.parse(wallPaperBean.downloadUrl)
                }
            }
            val mediaItem = MediaItem.fromUri(uri)
            setMediaItem(mediaItem)
            prepare()
            pause()
        }
    }
    /**
     * Returns this so the call can be chained onto construction before the dialog is shown.
     */
    fun setResultCallback(callBack: Callback2<Int>?): PreView4CouplingDialog {
        this.resultCallback = callBack
        return this
    }
    companion object PlaybackFlagHolder {
        /**
         * Shared by every instance through the companion object: it is true from onShow until
         * doAfterDismiss.
         */
        var playing = false
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_preview_for_cp
    }

    override fun onCreate() {
        super.onCreate()
        // 设置播放视频
        findViewById<StyledPlayerView>(R.id.playerView)?.post {
            findViewById<StyledPlayerView>(R.id.playerView)?.apply {
                player = null
                resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                useController = false
                player = exoPlayer
            }
        }
        findViewById<LockView>(R.id.lockView).apply {
            setWallPaperBean(this@PreView4CouplingDialog.wallPaperBean)
            setDismissListener(object : Callback2<Int> {
                override fun call(position: Int) {
                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            TextCodec.decode("")
                        )
                    )
                    // Clearing the lock lets onStartEvent restart playback when the app comes back
                    // to the foreground.
                    this@PreView4CouplingDialog.lock = false
                    exoPlayer.play()
                }
            })
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    elementType = TextCodec.decode("")
                )
            )
            dismiss()
        }
        findViewById<ConstraintLayout>(R.id.clSetCp).setOnClickListener {
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            // dismiss() runs before the callback, so the receiver acts while the preview is
            // already closing.
            dismiss()
            resultCallback?.call(1)
        }
    }

    override fun onShow() {
        super.onShow()
        // Pauses the detail page's video so that only the preview plays; doAfterDismiss resumes
        // it.
        mediaPlayerHelper.pause()
        playing = true
        /**
         * 统计
         */
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                elementType = TextCodec.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        exoPlayer.stop()
        // A released player cannot be prepared again, so this dialog instance cannot play after it
        // has been dismissed.
        exoPlayer.release()
        findViewById<StyledPlayerView>(R.id.playerView).player = null
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        mediaPlayerHelper.play()
        playing = false
    }

    /**
     * Starts locked. Only the LockView dismiss callback clears it, and nothing in this class sets
     * it back.
     */
    var lock = true
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeEvent() {
        // Keeps the detail video paused if the host resumes while the dialog is alive.
        mediaPlayerHelper.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartEvent() {
        if (!lock) {
            exoPlayer.play()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopEvent() {
        exoPlayer.pause()
    }
}
