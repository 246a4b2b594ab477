package unnamed

/** The ringtone page's outcome. */
interface KuYinCallback {
    fun success()
    fun fail()
    fun cancel()
}
