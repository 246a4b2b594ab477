package unnamed

import org.json.JSONObject

/** The pet endpoints of the app's server: my pets, the pet list pages, and a pet made (added). */
internal class PetRequestFacade : BaseNetApi() {

    override fun getModuleName(): String {
        return "/"
    }

    fun requestMyPets(callback: ApiCallbacks2.JsonCallback) {
        post("requestMyPets", JSONObject(), callback)
    }

    fun requestPets(params: JSONObject, callback: ApiCallbacks2.JsonCallback) {
        post("requestPets", params, callback)
    }

    fun requestPetMake(params: JSONObject, callback: ApiCallbacks2.JsonCallback) {
        post("requestPetMake", params, callback)
    }

    private fun post(path: String, body: JSONObject, callback: ApiCallbacks2.JsonCallback) {
        val jsonRequest = ApiCallbacks2.JsonRequest()
        jsonRequest.url(getRequestUrl(path)).body(body)
        jsonRequest.callback(callback)
        sendRequest(jsonRequest, false)
    }
}
