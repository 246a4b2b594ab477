package unnamed

/** What the ringtone page's script reports: it asks to close, or gives the subscription result (JSON). */
interface KuYinJsListener {
    fun close()

    fun onResult(data: String)
}
