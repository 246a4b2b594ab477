/*
 * Uploads a made wallpaper in two steps and reports the outcome to a PageHost. First an HTTP PUT
 * sends the local file to the given URL, then a JSON report naming the file goes through
 * EventReporter. uploadFile runs the PUT and, on any response, continues to uploadWithJson. The
 * two flags let a repeated call skip a step that has already finished. After a successful report,
 * a stored counter chosen by type is incremented.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/** Uploads wallpaper task results to backend. */
class WallpaperUploader(private val type: Int, private val baseUrl: String, val listener: PageHost) {

    // Set once the JSON report has succeeded.
    private var uploaded = false
    // Set once the file upload has received a response.
    private var offline = false

    private fun getPathPrefix(): String =
        if (baseUrl.contains("")) TextCodec.decode("") else TextCodec.decode("")

    /**
     * A call after a successful report only signals onUploadSuccess again and sends nothing.
     */
    fun uploadWithJson(parameters: MakeWallpaperParameters) {
        if (uploaded) {
            listener.onUploadSuccess()
            return
        }
        // The inner object holds the name and the prefixed path; the outer object wraps it
        // together with the type.
        val payload = JSONObject()
        val array = JSONObject()
        val prefix = getPathPrefix()
        array.put(TextCodec.decode(""), parameters.name)
        array.put(TextCodec.decode(""), prefix + parameters.name)
        payload.put(TextCodec.decode(""), type)
        payload.put(TextCodec.decode(""), array)

        val reporter = EventReporter()
        reporter.reportEvent55(payload, object : EventCallbacks.JsonCallback {
            override fun onFailure(errorBody: JSONObject?) {
                Tag.log(TextCodec.decode(""))
                listener.onUploadFailure()
            }

            override fun onSuccess(json: JSONObject?) {
                uploaded = true
                Tag.log(TextCodec.decode(""))
                listener.onUploadSuccess()
                // A type other than 0 or 1 updates no counter.
                if (type == 0) {
                    val count = PrefsHolder.prefs().getInt(TextCodec.decode(""), 0)
                    PrefsHolder.prefs().put(TextCodec.decode(""), count + 1)
                } else if (type == 1) {
                    val count = PrefsHolder.prefs().getInt(TextCodec.decode(""), 0)
                    PrefsHolder.prefs().put(TextCodec.decode(""), count + 1)
                }
            }
        })
    }

    fun uploadFile(path: String?, parameters: MakeWallpaperParameters?) {
        // A blank target URL or a missing local path fails right away, before any network call.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(parameters?.path)) {
            listener.onUploadFailure()
            return
        }
        // Once a PUT has had a response, later calls go straight to the report step.
        if (offline) {
            uploadWithJson(parameters!!)
            return
        }
        val client = OkHttpClient()
        val request = Request.Builder().url(path!!)
            .put(RequestBody.create(baseUrl.toMediaTypeOrNull(), File(parameters!!.path!!)))
            .build()
        // OkHttp runs these callbacks on a worker thread, so the listener methods and
        // uploadWithJson are invoked off the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Tag.log(TextCodec.decode("") + e.message)
                listener.onUploadFailure()
            }

            override fun onResponse(call: Call, response: Response) {
                Tag.log(TextCodec.decode("") + response.body!!.string())
                // Any response, whatever its status code, counts as a finished PUT; the body is
                // read only for the log line.
                offline = true
                uploadWithJson(parameters)
            }
        })
    }
}
