/*
 * Adapts OkHttp's asynchronous Callback to one ApiRequest. execute enqueues the call on a shared
 * client, OkHttp reports back on its own worker thread, and deliver moves the outcome to the main
 * thread through one shared Handler. Transport errors and unreadable bodies are turned into a
 * JSONObject with code and msg fields, so the JsonCallback is handed a JSONObject in every case.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Runs one request built by [BaseNetApi] and hands its answer to the request's [JsonCallback] on the main thread:
 * a JSON answer whose code is [CODE_OK] goes to onSuccess with its data object, anything else to onFailure.
 */
class ApiCallbacks2(private val apiRequest: ApiRequest) : Callback {

    interface JsonCallback {
        fun onSuccess(json: JSONObject?)
        fun onFailure(json: JSONObject?)
    }

    open class ApiRequest {
        var path: String? = null
        var params: JSONObject? = null
        var tag: String = ""
        var isEncrypt = false
        var callback: JsonCallback? = null
    }

    class JsonRequest : ApiRequest() {
        fun url(url: String) = apply { path = url }
        fun body(body: JSONObject) = apply { params = body }
        fun callback(callback: JsonCallback) = apply { this.callback = callback }
    }

    fun execute(request: Request) {
        // enqueue returns at once; this object then receives onFailure or onResponse later, on an
        // OkHttp thread.
        client.newCall(request).enqueue(this)
    }

    override fun onFailure(call: Call, e: IOException) {
        NetLogger.log(apiRequest.tag, "RequestFailed: ${call.request().url} $e")
        deliver(false, JSONObject().put(KEY_CODE, -1).put(KEY_MSG, e.toString()))
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response even if reading fails. A missing body becomes null, which the
        // code below turns into "", which JSONObject rejects, so the fallback object carrying the
        // HTTP status is used instead.
        val text = response.use { it.body?.string() }
        NetLogger.log(apiRequest.tag, "Response(${response.code}): $text")
        val json = try {
            JSONObject(text ?: "")
        } catch (e: Exception) {
            JSONObject().put(KEY_CODE, response.code).put(KEY_MSG, e.toString())
        }
        // Both checks must pass. HTTP 200 with {"code":0,"data":{"a":1}} delivers {"a":1}, and a
        // missing data object delivers an empty one. A missing code reads as -1 and goes to
        // onFailure.
        if (response.isSuccessful && json.optInt(KEY_CODE, -1) == CODE_OK) {
            deliver(true, json.optJSONObject(KEY_DATA) ?: JSONObject())
        } else {
            deliver(false, json)
        }
    }

    private fun deliver(success: Boolean, json: JSONObject) {
        // When the request has no callback, the result is dropped.
        val callback = apiRequest.callback ?: return
        mainHandler.post { if (success) callback.onSuccess(json) else callback.onFailure(json) }
    }

    companion object {
        const val CODE_OK = 0
        const val KEY_CODE = "code"
        const val KEY_MSG = "msg"
        const val KEY_DATA = "data"
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        val client: OkHttpClient by lazy {
            OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()
        }
    }
}
