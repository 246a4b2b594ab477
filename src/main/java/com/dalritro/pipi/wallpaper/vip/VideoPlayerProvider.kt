/*
 * Acts as a factory: each invoke builds a new ExoPlayer that loops, plays muted and reports to a
 * VideoPlayerListener.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer
import unnamed.VideoPlayerListener

class VideoPlayerProvider(private val context: Context) : () -> ExoPlayer {

    override fun invoke(): ExoPlayer = ExoPlayer.Builder(context).build().apply {
        // 1 is Player.REPEAT_MODE_ONE, so the current item restarts when it ends.
        this.repeatMode = 1
        this.addListener(VideoPlayerListener())
        this.volume = 0F
    }
}
