/*
 * Process-wide network singletons created on first use: cache builds a DownloadManager2 on its
 * first read, and create builds a default ApiClient unless one was assigned before, then returns
 * client.request(k).
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import kotlin.reflect.KClass
import unnamed.ApiClient
import unnamed.DownloadController
import unnamed.DownloadManager2

object Net {
    private lateinit var cacheInstance: DownloadController

    /**
     * Assigning this before the first create call replaces the default client.
     */
    lateinit var client: ApiClient

    val cache: DownloadController
        get() {
            if (!this::cacheInstance.isInitialized)
                cacheInstance = DownloadManager2()
            return cacheInstance
        }


    fun <T : Any> create(k: KClass<T>): T {
        if (!this::client.isInitialized)
            client = ApiClient.build {  }
        return client.request(k)
    }
}
