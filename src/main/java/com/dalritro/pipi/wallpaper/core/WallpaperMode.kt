/*
 * The two play modes the video wallpaper service can take.
 */
package com.dalritro.pipi.wallpaper.core

/**
 * 视频壁纸服务的播放方式：单个视频或多视频轮播
 */
enum class WallpaperMode {
    SINGLE,
    MULTICLASS
}
