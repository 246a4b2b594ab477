/*
 * A video's id, URLs and materials; startTime stays 0 until playback sets it.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/**
 * 视频社区的一条视频，以及视频里用到的壁纸素材
 */
@Keep
class VideoCommunityBean {
    var videoId: String? = null
    var videoUrl: String? = null
    var thumbUrl: String? = null
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null

    // 开始播放的时间，用于统计观看时长
    var startTime: Long = 0
}
