package com.dalritro.pipi.wallpaper.vip

import android.content.Context

import unnamed.VideoPlayer

class VideoPlayerProvider(private val context: Context) : () -> VideoPlayer {

    override fun invoke(): VideoPlayer = VideoPlayer.PlayerBuilder(context).build().apply {
        this.repeatMode = 1
        this.addListener(VideoPlayerListener())
        this.volume = 0F
    }
}
