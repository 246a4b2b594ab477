/*
 * Serializes key/value pairs as JSON nested under a "data" key and writes them as an OkHttp
 * request body. The output is raw JSON when the float view flag is on; otherwise it is encoded
 * first.
 */
package unnamed

import androidx.core.text.util.EncodeUtils

import com.google.gson.Gson

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

open class JsonRequestBody(vararg bodyJson: Pair<String, *>) : RequestBody() {

    private val pairs: Array<out Pair<String, *>> = bodyJson

    override fun contentType(): MediaType {
        return JsonMediaType.getMediaType()
    }

    override fun writeTo(sink: BufferedSink) {
        val body = mapOf(
            "data" to mapOf(
                *pairs
            )
        )
        // With pairs ("a" to 1), the JSON written is {"data":{"a":1}}.
        val wrapperJsonStr = Gson().toJson(body).toString()
        if(AppManager.isFloatViewEnabled()){
            sink.writeUtf8(wrapperJsonStr)
            return
        }
        // Trailing padding is cut off below: "xyz==" becomes "xyz" and "xyz=" becomes "xyz".
        var result = EncodeUtils.aEn3(wrapperJsonStr)
        if (result.endsWith("==")) {
            result = result.substring(0, result.length - 2)
        } else if (result.endsWith("=")) {
            result = result.substring(0, result.length - 1)
        }
        sink.writeUtf8(result)
    }
}
