/*
 * Coordinates one process-wide remote configuration lifecycle for the SDK, keeping the last known
 * key, switch and load type in memory and in a PrefStore. Three network paths feed it:
 * requestConfig fetches a base item config for ConfigListener callers, fetchAdConfigs fetches
 * detail while the permission flag is not yet held, and tryLoad fetches the detail that
 * LoadListener callers wait for; most results pass through ConfigSyncer and, when present, the
 * remote strategy before they are applied. Boolean flags (loading, requesting, adLoading) keep
 * each path to one request at a time, and tryLoad only runs once the foreground, permission and
 * phase flags are all set, which onStateChanged and setForeground supply. Listener lists are
 * drained and cleared on every result, so each registered callback fires once. A successful
 * tryLoad marks the cache valid until isSameDay reports a new day.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置管理核心类（单例模式）
 * 负责协调配置的拉取、缓存、加载状态管理、开关控制、数据上报等
 */
public class ConfigManager {

    // 基础配置请求失败重试次数计数器
    private int failCount  = 0;
    // 配置详情加载失败重试次数计数器
    private int counter    = 0;


    // -------- 业务标识 --------
    private String    key         ;     // 配置对应的业务Key
    /**
     * Switch state from the last applied config or from storage; isEnabled falls back to it only
     * when cachedFlag is null.
     */
    private boolean   cacheEnabled;     // 配置中的开关状态
    /**
     * Whether the last applied config came from the network; updateState compares the old value
     * with the new one to decide whether AdConfigManager must fetch.
     */
    public  boolean   fromNetwork;
    /**
     * Set by setForeground(false); once set, fetchConfig answers every later caller with code -2
     * instead of registering it, and nothing in this class clears it.
     */
    private boolean   disabledByUser   ;
    /**
     * Guards loadStoredState so the stored values are read into memory only once per instance.
     */
    private boolean   storedStateLoaded = false;
    /**
     * Load type copied from the last applied config or from storage, and echoed back by
     * getConfigAsync.
     */
    public  int       loadType;              // 加载类型
    /**
     * Strategy result from the remote config; when non-null it overrides cacheEnabled in
     * isEnabled, and a null result passed to updateState clears the override.
     */
    public  Boolean cachedFlag    ;          // 缓存的开关状态（Boolean类型，可为null）
    /**
     * Created lazily by fetchAd on first use and reused afterwards.
     */
    private RemoteApi     adLoader;         // 加载器实例
    /**
     * Last detail config, assigned directly by tryLoad's response handler and by
     * applyLoadedConfig; handed out by getCurrentConfig and by fetchConfig while the cache is
     * valid, and used by sendEvent to filter state codes.
     */
    private AdError2 config;           // 当前加载的配置详情

    // -------- 状态控制 --------
    private boolean loadPending       = false; // 是否有待处理的加载任务
    /**
     * Guards requestConfig so overlapping getConfigAsync calls share one request; cleared once the
     * result or the final error has been delivered.
     */
    private boolean loading           = false; // 是否正在请求基础配置
    /**
     * Guards fetchAdConfigs; while set, tryLoad defers by setting ready instead of starting its
     * own request.
     */
    private boolean requesting        = false; // 是否正在拉取配置详情
    /**
     * Guards tryLoad and also makes checkAndLoad return early; cleared in applyConfig or on the
     * error path.
     */
    private boolean adLoading         = false; // 是否正在加载配置详情

    // -------- 设备权限状态 --------
    private boolean hasPermission     = false;  // 是否已获取必要权限
    /**
     * Set only by setForeground(true); setForeground(false) does not reset it.
     */
    private boolean foreground        = false; // 应用是否在前台
    /**
     * Set by checkAndLoad when it cannot fetch yet; setForeground(true) and onStateChanged replay
     * checkAndLoad while it is set, and notifyCallbacks clears it.
     */
    private boolean pendingSync       = false; // 是否有待同步的配置任务
    /**
     * Set once by onStateChanged with state 3 or 4; tryLoad and the immediate fetch in
     * checkAndLoad both require it.
     */
    private boolean phaseReached      = false; // 是否达到特定初始化阶段

    // -------- 缓存状态 --------
    private boolean ready         ;     // 拉取期间是否有待执行的加载
    /**
     * Time of the last markLoaded call, compared with now through isSameDay.
     */
    private long    cacheTime     ;          // 缓存时间戳（用于判断是否为同一天）
    /**
     * Set by markLoaded; tryLoad and scheduleDaily treat it as expired once isSameDay reports a
     * different day, and tryLoad then clears it.
     */
    private boolean cacheValid    ;          // 缓存是否有效
    /**
     * Per-device offset in minutes, 0 to 9, used by scheduleDaily to spread loads just after
     * midnight; computed on first need.
     */
    private int     delayMinutes  ;


    // -------- 依赖组件 --------
    private PrefStore                    prefs;    // 本地存储工具
    /**
     * Waiters for requestConfig or fetchAdConfigs results; drained and cleared by notifyCallbacks.
     */
    private List<ConfigListener> configListeners; // 配置加载结果的回调监听器列表
    /**
     * Waiters for tryLoad results; drained and cleared by notifyLoadListeners.
     */
    private List<LoadListener>   loadListeners; // 加载完成的回调监听器列表
    /**
     * True while a midnight load posted by scheduleDaily is waiting, so the method does not post a
     * second one.
     */
    private       boolean scheduled; // 是否已安排定时任务
    private final Handler handler   = new Handler(Looper.getMainLooper());// 主线程Handler，用于定时任务

    // -------- 单例实例 --------
    private static volatile ConfigManager instance;

    /**
     * 私有构造函数（单例模式）
     */
    private ConfigManager() {
        // 初始化权限状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(AppSdkFacade.getApplicationContext(),
                        StringDecoder.decode(""))
                        == PackageManager.PERMISSION_GRANTED) {
            // On Android 10 and later the permission is treated as held without a runtime check;
            // below that it depends on the check result, and onStateChanged can still set it
            // later.
            hasPermission = true;
        }

        // 初始化本地存储工具
        prefs = new PrefStore(
                AppSdkFacade.getApplicationContext(),
                StringDecoder.decode("")
        );

        // 初始化监听器列表
        configListeners = new CopyOnWriteArrayList<>();
        // Copy-on-write lists let the notify methods iterate a snapshot while callbacks run; a
        // listener added during a notification is not called in that pass and is then removed by
        // clear().
        loadListeners = new CopyOnWriteArrayList<>();

        // 加载上次存储的状态
        loadStoredState();
    }


    /**
     * 配置加载完成后的处理方法
     *
     * @param config 加载到的配置
     * @param resp   响应结果
     */
    private void applyConfig(AdError2 config, Boolean resp) {

        // 缓存配置数据
        ConfigManager.getInstance().markLoaded();
        // markLoaded above runs first, so isLoaded and the same-day check in tryLoad already see a
        // valid cache before any listener is told.
        this.config = config;
        // 更新当前状态
        updateState(config.adId, config.success, config.type, config.fromNetwork, true, resp);
        saveCacheFlag();

        // 同步频率控制配置
        UserSession fm = ServiceLocator.get(UserSession.class);
        // The switch is pushed only when a UserSession is registered and the config carries a
        // switch section.
        if (fm != null && config.switchConfig != null) {
            fm.applySwitch(config.switchConfig.enabled);
        }

        // 通知所有加载监听器
        notifyLoadListeners(config);
        // adLoading is cleared only after listeners run, so a tryLoad started from inside a
        // listener returns at its guard.
        adLoading = false;
        notifyReady();

        // 异步保存配置到本地存储
        saveConfigAsync(config);
    }


    /**
     * 获取单例实例（线程安全）
     */
    public static ConfigManager getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // other threads, and the second null check inside the lock stops two threads from each
        // building one.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }


    /**
     * 清除调度标记并尝试加载
     */
    private void clearScheduled() {
        // Cleared before tryLoad so a later scheduleDaily can post again; tryLoad itself still
        // returns if the cache is already valid for today.
        scheduled = false;
        tryLoad();
    }


    /**
     * 加载远程配置
     *
     * @param config 配置信息
     */
    private void loadConfig(AdItemConfig config) {
        // Without a remote strategy the result is finished synchronously with a null strategy
        // result, which clears cachedFlag in updateState; with one, finishLoad runs later on the
        // main thread.
        if(AppSdkFacade.getSdkConfig().getRemoteConfig()!=null){

            AppSdkFacade.getSdkConfig().getRemoteConfig().fetchAd(config, new AdSourceStrategy.StrategyCallback() {
                @Override
                public void onResult(boolean resp) {
                    // 更新策略结果到配置对象
                    config.strategyResult = resp;
                    // 切换到主线程处理结果
                    HandlerUtils.postToMainThread(() -> finishLoad(config, resp));
                }
            });

        }else{
            finishLoad(config, null);
        }
    }

    /**
     * 开关未启用时初始化注册表
     */
    private void notifyReady() {
        // 已启用时不处理
        if (isEnabled()) {
            return;
        }
        // 初始化注册表
        if( AppSdkFacade.getSdkConfig() != null) {
            // initAll runs on every pass through here, so each applyConfig that leaves isEnabled()
            // false initialises the ad sources again.
            AdSourceManager.createInstance( AppSdkFacade.getSdkConfig()).initAll();
        }

    }

    /**
     * 保存开关标记
     */
    private void saveCacheFlag() {
        // Always writes true, whatever the applied config says.
        prefs.putBoolean(StringDecoder.decode(""), true);
    }


    /**
     * 通知配置回调监听器
     */
    private void notifyCallbacks(AdItemConfig config) {
        // Clearing pendingSync here means any config-listener notification, including an error or
        // a -2 from setForeground, ends a pending checkAndLoad replay.
        pendingSync = false;
        // 遍历所有监听器执行回调
        if (configListeners != null) {
            for ( ConfigListener cb : configListeners) {
                cb.onConfig(config);
            }
            // Cleared after the loop, so each listener receives exactly one result and must
            // register again for the next.
            configListeners.clear();
        }
    }


    /**
     * 上报事件日志
     */
    private void reportAdEvent(String event, String adId,
                                       boolean success, int type,
                                       boolean fromNetwork) {
        // A JSONException only prints a trace; the event is still logged and dispatched with
        // whatever fields were set before it.
        JSONObject evt = new JSONObject();
        try {
            evt.put(StringDecoder.decode(""), event);
            evt.put(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            evt.put(StringDecoder.decode(""), adId);
            evt.put(StringDecoder.decode(""), success);
            evt.put(StringDecoder.decode(""), type);
            evt.put(StringDecoder.decode(""), fromNetwork);
        } catch ( JSONException e) {
            e.printStackTrace();
        }

        if ( AppLogger.isEnabled()) {
            AppLogger.infoAtLevel(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + evt.toString(),
                    2
            );
        }
        // Dispatched whether or not logging is enabled.
        EventReporter5.getInstance(AppSdkFacade.getApplicationContext())
                .dispatchEvent(StringDecoder.decode(""), evt);
    }

    /**
     * 更新配置状态
     */
    private void updateState(String key, boolean flag,
                                     int type, boolean fromNetwork, boolean persist,
                                     Boolean resp) {
        // key, flag and type are always overwritten in memory, even when the new key is empty.
        this.key = key;
        this.cacheEnabled = flag;
        this.loadType = type;

        // AdConfigManager fetches only when the source switches to network or an earlier switch
        // was held back. Example: fromNetwork false then true while not restricted fetches once
        // and clears loadPending; if restricted, loadPending is set and the next network-sourced
        // update retries even though fromNetwork is already true.
        if (fromNetwork && (!this.fromNetwork || loadPending)) {
            if (!AppSdkFacade.isRestricted()) {
                AdConfigManager.getInstance2().fetchConfig();
                this.loadPending = false;
            } else {
                this.loadPending = true;
            }
        }
        // Assigned after the comparison above, which needs the previous value.
        this.fromNetwork = fromNetwork;
        // A null resp clears the override, so isEnabled falls back to cacheEnabled.
        this.cachedFlag = resp;

        // 更新SDK配置的Key
        if (!TextUtils.isEmpty(key) &&  AppSdkFacade.getSdkConfig() != null) {
            // Keeps the SDK config in step with the newest non-empty key; an empty key leaves the
            // previous one in place.
            AppSdkFacade.getSdkConfig().updateKey(key);
        }

        // 持久化状态
        if (persist) {
            // An empty key is not written, so the stored key keeps its last non-empty value while
            // the other fields are overwritten.
            if (!TextUtils.isEmpty(key)) {
                prefs.putString(StringDecoder.decode(""), key);
            }
            prefs.putBoolean(StringDecoder.decode(""), flag);
            prefs.putInt(StringDecoder.decode(""), type);
            prefs.putBoolean(StringDecoder.decode(""), fromNetwork);
            // A null resp leaves the stored value untouched, so after a restart loadStoredState
            // may restore an older strategy result than the one held in memory.
            if (resp != null) {
                prefs.putBoolean(StringDecoder.decode(""), resp);
            }
        }
    }


    /**
     * 上报事件日志
     */
    private void reportEvent(String type, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), type);
            // A null message is replaced by a fixed default so the field is never left out.
            String message = msg == null ? StringDecoder.decode("") : msg;
            json.put(StringDecoder.decode(""), message);
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        if ( AppLogger.isEnabled()) {
            AppLogger.infoAtLevel(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + json.toString(),
                    2
            );
        }
        EventReporter5.getInstance(AppSdkFacade.getApplicationContext())
                .dispatchEvent(StringDecoder.decode(""), json);
    }


    /**
     * 请求基础配置
     */
    private void requestConfig() {
        // Only one base request runs at a time; later getConfigAsync callers were already queued
        // by addListener and are served by the running request.
        if (loading) {
            return;
        }
        loading = true;

        // 创建配置获取器
        StatsReporter getter = new StatsReporter(AppSdkFacade.getApplicationContext().getApplicationContext());

        // 请求配置数据
        getter.sendStats(
                new ApiCallbacks.SuccessListener() {
                    /**
                     * 完成配置加载
                     */
                    private void finishItem(AdItemConfig config, String resp) {
                        // A non-empty sync result forces success to true; an empty one keeps the
                        // parsed value.
                        if (!TextUtils.isEmpty(resp)) {
                            config.success = true;
                        }
                        loadConfig(config);
                    }

                    /**
                     * 处理配置响应
                     */
                    public void handleResponse(JSONObject response) {
                        AppLogger.debug(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + response
                        );
                        // 解析配置数据
                        AdItemConfig appConfig = JsonConfigParser.parseAdItem(response);
                        // Parsed responses are stamped 200 so callers can tell them from the 500,
                        // -1 and -2 results built elsewhere in this class.
                        appConfig.code = 200;

                        // 上报事件日志
                        reportAdEvent(
                                StringDecoder.decode(""),
                                appConfig.adId,
                                appConfig.success,
                                appConfig.type,
                                appConfig.fromNetwork
                        );

                        // 条件满足时直接加载，否则先同步
                        if (FeatureFlags.ADS_ENABLED.isEnabled()) {
                            // With the ADS_ENABLED feature flag on, the sync step is skipped and
                            // the parsed success value is used as is.
                            loadConfig(appConfig);
                        } else {
                            // 配置同步
                            ConfigSyncer.getInstance().sync(AppSdkFacade.getApplicationContext().getApplicationContext(),
                                    (resp) -> finishItem(appConfig, resp));
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((JSONObject) response);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        AppLogger.error(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage()
                        );

                        // 上报错误日志
                        reportEvent(StringDecoder.decode(""), error.getMessage());

                        // 重试逻辑（最多重试一次）
                        if (failCount == 0) {
                            // failCount is never reset, so only the first failure over the life of
                            // the instance is retried; every later failure goes straight to the
                            // 500 result.
                            failCount++;
                            AppLogger.error(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                            );
                            // loading must be cleared before the retry, otherwise requestConfig
                            // would return at its own guard.
                            loading = false;
                            requestConfig();
                        } else {
                            // 失败后构造空配置并通知
                            AdItemConfig emptyConfig = new AdItemConfig();
                            // An empty config with code 500 tells the waiting ConfigListeners that
                            // the request failed after the retry.
                            emptyConfig.code = 500;
                            notifyCallbacks(emptyConfig);
                            loading = false;
                        }
                    }
                }
        );
    }


    /**
     * 添加加载监听器
     */
    private void addCallback(LoadListener cb) {
        if (cb == null) {
            return;
        }
        if (loadListeners == null) {
            loadListeners = new ArrayList<>();
        }
        loadListeners.add(cb);
    }

    /**
     * 添加配置监听器
     */
    private void addListener(ConfigListener cb) {
        if (cb == null) {
            return;
        }
        if (configListeners == null) {
            configListeners = new ArrayList<>();
        }
        configListeners.add(cb);
    }

    /**
     * 拉取配置详情
     */
    private void fetchAdConfigs() {
        // Duplicate calls while a detail request is in flight are dropped.
        if (requesting) {
            return;
        }
        requesting = true;

        // This request passes false where tryLoad passes true to the same fetcher method.
        AdFetcher fetcher = new AdFetcher(AppSdkFacade.getApplicationContext().getApplicationContext());
        fetcher.requestAdsInternal(
                false,
                new ApiCallbacks.SuccessListener() {
                    /**
                     * 处理配置结果
                     */
                    private void handleAdConfig(AdError2 adConfig4, String resp) {
                        if (!TextUtils.isEmpty(resp)) {
                            adConfig4.success = true;
                        }
                        // 配置处理
                        if( AppSdkFacade.getSdkConfig().getRemoteConfig()!=null){
                            AppSdkFacade.getSdkConfig().getRemoteConfig().fetchAd(adConfig4, new AdSourceStrategy.StrategyCallback() {
                                @Override
                                public void onResult(boolean openCallback) {
                                    // 更新策略结果到配置对象
                                    adConfig4.strategyResult = openCallback;
                                    // 切换到主线程处理结果
                                    HandlerUtils.postToMainThread(() -> applyLoadedConfig(adConfig4, openCallback));
                                }
                            });

                        }else{
                            // Applied synchronously when no remote strategy exists; the null resp
                            // then clears cachedFlag.
                            applyLoadedConfig(adConfig4, null);
                        }
                    }

                    /**
                     * 处理配置响应
                     */
                    public void handleResponse(JSONObject response) {
                        AppLogger.debug(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + response
                        );
                        // 解析配置详情
                        AdError2 adConfig4 = JsonConfigParser.parseDetail(response);
                        adConfig4.code = 200;

                        // 上报事件
                        reportAdEvent(StringDecoder.decode(""),
                                adConfig4.adId, adConfig4.success, adConfig4.type, adConfig4.fromNetwork);
                        // Unlike requestConfig, this path always goes through ConfigSyncer before
                        // the strategy step.
                        ConfigSyncer.getInstance().sync(AppSdkFacade.getApplicationContext().getApplicationContext(),
                                (resp) -> handleAdConfig(adConfig4, resp));
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((JSONObject) response);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        AppLogger.error(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage()
                        );
                        // 上报错误日志
                        reportEvent(StringDecoder.decode(""), error.getMessage());


                        // 失败后构造空配置并通知
                        AdItemConfig emptyConfig = new AdItemConfig();
                        emptyConfig.code = 500;
                        // Failures here reach ConfigListeners, not LoadListeners, and are not
                        // retried.
                        notifyCallbacks(emptyConfig);
                        requesting = false;

                        // 拉取期间有待执行的加载时继续加载
                        if (ready) {
                            // A tryLoad that was deferred while this request ran is started now,
                            // even after a failure.
                            tryLoad();
                        }
                    }
                }
        );
    }

    /**
     * 异步保存配置到本地存储
     */
    private void saveConfigAsync(AdError2 config) {
        // 切换到后台线程保存
        HandlerUtils.executeInBackground(new Runnable() {
            @Override
            public void run() {
                // Serialises the whole config object with fastjson on a background thread, so the
                // write may finish after the listeners have already run.
                prefs.putString(
                        StringDecoder.decode(""),
                        JSON.toJSONString(config)
                );
            }
        });
    }

    /**
     * 完成基础配置加载
     */
    private void finishLoad(AdItemConfig config, Boolean resp) {
        // persist is false, so a base config updates memory and the SDK key but writes nothing to
        // storage.
        updateState(config.adId, config.success, config.type, config.fromNetwork, false, resp);
        AdItemExtras.apply(config.extras);
        notifyCallbacks(config);
        // loading stays true while listeners run, so requestConfig calls made from inside a
        // listener return at the guard.
        loading = false;
    }

    /**
     * 读取本地缓存的配置
     */
    private AdError2 readCachedConfig() {
        try {
            String cached = prefs.getString(StringDecoder.decode(""));
            // Missing, empty or unparsable stored data all yield null, so callers only need a null
            // check.
            if (TextUtils.isEmpty(cached)) {
                return null;
            }
            return JSON.parseObject(cached, AdError2.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 应用加载的配置详情
     *
     * @param config 配置
     * @param resp   响应结果
     */
    private void applyLoadedConfig(AdError2 config, Boolean resp) {
        // 缓存配置
        this.config = config;
        saveCacheFlag();
        // Storage is written only when success is false; a successful detail result changes memory
        // but not the stored key, flag and type.
        updateState(config.adId, config.success, config.type, config.fromNetwork, !config.success, resp);

        // 同步频率控制配置
        UserSession fm = ServiceLocator.get(UserSession.class);
        if (fm != null && config.switchConfig != null) {
            fm.applySwitch(config.switchConfig.enabled);
        }

        // 通知回调
        notifyCallbacks(config);
        // requesting is cleared before the deferred tryLoad below, otherwise that call would just
        // set ready again.
        requesting = false;

        // 拉取期间有待执行的加载时继续加载
        if (ready) {
            AppLogger.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
            );
            tryLoad();
        }
    }

    /**
     * 通知加载监听器
     */
    private void notifyLoadListeners(AdError2 result) {
        if (loadListeners != null) {
            for ( LoadListener listener : loadListeners) {
                listener.onLoaded(result);
            }
            // Like notifyCallbacks, each LoadListener receives one result and is then removed.
            loadListeners.clear();
        }
    }



    /**
     * 状态变化处理
     */
    private void onStateChanged(int state) {
        // States 1 and 2 grant the permission flag and 3 and 4 mark the phase; each takes effect
        // only once, and any other value is ignored.
        if (state == 1 || state == 2) {
            if (!hasPermission) {
                hasPermission = true;
                tryLoad();
            }
        } else if (state == 3 || state == 4) {
            if (!phaseReached) {
                phaseReached = true;
                // A checkAndLoad deferred for lack of phase runs now if the app is in the
                // foreground.
                if (pendingSync && foreground) {
                    checkAndLoad();
                }
                // tryLoad still needs the foreground and permission flags, so it may return
                // without loading.
                tryLoad();
            }
        }
    }

    /**
     * 每日调度（处理配置过期和刷新）
     */
    public void scheduleDaily() {
        // A load that already succeeded today ends the method with nothing scheduled.
        if (cacheValid && isSameDay(System.currentTimeMillis(), cacheTime)) {
            return;
        }
        // Between 00:00 and 00:10 loads are staggered per device; at any other time tryLoad runs
        // at once.
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            // 0点0-10分之间按设备错开加载时间
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute <= 10) {
                // 防止重复调度
                if (scheduled) {
                    AppLogger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }
                // The offset comes from the user agent hash: % 10 yields -9 to 9 and Math.abs
                // folds it to 0 to 9. A result of 0 is recomputed on every call, giving the same
                // value.
                if (delayMinutes == 0) {
                    // 0到9分钟之间
                    delayMinutes = Math.abs(NetworkUtil.getUserAgent(AppSdkFacade.getApplicationContext()).hashCode() % 10);
                }
                // The second is read only for the log message.
                int second = Calendar.getInstance().get(Calendar.SECOND);
                // Example: offset 7 at minute 3 waits (7 - 3) * 60 * 1000 = 240000 ms; at minute 8
                // the offset has passed and the delay is 0. The largest wait, 9 minutes, fits
                // easily in int arithmetic.
                long delay = delayMinutes >= minute ? (delayMinutes - minute) * 60 * 1000 : 0;
                if (delay < 0) {
                    delay = 0;
                }
                AppLogger.error(StringDecoder.decode(""),
                        StringDecoder.decode("") + minute + StringDecoder.decode("") + second);
                AppLogger.error(StringDecoder.decode(""), StringDecoder.decode("") + delay);
                // The posted runnable runs on the main looper, clearing scheduled and calling
                // tryLoad.
                handler.postDelayed(() -> {
                    clearScheduled();
                }, delay);
                scheduled = true;
                return;

            }
        }
        tryLoad();
    }

    public void postDelayedRequest(int retryCount) {

        // Posts to the main thread with no delay; the argument becomes the state code read by
        // onStateChanged.
        HandlerUtils.postToMainThread(() -> onStateChanged(retryCount));
    }

    private boolean isSameDay(long t1, long t2) {
        // A new formatter per call avoids sharing a SimpleDateFormat across threads; both times
        // are formatted in the default time zone and compared as strings, so the pattern decides
        // how coarse a match is.
        SimpleDateFormat sdf = new SimpleDateFormat(
                StringDecoder.decode("")
        );
        return sdf.format(t1).equals(sdf.format(t2));
    }

    public void fetchAd(String adKey, FetchCallback callback) {
        // 获取当前上下文
        Application app = AppSdkFacade.getApplicationContext();
        // Without an application context the call returns and the callback is never invoked.
        if (app == null) {
            return;
        }

        // 确保加载器初始化
        if (adLoader == null) {
            adLoader = new RemoteApi(app);
        }

        // 执行加载
        adLoader.postValue(
                adKey,
                new ApiCallbacks.SuccessListener() {
                    /**
                     * 处理成功响应
                     */
                    public void handleSuccess(JSONObject response) {
                        // 上报成功日志
                        StateReporter.reportLog(adKey, true);
                        if (callback != null) {
                            // Success reports an empty message; failure passes on the Volley error
                            // message, which may be null.
                            callback.onResult(true, "");
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((JSONObject) response);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // 上报失败日志
                        StateReporter.reportLog(adKey, false);
                        if (callback != null) {
                            callback.onResult(false, error.getMessage());
                        }
                    }
                }
        );
    }


    /**
     * 尝试加载配置详情
     */
    public void tryLoad() {
        if (adLoading) {
            return;
        }

        // 检查缓存有效性
        if (cacheValid) {
            if (isSameDay(System.currentTimeMillis(), cacheTime)) {
                return;
            } else {
                cacheValid = false;
            }
        }

        // 条件不满足时跳过
        if (!foreground || !hasPermission || !phaseReached) {
            return;
        }

        // 正在拉取中则标记待加载
        if (requesting) {
            ready = true;
            return;
        }

        AppLogger.debug(
                StringDecoder.decode(""),
                StringDecoder.decode("")
        );

        // 标记为加载中并获取配置
        adLoading = true;
        AdFetcher fetcher = new AdFetcher(AppSdkFacade.getApplicationContext().getApplicationContext());
        fetcher.requestAdsInternal(
                true,
                new ApiCallbacks.SuccessListener() {
                    /**
                     * 处理开关配置
                     */
                    private void handleAdSwitch(String resp) {
                        if (!TextUtils.isEmpty(resp)) {
                            config.success = true;
                        }

                        // 配置处理
                        if( AppSdkFacade.getSdkConfig().getRemoteConfig()!=null){
                            AppSdkFacade.getSdkConfig().getRemoteConfig().fetchAd(config, new AdSourceStrategy.StrategyCallback() {
                                @Override
                                public void onResult(boolean openCallback) {
                                    // 更新策略结果到配置对象
                                    config.strategyResult = openCallback;
                                    // 切换到主线程处理结果
                                    HandlerUtils.postToMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            applyConfig(config, openCallback);
                                        }
                                    });
                                }
                            });

                        }else{
                            applyConfig(config, null);
                        }

                        // 上报加载日志
                        StateReporter.reportFailure(config, resp);
                    }

                    /**
                     * 处理响应
                     */
                    public void handleResponse(JSONObject response) {
                        AppLogger.debug(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + response
                        );

                        // 解析配置数据
                        config = JsonConfigParser.parseDetail(response);
                        config.code = 200;

                        // 上报事件日志
                        reportAdEvent(
                                StringDecoder.decode(""),
                                config.adId,
                                config.success,
                                config.type,
                                config.fromNetwork
                        );
                        // 配置同步
                        ConfigSyncer.getInstance().sync(AppSdkFacade.getApplicationContext().getApplicationContext(),
                                (resp) -> handleAdSwitch(resp));
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((JSONObject) response);
                    }
                },
                new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        AppLogger.error(
                                StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage()
                        );

                        // 上报错误日志
                        reportEvent(StringDecoder.decode(""), error.getMessage());

                        // 重置加载状态
                        adLoading = false;

                        // 失败后重试（最多一次）
                        if (counter == 0) {
                            counter++;
                            AppLogger.error(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                            );
                            tryLoad();
                        } else {
                            AdError2 failed = new AdError2();
                            failed.code = 500;
                            notifyLoadListeners(failed);
                        }
                    }
                }
        );
    }

    public void getConfigAsync(ConfigListener callback) {
        // 优先返回缓存配置
        if (!TextUtils.isEmpty(key)) {
            AdItemConfig config = new AdItemConfig();
            config.code = 200;
            config.adId = key;
            config.success = cacheEnabled;
            config.type = loadType;
            config.fromNetwork = fromNetwork;
            callback.onConfig(config);
            return;
        }
        // 网络不可用处理
        if (!NetworkUtil.isNetworkConnected(AppSdkFacade.getApplicationContext().getApplicationContext())) {
            AdItemConfig config = new AdItemConfig();
            // Code -1 marks an offline answer.
            config.code = -1;
            callback.onConfig(config);
            return;
        }

        // 添加监听器并请求配置
        addListener(callback);
        // If a base request is already running, requestConfig returns and this listener is served
        // by that request.
        requestConfig();
    }



    /**
     * 获取当前配置
     */
    public AdError2 getCurrentConfig() {
        return config;
    }

    /**
     * 发送状态码上报
     */
    public void sendReport(int stateCode) {
        Application app = AppSdkFacade.getApplicationContext();
        if (app == null) {
            return;
        }

        new StatsReporter(app).reportStatus(stateCode);
    }

    /**
     * 获取当前业务Key
     */
    public String getKey() {
        return key;
    }

    /**
     * 发送状态上报
     */
    public void sendEvent(int state, String reason) {
        Application app = AppSdkFacade.getApplicationContext();
        if (app == null) {
            return;
        }

        // 验证状态码是否允许
        if (this.config != null) {
            List<String> list = this.config.allowedTypes;
            // An empty or missing allowedTypes list lets every state through. Example: with
            // allowedTypes ["1", "3"], state 2 is logged and reported through reportErrorCode
            // instead of being sent.
            if (list != null && !list.isEmpty()
                    && !this.config.allowedTypes.contains(String.valueOf(state))) {
                AppLogger.error(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + state + StringDecoder.decode("")
                );
                StateReporter.reportErrorCode(state, reason, true, false);
                return;
            }
        }
        new StatsReporter(app).reportEvent(state, reason);
    }

    /**
     * 缓存加载状态
     */
    /** Whether a config has been loaded (markLoaded) in this process. */
    public boolean isLoaded() {
        // Stays true after midnight until tryLoad or scheduleDaily checks the day; only tryLoad
        // clears it.
        return cacheValid;
    }

    public void markLoaded() {
        // The timestamp recorded here is what isSameDay compares against in tryLoad and
        // scheduleDaily.
        this.cacheValid = true;
        this.cacheTime = System.currentTimeMillis();
    }
    /**
     * 从本地存储加载存储的配置状态
     */
    public void loadStoredState() {
        if (!storedStateLoaded) {
            // 读取存储的配置状态
            String storedKey = prefs.getString(StringDecoder.decode(""));
            // A missing switch defaults to true, so with nothing stored isEnabled reports enabled.
            boolean storedEnabled = prefs.getBoolean(StringDecoder.decode(""), true);
            this.key = storedKey;
            this.cacheEnabled = storedEnabled;
            this.loadType = prefs.getInt(StringDecoder.decode(""));
            this.fromNetwork = prefs.getBoolean(StringDecoder.decode(""));
            // cachedFlag is restored only when a value was stored; otherwise it stays null and
            // isEnabled falls back to the switch.
            if (prefs.contains(StringDecoder.decode(""))) {
                this.cachedFlag = prefs.getBoolean(StringDecoder.decode(""));
            }
            storedStateLoaded = true;
        }

        // 更新SDK配置的Key
        if (!TextUtils.isEmpty(key) &&  AppSdkFacade.getSdkConfig() != null) {
            AppSdkFacade.getSdkConfig().updateKey(key);
        }
    }

    /**
     * 获取配置详情（异步）
     */
    public void fetchConfig(int key, LoadListener listener) {
        // While the cache is valid the current config is returned at once, without checking the
        // network or disabledByUser.
        if (cacheValid) {
            listener.onLoaded(this.config);
            return;
        }
        // 网络不可用处理
        if (!NetworkUtil.isNetworkConnected(AppSdkFacade.getApplicationContext().getApplicationContext())) {
            // 返回缓存配置或错误码
            AdError2 cachedConfig = readCachedConfig();

            // Offline, the stored JSON copy is returned if it parses; otherwise an empty config
            // with code -1.
            if (cachedConfig == null) {
                cachedConfig = new AdError2();
                cachedConfig.code = -1;
            }
            listener.onLoaded(cachedConfig);

            return;
        }


        // 已禁用处理
        if (disabledByUser) {

            AdError2 cachedConfig = new AdError2();
            // Code -2 reports that setForeground(false) has disabled loading.
            cachedConfig.code = -2;
            listener.onLoaded(cachedConfig);
            return;
        }
        // 添加监听器并请求配置
        addCallback(listener);
        // The listener waits for the next tryLoad result; key is forwarded to onStateChanged as a
        // state code, so only values 1 to 4 can advance the permission or phase flags and start
        // tryLoad.
        postDelayedRequest(key);
    }

    /**
     * 设置前台状态，或标记为禁用并通知所有监听器
     */
    public void setForeground(boolean foreground) {
        if (foreground) {
            this.foreground = true;
            // A checkAndLoad deferred while in the background is replayed once the phase is also
            // reached.
            if (pendingSync && phaseReached) {
                checkAndLoad();
            }
            tryLoad();
        } else {
            // This branch leaves foreground unchanged; instead later fetchConfig calls are refused
            // and current waiters on both lists receive code -2.
            disabledByUser = true;
            // 通知配置不可用
            AdItemConfig config = new AdItemConfig();
            config.code = -2;
            notifyCallbacks(config);
            // 通知加载结果不可用
            AdError2 appConfig = new AdError2();
            appConfig.code = -2;
            notifyLoadListeners(appConfig);
        }
    }

    /**
     * 检查并拉取配置详情
     */
    public void checkAndLoad() {
        // Returns when the permission flag is already held or a tryLoad is running, so this detail
        // request only runs while permission is still missing.
        if (hasPermission || adLoading) {
            return;
        }

        // 满足条件时拉取，否则标记待同步
        if (foreground && phaseReached) {
            fetchAdConfigs();
        } else {
            // Marks the fetch for replay by setForeground(true) or onStateChanged.
            pendingSync = true;
            if (!foreground) {
                // In the background it also asks UserSession to load user info; both callbacks
                // ignore the outcome.
                ServiceLocator.get(UserSession.class).loadUserInfo(new ApiCallbacks.SuccessListener() {
                    public void onUserInfo(UserInfo result) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        onUserInfo((UserInfo) result);
                    }
                }, new ApiCallbacks.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                    }
                });
            }
        }
    }

    /**
     * 从本地存储读取开关状态
     */
    public boolean getSwitch() {
        // Reads storage on each call rather than the in-memory fields; an absent value yields
        // false.
        return prefs.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * 开关是否启用
     */
    public boolean isEnabled() {
        // The strategy result, when present, takes precedence over the config's own switch.
        if (cachedFlag != null) {
            return cachedFlag;
        }
        return cacheEnabled;
    }
}
