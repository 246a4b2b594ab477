/*
 * Tells whether the value from AppManager.getEssentialInfoValue() is one of fifteen fixed id
 * strings, rereading that value on every check.
 */
package unnamed

object ProductIdWhitelist {
    private val whitelist = listOf(
        "1010176", "1010177", "1010178", "1010179", "1010181", "1010182", "1010183",
        "1010184", "1010185", "1010186", "1010187", "1010188", "1010189", "1010190", "1010191"
    )
    val channel: String
        get() = AppManager.getEssentialInfoValue()


    fun isWhitelisted(): Boolean {
        return whitelist.contains(channel)
    }
}
