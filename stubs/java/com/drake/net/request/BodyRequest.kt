// Stand-in for Net's BodyRequest (com.drake.net.request), which no registry serves: the request a Post block sets up.
package com.drake.net.request

import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Keeps only the URL, one body and the headers; Net's BodyRequest can also build a body from param
 * and json calls.
 */
class BodyRequest(var url: String) {
    private var body: RequestBody? = null
    private val headers = LinkedHashMap<String, String>()

    fun setBody(body: RequestBody) {
        this.body = body
    }

    fun setHeader(name: String, value: String) {
        headers[name] = value
    }

    fun buildRequest(method: String): Request {
        val builder = Request.Builder().url(url)
        com.drake.net.NetConfig.builder.headers?.let { builder.header("Authorization", it.toString()) }
        for ((k, v) in headers) builder.header(k, v)
        return builder.method(method, body ?: ByteArray(0).toRequestBody(null)).build()
    }
}
