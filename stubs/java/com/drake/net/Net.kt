// Stand-in for Net's coroutine requests (com.drake.net), which no registry serves: Post sends the request on the
// IO dispatcher and hands the response to NetConfig.converter for the asked type.
@file:JvmName("NetCoroutineKt")

package com.drake.net

import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.lang.reflect.Type
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> CoroutineScope.Post(
    path: String,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = request(path, "POST", typeOf<M>().javaType, block)

fun <M> CoroutineScope.request(path: String, method: String, type: Type, block: (BodyRequest.() -> Unit)?): Deferred<M> =
    async(Dispatchers.IO) {
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path else NetConfig.host + path
        val request = BodyRequest(url).apply { block?.invoke(this) }.buildRequest(method)
        NetConfig.okHttpClient.newCall(request).execute().use { response ->
            @Suppress("UNCHECKED_CAST")
            NetConfig.converter.convert<M>(type, response) as M
        }
    }
