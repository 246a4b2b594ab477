package unnamed;

import com.dalritro.pipi.wallpaper.launcher.LaunchDelayCallback;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.liulishuo.filedownloader.FileDownloader;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point of the SDK: initialization, configuration and forwarding
 * to the feature modules. State is kept in process-static fields.
 */
public class AppSdkFacade {

    public interface SimpleCallback {
        void onComplete();
    }

    private AppSdkFacade() {
    }

    private static Application application;
    private static boolean initialized;
    private static boolean isPrimaryProcess;
    private static final int STATE_BLOCKED = 1;
    private static String pendingToken = null;
    private static final int STATE_OK = 2;
    private static String extraString;
    private static AdRequestConfig sdkConfig;
    private static ClientInfo paramStore = new ClientInfo();
    private static LoginListener2 appInfoProvider;
    private static String cachedChannel;
    private static SessionInfo sessionInfo;
    private static boolean loginEventSent = false;
    private static boolean privacyAccepted;
    private static final java.util.List<LaunchDelayCallback> afterInit = new java.util.ArrayList<>();

    public static Application getApplicationContext() {
        long start = System.currentTimeMillis();
        Application app = application;
        if (app == null) {
            Application utilsApp = Utils.getApp();
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return utilsApp;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return app;
    }

    @Nullable
    public static FunctionInnerBuy getInnerBuyService() {
        long start = System.currentTimeMillis();
        if (initialized) {
            InnerBuyService service = ServiceLocator.getService(InnerBuyService.class);
            if (service != null) {
                long end = System.currentTimeMillis();
                if (end - start > 1752558882007L) {
                    System.out.println(end - start);
                }
                return service;
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return null;
    }

    @Deprecated
    public static void startLogout(Activity activity) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        LogoutManager.getInstance(activity).showLogoutTip(activity);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void startTracking() {
        long start = System.currentTimeMillis();
        if (!isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        AdConfigManager2.getInstance().startTracking();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static int getSuccessCode() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return 31003;
    }

    public static void notifyActivityListeners(Activity activity) {
        long start = System.currentTimeMillis();
        ensureInitialized();
        List<AdRequest> sources = AdSourceManager.getInstance().getSources();
        for (int i = 0; i < sources.size(); i++) {
            sources.get(i).bindActivity(activity);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void logEvent(String tag, String message, String data, String errorCode) {
        long start = System.currentTimeMillis();
        SignalReporter.reportTrace(tag, message, data, errorCode);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void logEvent(String eventName) {
        long start = System.currentTimeMillis();
        EventReporter5.getInstance(application).reportWithPendingChannel(eventName);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static boolean isRestricted() {
        long start = System.currentTimeMillis();
        boolean restricted = PrivacyManager.getInstance().isRestricted();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return restricted;
    }

    /**
     * Whether the current process is the application's main process.
     */
    public static boolean isMainPackage(Context context) {
        long start = System.currentTimeMillis();
        boolean equals = TextUtils.equals(getConfiguredPackageName(), context.getPackageName());
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return equals;
    }

    public static void saveSession(String token, long loginTime) {
        long start = System.currentTimeMillis();
        sessionInfo = new SessionInfo(token, loginTime);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    private static void sendLoginEventOnce(String type) {
        long start = System.currentTimeMillis();
        if (loginEventSent) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        AppLogger.warn(TextCodec.decode(""), TextCodec.decode(""));
        EventBus.getDefault().post(new SdkEvent(type));
        loginEventSent = true;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    @Deprecated
    public static boolean isVipUser() {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return false;
        }
        boolean flag = LogoutManager.getInstance(application).readFlag();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return flag;
    }

    public static LoginListener2 getAppInfoProvider() {
        long start = System.currentTimeMillis();
        LoginListener2 provider = appInfoProvider;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return provider;
    }

    public static void checkAndStart() {
        long start = System.currentTimeMillis();
        if (!sdkConfig.isCheckEnabled()) {
            IllegalStateException illegalStateException = new IllegalStateException(TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            throw illegalStateException;
        }
        PermissionManager.getInstance().requestStorageAccess(application);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void reportJson(JSONObject data) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        EventReporter7.getInstance().reportData(data);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void reportJsonData(JSONObject data) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        EventReporter7.getInstance().mergeCache(data);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static SessionInfo getSessionInfo() {
        long start = System.currentTimeMillis();
        SessionInfo session = sessionInfo;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return session;
    }

    public static void clearCache() {
        long start = System.currentTimeMillis();
        ConfigManager.getInstance().tryLoad();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static boolean isStatusOk() {
        long start = System.currentTimeMillis();
        boolean z = getSdkState() != 1;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static int getUserNum() {
        long start = System.currentTimeMillis();
        UserSession userSessionService = ServiceLocator.getService(UserSession.class);
        if (userSessionService != null) {
            UserInfo userInfo = userSessionService.getUserInfo();
            if (userInfo != null) {
                int mustangUserNum = userInfo.getMustangUserNum();
                long end = System.currentTimeMillis();
                if (end - start > 1752558882008L) {
                    System.out.println(end - start);
                }
                return mustangUserNum;
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return 0;
    }

    public static String buildEncryptedParams(Context context) {
        long start = System.currentTimeMillis();
        JSONObject deviceInfo = DeviceParamsBuilder.buildDeviceInfo(context);
        try {
            long timestamp = System.currentTimeMillis();
            deviceInfo.put(TextCodec.decode(""), timestamp);
            String signature = Convert.generateSign(deviceInfo);
            deviceInfo.put(TextCodec.decode(""), signature);
            RequestSigner.sign(deviceInfo);
        } catch (JSONException ignored) {}
        String string = deviceInfo.toString();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return string;
    }

    public static ListenerRegistry2 getRegistry() {
        long start = System.currentTimeMillis();
        ListenerRegistry2 listenerRegistry = ListenerRegistry2.getInstance();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return listenerRegistry;
    }

    /** The SDK's error toasts show in debug mode only. */
    public static boolean isToastEnabled() {
        return isDebugEnabled();
    }

    public static boolean isDebugEnabled() {
        long start = System.currentTimeMillis();
        AdRequestConfig config = sdkConfig;
        if (config == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return false;
        }
        boolean z = config.isLogEnabled();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static boolean hasLoginSession() {
        long start = System.currentTimeMillis();
        SessionInfo session = sessionInfo;
        boolean z = session != null && !TextUtils.isEmpty(session.getToken());
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static void refreshUserInfo() {
        long start = System.currentTimeMillis();
        UserSession userSessionService = ServiceLocator.getService(UserSession.class);
        if (userSessionService == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        if (userSessionService.getUserInfo() != null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        fetchUserInfo();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void saveTimestamp(String key, long value) {
        long start = System.currentTimeMillis();
        EventReporter5.getInstance(application).reportLongValue(key, value);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    private static void fetchUserInfo() {
        long start = System.currentTimeMillis();
        if (PrivacyManager.getInstance().isRestricted()) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        ServiceLocator.getService(UserSession.class).fetchUserInfo(new ApiCallbacks.SuccessListener() {
            public void onSuccess(UserInfo userInfo) {
                long start = System.currentTimeMillis();
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + userInfo.toString());
                if (getAppInfoProvider() != null) {
                    getAppInfoProvider().onSuccess(userInfo);
                }
                long end = System.currentTimeMillis();
                if (end - start > 1752558882006L) {
                    System.out.println(end - start);
                }
            }

            @Override
            public void onSuccess(Object response) {
                long start = System.currentTimeMillis();
                onSuccess((UserInfo) response);
                long end = System.currentTimeMillis();
                if (end - start > 1752558882006L) {
                    System.out.println(end - start);
                }
            }
        }, new ApiCallbacks.ErrorListener() {
            @Override
            public void onError(VolleyError volleyError) {
                long start = System.currentTimeMillis();
                AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + volleyError.getMessage());
                if (getAppInfoProvider() != null) {
                    getAppInfoProvider().onFailure(null);
                }
                long end = System.currentTimeMillis();
                if (end - start > 1752558882007L) {
                    System.out.println(end - start);
                }
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static String getUserId() {
        long start = System.currentTimeMillis();
        UserSession userSessionService = ServiceLocator.getService(UserSession.class);
        if (userSessionService != null) {
            UserInfo userInfo = userSessionService.getUserInfo();
            if (userInfo != null) {
                String userId = userInfo.getUserId();
                long end = System.currentTimeMillis();
                if (end - start > 1752558882008L) {
                    System.out.println(end - start);
                }
                return userId;
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return null;
    }

    public static boolean isPrivacyAccepted() {
        long start = System.currentTimeMillis();
        boolean z = privacyAccepted;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static BigDecimal getBalance() {
        long start = System.currentTimeMillis();
        BigDecimal cacheDayArpu = AdRevenueTracker2.getInstance().getCacheDayArpu();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return cacheDayArpu;
    }

    public static void startSession() {
        long start = System.currentTimeMillis();
        ensureInitialized();
        sdkConfig.getSessionCallback().onInitDone();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    @MainThread
    public static void setupSdk(Application application2, AdRequestConfig adRequestConfig) {
        long start = System.currentTimeMillis();
        application = application2;
        ConfigHelper.setCacheSize(adRequestConfig.maxCacheSize());
        if (!isValidPackage(application2)) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        sdkConfig = adRequestConfig;
        AppLogger.setEnabled(adRequestConfig.isLogEnabled());
        SdkCore.init(application2, adRequestConfig.getAppKey());
        ConfigManager.getInstance().loadStoredState();
        if (!FeatureFlags.flags.isEnabled()) {
            NetworkUtil.initUserAgent(application);
        }
        if (!initialized) {
            privacyAccepted = true;
            initLibraries();
        }
        StateReporter.reportState(PrivacyManager.getInstance().isRestricted());
        if (isMainPackage(application)) {
            if (adRequestConfig.isTokenRequired() && !FeatureFlags.flags.isAdsAllowed()) {
                initAsync();
            }
            fetchUserInfo();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static String getAppName() {
        AdRequestConfig config = sdkConfig;
        return config == null ? "" : config.getAppName();
    }

    /** The version the app gives the SDK at start. */
    public static String getSdkVersion() {
        AdRequestConfig config = sdkConfig;
        return config == null ? "" : config.getVersion();
    }

    /** Whether ad config entries of networks the source manager lacks are left out: once the sources are set up. */
    public static boolean isAdFilterEnabled() {
        return initialized;
    }

    /** The folder of the SDK's files among the app's assets (the preset strategies). */
    public static String getFilePrefix() {
        return TextCodec.decode("");
    }

    public static AdRequestConfig getSdkConfig() {
        long start = System.currentTimeMillis();
        AdRequestConfig adRequestConfig = sdkConfig;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return adRequestConfig;
    }

    public static String signBody(@NonNull String requestParams) {
        long start = System.currentTimeMillis();
        String signedBody = Convert.signRequestBody(requestParams);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return signedBody;
    }

    public static void registerAdCacheListener(int code, ApiCallbacks.SuccessListener<?> callback) {
        long start = System.currentTimeMillis();
        AdCacheMonitor.addCodeListener(code, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static JSONObject buildDeviceJson() {
        long start = System.currentTimeMillis();
        JSONObject jSONObject = new JSONObject();
        try {
            String userAgent = NetworkUtil.getUserAgent(application);
            jSONObject.put(TextCodec.decode(""), sdkConfig.getAppId());
            jSONObject.put(TextCodec.decode(""), TextCodec.decode(""));
            try {
                String str = !TextUtils.isEmpty(userAgent) ? CryptoUtil.encrypt(userAgent) : "";
                jSONObject.put(TextCodec.decode(""), str);
                String str2 = !TextUtils.isEmpty(userAgent) ? Convert.encrypt(userAgent) : "";
                jSONObject.put(TextCodec.decode(""), str2);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return jSONObject;
    }

    public static String getChannelName() {
        long start = System.currentTimeMillis();
        String channel = resolveChannel(application);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return channel;
    }

    public static void postEvent(String eventType, String payload) {
        long start = System.currentTimeMillis();
        EventBus.getDefault().post(new EventMessage(0, new EventPayload(eventType, payload)));
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void setPendingChannelAndInit(Activity activity, PrivacyListener callback) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
        }
        ConsentCallbackHolder.init(0);
        ConfigFetcher.getInstance().addConsentCallback(callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static boolean isPrivacyAcceptedFlag() {
        long start = System.currentTimeMillis();
        boolean z = isPrimaryProcess;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static void initAsync() {
        long start = System.currentTimeMillis();
        if (!sdkConfig.isTokenRequired()) {
            IllegalStateException illegalStateException = new IllegalStateException(TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            throw illegalStateException;
        }
        OaidManager.getInstance(application).obtainOaid(application, new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                long end = System.currentTimeMillis();
                if (end - start > 1752558882007L) {
                    System.out.println(end - start);
                }
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void fetchWithCallback(String productId, SettingsModule.ResultCallback callback) {
        long start = System.currentTimeMillis();
        SettingsModule settingsService = ServiceLocator.getService(SettingsModule.class);
        if (settingsService == null) {
            if (callback != null) {
                callback.onResult(false, TextCodec.decode(""), TextCodec.decode(""), new JSONObject());
            }
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        settingsService.fetchData(productId, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String getSettingsData() {
        long start = System.currentTimeMillis();
        SettingsModule settingsService = ServiceLocator.getService(SettingsModule.class);
        if (settingsService == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return null;
        }
        String data = settingsService.getConfigData();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return data;
    }

    public static boolean isSettingsReady() {
        long start = System.currentTimeMillis();
        SettingsModule settingsService = ServiceLocator.getService(SettingsModule.class);
        if (settingsService == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return false;
        }
        boolean ready = settingsService.isReady();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return ready;
    }

    public static void setNotifyEnabled(boolean z) {
        long start = System.currentTimeMillis();
        AdRequestConfig config = sdkConfig;
        if (config == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        AdSourceManager.createInstance(config).updatePrivacy(z);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void initWithFlags(Application application2, boolean isAdBlocked, boolean isSecondaryBlocked) {
        long start = System.currentTimeMillis();
        application = application2;
        PrivacyManager.getInstance().setRestricted(isAdBlocked, isSecondaryBlocked);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    private static void initLibraries() {
        long start = System.currentTimeMillis();
        Utils.init(application);
        MMKV.initialize(application);
        if (isDebugEnabled()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        ServiceLocator.init(application);
        LogConfigE[] logConfigs = sdkConfig.getLogConfigs();
        if (logConfigs == null) {
            LogConfigE[] defaultLogConfigs = ChannelHelper.getLogConfigs();
            TagFilter.getInstance().setLogConfigs(defaultLogConfigs);
        } else {
            TagFilter.getInstance().setLogConfigs(logConfigs);
        }
        boolean mainProcess = isMainPackage(application);
        if (mainProcess) {
            ActivityLifecycleTracker activityLifecycleTracker = new ActivityLifecycleTracker(sdkConfig);
            application.registerActivityLifecycleCallbacks(activityLifecycleTracker);
            application.registerActivityLifecycleCallbacks(AdManager3.getLifecycleCallbacks());
            AdCacheManager.getInstance().init(application);
        }
        EventReporter5.getInstance(application).reportDefault();
        if (mainProcess) {
            AdRequestConfig trackingConfig = sdkConfig;
            if (trackingConfig != null && trackingConfig.isTrackingEnabled()) {
                application.registerActivityLifecycleCallbacks(new AppActivityTracker());
                PrivacyUtils.init();
                AppInfoReporter.reportAppInfo(application);
            }
        }
        AdRequestConfig config = sdkConfig;
        if (config != null) {
            FileDownloadLogger.debugEnabled = config.isLogEnabled();
        }
        FileDownloader.init(application);
        new OfflineChecker().check();
        AdConfigManager.getInstance2().init();
        AdConfigCache.refreshSessionId();
        PrivacyUtils.savePrivacyItem(sdkConfig.getPrivacyItem());
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void initServices(Application application2, boolean isBlocked) {
        long start = System.currentTimeMillis();
        initWithFlags(application2, isBlocked, true);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void uploadLogs() {
        long start = System.currentTimeMillis();
        EventReporter5.getInstance(application).reportNullPayload();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String getConfiguredPackageName() {
        long start = System.currentTimeMillis();
        String processName = getCurrentProcessNameCached(application);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return processName;
    }

    private static void ensureInitialized() {
        long start = System.currentTimeMillis();
        if (!initialized) {
            RuntimeException runtimeException = new RuntimeException(TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            throw runtimeException;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void setTrackingEnabled(boolean enabled) {
        long start = System.currentTimeMillis();
        if (!isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        AdConfigManager2.getInstance().setEnabled(enabled);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void stopTracking() {
        long start = System.currentTimeMillis();
        if (!isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        AdConfigManager2.getInstance().stopTracking();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void userLoginListener(LoginListener accountListener) {
        long start = System.currentTimeMillis();
        ServiceLocator.getService(UserSession.class).addLoginListener(accountListener);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    /**
     * Stores the token until initialization has finished, then applies it.
     */
    public static void setPendingToken(String token) {
        long start = System.currentTimeMillis();
        if (!initialized) {
            pendingToken = token;
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        ensureInitialized();
        if (TextUtils.isEmpty(token)) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        AdRequestConfig config = sdkConfig;
        if (config != null) {
            config.setToken(token);
        }
        ReportManager.getInstance(application).upload(token);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static String getAppKey() {
        long start = System.currentTimeMillis();
        AdRequestConfig config = sdkConfig;
        if (config != null) {
            String appId = config.getAppId();
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return appId;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return "";
    }

    public static void fetchAd(String key, FetchCallback listener) {
        long start = System.currentTimeMillis();
        ConfigManager.getInstance().fetchAd(key, listener);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String getDeviceIdentifier() {
        long start = System.currentTimeMillis();
        ensureInitialized();
        String deviceIdentifier = sdkConfig.getDeviceIdentifier();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return deviceIdentifier;
    }

    public static ClientInfo addParamChain(String channel) {
        long start = System.currentTimeMillis();
        paramStore.setChannel(channel);
        sendLoginEventOnce(channel);
        ClientInfo clientInfo = paramStore;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return clientInfo;
    }

    public static ClientInfo putSource(String source) {
        long start = System.currentTimeMillis();
        paramStore.setToken(source);
        ClientInfo clientInfo = paramStore;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return clientInfo;
    }

    public static void setAppInfoProvider(LoginListener2 appInfoProvider2) {
        long start = System.currentTimeMillis();
        appInfoProvider = appInfoProvider2;
        ServiceLocator.getService(OrderService.class).setLoginListener(appInfoProvider2);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void setCacheKey(String key) {
        long start = System.currentTimeMillis();
        PermissionManager.getInstance().saveTimestamp(key);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static long getCachedTime(String key) {
        long start = System.currentTimeMillis();
        long cachedTime = PermissionManager.getInstance().readTimestamp(key);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return cachedTime;
    }

    public static void startAppInfoRequest(Context context, LoginListener2 requestListener) {
        long start = System.currentTimeMillis();
        ServiceLocator.getService(OrderService.class).requestLogin(context, 1, requestListener);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void setExtraString(String extraInfo) {
        long start = System.currentTimeMillis();
        extraString = extraInfo;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void showPayDialog(Activity activity, PayDialogCallback callback) {
        long start = System.currentTimeMillis();
        PrivacyManager.getInstance().showPayDialog(activity, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String getDefaultString() {
        long start = System.currentTimeMillis();
        String decoded = TextCodec.decode("");
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return decoded;
    }

    public static void setConfig(AdRequestConfig config) {
        long start = System.currentTimeMillis();
        sdkConfig = config;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static int getSdkState() {
        long start = System.currentTimeMillis();
        AdRequestConfig config = sdkConfig;
        int state = config == null ? 1 : config.getTimeoutMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return state;
    }

    public static void dispatchCode(int code) {
        long start = System.currentTimeMillis();
        ConfigManager.getInstance().postDelayedRequest(code);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    @Nullable
    public static AdService getAdService() {
        long start = System.currentTimeMillis();
        if (initialized) {
            AdServiceImpl adService = ServiceLocator.getService(AdServiceImpl.class);
            if (adService != null) {
                long end = System.currentTimeMillis();
                if (end - start > 1752558882007L) {
                    System.out.println(end - start);
                }
                return adService;
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return null;
    }

    public static String getExtraString() {
        long start = System.currentTimeMillis();
        String str = extraString;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return str;
    }

    public static void refreshAds() {
        long start = System.currentTimeMillis();
        UsageStatsStore.getInstance().incrementRequestCount();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void reportWithParams(String event, JSONObject params) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        EventReporter7.getInstance().reportEvent(event, params);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static int getStatusCode() {
        long start = System.currentTimeMillis();
        ensureInitialized();
        int statusCode = sdkConfig.getStatusCode();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return statusCode;
    }

    public static Activity getTopActivity() {
        long start = System.currentTimeMillis();
        Activity activity = ActivityLifecycleTracker.getCurrentActivity();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return activity;
    }

    public static ClientInfo putSimpleParam(String name) {
        long start = System.currentTimeMillis();
        paramStore.setName(name);
        ClientInfo clientInfo = paramStore;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return clientInfo;
    }

    public static void openUrl(Context context, String url) {
        long start = System.currentTimeMillis();
        LaunchHelper.dispatchLaunch(context, url);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void openWebPage(Activity activity) {
        long start = System.currentTimeMillis();
        if (!isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        try {
            JSONObject launchParams = new JSONObject();
            launchParams.put(TextCodec.decode(""), TextCodec.decode(""));
            JSONObject pageParams = new JSONObject();
            pageParams.put(TextCodec.decode(""),
                    DeviceParamsBuilder.getBaseUrl()
                    + TextCodec.decode("")
                    + PackageUtils.getVersionName(getApplicationContext()));
            pageParams.put(TextCodec.decode(""), true);
            launchParams.put(TextCodec.decode(""), pageParams);
            LaunchHelper.dispatchLaunch(activity, launchParams.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static long getLastUsedTime() {
        long start = System.currentTimeMillis();
        SettingsModule settingsService = ServiceLocator.getService(SettingsModule.class);
        if (settingsService == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return 0L;
        }
        long lastUsedTime = settingsService.getLastUsedTime();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return lastUsedTime;
    }

    /**
     * Returns false when the current process name is in the blocked list.
     */
    private static boolean isValidPackage(Application application2) {
        long start = System.currentTimeMillis();
        boolean valid = true;
        try {
            String processName = getConfiguredPackageName();
            if (processName != null) {
                String normalized = processName.replaceAll(TextCodec.decode(""), TextCodec.decode(""));
                if (TextCodec.decode("").contains(normalized)) {
                    valid = false;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return valid;
    }

    public static void openSettings(Activity activity) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        ChannelHelper.openSettingsPage(activity);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    private static void bypassHiddenApiRestriction() {
        long start = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < 28) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        try {
            Class.forName(TextCodec.decode(""))
                    .getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName(TextCodec.decode(""));
            Method declaredMethod = cls.getDeclaredMethod(TextCodec.decode(""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(TextCodec.decode(""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e22) {
            e22.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static void showUserCenter(Activity activity) {
        long start = System.currentTimeMillis();
        PrivacyManager.getInstance().showRevokeDialog(activity);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void showPrivacyPolicy(Activity activity) {
        long start = System.currentTimeMillis();
        PrivacyManager.getInstance().requestRemoteConfig(activity);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static ClientInfo getParamStore() {
        long start = System.currentTimeMillis();
        ClientInfo clientInfo = paramStore;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return clientInfo;
    }

    public static boolean isNetworkAvailable() {
        long start = System.currentTimeMillis();
        boolean z = ConfigManager.getInstance().isEnabled();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static void fetchRemoteData(String productId, String version, SettingsModule.ResultCallback callback) {
        long start = System.currentTimeMillis();
        SettingsModule settingsService = ServiceLocator.getService(SettingsModule.class);
        if (settingsService == null) {
            if (callback != null) {
                callback.onResult(false, TextCodec.decode(""), TextCodec.decode(""), new JSONObject());
            }
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        settingsService.fetchRemoteData(productId, version, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void showAgreementDialog(Activity activity, AgreementCallback callback) {
        long start = System.currentTimeMillis();
        ServiceLocator.getService(PayService.class).showPrivacyDialog(activity, true, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void showAgreementDialogWithFlag(Activity activity, boolean flag, AgreementCallback callback) {
        long start = System.currentTimeMillis();
        ServiceLocator.getService(PayService.class).showPrivacyDialog(activity, flag, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    @MainThread
    public static void startSdk(Application application2, AdRequestConfig adRequestConfig) {
        long start = System.currentTimeMillis();
        ConfigHelper.setCacheSize(adRequestConfig.maxCacheSize());
        initServices(application2, false);
        if (initialized) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        if (adRequestConfig.isLogEnabled()) {
            String channelCode = adRequestConfig.getChannelCode();
            if (!TextUtils.isEmpty(channelCode)) {
                Integer.parseInt(channelCode);
            }
        }
        Utils.init(application2);
        application = application2;
        AppLogger.setEnabled(adRequestConfig.isLogEnabled());
        sdkConfig = adRequestConfig;
        SdkCore.init(application2, adRequestConfig.getAppKey());
        ProcessHelper.init(application2);
        SystemClock.currentThreadTimeMillis();
        if (!isValidPackage(application2)) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return;
        }
        bypassHiddenApiRestriction();
        scheduleInitManagerTasks();
        ConfigManager.getInstance().loadStoredState();
        NetworkUtil.initUserAgent(application);
        if (!privacyAccepted) {
            initLibraries();
        }
        DeviceIdManager.getInstance().init(application, adRequestConfig);
        StateReporter.reportSystemInfo(adRequestConfig);
        SchedulerEntry.start();
        AdConfigManager.getInstance2().loadCachedOrFetch();
        AdConfigManager.getInstance2().scheduleLoad();
        AdConfigManager.getInstance2().scheduleReload();
        DisplayOptions.init(application);
        AdSourceManager.createInstance(adRequestConfig);
        initialized = true;
        for (LaunchDelayCallback callback : afterInit) callback.call();
        afterInit.clear();
        privacyAccepted = false;
        if (isMainPackage(application)) {
            EventReporter5.getInstance(application2).reportDefault();
            ProcessLifecycleObserver.init();
            runPostInitTasks(application2);
        }
        if (adRequestConfig.getSyncInterval() >= 0) {
            SyncScheduler.getInstance().start(adRequestConfig.getSyncInterval());
        }
        flushPendingToken();
        AutoStrategyManager.getInstance().refresh();
        if (isDebugEnabled()) {
            ChannelHelper.init(application2);
            SignatureUtil.uploadAppSignature(application2);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static String getCurrentProcessNameCached(Context context) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = PackageUtils.getCurrentProcessName(context);
        }
        String processName = cachedChannel;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return processName;
    }

    public static void reportSignedJson(JSONObject data) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        EventReporter7.getInstance().reportWithCallbacks(data, null, null);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void openPersonalCenter(Context context) {
        long start = System.currentTimeMillis();
        if (!isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        LogoutManager.getInstance(context).fetchConfig(null, null);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    private static void flushPendingToken() {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingToken)) {
            setPendingToken(pendingToken);
            pendingToken = null;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    /** Runs the callback once the SDK is initialised (at once when it is). */
    public static void runAfterInit(Activity activity, LaunchDelayCallback callback) {
        if (initialized) {
            callback.call();
        } else {
            afterInit.add(callback);
        }
    }

    public static boolean isInitialized() {
        long start = System.currentTimeMillis();
        boolean z = initialized;
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return z;
    }

    public static boolean isPrimaryProcess(String packageName) {
        long start = System.currentTimeMillis();
        boolean installed = PackageUtils.isPackageInstalled(application, packageName);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return installed;
    }

    public static void registerCallback(int interval, LoadListener listener) {
        long start = System.currentTimeMillis();
        ConfigManager.getInstance().fetchConfig(interval, listener);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void subscribeEvent(String eventType, AdSource.InitListener callback) {
        long start = System.currentTimeMillis();
        AdSourceManager.getInstance().requestSource(eventType, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static void reportErrorCode(int errorCode, String description) {
        long start = System.currentTimeMillis();
        switch (errorCode) {
            case 5:
            case 6:
            case 7:
            case 10:
            case 10029:
            case 10030:
                long ignoredEnd = System.currentTimeMillis();
                if (ignoredEnd - start > 1752558882007L) {
                    System.out.println(ignoredEnd - start);
                }
                return;
            default:
                ConfigManager.getInstance().sendEvent(errorCode, description);
                long end = System.currentTimeMillis();
                if (end - start > 1752558882007L) {
                    System.out.println(end - start);
                }
                return;
        }
    }

    public static String resolveChannel(Context context) {
        long start = System.currentTimeMillis();
        String channelCode = null;
        AdRequestConfig config = sdkConfig;
        if (config != null) {
            channelCode = config.getChannelCode();
        }
        if (context != null) {
            if (isDebugEnabled()) {
                String debugChannelCode = ChannelHelper.getChannelCode();
                if (debugChannelCode != null) {
                    channelCode = debugChannelCode;
                }
            }
            if (TextUtils.isEmpty(channelCode)) {
                channelCode = AppInfo2.getDeviceId(context);
            }
        }
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = TextCodec.decode("");
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return channelCode;
    }

    public static void registerAdWithOwner(@Nullable LifecycleOwner owner, @NonNull CacheListener callback) {
        long start = System.currentTimeMillis();
        AdCacheMonitor.observe(owner, callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    @Deprecated
    public static void logout(Activity activity) {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return;
        }
        LogoutManager.getInstance(activity).checkLogout(loggedOut -> {
            long taskStart = System.currentTimeMillis();
            if (loggedOut) {
                LogoutTipActivity.start(activity);
            }
            long taskEnd = System.currentTimeMillis();
            if (taskEnd - taskStart > 1752558882008L) {
                System.out.println(taskEnd - taskStart);
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String processString(String input) {
        long start = System.currentTimeMillis();
        String converted = StringConverter.convertString(input);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return converted;
    }

    @Deprecated
    public static void resetNetworkState() {
        long start = System.currentTimeMillis();
        ConfigManager.getInstance().sendReport(6);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static boolean isReportingEnabled() {
        long start = System.currentTimeMillis();
        if (!isPrivacyAccepted() && !isInitialized()) {
            AppLogger.warn(null, TextCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return false;
        }
        boolean enabled = ConfigFetcher.getInstance().isEnabled();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return enabled;
    }

    /**
     * Runs the deferred main-process startup work on a background thread.
     */
    private static void runPostInitTasks(Application app) {
        long start = System.currentTimeMillis();
        HandlerUtils.executeInBackground(() -> {
            long taskStart = System.currentTimeMillis();
            AdRequestConfig config = sdkConfig;
            if (config != null && config.isTokenRequired()) {
                initAsync();
            }
            AdRequestConfig checkConfig = sdkConfig;
            if (checkConfig != null && checkConfig.isCheckEnabled()) {
                checkAndStart();
            }
            if (sdkConfig != null) {
                fetchUserInfo();
            }
            StateReporter.reportStart();
            Log.i(TextCodec.decode(""),
                    TextCodec.decode("") + getChannelName()
                    + TextCodec.decode("") + getLocalToken(app));
            long taskEnd = System.currentTimeMillis();
            if (taskEnd - taskStart > 1752558882008L) {
                System.out.println(taskEnd - taskStart);
            }
        });
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
    }

    public static boolean isAdEnabled(AdItemConfig config) {
        long start = System.currentTimeMillis();
        boolean canProceed = PrivacyManager.getInstance().canProceed(config);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return canProceed;
    }

    public static void scheduleInitManagerTasks() {
        long start = System.currentTimeMillis();
        InitManager.getInstance().schedule(application);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String getLocalToken(Context context) {
        long start = System.currentTimeMillis();
        String token = getParamStore().getToken();
        if (TextUtils.isEmpty(token)) {
            token = NetworkUtil.getUserAgent(context);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return token;
    }

    public static String getAppInfo() {
        long start = System.currentTimeMillis();
        AdRequestConfig adRequestConfig = sdkConfig;
        if (adRequestConfig != null) {
            String appInfo = adRequestConfig.getAppInfo();
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return appInfo;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return "";
    }

    public static void registerAdCacheMonitor(@NonNull CacheListener callback) {
        long start = System.currentTimeMillis();
        AdCacheMonitor.addListener(callback);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
    }

    public static String getConfigToken() {
        long start = System.currentTimeMillis();
        String appTitle = sdkConfig.getAppTitle();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return appTitle;
    }

    public static String getStatusMessage() {
        long start = System.currentTimeMillis();
        AdRequestConfig config = sdkConfig;
        if (config != null && !config.isReleaseMode()) {
            String message = TextCodec.decode("");
            long end = System.currentTimeMillis();
            if (end - start > 1752558882008L) {
                System.out.println(end - start);
            }
            return message;
        }
        String message = TextCodec.decode("");
        long end = System.currentTimeMillis();
        if (end - start > 1752558882008L) {
            System.out.println(end - start);
        }
        return message;
    }

    public static String getAliUserId2() {
        long start = System.currentTimeMillis();
        UserSession userSessionService = ServiceLocator.getService(UserSession.class);
        if (userSessionService != null && userSessionService.getUserInfo() != null) {
            String aliUserId = userSessionService.getUserInfo().getAliUserId();
            long end = System.currentTimeMillis();
            if (end - start > 1752558882007L) {
                System.out.println(end - start);
            }
            return aliUserId;
        }
        long end = System.currentTimeMillis();
        if (end - start > 1752558882007L) {
            System.out.println(end - start);
        }
        return null;
    }
}
