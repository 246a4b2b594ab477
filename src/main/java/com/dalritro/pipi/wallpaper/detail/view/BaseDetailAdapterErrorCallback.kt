package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils

import unnamed.TextCodec

/**
 * Runs when a download fails: shows a toast and hides the progress.
 */
class BaseDetailAdapterErrorCallback(val adapter: BaseDetailAdapter) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(TextCodec.decode(""))
        adapter.hideDownloadProgress()
    }
}
