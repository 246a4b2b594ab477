package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.DownloadTask3

/**
 * 下载监听，只把结果转给回调
 */
class DownloadHelperCallbackListener(callback:DownloadCallback<String>?,name:String) : DownloadListener(){

    private var callback: DownloadCallback<String>? = null

    private lateinit var name:String

    init {
        this.callback = callback
        this.name = name
    }

    override fun onWait(task: DownloadTask3?, current: Int, total: Int) {

    }

    override fun onStart(task: DownloadTask3?, current: Int, total: Int) {
    }

    override fun onProgress(task: DownloadTask3?, current: Int, total: Int) {

        this.callback?.onProgress(current, total)
    }

    override fun onSuccess(task: DownloadTask3?) {
        this.callback?.onSuccess(this.name)
    }

    override fun onError(task: DownloadTask3?, error: Throwable?) {
        this.callback?.onFailure()
    }

    override fun onCancel(task: DownloadTask3?) {
    }
}
