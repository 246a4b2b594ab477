/*
 * Starts an SDK through AppSdkFacade and keeps the resulting session state in process-wide fields.
 * Each entry point builds a fresh AdRequestConfig from AppManager values, then initialises
 * services before starting or setting up the SDK. restart also registers a callback whose handler
 * stores the success flag and token, copies them into AppManager, registers a user-id super
 * property and reports 200 or -1. isAgreed reads a stored boolean through a lazily created
 * PrefStore, and the payload builder uses it to decide whether device id and signature are filled.
 */
package unnamed

import android.app.Application

import androidx.core.text.util.AESUtils

import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity

import org.json.JSONObject

object StartupManager {

    /**
     * Created by setupPrefs, or lazily by isAgreed; both pass the same decoded name argument.
     */
    private var sharedPrefs: PrefStore? = null
    /**
     * Replaced only by a 200 response; getToken maps null to an empty string.
     */
    private var token: String? = ""
    /**
     * Defaults to true, so isSuccess reports true until a 200 response says otherwise; non-200
     * responses leave it unchanged.
     */
    private var success = true

    private fun createConfig(): AdRequestConfig {
        val application = AppManager.getApplication4()
        return buildConfig(application)
    }


    /**
     * Registers under id 2; the outcome reaches the caller only through handleResponse.
     */
    private fun requestToken(m: Callback2<Int>? = null) {
        AppSdkFacade.registerCallback(2) { ot ->
            handleResponse(this, m, ot)
        }
    }

    /**
     * Chains builder setters. enablePreload appears twice, both times with true, so the repeat
     * does not change the result. appVersionCode is fixed at 162 rather than read from
     * AppVersionHelper.
     */
    private fun buildConfig(application: Application?): AdRequestConfig {
        var config = AdRequestConfig.builder()
            .productId(AppManager.getProductId())
            .appKey("")
            .debugMode(true)
            .userId(AppManager.getUserId())
            .logEnabled(true).netMode(1).appCode(TextCodec.decode(""))
            .channel(AppManager.getChannel())
            .appName(application?.resources?.getString(R.string.app_name))
            .appVersion(TextCodec.decode(""))
            .appVersionCode(162).adAppId(TextCodec.decode(""))
            .adAppKey(TextCodec.decode(""))
            .mediaId(TextCodec.decode("")).
            mediaKey("")
            .enablePreload(true)
            .flavor(AppManager.getFlavor())
            .mainActivityClass(MainActivity::class.java)
            .environment(AppManager.getEnvironment())
            .initCallback { }
            .enableLocation(true)
            .enablePreload(true)
            .platformAppId(TextCodec.decode(""))
            .platformAppKey("")
            .platformSecret("")
            .partnerId("")
            .partnerKey("")
            .partnerSecret("").thirdAppId(TextCodec.decode(""))
            .thirdAppKey(TextCodec.decode(""))
            .thirdSecret("")
            .extraAppId(TextCodec.decode(""))
            .extraAppKey(TextCodec.decode(""))
            .build()
        return config
    }



    /**
     * Reads one timestamp and passes that same value to both the payload and generateSign, so the
     * sent and signed times match. Device id and signature become empty strings when isAgreed is
     * false; the other device fields are added regardless.
     */
    private fun buildPayload(): JSONObject {
        val timestamp = System.currentTimeMillis()
        val payload = JSONObject()
        payload.put(TextCodec.decode(""), AppManager.getProductId())
        payload.put(TextCodec.decode(""), AppManager.getProductId())
        payload.put(
            TextCodec.decode(""),
            if (isAgreed()) AESUtils.encrypt(DeviceInformation.getDeviceId()) else ""
        )
        payload.put(TextCodec.decode(""), timestamp)
        payload.put(
            TextCodec.decode(""),
            if (isAgreed()) (AESUtils.generateSign(
                timestamp, TextCodec.decode("")
            )) else ""
        )
        payload.put(TextCodec.decode(""), TextCodec.decode(""))
        payload.put(TextCodec.decode(""), TextCodec.decode(""))
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionName(AppManager.context))
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionCode(AppManager.context))
        payload.put(
            TextCodec.decode(""),
            AppVersionHelper.getVersionCode(AppManager.context).toString()
        )
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionName(AppManager.context))
        payload.put(TextCodec.decode(""), DeviceInformation.getAndroidId())
        payload.put(TextCodec.decode(""), DeviceInformation.getAndroidId())
        payload.put(TextCodec.decode(""), DeviceInformation.getImei())
        payload.put(TextCodec.decode(""), DeviceInformation.getOaid())
        payload.put(TextCodec.decode(""), AppVersionHelper.getVersionLabel())
        payload.put(TextCodec.decode(""),TextCodec.decode(""))
        payload.put(TextCodec.decode(""), AppManager.getChannel())
        payload.put(TextCodec.decode(""), AppManager.getChannel())
        payload.put(TextCodec.decode(""), AppManager.getChannel())
        payload.put(TextCodec.decode(""), DeviceInformation.getImei())
        payload.put(TextCodec.decode(""), DeviceInformation.getBrand())
        payload.put(TextCodec.decode(""), DeviceInformation.getModel())
        payload.put(TextCodec.decode(""), DeviceInformation.getOsVersion())
        return payload
    }

    /**
     * Only code 200 updates state: success and token go into the fields and AppManager, so
     * getToken and AppManager agree afterwards. Any other code leaves stored state untouched and
     * reports -1.
     */
    private fun handleResponse(l: StartupManager, m: Callback2<Int>?, ot: AdError2) {
        if (ot.code== 200) {
            Tag.log(TextCodec.decode("")+ ot.success + TextCodec.decode("")+ ot.token + TextCodec.decode("")+ ot.extraInfo)
            success = ot.success
            token = ot.token
            AppManager.setExtraInfo(ot.extraInfo)
            AppManager.setToken(ot.token)
            Tag.log(TextCodec.decode("")+ success)
            Tag.log(TextCodec.decode("")+ ot.token)
            // Builds a one-entry object holding the user id under a decoded key and registers it
            // as super properties.
            var buidler = JSONObject()
            AppManager.getChannel()
            buidler.put(TextCodec.decode(""), AppManager.getUserId())
            SensorsReporter.registerSuperProperties2(buidler)

            m?.call(200)
        } else {
            m?.call(-1)
        }
    }

    fun getToken(): String {
        return token ?: ""
    }

    /**
     * Initialises services with false, then starts the SDK; it requests no token, so success and
     * token keep their current values.
     */
    fun startRequest() {
        AppSdkFacade.initServices(AppManager.getApplication4(), false)
        AppSdkFacade.startSdk(AppManager.getApplication4(), createConfig())
    }

    fun isSuccess(): Boolean {
        return success
    }

    /**
     * Repeats startRequest's steps and then registers the token callback; a null m still updates
     * stored state.
     */
    fun restart(m: Callback2<Int>? = null) {
        AppSdkFacade.initServices(AppManager.getApplication4(), false)
        AppSdkFacade.startSdk(AppManager.getApplication4(), createConfig())
        requestToken(m)
    }

    /**
     * Passes true to initServices and calls setupSdk instead of startSdk, then creates the
     * preference store.
     */
    fun setupPrefs() {
        AppSdkFacade.initServices(AppManager.getApplication4(), true)
        AppSdkFacade.setupSdk(AppManager.getApplication4(), createConfig())
        sharedPrefs = PrefStore(AppManager.context,TextCodec.decode(""))
    }

    /**
     * Creates the store on first call if setupPrefs has not; returns false when the stored key is
     * absent.
     */
    fun isAgreed(): Boolean {
        if (sharedPrefs == null) {
            sharedPrefs = PrefStore(AppManager.context,TextCodec.decode(""))
        }
        return sharedPrefs!!.getBoolean(TextCodec.decode(""), false)
    }
}
