/*
 * Wraps three lazily created dispatch targets behind plain functions: a cached thread pool, a
 * download pool and a main-thread Handler. Each public function passes the lambda to a private
 * runner that only invokes it, so callers choose the thread by choosing executeCached,
 * executeDownload or postToMain.
 */
package com.dalritro.pipi.wallpaper.base.expand

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

private val cachedExecutorsLazy = lazy {
    Executors.newCachedThreadPool()
}

private val downloadExecutorsLazy = lazy {
    // Keeps 3 core threads with a ceiling of 6, but the deque has no capacity limit, so extra
    // tasks queue for the core threads and a fourth thread starts only if the queue fills.
    ThreadPoolExecutor(
        3,
        6,
        30,
        TimeUnit.SECONDS,
        LinkedBlockingDeque<Runnable>(),
        ThreadFactory {
            // Every thread this pool creates gets the same name.
            Thread(it, "download")
        })
}

private val mainExecutorsLazy = lazy {
    Handler(Looper.getMainLooper())
}

private fun getCachedExecutor(): ExecutorService = cachedExecutorsLazy.value

private fun getDownloadExecutor(): ThreadPoolExecutor = downloadExecutorsLazy.value

private fun getMainHandler():Handler = mainExecutorsLazy.value

fun executeCached(task: () -> Unit) {
    getCachedExecutor().execute {
        runCachedTask(task)
    }
}

fun executeDownload(task: () -> Unit) {
    getDownloadExecutor().execute {
        runDownloadTask(task)
    }
}

fun postToMain(task: () -> Unit) {
    getMainHandler().post {
        runMainTask(task)
    }
}

private fun runCachedTask(task: () -> Unit) {
    task.invoke()
}

private fun runDownloadTask(task: () -> Unit) {
    task.invoke()
}

private fun runMainTask(task: () -> Unit) {
    task.invoke()
}
