/*
 * Every request method funnels into the private post helper, which turns an endpoint name and a
 * JSON body into a tagged request and passes it to the base class's sendRequest. The public
 * methods differ only in the endpoint string and in how they form the body: a single fixed field
 * (type), the caller's object with one key added (sort, loadStyle), the caller's object as it is,
 * or an empty object. The companion's recordEvent builds a body from one ad request step and posts
 * it through a fresh instance with no callback. EventReporter keeps no fields of its own, so one
 * instance can serve any number of requests.
 */
package unnamed

import org.json.JSONObject

/**
 * The app's requests to its server. Each request posts its JSON body to the endpoint named after the method, under
 * the base address of [BaseNetApi] (the setting [BaseNetApi.SERVER_PROPERTY]); the answer reaches the callback
 * through [ApiCallbacks2].
 */
class EventReporter : BaseNetApi() {

    /**
     * Overrides the module name the base class asks for; here it is the bare root path "/".
     */
    override fun getModuleName(): String = "/"

    /**
     * Shared by every request: the URL comes from the base's getRequestUrl with the endpoint name,
     * the params object becomes the body, and the request is sent with false as sendRequest's
     * second argument.
     */
    private fun post(endpoint: String, params: JSONObject, callback: ApiCallbacks2.JsonCallback?) {
        // The endpoint name is all this class contributes to the URL; the rest is built by
        // getRequestUrl.
        val request = ApiCallbacks2.JsonRequest().url(getRequestUrl(endpoint)).body(params)
        // The endpoint name doubles as the request's tag, e.g. "checkOrder" for checkOrder.
        request.tag = endpoint
        // With a null callback none is attached; the request is still sent, but no caller here is
        // handed its answer.
        callback?.let { request.callback(it) }
        sendRequest(request, false)
    }

    /**
     * Builds a fresh body holding only type, e.g. type 2 posts {"type":2}.
     */
    fun reportCategories(type: Int, callback: ApiCallbacks2.JsonCallback) =
        post("reportCategories", JSONObject().put("type", type), callback)

    /**
     * Same body shape as reportCategories, sent to its own endpoint.
     */
    fun reportIndexedEvent(type: Int, callback: ApiCallbacks2.JsonCallback) =
        post("reportIndexedEvent", JSONObject().put("type", type), callback)

    /**
     * JSONObject.put writes sort into the caller's params object and returns that same object, so
     * the caller's object keeps the added key afterwards and any sort already in it is replaced.
     */
    fun reportSortedEvent(params: JSONObject, sort: String, callback: ApiCallbacks2.JsonCallback) =
        post("reportSortedEvent", params.put("sort", sort), callback)

    /**
     * loadStyle is added the same way as sort above: into the caller's object, replacing any
     * earlier loadStyle value.
     */
    fun sendWithCallback(params: JSONObject, loadStyle: String, callback: ApiCallbacks2.JsonCallback) =
        post("sendWithCallback", params.put("loadStyle", loadStyle), callback)

    /**
     * From here to the end of the list, each method that takes params sends the caller's object
     * unchanged as the body and lets the callback default to null, while each method without
     * params sends an empty object {} and requires a callback.
     */
    fun checkGoods(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("checkGoods", params, callback)
    fun checkOrder(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("checkOrder", params, callback)
    fun detainUser(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("detainUser", params, callback)
    fun eventKey11(callback: ApiCallbacks2.JsonCallback) = post("eventKey11", JSONObject(), callback)
    fun eventKey28(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("eventKey28", params, callback)
    fun eventKey96(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("eventKey96", params, callback)
    /**
     * These three fetches send {}; their results reach the app only through the required callback.
     */
    fun fetchAdSwitch(callback: ApiCallbacks2.JsonCallback) = post("fetchAdSwitch", JSONObject(), callback)
    fun fetchMainTab(callback: ApiCallbacks2.JsonCallback) = post("fetchMainTab", JSONObject(), callback)
    fun fetchOpenBanners(callback: ApiCallbacks2.JsonCallback) = post("fetchOpenBanners", JSONObject(), callback)
    fun fetchWidgetInfo(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("fetchWidgetInfo", params, callback)
    /**
     * getProductList and getProductListByGroup handle the body identically; only the endpoint name
     * differs.
     */
    fun getProductList(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("getProductList", params, callback)
    fun getProductListByGroup(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("getProductListByGroup", params, callback)
    fun queryKyOrder(callback: ApiCallbacks2.JsonCallback) = post("queryKyOrder", JSONObject(), callback)
    fun queryPayStatus(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("queryPayStatus", params, callback)
    fun reportAction(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportAction", params, callback)
    fun reportAppConfig(callback: ApiCallbacks2.JsonCallback) = post("reportAppConfig", JSONObject(), callback)
    fun reportAuthorWallPapers(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportAuthorWallPapers", params, callback)
    fun reportBrandNewWallpapers(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportBrandNewWallpapers", params, callback)
    fun reportCallback(callback: ApiCallbacks2.JsonCallback) = post("reportCallback", JSONObject(), callback)
    fun reportDailyRecommendation(callback: ApiCallbacks2.JsonCallback) = post("reportDailyRecommendation", JSONObject(), callback)
    fun reportDayRecommendList(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportDayRecommendList", params, callback)
    fun reportEvent01(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent01", params, callback)
    fun reportEvent04(callback: ApiCallbacks2.JsonCallback) = post("reportEvent04", JSONObject(), callback)
    fun reportEvent05(callback: ApiCallbacks2.JsonCallback) = post("reportEvent05", JSONObject(), callback)
    fun reportEvent08(callback: ApiCallbacks2.JsonCallback) = post("reportEvent08", JSONObject(), callback)
    fun reportEvent09(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent09", params, callback)
    fun reportEvent11(callback: ApiCallbacks2.JsonCallback) = post("reportEvent11", JSONObject(), callback)
    fun reportEvent12(callback: ApiCallbacks2.JsonCallback) = post("reportEvent12", JSONObject(), callback)
    fun reportEvent15(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent15", params, callback)
    fun reportEvent18(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent18", params, callback)
    fun reportEvent19(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent19", params, callback)
    fun reportEvent20(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent20", params, callback)
    /**
     * reportEvent21 has two overloads on one endpoint: this one posts the caller's params, the
     * next posts {}. A call with only a callback can match just the next one, because this one's
     * first parameter is a JSONObject.
     */
    fun reportEvent21(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent21", params, callback)
    fun reportEvent21(callback: ApiCallbacks2.JsonCallback) = post("reportEvent21", JSONObject(), callback)
    fun reportEvent24(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent24", params, callback)
    fun reportEvent26(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent26", params, callback)
    fun reportEvent29(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent29", params, callback)
    fun reportEvent31(callback: ApiCallbacks2.JsonCallback) = post("reportEvent31", JSONObject(), callback)
    fun reportEvent33(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent33", params, callback)
    fun reportEvent34(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent34", params, callback)
    fun reportEvent35(callback: ApiCallbacks2.JsonCallback) = post("reportEvent35", JSONObject(), callback)
    fun reportEvent40(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent40", params, callback)
    fun reportEvent42(callback: ApiCallbacks2.JsonCallback) = post("reportEvent42", JSONObject(), callback)
    fun reportEvent43(callback: ApiCallbacks2.JsonCallback) = post("reportEvent43", JSONObject(), callback)
    fun reportEvent44(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent44", params, callback)
    fun reportEvent46(callback: ApiCallbacks2.JsonCallback) = post("reportEvent46", JSONObject(), callback)
    fun reportEvent47(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent47", params, callback)
    fun reportEvent50(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent50", params, callback)
    fun reportEvent51(callback: ApiCallbacks2.JsonCallback) = post("reportEvent51", JSONObject(), callback)
    fun reportEvent53(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent53", params, callback)
    fun reportEvent54(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent54", params, callback)
    fun reportEvent55(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent55", params, callback)
    fun reportEvent58(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent58", params, callback)
    fun reportEvent60(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent60", params, callback)
    fun reportEvent61(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent61", params, callback)
    fun reportEvent62(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent62", params, callback)
    /**
     * reportEvent63 is overloaded the same way as reportEvent21 above.
     */
    fun reportEvent63(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportEvent63", params, callback)
    fun reportEvent63(callback: ApiCallbacks2.JsonCallback) = post("reportEvent63", JSONObject(), callback)
    fun reportEvent68(callback: ApiCallbacks2.JsonCallback) = post("reportEvent68", JSONObject(), callback)
    fun reportEvent69(callback: ApiCallbacks2.JsonCallback) = post("reportEvent69", JSONObject(), callback)
    fun reportFeatured(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportFeatured", params, callback)
    fun reportHomeItems(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportHomeItems", params, callback)
    fun reportKyVip(callback: ApiCallbacks2.JsonCallback) = post("reportKyVip", JSONObject(), callback)
    fun reportLandingDetail(callback: ApiCallbacks2.JsonCallback) = post("reportLandingDetail", JSONObject(), callback)
    fun reportMagicSearch(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportMagicSearch", params, callback)
    fun reportRecommendHeader(callback: ApiCallbacks2.JsonCallback) = post("reportRecommendHeader", JSONObject(), callback)
    fun reportRingtone(callback: ApiCallbacks2.JsonCallback) = post("reportRingtone", JSONObject(), callback)
    fun reportSearchGuess(callback: ApiCallbacks2.JsonCallback) = post("reportSearchGuess", JSONObject(), callback)
    fun reportStats(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportStats", params, callback)
    fun reportTabs(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportTabs", params, callback)
    fun reportTagGroups(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportTagGroups", params, callback)
    fun reportTheme(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportTheme", params, callback)
    fun reportThemes(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportThemes", params, callback)
    fun reportWallPaperByKey(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportWallPaperByKey", params, callback)
    fun reportWallPaperFeed(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportWallPaperFeed", params, callback)
    fun reportWallPapers(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportWallPapers", params, callback)
    fun reportWidgets(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("reportWidgets", params, callback)
    fun requestGravities(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("requestGravities", params, callback)
    fun requestTagGroups(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("requestTagGroups", params, callback)
    fun requestThemeConfig(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("requestThemeConfig", params, callback)
    fun requestVipProducts(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("requestVipProducts", params, callback)
    fun requestWallpapers(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("requestWallpapers", params, callback)
    fun requestWidgetData(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("requestWidgetData", params, callback)
    fun submitProductOrder(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("submitProductOrder", params, callback)
    /**
     * The endpoint string is written out separately from the method name, so renaming a method
     * leaves its request unchanged, while editing the string changes the address it posts to.
     */
    fun turntable2Request4getInitConfig(callback: ApiCallbacks2.JsonCallback) = post("turntable2Request4getInitConfig", JSONObject(), callback)
    fun uploadAge(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("uploadAge", params, callback)
    fun uploadGender(params: JSONObject, callback: ApiCallbacks2.JsonCallback? = null) = post("uploadGender", params, callback)

    companion object {
        /** Records one step of an ad request with its timings. */
        @JvmStatic
        fun recordEvent(params: JSONObject?, response: JSONObject?, step: Int, message: String?, prepareDuration: Long,
                        responseDuration: Long, duration: Long, trace: String?) {
            // Each argument is stored under its own key; org.json's put with a null value removes
            // the key, so a null params, response, message or trace is left out of the body rather
            // than sent as null, while step and the three durations are always present.
            val body = JSONObject().put("params", params).put("response", response).put("step", step)
                .put("message", message).put("prepareDuration", prepareDuration)
                .put("responseDuration", responseDuration).put("duration", duration).put("trace", trace)
            // The companion has no EventReporter to use, so a new one is made per call; it may
            // reach the private post because a companion can access its class's private members.
            // The null callback means the server's answer is not handed back to anyone.
            EventReporter().post("recordEvent", body, null)
        }
    }
}
