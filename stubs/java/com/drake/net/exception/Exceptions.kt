// Stand-in for Net's response exceptions (com.drake.net.exception), which no registry serves.
@file:JvmName("NetExceptions")

package com.drake.net.exception

import okhttp3.Response
import java.io.IOException

/** a request that got a response the app cannot use; [tag] carries what the thrower adds (e.g. the code) */
open class HttpResponseException(
    val response: Response,
    message: String? = null,
    cause: Throwable? = null,
    var tag: Any? = null
) : IOException(message, cause)

/** the server said the request failed */
class ResponseException(response: Response, message: String? = null, cause: Throwable? = null, tag: Any? = null) :
    HttpResponseException(response, message, cause, tag)

/** 4xx: the request was wrong */
class RequestParamsException(response: Response, message: String? = null, cause: Throwable? = null, tag: Any? = null) :
    HttpResponseException(response, message, cause, tag)

/** 5xx: the server failed */
class ServerResponseException(response: Response, message: String? = null, cause: Throwable? = null, tag: Any? = null) :
    HttpResponseException(response, message, cause, tag)

/** the body could not be turned into the asked type */
class ConvertException(response: Response, message: String? = null, cause: Throwable? = null, tag: Any? = null) :
    HttpResponseException(response, message, cause, tag)
