/*
 * Sends JSON POST requests for the wallpaper list and the recommend tabs through BaseNetApi, and
 * both requests are built by one private helper.
 */
package unnamed

import org.json.JSONObject

/**
 * 设置成功后推荐弹窗的数据请求：推荐页签、各页签的推荐列表
 */
class WallpaperModel : BaseNetApi() {

    override fun getModuleName(): String = "/"

    fun requestWallpaperList(params: JSONObject, callback: ApiCallbacks2.JsonCallback) =
        post("requestWallpaperList", params, callback)

    fun requestRecommendTabs(params: JSONObject, callback: ApiCallbacks2.JsonCallback) =
        post("requestRecommendTabs", params, callback)

    /**
     * Tags each request with its endpoint name and passes false as sendRequest's second argument,
     * the same for both endpoints.
     */
    private fun post(endpoint: String, params: JSONObject, callback: ApiCallbacks2.JsonCallback) {
        val request = ApiCallbacks2.JsonRequest().url(getRequestUrl(endpoint)).body(params).callback(callback)
        request.tag = endpoint
        sendRequest(request, false)
    }
}
