package unnamed

import android.util.Log

/** Logs the request layer's traffic when debugging is on. */
object NetLogger {
    var enabled = true

    @JvmStatic
    fun log(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }
}
