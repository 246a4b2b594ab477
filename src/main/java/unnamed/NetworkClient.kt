package unnamed

import org.json.JSONObject

/** The app server's client as the VIP code names it: its answer callback. */
class NetworkClient {
    interface ResponseCallback : ApiCallbacks2.JsonCallback {
        override fun onSuccess(json: JSONObject?)

        override fun onFailure(json: JSONObject?)
    }
}
