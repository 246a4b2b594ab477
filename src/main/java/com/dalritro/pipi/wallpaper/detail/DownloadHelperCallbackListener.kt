/*
 * Turns FileDownloadListener events into calls on a DownloadCallback<String>. Progress counts are
 * passed through, completion reports the name given at construction, and an error becomes
 * onFailure with the task and throwable dropped. Pending, connected, paused and warn do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.BaseDownloadTask

/**
 * 下载监听，只把结果转给回调
 */
class DownloadHelperCallbackListener(callback:DownloadCallback<String>?,name:String) : FileDownloadListener(){

    /**
     * Nullable; when null, every event is skipped by the safe calls below.
     */
    private var callback: DownloadCallback<String>? = null

    private lateinit var name:String

    init {
        this.callback = callback
        this.name = name
    }

    override fun pending(task: BaseDownloadTask?, current: Int, total: Int) {

    }

    override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, current: Int, total: Int) {
    }

    override fun progress(task: BaseDownloadTask?, current: Int, total: Int) {

        this.callback?.onProgress(current, total)
    }

    override fun completed(task: BaseDownloadTask?) {
        // Reports the stored name, not anything read from the task.
        this.callback?.onSuccess(this.name)
    }

    override fun error(task: BaseDownloadTask?, error: Throwable?) {
        this.callback?.onFailure()
    }

    override fun paused(task: BaseDownloadTask?, current: Int, total: Int) {
    }

    override fun warn(task: BaseDownloadTask?) {
    }
}
