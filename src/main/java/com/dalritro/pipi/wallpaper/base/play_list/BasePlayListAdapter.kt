/*
 * Base list adapter that plays the video of one list position in a single shared ExoPlayer.
 * convert records a VideoItem per layout position, built by the subclass. playCurrentItem looks up
 * the entry for currentPosition(), stops the previous media, picks a local file or the remote URL
 * and moves the player onto that item's player view. When the local file is missing it streams the
 * URL and queues a download to the local path. Volume, play and pause all act on the same player,
 * and releasePlayer tears it down together with the download queue.
 */
package com.dalritro.pipi.wallpaper.base.play_list

import android.net.Uri
import android.text.TextUtils
import androidx.core.net.toUri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import unnamed.DownloadQueue
import unnamed.PlayItemHost
import unnamed.VideoItem

abstract class BasePlayListAdapter<T>(layoutResId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutResId), PlayItemHost {

    /** 视频辅助下载队列 */
    val downloadQueue = DownloadQueue()
    /**
     * Keyed by layout position; binding the same position again replaces its entry.
     */
    override val itemCache = HashMap<Int, VideoItem>()
    /**
     * Holds the view currently showing the player weakly, so the adapter does not keep a recycled
     * item view reachable; get() may return null.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    /**
     * Created on first access with the adapter's context and shared by every item.
     */
    val exoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            // 单个视频循环播放
            setRepeatMode(1)
            addListener(object : Player.Listener {})
        }
    }

    /** 当前播放的地址 */
    var currentPath: String? = ""

    /** 当前播放的视频 */
    var wallPaper: WallPaperBean? = null
        private set

    /** 派生类配置item隐藏字段 */
    abstract fun createItem(holder: BaseViewHolder, item: T): VideoItem

    /** 取消静音 */
    fun unmute() {
        exoPlayer.setVolume(1f)
    }

    /** 静音 */
    fun mute() {
        exoPlayer.setVolume(0f)
    }

    /** 播放视频 */
    fun playVideo() {
        exoPlayer.play()
    }

    /** 清除动态壁纸 */
    fun clearWallPaper() {
        wallPaper = null
    }

    /** 暂停播放视频 */
    fun pauseVideo() {
        exoPlayer.pause()
    }

    override fun convert(holder: BaseViewHolder, item: T) {
        itemCache[holder.layoutPosition] = createItem(holder, item)
    }

    /** 播放当前位置的视频 */
    fun playCurrentItem() {
        exoPlayer.pause()
        resetPlayback()

        //播放
        val position = currentPosition()
        // With no cached item for this position the player is left stopped with no media.
        val item = itemCache[position] ?: return
        //尝试使用本地缓存
        val path = item.videoLocalPath
        val playUrl = item.playUrl
        val holder = item.holder

        val file = File(path)
        // Checked in order: an existing local file wins; an empty path gives no uri and playback
        // stops; otherwise the URL is streamed while a download to the path is queued.
        val uri = when {
            file.exists() -> {
                Uri.fromFile(file)
            }
            TextUtils.isEmpty(path) -> {
                null
            }
            else -> {
                downloadQueue.enqueue(DownloadTask(path, playUrl))
                playUrl.toUri()
            }
        }

        uri ?: return
        //设置渲染
        exoPlayer.prepare()
        val view = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
        // Detaching the player from the previous view first keeps only one view bound to the
        // shared player.
        with(playerViewRef?.get()) { this?.player = null }
        playerViewRef = WeakReference(view)
        with(view) {
            this.player = this@BasePlayListAdapter.exoPlayer
        }
        //视频资源地址
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
    }

    /** 停下上一条视频并清空播放列表，从头播放下一条 */
    private fun resetPlayback() {
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
    }

    /** 释放播放器 */
    fun releasePlayer() {
        try {
            // An exception from release skips the two steps after it and is only printed.
            exoPlayer.release()
            playerViewRef = null
            downloadQueue.clear()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
