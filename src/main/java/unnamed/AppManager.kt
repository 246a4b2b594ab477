/*
 * Holds the process-wide Application and EssentialInfo that init stores once, and derives brand,
 * channel, product id and net mode from them. Every getter that goes through getEssentialInfo,
 * getApplication4 or context throws RuntimeException until init has run, so init must be called
 * first. AppSettings.debugMode drives the debug-only behaviour: a test-mode toast at init, a
 * NET_MODE override read from preferences, and a float window shown once per process.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.widget.Toast
import com.pipi.wallpaper.base.DeviceInformation
import com.pipi.wallpaper.base.modify.SqWindowManagerFloatView

object AppManager {
    private var essentialInfo: EssentialInfo? = null
    private var application: Application? = null
    private var floatViewShown = false
    var activityChannel: String? = ""

    fun getEssentialBrand(): String {
        return getEssentialInfo().getBrand()
    }

    fun getChannel(): String {
        return getEssentialInfo().getChannel()
    }

    fun getEssentialName(): String {
        return getEssentialInfo().getName()
    }

    fun getEssentialInfoValue(): String {
        return getEssentialInfo().getInfoValue()
    }

    fun getEssentialInfo(): EssentialInfo {
        return essentialInfo ?: throw RuntimeException("Please setup EssentialInfo module first")
    }

    fun getApplication4(): Application {
        return application ?: throw RuntimeException("Please setup Application module first")
    }
    val context: Context
        get() = application?.applicationContext ?: throw RuntimeException("Please setup Context module first")

    fun getChannelFromApk2(): String = ChannelUtils.getChannelFromApk(getApplication4())

    /**
     * Writes to the preferences under the activityChannel key; the activityChannel property above
     * is not changed.
     */
    fun saveActivityChannel(activityChannel: String) {
        PrefsHolder.prefs().put("activityChannel", activityChannel)
    }

    /**
     * Returns an empty string when nothing has been saved.
     */
    fun loadActivityChannel(): String {
        return PrefsHolder.prefs().getString("activityChannel", "")
    }

    fun init(context: Application, essentialInfo: EssentialInfo) {
        // Only the first call takes effect; later calls return early and keep the first
        // Application and EssentialInfo.
        if (this.essentialInfo != null) return
        application = context
        this.essentialInfo = essentialInfo
        if (isFloatViewEnabled() || essentialInfo.getNetMode() == 0) {
            // Posted to the main looper so the toast is created on the main thread, whatever
            // thread init runs on.
            Handler(context.mainLooper).post {
                showTestModeToast(
                    context
                )
            }
        }
    }

    // In debug mode a NET_MODE saved in the preferences overrides the built-in one
    fun getNetMode(): Int {
            // -1 marks a missing entry: a saved 2 returns 2, while no saved value gives -1 and
            // falls back to EssentialInfo.
            return if (isFloatViewEnabled()) PrefsHolder.prefs().getInt("NET_MODE", -1)
                .let { if (it == -1) getEssentialInfo().getNetMode() else it }
            else getEssentialInfo().getNetMode()
    }

    private var token: String? = ""
    private var extraInfo: String? = ""
    private var eventId = ""

    fun setToken(token: String?) {
        this.token = token
    }

    fun setExtraInfo(extraInfo: String?) {
        this.extraInfo = extraInfo
    }

    /** The product that the server and the SDKs know the app by. */
    fun getProductId(): String = getEssentialName()

    fun getFlavor(): String = getEssentialBrand()

    fun getEnvironment(): String = getNetMode().toString()

    /** Until sign-in the device is the user. */
    fun getUserId(): String = DeviceInformation.getDeviceId()

    fun currentEventId(): String = eventId

    private fun showTestModeToast(app: Application) {
        Toast.makeText(app.applicationContext, "您正处于测试模式", Toast.LENGTH_SHORT).show()
    }

    fun isFloatViewEnabled(): Boolean {
        return AppSettings.debugMode

    }

    fun showFloatWindowIfNeeded(activity: Activity) {
        // The flag is set before showing, so only the first qualifying activity gets the window;
        // nothing in this object clears it.
        if (!floatViewShown && isFloatViewEnabled()) {
            floatViewShown = true
            SqWindowManagerFloatView(activity).show()
        }
    }
}
