/*
 * Moves a sequential download queue along, one wallpaper at a time. It calls Tag.log on connect,
 * progress, completion and error. After completion or error it calls DownloadHelper.startNext with
 * DownloadHelper.queue, so each finished task starts the next one. On error the wallpaper's id is
 * first removed from DownloadHelper.tasks(). No callback is notified, and pending, paused and warn
 * do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.jvm.internal.Ref

import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.TextCodec

/**
 * 队列中单个壁纸的下载监听，结束后开始下一个
 */
class DownloadHelperSingleListener(wallPaperRef:Ref.ObjectRef<WallPaperBean>) : FileDownloadListener(){


    /**
     * The wallpaper is read from element when an event fires, so the name and id used are the ones
     * held at that time.
     */
    private var wallPaperRef: Ref.ObjectRef<WallPaperBean> = wallPaperRef

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, current: Int, total: Int) {
        Tag.log(
            Tag.TAG,
            TextCodec.decode(""),
            TextCodec.decode(""),
            false
        )
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            Tag.TAG,
            "${TextCodec.decode("")}$current/$total ${wallPaperRef.element.wallpaperName}",
            TextCodec.decode(""),
            false
        )
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            Tag.TAG,
            "${TextCodec.decode("")}${wallPaperRef.element.wallpaperName}",
            TextCodec.decode(""),
            false
        )
        // 开始下一个
        DownloadHelper.startNext(DownloadHelper.queue)
    }

    /**
     * The id is removed from tasks() before startNext runs, so the failed entry is already gone
     * when the next download begins; the throwable is neither logged nor kept.
     */
    override fun error(task: BaseDownloadTask?, error: Throwable?) {
        Tag.log(
            Tag.TAG,
            "${TextCodec.decode("")}${wallPaperRef.element.wallpaperName}${TextCodec.decode("")}",
            TextCodec.decode(""),
            false
        )
        // 剔出出错的任务
        DownloadHelper.tasks().remove(wallPaperRef.element.id)
        // 开始下一个
        DownloadHelper.startNext(DownloadHelper.queue)

    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
