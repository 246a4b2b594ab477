/*
 * Reports JSON events for one fixed event name to this module's request URL, putting the body and
 * callback into a request object that the base class sends.
 */
package unnamed

import org.json.JSONObject

class JsonRequester : BaseNetApi() {

    private val eventName: String = StringDecoder.decode("")

    public override fun getModuleName(): String {
        return StringDecoder.decode("")
    }

    fun reportEvent(body: JSONObject, callback: ApiCallbacks2.JsonCallback) {
        sendEvent(eventName, body, callback)
    }

    private fun sendEvent(name: String, body: JSONObject?, callback: ApiCallbacks2.JsonCallback, sendFlag: Boolean = false) {
        val jsonRequest = ApiCallbacks2.JsonRequest()

        // A null body is sent as an empty JSON object; reportEvent always passes the default
        // sendFlag of false.
        val dataOrEmpty = body ?: JSONObject()
        jsonRequest.url(getRequestUrl(name)).body(dataOrEmpty)
        jsonRequest.callback(callback)
        sendRequest(jsonRequest, sendFlag)
    }
}
