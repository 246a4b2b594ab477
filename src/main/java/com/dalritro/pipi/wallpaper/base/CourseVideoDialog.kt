/*
 * Full-screen popup that plays the video at type.url in a loop at full volume and closes through
 * the close image. The ExoPlayer is built and prepared lazily on first access, which happens when
 * onCreate attaches it to the player view. onDismiss pauses it and then releases it.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

class CourseVideoDialog(
    var mContext: Context,
    var type: CourseType,
) : BaseFullScreenPopupView(mContext) {

    private val videoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(mContext).build().apply {
            repeatMode = Player.REPEAT_MODE_ALL
            // Playback starts as soon as prepare has buffered enough, with no tap needed.
            playWhenReady = true
            val mediaItem = MediaItem.fromUri(type.url)
            setMediaItem(mediaItem)
            volume = 1f
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        val playerView = findViewById<StyledPlayerView>(R.id.playerView)
        playerView.setUseController(true)
        // FIT keeps the whole frame visible with letterboxing instead of cropping it.
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        playerView.player = videoPlayer
    }

    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause()
        videoPlayer.release()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_course_video

}
