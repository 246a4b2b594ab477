/*
 * Sets up the Sensors Data analytics SDK once, after consent, and adds app and device details to
 * what it records. init starts the SDK with a server URL chosen by AppManager.isFloatViewEnabled()
 * and then runs the other steps: identify, first-run profile, super properties, an event listener
 * and a track callback. The track callback starts a daily HTTP GET report. Shared state is the
 * isSDKInitialized flag and two stored prefs values, the first-run flag and the last report day,
 * which keep these steps from running again.
 */
package unnamed

import unnamed.TextCodec.decode
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

object SensorsReporter {


    private val releaseServerUrl = decode("")
    private val debugServerUrl = decode("")
    private val SP_KEY_FIRST_RUN = decode("")
    /**
     * Set to true before setup starts, so any later init call does nothing.
     */
    private var isSDKInitialized = false

    /**
     * Exceptions from the SDK are caught and printed so that init can go on.
     */
    private fun trackView() {

        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds the GET URL from a prefix chosen by the float-view flag, AESUtils.encrypt of the
     * device id and the essential info value. The call is sent asynchronously through a new
     * OkHttpClient, and its outcome is only logged.
     */
    private fun uploadData() {
        val sb = StringBuffer()
        val manager = AppManager
        if (manager.isFloatViewEnabled()) {
            sb.append(decode(""))
        } else {
            sb.append(decode(""))
        }
        val url = sb
            .append(decode(""))
            .append(decode(""))
            .append(AESUtils.encrypt(DeviceInformation.getDeviceId()))
            .append(decode(""))
            .append(manager.getEssentialInfoValue())

        // The current time in milliseconds, as a string, is passed to NetRequestBuilder.
        val request = NetRequestBuilder(
            System.currentTimeMillis().toString()
        ).buildGetRequest(url.toString())

         OkHttpClient.Builder()
            .build()
            .newCall(request)
            .enqueue(object : Callback {
                // Both callbacks run on OkHttp threads and only write a log line, so a failed
                // report is not retried.
                override fun onFailure(call: Call, e: IOException) {
                    Logger.log(decode(""), decode(""))
                }

                override fun onResponse(
                    call: Call,
                    response: Response
                ) {
                    Logger.log(decode(""),
                        decode("")
                                + response.code + decode("") + response.message + "}"
                    )
                }
            })
    }

    /**
     * A missing key reads as true, so the first call counts as the first run. The flag is written
     * false before the profile is built, which means it is not sent again even if a later step
     * throws.
     */
    private fun uploadUserProfile() {
        val prefs = PrefsHolder.prefs()
        val fistRun = SP_KEY_FIRST_RUN
        val isFirst = prefs.getBoolean(fistRun,true)
        if (isFirst) {
            PrefsHolder.prefs().put(fistRun, false)
            val appManager = AppManager
            val properties = JSONObject()
            properties.put(decode(""), appManager.getEssentialInfoValue())
            properties.put(decode(""), appManager.getChannelFromApk2())
            properties.put(decode(""), AppUtils.getAppName())
            properties.put(decode(""), AppUtils.getAppVersionCode().toString())
            properties.put(decode(""), AppUtils.getAppVersionCode())
            properties.put(decode(""), decode(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }

    /**
     * If ConfusionUtils.decode of the essential info value is not empty, the id is that decoded
     * value followed by the device id. Otherwise the id is the raw value, a fixed decoded string
     * and then the device id.
     */
    private fun buildDistinctId(): String {
        val distinctId = StringBuffer()
        val appManager = AppManager
        if (!TextUtils.isEmpty(
                ConfusionUtils.decode(appManager.getEssentialInfoValue())
            )
        ) {
            distinctId.append(
                ConfusionUtils.decode(appManager.getEssentialInfoValue())
            )
            distinctId.append(
                DeviceInformation.getDeviceId()
            )
        } else {
            distinctId.append(appManager.getEssentialInfoValue())
            distinctId.append(decode(""))
            distinctId.append(
                DeviceInformation.getDeviceId()
            )
        }
        return distinctId.toString()
    }


    /**
     * Puts the channel, version and flag values into one JSONObject and registers it as super
     * properties, which the SDK adds to events recorded later.
     */
    private fun registerDeviceProperties() {
        val appManager = AppManager
        val properties = JSONObject()
        properties.put(decode(""), appManager.getEssentialInfoValue())
        properties.put(decode(""), appManager.getChannelFromApk2())
        properties.put(decode(""), appManager.loadActivityChannel())
        properties.put(
            decode(""),
            appManager.getChannelFromApk2()
        )
        properties.put(decode(""), false)
        properties.put(
            decode(""),
            appManager.getEssentialInfoValue()
        )
        properties.put(decode(""), AppUtils.getAppVersionCode().toString())
        properties.put(decode(""), AppUtils.getAppVersionCode())
        properties.put(decode(""), 162)
        registerSuperProperties2(properties)
    }

    private fun registerEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(eventInfo: JSONObject?) {
                // optString gives an empty string for a missing key, so event is null only when
                // eventInfo is null.
                val event = eventInfo?.optString(decode(""))
                if (event != null && event.contains(decode(""))) {
                    // Matching events are followed by a flush on the main looper after 1000 ms, so
                    // they are sent soon after they are recorded.
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            SensorsDataAPI.sharedInstance().flush()
                        },
                        1000
                    )
                }
            }

            override fun login() {
            }

            override fun identify() {
            }

            override fun logout() {
            }

            override fun resetAnonymousId() {
            }

        })
    }

    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(
            buildDistinctId()
        )
    }

    // Uploads the device report at most once per day when either event is tracked.
    private fun setTrackEventCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object :
            SensorsDataTrackEventCallBack {
            // Returns true on every path, so this callback never filters out an event.
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                if ((eventName != null && eventName == decode(""))
                    || (eventName != null && eventName == decode(""))
                ) {
                    // The stored day defaults to 0 and DAY_OF_YEAR starts at 1, so the first check
                    // always goes on. If the stored day is 45 and today is 45, it returns early.
                    // If today is 46, it stores 46, uploads and flushes after 300 ms.
                    val day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    if (day == PrefsHolder.prefs().getInt(decode(""), 0)) {
                        return true
                    }
                    PrefsHolder.prefs()
                        .put(decode(""), Calendar.getInstance().get(Calendar.DAY_OF_YEAR))
                    uploadData()
                    Handler(Looper.getMainLooper()).postDelayed(
                        {
                            SensorsDataAPI.sharedInstance().flush()
                        },
                        300
                    )
                }
                return true
            }

        })
    }


    /**
     * Public pass-through so other code can add super properties.
     */
    fun registerSuperProperties2(superProperties: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties)
    }

    /**
     * Runs only after StartupManager.isAgreed() and only once. startWithConfigOptions must come
     * first because every later step uses sharedInstance.
     */
    fun init(context: Context) {
        if (StartupManager.isAgreed() && !isSDKInitialized) {
            isSDKInitialized = true
            val appManager = AppManager
            val serverUrl =
                if (appManager.isFloatViewEnabled()) debugServerUrl else releaseServerUrl
            val config: SAConfigOptions = SAConfigOptions(serverUrl).enableHeatMap(true)
                .setAutoTrackEventType(11)
                .enableLog(appManager.isFloatViewEnabled())
            SensorsDataAPI.startWithConfigOptions(context, config)
            identifyUser()
            SensorsDataAPI.sharedInstance().enableLog(appManager.isFloatViewEnabled())
            uploadUserProfile()
            registerDeviceProperties()
            registerEventListener()
            setTrackEventCallback()
            trackView()
            // Records the install event through trackInstallation as the last setup step.
            SensorsDataAPI.sharedInstance().trackInstallation(decode(""))
        }
    }
}
