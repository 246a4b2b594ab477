package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 队列下载的实体
 */
@Keep
data class DownloadBean(var wallPaperBean: WallPaperBean)
