/*
 * Adds identification headers to outgoing requests once the privacy manager reports it is
 * initialized. One JsonObject collects product, signature, app version, device, channel, screen,
 * network and gender values. It is sent as the whole Authorization header value. When the
 * float-view debug flag is on, two raw-logging headers are added as well. Before privacy
 * initialization the request passes through unchanged.
 */
package unnamed

import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.JsonObject
import com.pipi.wallpaper.base.DeviceInformation

/**
 * RequestInterceptor whose intercept is called with a RequestBuilder and only adds headers to it.
 */
class HeaderInterceptor : RequestInterceptor {

    // 获取用户性别（从SPUtils读取，未设置时为-1）
    private val userGender: Int get() = SPUtils.getInstance().getInt("RECORD_USER_GENDER", -1)

    /**
     * The timestamp is read once, so the "timestamp" field and the value signed into "signature"
     * are always the same millisecond count.
     */
    override fun intercept(requestBuilder: RequestBuilder) {
        // Returns before reading any device or preference data, so no Authorization header is
        // added.
        if (!PrivacyManager.getInstance().isInitialized()) {
            return // 未初始化时不添加必要字段
        }

        // 1. 获取时间戳（毫秒）
        val timestamp = System.currentTimeMillis()
        val appManager = AppManager
        val deviceInfo = DeviceInformation

        // 2. 构建核心必要JSON
        val essentialJson = JsonObject().apply {
            // 业务特征标识
            addProperty("prdId", appManager.getEssentialInfoValue())
            // JSON keys are case-sensitive, so "prdId" and "prdid" are both sent with the same
            // value.
            addProperty("prdid", appManager.getEssentialInfoValue())

            // 签名信息（用设备ID加密，而非明文）
            addProperty(
                "signatureD",
                AESUtils.encrypt(deviceInfo.getDeviceId())
            )

            // 时间戳（数字类型）
            addProperty("timestamp", timestamp)

            // 签名计算
            addProperty(
                "signature",
                AESUtils.generateSign(timestamp, "YOUR_SIGN_KEY")
            )

            // 应用版本信息
            addProperty("adPlatform", "android")
            addProperty("platform", "android")
            // Version name and code are sent twice under different keys, and "cversion" carries
            // the code as a string rather than a number.
            addProperty("appVesion", AppVersionHelper.getVersionName(appManager.context))
            addProperty("appVersionCode", AppVersionHelper.getVersionCode(appManager.context))
            addProperty("cversion", AppVersionHelper.getVersionCode(appManager.context).toString())
            addProperty("cversionname", AppVersionHelper.getVersionName(appManager.context))
            // 设备信息
            addProperty("sysVersion", deviceInfo.getOsVersion())
            addProperty("sys", deviceInfo.getOsVersion())
            addProperty("phoneType", deviceInfo.getModel())
            addProperty("brand", deviceInfo.getBrand())

            // 渠道与包名
            addProperty("packageName", AppVersionHelper.getOpPackageName2())
            addProperty("startFrom", "index")
            addProperty("activityChannel", appManager.loadActivityChannel())
            addProperty("currentChannel", appManager.getChannelFromApk2())
            addProperty("channel", appManager.getChannelFromApk2())

            // 设备屏幕信息
            addProperty("mobileName", deviceInfo.getModel())
            // Screen size is in pixels from ScreenUtils; the network type is sent as the enum
            // constant name.
            addProperty("screenWidth", ScreenUtils.getScreenWidth())
            addProperty("screenHeight", ScreenUtils.getScreenHeight())
            addProperty("networkType", NetworkUtils.getNetworkType().name)

            // 其他业务字段
            addProperty("natural", AppSdkFacade.isNetworkAvailable())
            // -1 is sent when the gender preference was never stored.
            addProperty("gender", userGender) // 性别（从缓存获取）
        }

        // 添加Authorization头
        requestBuilder.addHeader("Authorization", essentialJson.toString())

        // 调试开启时添加调试头
        if (appManager.isFloatViewEnabled()) {
            // The value "1" is sent for both headers, which are attached only while the debug flag
            // is enabled.
            requestBuilder.addHeader("innRespRaw", "1")
            requestBuilder.addHeader("innReqRaw", "1")
        }
    }
}
