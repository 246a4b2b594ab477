/*
 * Builds JSON requests for this module's endpoint and hands them to the inherited sending logic.
 */
package unnamed

import org.json.JSONObject

class EventRequester : BaseNetApi() {

    private val tag = StringCipher.decode("")

    /**
     * 请求分发
     * @param apiPath 接口路径
     * @param body 请求body
     * @param callback 回调
     * @param useCache 是否使用缓存
     */
    private fun dispatch(
        apiPath: String, body: JSONObject?, callback: ApiCallbacks2.JsonCallback, useCache: Boolean = true
    ) {
        // A null body is sent as an empty JSON object, and the path is resolved through
        // getRequestUrl.
        val request = ApiCallbacks2.JsonRequest()
        request.url(getRequestUrl(apiPath)).body(body ?: JSONObject())
        request.callback(callback)
        sendRequest(request, useCache)
    }

    override fun getModuleName(): String {
        return StringCipher.decode("")
    }

    fun sendEvent(body: JSONObject, callback: ApiCallbacks2.JsonCallback) {
        // Relies on the default, so events are always sent with useCache set to true.
        dispatch(tag, body, callback)
    }
}
