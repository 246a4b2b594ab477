/*
 * Initialises the GDT ad SDK and passes the outcome to every caller that asked while a run was in
 * progress. load claims an atomic flag. Later callers either queue their listener in a
 * synchronized set or, if the base class already reports itself initialised, get true at once. The
 * first caller resolves an app id, pushes conversion and privacy settings into GlobalSetting, and
 * then calls initWithoutStart and start. The SDK's start callback moves to the main thread and
 * ends in notifyAndClearListeners, which clears the flag and answers the direct listener and then
 * all queued ones.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * GdtAdInitializer 类负责 GDT（广点通）广告 SDK 的初始化。
 * <p>
 * 主要功能包括：
 * 1. 初始化 GDT 广告 SDK，并在初始化完成后通知全部监听器。
 * 2. 设置隐私合规选项，包括用户隐私协议的同意设置。
 * 3. 在 Android 6.0+ 上请求所需权限。
 * <p>
 * 该类继承自父类 AdRequest；初始化进行中时再次调用 startSdk 会缓存监听器，待初始化结束后统一回调。
 */
public class GdtAdInitializer extends AdRequest {
    //appId
    private String appId;

    //当前是否正在初始化
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    //待通知的多监听器集合
    private final Set<InitListener> pendingListeners = new HashSet<>();

    //获取平台标识
    @Override
    public int getPlatformId() {
        // Fixed id returned for this source.
        return 30931;
    }

    //获取平台名
    @Override
    public String getSourceName() {
        // Used as the prefix of this class's log messages.
        return StringDecoder.decode("");
    }

    //检查是否是特殊 code（6 或 12）
    @Override
    public boolean isTargetType(int target) {
        // Accepts both 6 and 12, while canHandle below accepts only 6.
        return target == 6 || target == 12;
    }

    @Override
    public boolean canHandle(int state) {
        // 检查状态是否为 6
        return state == 6;
    }

    public String getPluginName() {
        return StringDecoder.decode("");
    }

    //不带监听器地开启SDK
    @Override
    public void initialize(Context context, AdRequestConfig cfg) {
        // Passes a null listener, so only listeners already queued by other callers hear the
        // result of this run.
        AppLogger.debug(null, StringDecoder.decode(""));
        load(context, cfg, null);
    }

    //开启SDK的调用
    @Override
    public void load(Context context, AdRequestConfig cfg, InitListener initListener) {
        //如果状态为初始化,则直接返回
        if (!initializing.compareAndSet(false, true)) {
            // Example: call A wins the flag; call B arrives before start finishes, so B is queued
            // and later answered by the pending loop. Once isInit is true, a caller is answered
            // true at once instead.
            if (initListener != null && !isInit()) {
                synchronized (pendingListeners) {
                    pendingListeners.add(initListener);
                }
                AppLogger.debug(null, StringDecoder.decode(""));

            }else if (initListener != null) {
                initListener.onResult(true, null);
                AppLogger.debug(null, StringDecoder.decode(""));
            }
            return;
        }

        final String placeId = StringDecoder.decode("");
        appId = cfg.getAppId(); //获取appId

        if (TextUtils.isEmpty(appId)) {
            // The config lookup yields at most one id, so the list is either null or has a single
            // entry, which may itself be null or empty.
            List<String> ids = AdSourceConfigManager.getInstance().getConfig(placeId) != null
                    ? Collections.singletonList(AdSourceConfigManager.getInstance().getConfig(placeId).appId) : null;
            if(ids != null && ids.size() > 0){//默认使用第一个appId
                appId = ids.get(0);
            }
        }

        //如果appId为空
        if(TextUtils.isEmpty(appId)){
            StringDecoder.decode("");
            AppLogger.error(null, StringDecoder.decode("")); //输出失败日志
            // Failure still goes through the shared notifier, so the flag is cleared and queued
            // listeners are not left waiting.
            notifyAndClearListeners(false, StringDecoder.decode(""), initListener); //通知全部监听器初始化失败
            return;
        }

        // 设置转化优化信息
        Map<String, Boolean> convOptimizeInfo = new HashMap<>();
        // The one conversion-optimisation key is switched off before the SDK starts.
        convOptimizeInfo.put(StringDecoder.decode(""), false);
        GlobalSetting.setConvOptimizeInfo(convOptimizeInfo);

        // 构建隐私信息字典 合规设置
        Map<String, Boolean> privacyInfo = new HashMap<>();
        privacyInfo.put(StringDecoder.decode(""), false);
        privacyInfo.put(StringDecoder.decode(""), false);

        // Two more privacy keys are added, also set to false, only when the network check passes.
        if (AppSdkFacade.isNetworkAvailable()) {
            privacyInfo.put(StringDecoder.decode(""), false);
            privacyInfo.put(StringDecoder.decode(""), false);
        }

        if(AppSdkFacade.isDebugEnabled()){
            AppLogger.info(null, StringDecoder.decode("") + privacyInfo.toString());
        }

        // 设置用户同意的隐私协议
        GlobalSetting.setAgreeReadPrivacyInfo(privacyInfo);
        // 禁止采集应用安装状态

        GlobalSetting.setEnableCollectAppInstallStatus(false);
        // Every global setting is applied before initWithoutStart and start, so the SDK already
        // has them when it starts up.
        MultiProcessFlag.setMultiProcess(true);
        GDTAdSdk.initWithoutStart(context, appId); // 初始化 GDTAdSdk，传入 Context 和 AppId
        //开启SDK,并实现OnStartListener
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                // getMainLooper is checked for null before comparing it with the current thread's
                // looper.
                final boolean isMainThread = Looper.getMainLooper() != null &&
                        Looper.getMainLooper().equals(Looper.myLooper());
                final String detailedErrorMsg = getSourceName() + StringDecoder.decode("") + getAppIdOf(GdtAdInitializer.this) + StringDecoder.decode("") + isMainThread;
                AppLogger.error(null ,detailedErrorMsg);

                Runnable callbackTask = () -> reportFailure(detailedErrorMsg, initListener);

                // Both start outcomes are delivered on the main thread, either directly or by
                // posting, so listeners never run on an SDK worker thread.
                if(isMainThread){
                    callbackTask.run();
                }else{
                    HandlerUtils.postToMainThread(callbackTask);
                }
            }

            @Override
            public void onStartSuccess() {
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
                AppLogger.info(null, getSourceName() + StringDecoder.decode("") + getAppIdOf(GdtAdInitializer.this) + StringDecoder.decode("") + isMainThread);

                Runnable callbackTask = () -> reportSuccess(initListener);

                if (isMainThread) {
                    callbackTask.run();
                } else {
                    HandlerUtils.postToMainThread(callbackTask);
                }
            }

            private void reportSuccess(InitListener cb) {
                // The base-class success hook runs before any listener is notified.
                onInitSuccess(); //标记为已初始化

                GdtAdInitializer.dispatchStartResult(GdtAdInitializer.this, true, null, cb);
            }

            private void reportFailure(String detailedErrorMsg, InitListener cb) {

                GdtAdInitializer.dispatchStartResult(GdtAdInitializer.this, false, detailedErrorMsg, cb);
            }
        });
    }

    /**
     * 获取私有变量appId的值
     *
     * */
    public static String getAppIdOf(GdtAdInitializer gdtAdInitializer) {
        // Static accessor through which the anonymous start listener reads appId.
        String appIdTemp = gdtAdInitializer.appId;
        return appIdTemp;
    }


    /**
     * Returns null until load has resolved an id.
     */
    public String getAppId() {
        AppLogger.info(null, getSourceName() + StringDecoder.decode("") + appId);
        return appId;
    }

    //请求必须的权限——需要再activity中开启
    @Override
    public void bindActivity(Activity activity) {
        // 调用父类的 prepareActivity 方法
        super.bindActivity(activity);
        // Runtime permission requests exist only from API 23, which matches the TargetApi
        // annotation below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRequiredPermissions(activity);
        }
    }

    @TargetApi(23)
    private void requestRequiredPermissions(Activity activity) {

        final List<String> permissions = new ArrayList<>();
        // Each of the three checks adds its permission only if it is not granted yet.
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }

        if(activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED){
            permissions.add(StringDecoder.decode(""));
        }

        if(activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED){
            permissions.add(StringDecoder.decode(""));
        }

        // Nothing is requested when all three are granted. The code 1024 is the request code the
        // activity gets back with the result.
        if(permissions.size() > 0){
            //从集合转化为数组
            String[] permissions2 = new String[permissions.size()];
            permissions.toArray(permissions2);
            activity.requestPermissions(permissions2, 1024);
        }
    }

    //设置是否同意隐私策略
    @Override
    public void updatePrivacy(boolean agree) {
        // Forwarded straight to GlobalSetting, independent of whether load has run.
        GlobalSetting.setAgreePrivacyStrategy(agree);
        AppLogger.info(null, getSourceName() + StringDecoder.decode("") + agree);

    }

    /**
     * Static bridge that lets the anonymous start listener reach the private notifier.
     */
    public static void dispatchStartResult(GdtAdInitializer initializer, boolean success, String errorInfo, InitListener singleListener) {
        initializer.notifyAndClearListeners(success, errorInfo, singleListener);
    }

    private void notifyAndClearListeners(boolean success, String errorInfo, InitListener singleListener) {
        final boolean isMainThread = Looper.getMainLooper() != null &&
                Looper.getMainLooper().equals(Looper.myLooper());
        if(AppSdkFacade.isDebugEnabled()){
            AppLogger.info(null,
                    getSourceName() + StringDecoder.decode("") +
                            appId +
                            StringDecoder.decode("") + isMainThread);
        }

        //重置初始化状态
        initializing.set(false);

        // The direct caller is answered first, then every queued listener.
        if (singleListener != null) {
            singleListener.onResult(success, errorInfo);
        }

        synchronized (pendingListeners) {
            // The loop and the clear run under the same lock, so each queued listener is called
            // once. Because the set is a HashSet, a listener queued twice is called only once.
            if (pendingListeners.size() > 0) {
                for (InitListener l : pendingListeners) {
                    l.onResult(success, errorInfo);
                }
                pendingListeners.clear();
            }
        }
    }
}
