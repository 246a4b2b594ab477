package unnamed

/** The SDK's start-up answer (code, success, token, extra info) once its config is loaded. */
fun interface LoadListener {
    fun onLoaded(result: AdError2)
}
