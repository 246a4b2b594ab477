package unnamed

import android.util.Log

/** Logs a caught error with its stack. */
object ErrorLogger {
    @JvmStatic
    fun logError(e: Throwable) {
        Log.e("ErrorLogger", e.toString(), e)
    }
}
