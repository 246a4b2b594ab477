/*
 * Process-wide mutable settings, with every field starting empty apart from pageSize at 100 and
 * debugMode at false. debugMode is read by AppManager.isFloatViewEnabled, so switching it on
 * enables the test-mode toast, the NET_MODE override and the float window.
 */
package unnamed

object AppSettings {
    var channel: String = ""
    var token: String =""
    var appName: String=""
    var appVersion: String=""
    var deviceId: String = ""
    var imei: String = ""
    var brand: String =""
    var model: String=""
    var osVersion: String=""
    var sessionId: String=""
    var userId: String=""
    var userName: String=""
    var avatarUrl: String =""
    var pageSize : Int = 100
    var region : String=""
    var city : String=""
    var debugMode: Boolean = false
    var language: String=""
    var uuid : String=""
    var timezone: String =""
    var locale: String=""

    /** The filing numbers shown on the Mine page, one per channel (hidden texts). */
    fun primaryCaseNumber(): String = TextCodec.decode("")
    fun secondaryCaseNumber(): String = TextCodec.decode("")
}
