// Stand-in for Net's PageRefreshLayout scope (com.drake.net.utils), which no registry serves: runs a block on the
// main thread for the layout; when it fails, the refresh or load-more that started it is finished as failed.
@file:JvmName("ScopeKt")

package com.drake.net.utils

import com.drake.brv.PageRefreshLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

fun PageRefreshLayout.scope(block: suspend CoroutineScope.() -> Unit): Job {
    val handler = CoroutineExceptionHandler { _, _ ->
        finishRefresh(false)
        finishLoadMore(false)
    }
    return MainScope().launch(Dispatchers.Main + handler) { block() }
}
