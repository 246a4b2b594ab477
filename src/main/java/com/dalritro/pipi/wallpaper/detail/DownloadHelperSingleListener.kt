package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.jvm.internal.Ref

import unnamed.DownloadListener
import unnamed.DownloadTask3
import unnamed.TextCodec

/**
 * 队列中单个壁纸的下载监听，结束后开始下一个
 */
class DownloadHelperSingleListener(wallPaperRef:Ref.ObjectRef<WallPaperBean>) : DownloadListener(){


    private var wallPaperRef: Ref.ObjectRef<WallPaperBean> = wallPaperRef

    override fun onWait(task: DownloadTask3?, current: Int, total: Int) {

    }

    override fun onStart(task: DownloadTask3?, current: Int, total: Int) {
        Tag.log(
            Tag.TAG,
            TextCodec.decode(""),
            TextCodec.decode(""),
            false
        )
    }

    override fun onProgress(task: DownloadTask3?, current: Int, total: Int) {
        Tag.log(
            Tag.TAG,
            "${TextCodec.decode("")}$current/$total ${wallPaperRef.element.wallpaperName}",
            TextCodec.decode(""),
            false
        )
    }

    override fun onSuccess(task: DownloadTask3?) {
        Tag.log(
            Tag.TAG,
            "${TextCodec.decode("")}${wallPaperRef.element.wallpaperName}",
            TextCodec.decode(""),
            false
        )
        // 开始下一个
        DownloadHelper.startNext(DownloadHelper.queue)
    }

    override fun onError(task: DownloadTask3?, error: Throwable?) {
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

    override fun onCancel(task: DownloadTask3?) {
    }
}
