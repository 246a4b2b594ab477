/*
 * Keeps the SDK's ad configuration in one process-wide instance: a map from product id to position
 * id, and a strategy config with sampling, blocking, pricing and feature switches. The map is
 * first filled from a persisted cache or a bundled asset, then replaced by a remote list when one
 * arrives; lookups prefer the remote map whenever it is non-empty, under a read-write lock.
 * Strategy config arrives through fetchConfig or loadCachedOrFetch, and applyConfig copies its
 * fields here, persists it and posts a ConfigHolder event. A separate auto-strategy sync runs
 * through requestSync, which lets only one request run at a time and records lastSyncTime so later
 * calls can retry. Many getters reread the cached strategy config on each call instead of using
 * the copied fields.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告配置管理
 */
public class AdConfigManager {

    private static final long SYNC_INTERVAL_MS = 5 * 60 * 1000L;
    /** 远程配置的缓存策略：12小时 */
    private static final long RETRY_INTERVAL_MS = 12 * 60 * 60 * 1000L;
    /**
     * Static and never cleared in this class, so each refresh reason passed to requestRefresh can
     * trigger at most one sync per process.
     */
    private static final Set<String> requestedKeys = new HashSet<>();

    /**
     * Filled by the remote product-id list; once non-empty it takes over from localPositionMap for
     * every lookup.
     */
    private final Map<String, String> remotePositionMap = new HashMap<>();
    /**
     * Fallback map loaded from persisted extra params or, if those are empty, from a bundled
     * asset; cleared once a non-empty remote map is saved.
     */
    private final Map<String, String> localPositionMap = new HashMap<>();
    /**
     * Keyed by AdPositionItem.typeCode; a later item with the same code overwrites an earlier one.
     */
    private final Map<Integer, AdConfig2.AdPositionItem> configItemMap = new HashMap<>();
    /**
     * Guards both position maps so asset loading and remote updates do not race with lookups.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    private List<String> whitelist;
    public List<String> blockedKeys;
    @Deprecated
    private boolean cacheEnabled;
    /**
     * Set only by markForceRefresh and never reset here, so once set, shouldRefresh returns true
     * for the rest of the process.
     */
    private boolean forceRefresh;
    /** 配置成功同步到本地的时间：SystemClock.elapsedRealtime() */
    private long lastSyncTime = -1;
    /** 配置读取到缓存的时间：SystemClock.elapsedRealtime() */
    private long lastLoadTime = -1;
    private String sessionId;
    private Integer bidType;
    private BigDecimal bidPrice;
    private BigDecimal floorPrice;
    /**
     * Percentage used by shouldLoadPosition; 100 means every call passes the sampling step.
     */
    public int sampleRate = 100;
    /**
     * Raw value from config; getRetryCount replaces anything below 1 with 3.
     */
    public int retryCount = 3;
    /**
     * Set when init defers the remote position fetch; scheduleLoad consumes it once.
     */
    private boolean pendingPrefetch = false;
    /**
     * True while an auto-strategy request is in flight; requestSync claims it with compareAndSet
     * and both sync callbacks release it.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    private final AtomicBoolean refreshingFlag = new AtomicBoolean(false);

    private AdConfigManager() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, on the first
     * getInstance call, and JVM class initialisation makes that happen once even across threads.
     */
    public static class InstanceHolder {
        private static final AdConfigManager INSTANCE = new AdConfigManager();

        private InstanceHolder() {
        }

        public static AdConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static AdConfigManager getInstance2() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reloads source config and local positions on every call, then starts the remote position
     * fetch only if delayed init is on. Without privacy consent, or with auto prefetch disabled,
     * the fetch is parked in pendingPrefetch until scheduleLoad runs it.
     */
    public void init() {
        AdSourceConfigManager.reload();
        loadLocalPositionMap();
        if (AppSdkFacade.getSdkConfig().isDelayedInitEnabled()) {
            if (!AppSdkFacade.isPrivacyAccepted() || AppSdkFacade.getSdkConfig().isAutoPrefetchDisabled()) {
                pendingPrefetch = true;
                return;
            }
            // Runs fetchRemoteConfig on the main thread about 3 seconds later.
            HandlerUtils.postToMainDelayed(this::fetchRemoteConfig, 3000L);
        }
    }

    /**
     * Persisted params win; the asset is read on a background task only when nothing was
     * persisted.
     */
    private void loadLocalPositionMap() {
        Map<String, String> cached = AdConfigCache.loadExtraParams();
        if (cached != null && !cached.isEmpty()) {
            localPositionMap.putAll(cached);
        } else {
            TaskExecutor.execute(this::loadAssetPositions);
        }
    }

    /**
     * Parses the asset as a JSON array of product-to-position beans; a missing file or a parse
     * error leaves the local map as it was.
     */
    private void loadAssetPositions() {
        String file = ResourceUtils.readAssets2String(TextCodec.decode(""));
        if (file == null) return;

        List<AdProdID2PosAdIDBean> beans = null;
        try {
            beans = JSON.parseArray(file, AdProdID2PosAdIDBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (beans != null) {
            try {
                cacheLock.writeLock().lock();
                for (int i = 0; i < beans.size(); i++) {
                    AdProdID2PosAdIDBean item = beans.get(i);
                    localPositionMap.put(item.productID, item.positionId);
                }
            } finally {
                cacheLock.writeLock().unlock();
            }
        }
    }

    /**
     * The record times the request with uptimeMillis, and its slot count is set to -1 on failure
     * and 0 on success before it is reported.
     */
    private void fetchRemoteConfig() {
        final AdPositionConfig record = new AdPositionConfig();
        record.setStartTime(SystemClock.uptimeMillis());
        AdPositionConfigManager.getInstance(AppSdkFacade.getApplicationContext()).loadProdIdMappings(new BidCallback() {
            @Override
            public void onSuccess(Object o) {
                handleProdIds((List<AdProdID2PosAdIDBean>) o);
            }

            @Override
            public void onFail(String errMsg) {
                record.setSlotCountValue(-1);
                record.setLastSeenTime(SystemClock.uptimeMillis());
                SignalReporter.reportEmpty(record);
            }

            @SuppressWarnings("all")
            public void handleProdIds(List<AdProdID2PosAdIDBean> beans) {
                // An empty list returns early, so neither the report nor any map update happens.
                if (beans.isEmpty()) return;
                record.setLastSeenTime(SystemClock.uptimeMillis());
                record.setSlotCountValue(0);
                SignalReporter.reportEmpty(record);
                try {
                    cacheLock.writeLock().lock();
                    for (int i = 0; i < beans.size(); i++) {
                        AdProdID2PosAdIDBean item = beans.get(i);
                        remotePositionMap.put(item.productID, item.positionId);
                    }
                    // Only a non-empty remote map clears the local fallback and is persisted, so
                    // the next init reads it back through loadLocalPositionMap.
                    if (!remotePositionMap.isEmpty()) {
                        localPositionMap.clear();
                        AdConfigCache.saveExtraParams(remotePositionMap);
                    }
                } finally {
                    cacheLock.writeLock().unlock();
                }
            }
        });
    }

    public boolean containsPosition(String pos) {
        try {
            cacheLock.readLock().lock();
            // Picks the remote map when it has entries, otherwise the local one; a key present
            // only locally is not found once remote data exists.
            Map<String, String> m = remotePositionMap.isEmpty() ? localPositionMap : remotePositionMap;
            if (m == null) return false;
            return m.containsKey(pos);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * Returns the mapped position id, or pos itself when there is no entry or the entry is empty.
     * For example, with remote {"p1"->"a9"}, "p1" gives "a9" and "p2" gives "p2".
     */
    public String getPositionId(String pos) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> m = remotePositionMap.isEmpty() ? localPositionMap : remotePositionMap;
            if (m != null && m.containsKey(pos)) {
                String v = m.get(pos);
                if (!TextUtils.isEmpty(v)) {
                    return v;
                }
            }
            return pos;
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    public static boolean isAdEnabled() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        return config != null && config.settings != null && config.settings.adEnabled;
    }

    public static Double getBidFloor() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        if (config != null && config.settings != null) {
            return config.settings.bidFloor;
        }
        return null;
    }

    public AdConfig2.AdStrategy getStrategy() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        return config != null ? config.strategy : null;
    }

    /**
     * Uses the whitelist copied by applyConfig; before any config is applied, or when it is empty,
     * every id is rejected.
     */
    public boolean isInWhitelist(String adSourceId) {
        if (TextUtils.isEmpty(adSourceId)) {
            return false;
        }
        if (whitelist != null && whitelist.size() > 0) {
            boolean b = whitelist.contains(adSourceId);
            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + adSourceId + TextCodec.decode("") + b);
            return b;
        }
        return false;
    }

    /**
     * Matches case-insensitively against the cached config's allowedKeys; when that list is absent
     * the answer falls back to the cacheEnabled flag.
     */
    public boolean matchesAllowedKey(String key) {
        List<String> config = null;
        AdConfig2 config2 = AdConfigCache.loadCachedStrategyConfig();
        if (config2 != null && config2.settings != null) {
            config = config2.settings.allowedKeys;
        }
        if (config == null) return cacheEnabled;
        for (String k : config) {
            if (k.equalsIgnoreCase(key)) return true;
        }
        return false;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @SuppressWarnings("all")
    public boolean shouldRefresh() {
        if (forceRefresh) {
            AppLogger.info(SignalReporter.logTag, TextCodec.decode(""));
            return true;
        }
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        if (config != null && config.settings != null) {
            return config.settings.refreshEnabled;
        }
        return false;
    }

    /**
     * Synchronized so two callers with the same reason cannot both pass the visited check. A
     * reason is recorded only after the in-flight and network checks pass, so a reason skipped for
     * those causes can try again later.
     */
    public synchronized void requestRefresh(String why) {
        if (TextCodec.decode("").equals(why)) return;
        Set<String> visited = requestedKeys;
        if (visited.contains(why)) {
            return;
        }
        if (loadingFlag.get()) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(AppSdkFacade.getApplicationContext())) {
            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + why + TextCodec.decode(""));
            return;
        }
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + why + TextCodec.decode(""));
        visited.add(why);
        this.requestSync();
    }

    private void refreshIfExpired() {
        // A lastSyncTime of 0 means the last sync failed, so it retries at once; -1 means no sync
        // has finished, so nothing happens; a positive time retries once more than 12 hours have
        // passed.
        if (lastSyncTime == 0 || (lastSyncTime > 0 && (SystemClock.elapsedRealtime() - lastSyncTime) > RETRY_INTERVAL_MS)) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
            requestSync();
        }
    }

    /**
     * A null config resets blockedKeys to empty and sampleRate to 100 but keeps every other field,
     * and the event is still posted with null.
     */
    private void applyConfig(AdConfig2 config) {
        if (config != null) {
            blockedKeys = config.blockedKeys;
            sampleRate = config.sampleRate != null ? config.sampleRate : 100;
            if (config.settings != null) {
                whitelist = config.settings.whitelist;
                cacheEnabled = config.settings.cacheEnabled;
            }
            // A failure here skips floorPrice too when bidPrice fails, leaving the previous
            // values.
            try {
                bidPrice = new BigDecimal(config.bidPrice);
                floorPrice = new BigDecimal(config.floorPrice);
            } catch (Exception ignore) {
            }
            String sourceIdConfig = config.sourceIdConfig;
            sessionId = config.sessionId;

            // A new source-id config is persisted, the source cache is cleared and ad configs
            // reloaded so bidType is re-read from the fresh data; errors in the reload are
            // swallowed.
            if (!TextUtils.isEmpty(sourceIdConfig)) {
                AdConfigCache.saveSourceIdConfig(sourceIdConfig);
                AdSourceConfigManager.clearCache();
                try {
                    AdSourceManager.getInstance().loadAdConfigs();
                    applyBidType();
                } catch (Exception ignore) {
                }
            }
            if (config.positionItems != null && !config.positionItems.isEmpty()) {
                for (AdConfig2.AdPositionItem positionItem : config.positionItems) {
                    configItemMap.put(positionItem.typeCode, positionItem);
                }
            }
            AdConfigCache.saveStrategyConfig(config);
            retryCount = config.retryCount;
        } else {
            blockedKeys = new ArrayList<>();
            sampleRate = 100;
        }
        EventBus.getDefault().post(new ConfigHolder(config));
    }

    private void applyBidType() {
        AdSourceIDConfig sourceIdConfig = AdSourceConfigManager.getInstance().getConfig(TextCodec.decode(""));
        if (sourceIdConfig != null) {
            this.bidType = sourceIdConfig.bidType;
        }
    }

    /**
     * Loads bidType lazily from the source config and defaults to 1 when none is found.
     */
    public int getBidType() {
        if (null == bidType) {
            applyBidType();
        }
        if (null == bidType) return 1;
        return bidType;
    }

    public String getAppKey() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        return config != null ? config.appKey : "";
    }

    /**
     * For example, 0 or -2 gives 3, and 5 gives 5.
     */
    public int getRetryCount() {
        return retryCount < 1 ? 3 : retryCount;
    }

    /**
     * When ads are enabled and status is OK, the sync is skipped between 00:00 and 00:10 on nights
     * that NetworkUtil reports, or when the stored timestamp is under 2 hours old. Each skip
     * stamps lastSyncTime with now, so refreshIfExpired waits another 12 hours.
     */
    public void scheduleReload() {
        if (isAdEnabled() && AppSdkFacade.isStatusOk()) {
            Calendar c = Calendar.getInstance();
            int h = c.get(Calendar.HOUR_OF_DAY);
            int m = c.get(Calendar.MINUTE);
            if (NetworkUtil.isNightTime() && h == 0 && (m >= 0 && m <= 10)) {
                AppLogger.debug((String) null, TextCodec.decode(""));
                lastSyncTime = SystemClock.elapsedRealtime();
                return;
            }
            com.tencent.mmkv.MMKV kv = KvStore.open(TextCodec.decode(""));
            long last = kv.decodeLong(TextCodec.decode(""));
            if (last > 0) {
                // For example, a stamp one hour old gives 3,600,000 ms, below 7,200,000, so the
                // sync is skipped.
                long dur = System.currentTimeMillis() - last;
                long interval = 2 * 60 * 60 * 1000L;
                if (dur < interval) {
                    AppLogger.debug((String) null, TextCodec.decode(""));
                    lastSyncTime = SystemClock.elapsedRealtime();
                    return;
                }
            }
        }
        requestSync();
    }

    /**
     * A second call while a request is in flight does nothing, because compareAndSet fails until a
     * callback clears loadingFlag.
     */
    public void requestSync() {
        if (loadingFlag.compareAndSet(false, true)) {
            new AdStrategyFetcher(AppSdkFacade.getApplicationContext()).requestAutoStrategy(
                    response -> onSyncFinished(AdStrategyParser.parseResponse(response)), this::onSyncError);
        }
    }

    /**
     * Releases loadingFlag before applying the parsed result, then stamps the success time used by
     * refreshIfExpired.
     */
    private void onSyncFinished(StrategyConfig config) {
        if (AppLogger.isEnabled()) {
            AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + AdStrategyParser.buildSummary(config), 2);
        }
        loadingFlag.set(false);
        AdConfigCache.applyAdConfig(config);
        lastSyncTime = SystemClock.elapsedRealtime();
    }

    private void onSyncError(VolleyError error) {
        AppLogger.logWarn(TextCodec.decode(""), TextCodec.decode("") + error.getMessage(), 2);
        loadingFlag.set(false);
        // Zero marks failure so the next refreshIfExpired retries without waiting.
        lastSyncTime = 0;
    }

    public void prepareCache() {
    }

    /**
     * Runs the deferred remote position fetch at most once per deferral, on the main thread.
     */
    public void scheduleLoad() {
        if (pendingPrefetch) {
            pendingPrefetch = false;
            HandlerUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    fetchRemoteConfig();
                }
            });
        }
    }

    /**
     * Before sampling, it refreshes strategy config when the last load is over 12 hours old and
     * runs the sync expiry check. A blocked key returns true straight away, before sampling.
     */
    public boolean shouldLoadPosition(String key) {
        if (lastLoadTime >= 0 && (SystemClock.elapsedRealtime() - lastLoadTime) > RETRY_INTERVAL_MS) {
            fetchConfig();
        }
        refreshIfExpired();
        if (blockedKeys != null && blockedKeys.contains(key)) {
            AppLogger.debug(SignalReporter.logTag, key + TextCodec.decode(""));
            return true;
        }
        // 按采样率随机决定是否加载
        int n = new Random().nextInt(99);
        System.out.println(n);
        if (sampleRate != 100) {
            AppLogger.debug(SignalReporter.logTag, key + TextCodec.decode("") + sampleRate);
        }
        if (n < sampleRate) {
            if (sampleRate != 100) {
                AppLogger.debug(SignalReporter.logTag, key + TextCodec.decode(""));
            }
            return true;
        } else {
            if (sampleRate != 100) {
                AppLogger.debug(SignalReporter.logTag, key + TextCodec.decode(""));
            }
            return false;
        }
    }

    public void fetchConfig() {
        ConfigRepository.getInstance(AppSdkFacade.getApplicationContext()).requestConfig(new BidCallback() {
            @Override
            public void onSuccess(Object o) {
                handleConfig((AdConfig2) o);
            }

            // Falls back to the cached config; lastLoadTime 0 makes shouldLoadPosition's 12-hour
            // test measure from device boot.
            @Override
            public void onFail(String errMsg) {
                AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
                applyConfig(config);
                lastLoadTime = 0;
            }

            // applyConfig already saves the config; this saves it again, then stamps the load time
            // and reports the settings lists when settings exist.
            @SuppressWarnings("all")
            public void handleConfig(AdConfig2 config) {
                applyConfig(config);
                AdConfigCache.saveStrategyConfig(config);
                lastLoadTime = SystemClock.elapsedRealtime();
                AdConfig2.AdSettings s = config.settings;
                if (s != null) {
                    StatsReporter2.reportList(s.reportCategory, s.reportPlatform, s.reportVersion, s.reportEntries);
                }
            }
        });
    }

    public void markForceRefresh() {
        forceRefresh = true;
    }

    /**
     * Reuses the cached config without a request when status is OK and the stored time is under 30
     * minutes old, that is 1,800,000 ms; otherwise it requests fresh config.
     */
    public void loadCachedOrFetch() {
        refreshingFlag.set(true);
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        if (config != null && AppSdkFacade.isStatusOk()) {
            long lastReqTime = AdConfigCache.getLastShowCountTime();
            if (lastReqTime > 0 && ((System.currentTimeMillis() - lastReqTime) < 30 * 60 * 1000L)) {
                refreshingFlag.set(false);
                applyConfig(config);
                lastLoadTime = SystemClock.elapsedRealtime();
                AppLogger.debug((String) null, TextCodec.decode(""));
                return;
            }
        }
        refreshingFlag.set(false);
        fetchConfig();
    }

    /**
     * Defaults to 1 when applyConfig never set a price, and keeps that default afterwards.
     */
    public BigDecimal getFloorPrice() {
        if (null == floorPrice) {
            floorPrice = BigDecimal.valueOf(1);
        }
        return floorPrice;
    }

    /**
     * Same lazy default of 1 as getFloorPrice.
     */
    public BigDecimal getBidPrice() {
        if (null == bidPrice) {
            bidPrice = BigDecimal.valueOf(1);
        }
        return bidPrice;
    }

    public String getTestGroup() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        return config != null ? config.testGroup : "";
    }

    /**
     * Unknown type codes get AdPositionItem.empty() instead of null.
     */
    public AdConfig2.AdPositionItem getConfigItem(int typeCode) {
        if (this.configItemMap.containsKey(typeCode)) {
            return this.configItemMap.get(typeCode);
        }
        return AdConfig2.AdPositionItem.empty();
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean isDebugEnabled() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        if (config != null && config.settings != null) {
            return config.settings.debugEnabled;
        }
        return false;
    }

    public boolean isPreloadEnabled() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        if (config != null && config.settings != null) {
            return config.settings.preloadEnabled;
        }
        return false;
    }

    // One expiry for all idle cached loaders when the cached config sets it.
    public boolean isUnifiedExpireEnabled() {
        AdConfig2 config = AdConfigCache.loadCachedStrategyConfig();
        // A zero or negative expireMinutes counts as disabled.
        return config != null && config.expireMinutes > 0;
    }
}
