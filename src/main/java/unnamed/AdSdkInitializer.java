/*
 * Plugs an ad network SDK into the AdRequest source framework. initialize checks that an app sid
 * is configured, gives WebView a per-process data directory on Android P and later, and starts the
 * SDK through BDAdConfig only in processes whose name starts with the package name. It then starts
 * the MdidSdkHelper OAID helper and logs the result. bindActivity runs requestPermissions only on
 * the first activity it receives, which sets MobadsPermissionSettings flags from that activity's
 * permission state. The class accepts every type in canHandle but only position types 5 and 6 in
 * isTargetType.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * 百度广告SDK初始化
 */
public class AdSdkInitializer extends AdRequest {
    // the permission settings are applied on the first activity the source is given
    private boolean needPermissionCheck = true;

    // The network's ad cache lives in its SDK; the stand-in SDK keeps none, so there is nothing to start here.
    private void initAdCache() { }

    /**
     * 按当前权限状态配置百度广告SDK的权限开关
     *
     * @param activity 用于检查权限的 Activity
     */
    @TargetApi(23)
    private void requestPermissions(Activity activity) {
        final long id = System.currentTimeMillis();
        // A permission flag is set to true only when the activity lacks the matching runtime
        // permission. A granted permission leaves the SDK's setting untouched.
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        // Location is enabled if either checked permission is missing, so both must be granted to
        // skip it.
        if (activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(TextCodec.decode("")) != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        PrefStore preferences = new PrefStore(activity, TextCodec.decode(""));
        // The app-list flag is set once per stored preference. The first call writes true under
        // APP_LIST_KEY, and every later call finds it and skips setting the flag.
        if (!preferences.getBoolean(APP_LIST_KEY, false)) {
            preferences.putBoolean(APP_LIST_KEY, true);
            MobadsPermissionSettings.setPermissionAppList(true); // 是否允许 SDK 读取应用列表信息，只在首次设置
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
    }

    @Override
    public boolean canHandle(int type) {
        final long id = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
        // Every type is accepted, so whether this source applies is decided by isTargetType, not
        // here.
        return true;
    }

    /**
     * 初始化百度广告SDK
     *
     * @param context 上下文
     * @param config  广告配置
     */
    private void initBaiduSdk(Context context, AdRequestConfig config) {
        final long id = System.currentTimeMillis();
        // build receives the application context rather than the caller's context. The app name
        // and sid come straight from the request config.
        BDAdConfig adConfig = new BDAdConfig.Builder()
                .setAppName(config.getAppName())
                .setAppsid(config.getAppSid()).build(context.getApplicationContext());
        adConfig.init();
        // The read-device-ID flag is set in every process that reaches initialization, whatever
        // requestPermissions decides later.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
    }

    /**
     * Finds this process's name by matching its pid against the running app processes. It returns
     * null for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        final long id = System.currentTimeMillis();
        if (context == null) {
            long end = System.currentTimeMillis();
            long time = end - id;
            if (time > 1752558877315L) {
                System.out.println(time + "");
            }
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(TextCodec.decode(""));
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                String string = processInfo.processName;
                long end = System.currentTimeMillis();
                long time = end - id;
                if (time > 1752558877315L) {
                    System.out.println(time + "");
                }
                return string;
            }
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
        return null;
    }

    @Override
    public void initialize(Context context, AdRequestConfig config) {
        final long id = System.currentTimeMillis();
        String appId = config.getAppSid();
        // A null or empty sid logs an error and returns before any SDK work, so neither the ad SDK
        // nor the OAID helper is started.
        if (TextUtils.isEmpty(appId)) {
            AppLogger.error(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            long time = end - id;
            if (time > 1752558877315L) {
                System.out.println(time + "");
            }
            return;
        }
        String processName = PackageUtils.getCurrentProcessName(context);
        // Android P does not allow several processes to share one WebView data directory.
        // Secondary processes therefore get a suffix named after themselves, while the main
        // process, whose name equals the package name, keeps the default directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 28
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // 判断是否为本应用的进程
        if ((processName != null) && (processName.startsWith(context.getPackageName()))) {
            initBaiduSdk(context, config);
            initAdCache();
        }
        // The catch covers Throwable, so a missing or failing helper library only prints a stack
        // trace instead of aborting initialization.
        try {
            int result = MdidSdkHelper.InitSdk(AppSdkFacade.getApplicationContext(), true, (isSupport, supplier) -> {
                final long startTime = System.currentTimeMillis();
                // The OAID is logged only when the callback receives a supplier. The helper's int
                // return value is logged separately right after the call.
                if (supplier != null) {
                    String oaid = supplier.getOAID();
                    AppLogger.debug(null, TextCodec.decode("") + oaid);
                }
                long end2 = System.currentTimeMillis();
                long time2 = end2 - startTime;
                if (time2 > 1752558877315L) {
                    System.out.println(time2 + "");
                }
            });
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + result);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
    }

    @Override
    public boolean isTargetType(int adPositionType) {
        final long id = System.currentTimeMillis();
        // For example, 5 or 6 gives true and 4 gives false.
        boolean result = adPositionType == 6 ||
                adPositionType == 5;
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
        return result;
    }

    @Override
    public void bindActivity(Activity activity) {
        final long id = System.currentTimeMillis();
        super.bindActivity(activity);
        // The flag is cleared after the first call even below API 23. On older devices,
        // requestPermissions therefore never runs, even for later activities.
        if (needPermissionCheck) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23
                requestPermissions(activity);
            }
        }
        needPermissionCheck = false;
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String getSourceName() {
        final long id = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558877315L) {
            System.out.println(time + "");
        }
        return CHANNEL;
    }

    private static final String CHANNEL = TextCodec.decode("");
    private static final String APP_LIST_KEY = TextCodec.decode("");
}
