package unnamed

import org.json.JSONObject

/** The server's list of contents this user has unlocked (by reward ads). */
internal class VipUnlockModel : BaseNetApi() {

    override fun getModuleName(): String {
        return "/"
    }

    fun requestUnlockList(callback: ApiCallbacks2.JsonCallback) {
        val jsonRequest = ApiCallbacks2.JsonRequest()
        jsonRequest.url(getRequestUrl("requestUnlockList")).body(JSONObject())
        jsonRequest.callback(callback)
        sendRequest(jsonRequest, false)
    }
}
