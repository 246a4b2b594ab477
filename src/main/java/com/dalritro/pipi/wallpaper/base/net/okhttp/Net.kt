package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.ApiClient
import unnamed.DownloadController
import unnamed.DownloadManager2
import unnamed.RequestCall

object Net {
    private lateinit var cacheInstance: DownloadController

    lateinit var client: ApiClient

    val cache: DownloadController
        get() {
            if (!this::cacheInstance.isInitialized)
                cacheInstance = DownloadManager2()
            return cacheInstance
        }


    fun <T : Any> create(k: RequestCall<T>): T {
        if (!this::client.isInitialized)
            client = ApiClient.build {  }
        return client.request(k)
    }
}
