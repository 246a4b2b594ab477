/*
 * Builds OkHttp GET and POST requests for one session and logs each URL and body under a tag tied
 * to that session. Every request gets an Authorization header taken from the shared NetConfig
 * headers, when those are present. POST bodies always wrap the caller's JSON under a "data" key.
 * When encoding is enabled, the wrapped JSON is passed through EncodeUtils.aEn3, sent as
 * text/plain, and has its trailing "=" padding removed; otherwise it is sent as JSON.
 */
package unnamed

import androidx.core.text.util.EncodeUtils
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class NetRequestBuilder(private val sessionId: String) {
    private val tag = "NetRequest_$sessionId"

    private fun buildHeaders(): Headers {
        val builder = Headers.Builder()
        val headers = NetConfig.builder.headers
        if (headers != null) {
            // The header value is the string form of the configured headers object, and non-ASCII
            // characters are allowed in it.
            builder.addUnsafeNonAscii("Authorization", headers.toString())
        }
        return builder.build()
    }

    private fun buildRequestBody(requestData: JSONObject, bodyEnabled: Boolean): RequestBody {
        NetLogger.log(tag, "RequestBody: $requestData")
        val requestBody = encryptData(requestData, bodyEnabled)
        val mediaType: MediaType?
        mediaType = if (bodyEnabled) {
            "text/plain; charset=utf-8".toMediaTypeOrNull()
        } else {
            "application/json; charset=utf-8".toMediaTypeOrNull()
        }
        NetLogger.log(tag, "RequestBodyEncryption: $requestBody")
        return RequestBody.create(mediaType, requestBody)
    }

    /**
     * If wrapping or encoding throws, the method falls through and returns the original, unwrapped
     * requestData as a string.
     */
    private fun encryptData(requestData: JSONObject, bodyEnabled: Boolean): String {
        var encryptedData = requestData
        try {
            val jsonObject = JSONObject()
            jsonObject.put("data", requestData)
            encryptedData =
                if (bodyEnabled) {
                    var encoded = EncodeUtils.aEn3(jsonObject.toString())
                    // 去除末尾的等号
                    if (encoded.endsWith("==")) {
                        encoded = encoded.substring(0, encoded.length - 2)
                    } else if (encoded.endsWith("=")) {
                        encoded = encoded.substring(0, encoded.length - 1)
                    }
                    // Returns straight out of the method, skipping the final toString.
                    return encoded
                } else {
                    jsonObject
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encryptedData.toString()
    }

    fun buildGetRequest(url: String): Request {
        NetLogger.log(tag, "============================")
        NetLogger.log(tag, "RequestUrl:$url")
        val request =
            Request.Builder().url(url).headers(buildHeaders()).get().build()
        return request
    }

    fun buildPostRequest(url: String, requestData: JSONObject): Request {
        NetLogger.log(tag, "============================")
        NetLogger.log(tag, "RequestUrl:$url")
        val request =
            Request.Builder().url(url).headers(buildHeaders())
                .post(buildRequestBody(requestData, false)).build()
        return request
    }

    fun buildEncryptedPostRequest(url: String, requestData: JSONObject, bodyEnabled: Boolean): Request {
        NetLogger.log(tag, "============================")
        NetLogger.log(tag, "RequestUrl:$url")
        return Request.Builder().url(url)
            .headers(buildHeaders())
            .post(buildRequestBody(requestData, bodyEnabled))
            .build()
    }
}
