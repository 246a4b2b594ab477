/*
 * Listens to the download of one wallpaper. Connected, progress, completed and error each call
 * Tag.log with the current nameRef element and, in most cases, the wallpaper name. Progress,
 * completed and error are then passed on to an optional DownloadCallback<WallPaperBean>. On
 * success the caller gets back the same WallPaperBean given at construction, not a path or the
 * task. Pending, paused and warn do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.jvm.internal.Ref

import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask
import unnamed.TextCodec

/**
 * 壁纸下载监听，记录日志并把结果转给回调
 */
class DownloadHelperNamedListener(
    nameRef: Ref.ObjectRef<String>,
    wallPaperBean: WallPaperBean,
    callback: DownloadCallback<WallPaperBean>?
) :
    FileDownloadListener() {
    /**
     * The holder's element is read each time an event fires, so the logged prefix is whatever
     * value the holder has at that moment, not a copy taken at construction.
     */
    private var nameRef: Ref.ObjectRef<String>? = null

    private var callback: DownloadCallback<WallPaperBean>? = null

    private lateinit var wallPaperBean: WallPaperBean

    init {
        this.nameRef = nameRef
        this.callback = callback
        this.wallPaperBean = wallPaperBean
    }

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, current: Int, total: Int) {
        Tag.log(
            Tag.TAG,
            "${this.nameRef?.element}${TextCodec.decode("")}",
            TextCodec.decode(""),
            false
        )
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {
        Tag.log(
            Tag.TAG,
            "${this.nameRef?.element}${TextCodec.decode("")}$current/$total${TextCodec.decode("")}${this.wallPaperBean.wallpaperName}",
            TextCodec.decode(""),
            false
        )
        // Logging runs before forwarding, so the log entry is written even when callback is null;
        // current and total are forwarded unchanged.
        this.callback?.onProgress(current, total)
    }

    override fun completed(task: BaseDownloadTask?) {
        Tag.log(
            Tag.TAG,
            "${this.nameRef?.element}${TextCodec.decode("")}${this.wallPaperBean.wallpaperName}",
            TextCodec.decode(""),
            false
        )
        this.callback?.onSuccess(this.wallPaperBean)
    }

    override fun error(task: BaseDownloadTask?, error: Throwable?) {
        Tag.log(
            Tag.TAG,
            "${this.nameRef?.element}${TextCodec.decode("")}${this.wallPaperBean.wallpaperName} ",
            TextCodec.decode(""),
            false
        )
        this.callback?.onFailure()
    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
