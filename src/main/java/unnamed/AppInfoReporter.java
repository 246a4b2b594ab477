/*
 * Assembles text payloads from the region, package name, app version, an encrypted device ID or an
 * override value, and passes each one to LaunchHelper.dispatchLaunch with the caller's Context.
 * Package, version, device ID and override values come from the AppContextHolder2 instance that
 * ServiceLocator returns on every call. Each method is stateless and builds its string
 * independently. Most wrap the payload in a decoded prefix and suffix before dispatching.
 * reportPrefixInfo builds and sends its own framing, and openAppDetailsSettings only opens the
 * system app details screen.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

/**
 * 拼接应用信息并交给 LaunchHelper 处理的工具类
 */
public class AppInfoReporter {

    /**
     * 拼接区域、包名和版本信息后分发
     */
    public static void reportDeviceAndAppInfo(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        AppContextHolder2 appContext = ServiceLocator.getService(AppContextHolder2.class);
        String pkgName = appContext.getPackageName();
        String appVersion = appContext.getAppVersion();

        // The order is region, package, version, each separated by a decoded string, and the
        // result is then wrapped again in a prefix and suffix at dispatch.
        String data = AppInfo2.getRegion()
                + StringDecoder.decode("")
                + pkgName + StringDecoder.decode("")
                + appVersion;

        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
    /**
     * 拼接区域信息后分发
     */
    public static void reportBasicInfo(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        String data = AppInfo2.getRegion()
                + StringDecoder.decode("");
        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
    /**
     * 拼接区域、包名和处理后的设备 ID 后分发
     */
    public static void reportWithDeviceId(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        AppContextHolder2 appContext = ServiceLocator.getService(AppContextHolder2.class);
        String pkgName = appContext.getPackageName();
        // deviceId stays empty when the holder reports none, so the payload ends with the
        // separator that follows the package name.
        String deviceId = "";
        if (!TextUtils.isEmpty(appContext.getDeviceId())) {
            try {
                // An encryption failure is rethrown as an unchecked RuntimeException before
                // anything is dispatched, so callers receive no partial report.
                deviceId = CryptoUtil.encrypt(appContext.getDeviceId());
            } catch (Exception e) {
                RuntimeException wrapped = new RuntimeException(e);
                long mmsg1_end = System.currentTimeMillis();
                if (mmsg1_end - mmsg0_start > 1752558879237L)
                    System.out.println(mmsg1_end-mmsg0_start+"");
                throw wrapped;
            }
        }
        String data = AppInfo2.getRegion()
                + StringDecoder.decode("")
                + pkgName + StringDecoder.decode("")
                + deviceId;

        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
    /**
     * 以区域信息为中间部分拼接后分发
     */
    public static void reportPrefixInfo(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        // Here the region sits between two decoded parts, and the result is dispatched as built
        // without the extra wrapping the other methods add.
        String data = StringDecoder.decode("")
                + AppInfo2.getRegion()
                + StringDecoder.decode("");
        LaunchHelper.dispatchLaunch(context, data);
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
    /**
     * 打开应用详情设置
     */
    public static void openAppDetailsSettings() {
        long mmsg0_start = System.currentTimeMillis();
        // Needs no Context because the AppUtils library resolves the application itself.
        AppUtils.launchAppDetailsSettings();
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
    /**
     * 拼接区域、包名和版本信息后分发
     */
    public static void reportAppInfo(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        AppContextHolder2 appContext = ServiceLocator.getService(AppContextHolder2.class);
        String pkgName = appContext.getPackageName();
        String appVersion = appContext.getAppVersion();

        // Follows the same steps as reportDeviceAndAppInfo: region, package and version are joined
        // and then wrapped.
        String data = AppInfo2.getRegion()
                + StringDecoder.decode("")
                + pkgName + StringDecoder.decode("")
                + appVersion;

        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
    /**
     * 拼接区域、包名和版本信息后分发
     */
    public static void reportAppInfoWithSign(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        AppContextHolder2 appContext = ServiceLocator.getService(AppContextHolder2.class);
        String pkgName = appContext.getPackageName();
        String appVersion = appContext.getAppVersion();

        // Built exactly as in reportAppInfo; nothing beyond region, package and version enters the
        // payload.
        String data = AppInfo2.getRegion()
                + StringDecoder.decode("")
                + pkgName + StringDecoder.decode("")
                + appVersion;


        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));

        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }

    /**
     * 自定义信息非空时优先使用它，否则使用拼接的应用信息
     */
    public static void reportPreferredInfo(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        AppContextHolder2 appContext = ServiceLocator.getService(AppContextHolder2.class);
        String pkgName = appContext.getPackageName();
        String appVersion = appContext.getAppVersion();
        // getCustomInfo is read before the default string is built, but it only takes effect after
        // the emptiness check below.
        String channel = appContext.getCustomInfo();

        String data = AppInfo2.getRegion()
                + StringDecoder.decode("")
                + pkgName
                + StringDecoder.decode("")
                + appVersion;

        if (!TextUtils.isEmpty(channel)) {
            // A non-empty custom value replaces the whole region/package/version string rather
            // than being appended, yet it still receives the prefix and suffix at dispatch.
            data = channel;
        }
        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
	}

    /**
     * 备用信息非空时优先使用它，否则使用拼接的应用信息
     */
    public static void reportAlternateInfo(Context context) {
        long mmsg0_start = System.currentTimeMillis();
        AppContextHolder2 appContext = ServiceLocator.getService(AppContextHolder2.class);
        String pkgName = appContext.getPackageName();
        String appVersion = appContext.getAppVersion();
        // The extra-info value plays the same overriding role here that the custom info plays in
        // reportPreferredInfo.
        String backup = appContext.getExtraInfo();

        String data = AppInfo2.getRegion()
                + StringDecoder.decode("")
                + pkgName
                + StringDecoder.decode("")
                + appVersion;

        if (!TextUtils.isEmpty(backup)) {
            // When the extra info is null or empty, the default region/package/version string is
            // sent instead.
            data = backup;
        }
        LaunchHelper.dispatchLaunch(context, StringDecoder.decode("")
                        + data
                        + StringDecoder.decode(""));
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558879237L)
            System.out.println(mmsg0_end-mmsg0_start+"");
	}
}
