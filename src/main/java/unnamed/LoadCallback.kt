package unnamed

/** The result of a config load: its code and value. */
fun interface LoadCallback {
    fun onLoadResult(code: Int, msg: String?)

    operator fun invoke(code: Int, msg: String?) = onLoadResult(code, msg)
}
