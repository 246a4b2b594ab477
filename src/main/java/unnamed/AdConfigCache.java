/*
 * Reads and writes ad configuration and show-count state in MMKV stores, as JSON serialized with
 * fastjson. Position configs are looked up first in a 20-entry LRU cache, then in a per-position
 * store keyed by position id; getPositionConfig also falls back to a plain in-memory map. Strategy
 * and high-eCPM configs are kept in volatile fields once they have been read or saved, so later
 * reads skip the store. The three show-count loaders always return an object whose maps are
 * non-null, and their savers hand the write to BackgroundExecutor. Most read failures are reported
 * to SignalReporter with the raw JSON, most write failures are swallowed, and auto-strategy calls
 * are forwarded to MmkvSyncHelper.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigCache {

    /**
     * Filled only by ensureSessionId and read by getCachedSessionId, so it stays null until
     * refreshSessionId has run at least once.
     */
    private static String cachedSessionId;

    /**
     * Store id for the MMKV instance that holds one JSON string per position, keyed by the
     * position id itself; the constants below are either mainStoreId entries or, for
     * extraParamsKey, both the store id and the key.
     */
    private static final String positionStoreId = TextCodec.decode("");
    private static final String mainStoreId = TextCodec.decode("");
    private static final String strategyConfigKey = TextCodec.decode("");
    private static final String lastShowCountTimeKey = TextCodec.decode("");
    private static final String extraParamsKey = TextCodec.decode("");
    private static final String sourceIdConfigKey = TextCodec.decode("");
    private static final String highEcpmConfigKey = TextCodec.decode("");
    private static final String adPositionShowCountKey = TextCodec.decode("");
    private static final String typeShowCountKey = TextCodec.decode("");
    private static final String sourceShowCountKey = TextCodec.decode("");
    public static final String userConfigKey = TextCodec.decode("");

    /**
     * Only addLoadedPositionId adds ids and isPositionLoaded reads them; no method in this class
     * removes an id.
     */
    private static final Set<String> loadedPositionIds = new HashSet<>();
    /**
     * In-memory configs that are never persisted; getPositionConfig consults them only after both
     * the LRU cache and the position store miss.
     */
    private static final Map<String, PositionConfigBean> memoryPositionConfigs = new HashMap<>();
    /**
     * Set by saveStrategyConfig and by a successful parse in loadStrategyConfig; while it is null,
     * loadStrategyConfig reads the store again on each call.
     */
    private static volatile AdConfig2 cachedStrategyConfig = null;
    /**
     * Set by cacheHighEcpmConfig on the calling thread and by loadHighEcpmConfig after a parse, so
     * reads see a new config before its background write has finished.
     */
    private static volatile HighEcpmPositionConfigBean cachedHighEcpmConfig = null;
    /**
     * Holds at most 20 position configs, counted per entry; the least recently used entry is
     * evicted, and getCachedPositionConfig refills the cache from the position store on a miss.
     */
    private static volatile LruCache<String, PositionConfigBean> positionConfigLruCache = new LruCache<>(20);

    /**
     * JSON shape stored under adPositionShowCountKey; the JSONField names fix the stored keys, so
     * renaming a Java field leaves older stored data readable.
     */
    public static class PositionShowCountCache {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }

    /**
     * JSON shape stored under typeShowCountKey, holding three Integer-keyed count maps;
     * loadTypeShowCount replaces any of them that is missing.
     */
    public static class TypeShowCountCache {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountExcludingBingomobi;
    }

    /**
     * JSON shape stored under sourceShowCountKey; creationTime is kept from the stored object and
     * is set to the current time only when a new object is built.
     */
    public static class DailySourceShowCount {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * Never returns null: a missing, empty or unparseable value gives a fresh object stamped with
     * the current time, and a stored object without a map, such as {"creationTime":5}, keeps
     * creationTime 5 and gets an empty map.
     */
    @NonNull
    public static PositionShowCountCache loadPositionShowCount() {
        // The timing pattern used in every method starts here: elapsed milliseconds are printed
        // only when they exceed the fixed constant in the check, and the result is unaffected.
        long startTime = System.currentTimeMillis();

        PositionShowCountCache cache = null;
        String rawData = null;
        try {
            rawData = KvStore.getStore(mainStoreId).decodeString(adPositionShowCountKey);
            // An empty stored string is not parsed, so it takes the fresh-object path below
            // without being reported.
            if (!TextUtils.isEmpty(rawData)) {
                cache = JSON.parseObject(rawData, PositionShowCountCache.class);
            }
        } catch (Exception e) {
            // The raw string goes into the report, so the stored value that failed to parse can be
            // inspected; the method then carries on with a fresh object.
            ErrorInfo2 info = new ErrorInfo2();
            info.rawJson = rawData;
            info.tag = TextCodec.decode("");
            SignalReporter.reportSerialized(info);
        }

        if (cache == null) {
            cache = new PositionShowCountCache();
            cache.creationTime = System.currentTimeMillis();
            cache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        // Handles stored JSON that parsed but had no map field, so callers can update counts
        // without checking for null.
        if (cache.adPositionCurrentShowCountMap == null) {
            cache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return cache;
    }

    /**
     * The entry lasts only for this process and is shadowed by any config in the LRU cache or
     * position store for the same id.
     */
    public static void putMemoryPositionConfig(String positionId, PositionConfigBean configBean) {
        long startTime = System.currentTimeMillis();
        memoryPositionConfigs.put(positionId, configBean);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * The LRU put is synchronous, so a getCachedPositionConfig call right after this returns the
     * same object without touching the store.
     */
    public static void cachePositionConfig(String positionId, PositionConfigBean positionConfig) {
        long startTime = System.currentTimeMillis();
        positionConfigLruCache.put(positionId, positionConfig);
        // Serialization runs on the background task, so it captures the object as it is when the
        // task runs; if the write fails, the LRU entry still holds the config for this process.
        BackgroundExecutor.execute(() -> {
            long startTime1 = System.currentTimeMillis();
            try {
                MMKV mmkv = KvStore.getStore(positionStoreId);
                String jsonString = JSON.toJSONString(positionConfig);
                AppLogger.logDebug(TextCodec.decode(""),
                        TextCodec.decode("") + jsonString, 2);
                mmkv.encode(positionId, jsonString);
            } catch (Exception e) {
            }
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime1 > 1752558881970L) {
                System.out.println(endTime1 - startTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Delegates to MmkvSyncHelper.addItem; this class keeps no auto-strategy state of its own.
     */
    public static void applyPositionShowCountConfig(StrategyConfig.AutoStrategy autoStrategy) {
        long startTime = System.currentTimeMillis();
        MmkvSyncHelper.addItem(autoStrategy);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * The background task serializes the passed object when it runs, so increments made to its
     * ConcurrentHashMap before then are written too; exceptions from the write are dropped.
     */
    public static void saveSourceShowCount(DailySourceShowCount cache) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            long startTime1 = System.currentTimeMillis();
            try {
                KvStore.getStore(mainStoreId)
                        .encode(sourceShowCountKey, JSON.toJSONString(cache));
            } catch (Exception e) {
            }
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime1 > 1752558881970L) {
                System.out.println(endTime1 - startTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Returns a map keyed by the upper-cased platform and never returns null; a missing value, a
     * parse failure or a null array gives an empty map without a report.
     */
    public static Map<String, AdSourceIDConfig> loadSourceIdConfigs() {
        long startTime = System.currentTimeMillis();

        Map<String, AdSourceIDConfig> configMap = new HashMap<>();
        try {
            // The stored value is plain JSON because saveSourceIdConfig decrypts the server string
            // before writing it here.
            List<AdSourceIDConfig> sourceIDConfigs = JSON.parseArray(KvStore.getStore(mainStoreId)
                    .decodeString(sourceIdConfigKey), AdSourceIDConfig.class);
            if (sourceIDConfigs != null) {
                for (AdSourceIDConfig config : sourceIDConfigs) {
                    String platform = config.platform;
                    // Entries without a platform are skipped; two entries whose platforms differ
                    // only in case, such as "abc" and "ABC", share the key "ABC" and the later one
                    // wins.
                    if (platform != null) {
                        configMap.put(platform.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception e) {
            // Ignored
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return configMap;
    }

    /**
     * Same contract as loadPositionShowCount: the result and its map are never null.
     */
    public static DailySourceShowCount loadSourceShowCount() {
        long startTime = System.currentTimeMillis();

        DailySourceShowCount cache = null;
        String rawData = null;
        try {
            rawData = KvStore.getStore(mainStoreId).decodeString(sourceShowCountKey);
            // No empty-string check is made here; a missing key gives null from MMKV, fastjson
            // returns null for null text, and the fallback below builds the fresh object.
            cache = JSON.parseObject(rawData, DailySourceShowCount.class);
        } catch (Exception e) {
            ErrorInfo2 info = new ErrorInfo2();
            info.rawJson = rawData;
            info.tag = TextCodec.decode("");
            SignalReporter.reportSerialized(info);
        }

        if (cache == null) {
            cache = new DailySourceShowCount();
            cache.creationTime = System.currentTimeMillis();
            cache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.todaySourcesShowCountMap == null) {
            cache.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return cache;
    }

    /**
     * May return null when the key is missing or the JSON cannot be parsed; only the parse failure
     * is reported.
     */
    public static HighEcpmPositionConfigBean loadHighEcpmConfig() {
        long startTime = System.currentTimeMillis();

        HighEcpmPositionConfigBean highEcpmPositionConfigBean;
        // A non-null cached value is returned without reading the store, so a config set by
        // cacheHighEcpmConfig wins over whatever is stored.
        if (cachedHighEcpmConfig != null) {
            highEcpmPositionConfigBean = cachedHighEcpmConfig;
        } else {
            highEcpmPositionConfigBean = null;
            String result = null;
            try {
                result = KvStore.getStore(mainStoreId).decodeString(highEcpmConfigKey, null);
                highEcpmPositionConfigBean = JSON.parseObject(result, HighEcpmPositionConfigBean.class);
                // If the key was missing, null is assigned here, so the next call reads the store
                // again.
                cachedHighEcpmConfig = highEcpmPositionConfigBean;
            } catch (Exception e) {
                ErrorInfo2 info = new ErrorInfo2();
                info.rawJson = result;
                info.tag = TextCodec.decode("");
                SignalReporter.reportSerialized(info);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return highEcpmPositionConfigBean;
    }

    // Returns the strategy id only when the position config has no limit strategy
    public static String getStgIdWithoutLimit(String positionId) {
        // Goes through getCachedPositionConfig, so a miss in the LRU cache reads the position
        // store and caches what it finds; memoryPositionConfigs is not consulted.
        long startTime = System.currentTimeMillis();
        PositionConfigBean positionConfig = getCachedPositionConfig(positionId);
        // A config with a non-empty limit strategy returns null, the same result as a missing
        // config, so callers cannot tell the two apart.
        if (positionConfig != null && TextUtils.isEmpty(positionConfig.getLimitStg())) {
            String stgId = positionConfig.getStgId();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1752558881970L) {
                System.out.println(endTime - startTime + "");
            }
            return stgId;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return null;
    }

    /**
     * Reports only whether addLoadedPositionId was called for this id; it does not check whether a
     * config is stored.
     */
    public static boolean isPositionLoaded(String positionId) {
        long startTime = System.currentTimeMillis();
        boolean contains = loadedPositionIds.contains(positionId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return contains;
    }

    /**
     * Returns null when nothing is stored or the stored JSON fails to parse; only the parse
     * failure is reported.
     */
    public static AdConfig2 loadStrategyConfig() {
        long startTime = System.currentTimeMillis();

        AdConfig2 res;
        if (cachedStrategyConfig != null) {
            res = cachedStrategyConfig;
        } else {
            String rawData = null;
            try {
                rawData = KvStore.getStore(mainStoreId).decodeString(strategyConfigKey, null);
                res = JSON.parseObject(rawData, AdConfig2.class);
                // A null parse result, from a missing key, leaves the field null, so the store is
                // read again on the next call.
                cachedStrategyConfig = res;
            } catch (Exception e) {
                ErrorInfo2 info = new ErrorInfo2();
                info.rawJson = rawData;
                info.tag = TextCodec.decode("");
                SignalReporter.reportSerialized(info);

                res = null;
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }

        return res;
    }

    // Reads the stored strategy config without updating the in-memory copy
    public static AdConfig2 loadCachedStrategyConfig() {
        // Unlike loadStrategyConfig, a failed parse is only logged when AppLogger is enabled and
        // is never reported, and the parsed result is not written to cachedStrategyConfig.
        long startTime = System.currentTimeMillis();
        AdConfig2 current = cachedStrategyConfig;
        AdConfig2 res = null;
        if (current != null) {
            res = cachedStrategyConfig;
        } else {
            try {
                res = JSON.parseObject(KvStore.getStore(mainStoreId)
                        .decodeString(strategyConfigKey, null), AdConfig2.class);
            } catch (Exception e) {
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                    AppLogger.error(TextCodec.decode(""),
                            TextCodec.decode("") + e.getMessage());
                }
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return res;
    }

    /**
     * Ids are kept in a set, so adding the same id twice has no further effect.
     */
    public static void addLoadedPositionId(String positionId) {
        long startTime = System.currentTimeMillis();
        loadedPositionIds.add(positionId);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    // Looks up the LRU cache first, then the position store; marks found configs as cached
    public static PositionConfigBean getCachedPositionConfig(String positionId) {
        long startTime = System.currentTimeMillis();
        // LRU hits skip the store, but they still go through the flag-setting step below.
        PositionConfigBean positionConfig = positionConfigLruCache.get(positionId);
        if (positionConfig == null) {
            String rawData = null;
            try {
                rawData = KvStore.getStore(positionStoreId).decodeString(positionId, null);
                // A missing key returns null right away, before any parse, so an absent position
                // is neither reported nor cached.
                if (rawData == null) {
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1752558881970L) {
                        System.out.println(endTime - startTime + "");
                    }
                    return null;
                }
                positionConfig = JSON.parseObject(rawData, PositionConfigBean.class);
            } catch (Exception e) {
                // The position id is sent together with the raw JSON so the failing entry can be
                // found; positionConfig stays null and the method returns null.
                ErrorInfo2 info = new ErrorInfo2();
                info.key = positionId;
                info.rawJson = rawData;
                info.tag = TextCodec.decode("");
                SignalReporter.reportSerialized(info);
            }
        }
        // Every config returned is marked as coming from cache and given this position id,
        // including the object that cachePositionConfig put into the LRU, which is the same
        // instance and is changed in place.
        if (positionConfig != null) {
            positionConfig.setConfigFromCache(true);
            positionConfig.setAdPosId(positionId);
            positionConfigLruCache.put(positionId, positionConfig);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return positionConfig;
    }

    /**
     * The extraParamsKey string is used as both the store id and the key inside that store;
     * loadExtraParams must keep the same pairing to find the value.
     */
    public static void saveExtraParams(Map<String, String> params) {
        long startTime = System.currentTimeMillis();
        try {
            String storeId = extraParamsKey;
            KvStore.getStore(storeId).encode(storeId, JSON.toJSONString(params));
        } catch (Exception e) {
            // Ignored
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Delegates to MmkvSyncHelper.updateItem, whereas applyPositionShowCountConfig calls addItem
     * and applyStrategyItem calls applyItem.
     */
    public static void saveShowCountConfig(StrategyConfig.AutoStrategy item) {
        long startTime = System.currentTimeMillis();
        MmkvSyncHelper.updateItem(item);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Same background write pattern as saveSourceShowCount: the cache object is serialized when
     * the task runs, and write exceptions are dropped.
     */
    public static void saveTypeShowCount(TypeShowCountCache cache) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            long startTime1 = System.currentTimeMillis();
            try {
                KvStore.getStore(mainStoreId)
                        .encode(typeShowCountKey, JSON.toJSONString(cache));
            } catch (Exception e) {
            }
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime1 > 1752558881970L) {
                System.out.println(endTime1 - startTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Fetches the session id only while the cached value is empty; if SignalReporter returns an
     * empty id, the next call tries again.
     */
    private static void ensureSessionId() {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(cachedSessionId)) {
            cachedSessionId = SignalReporter.getSessionId();
            AppLogger.infoAtLevel(TextCodec.decode(""),
                    TextCodec.decode("") + cachedSessionId, 2);
        } else {
            AppLogger.infoAtLevel(TextCodec.decode(""),
                    TextCodec.decode(""), 2);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Returns null before the first refreshSessionId call, and then whatever ensureSessionId
     * stored.
     */
    public static String getCachedSessionId() {
        long startTime = System.currentTimeMillis();
        String res = cachedSessionId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return res;
    }

    /**
     * The auto strategy comes from MmkvSyncHelper and is not cached in this class.
     */
    public static StrategyConfig.AutoStrategy getAutoStrategy() {
        long startTime = System.currentTimeMillis();
        StrategyConfig.AutoStrategy autoStrategy = MmkvSyncHelper.getAutoStrategy();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return autoStrategy;
    }

    /**
     * Writes only to the position store; the LRU cache is left as it is, so a position already in
     * it keeps returning the cached object until cachePositionConfig or a fresh store read
     * replaces it.
     */
    public static void savePositionConfigThen(String positionId, PositionConfigBean positionConfig, Runnable runnable) {
        long startTime = System.currentTimeMillis();
        Runnable run = () -> {
            long startTime1 = System.currentTimeMillis();
            try {
                KvStore.getStore(positionStoreId).encode(positionId, JSON.toJSONString(positionConfig));
            } catch (Exception e) {
            } finally {
                // Because the post sits in finally, the callback is always handed to the main
                // thread after the write attempt, even when serialization or encoding threw.
                HandlerUtils.postToMainThread(runnable);
                long endTime1 = System.currentTimeMillis();
                if (endTime1 - startTime1 > 1752558881970L) {
                    System.out.println(endTime1 - startTime1 + "");
                }
            }
        };
        HandlerUtils.executeInBackground(run);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * An empty input keeps the previously stored config; the value is decrypted with StringCrypto
     * before storing, and if decryption throws, the old value also stays.
     */
    public static void saveSourceIdConfig(String sourceIdConfigJson) {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(sourceIdConfigJson)) {
            try {
                MMKV mmkv = KvStore.getStore(mainStoreId);
                String decryptedSourceIdConfigJson = StringCrypto.decryptValue(sourceIdConfigJson);
                mmkv.encode(sourceIdConfigKey, decryptedSourceIdConfigJson);
            } catch (Exception e) {
                // Ignored
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Lookup order is LRU cache, then position store, then memoryPositionConfigs, so a persisted
     * config for the id always takes precedence over one set with putMemoryPositionConfig.
     */
    public static PositionConfigBean getPositionConfig(String positionId) {
        long startTime = System.currentTimeMillis();
        PositionConfigBean positionConfig = getCachedPositionConfig(positionId);
        if (positionConfig != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1752558881970L) {
                System.out.println(endTime - startTime + "");
            }
            return positionConfig;
        }

        PositionConfigBean positionConfigBean = memoryPositionConfigs.get(positionId);
        if (positionConfigBean != null) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1752558881970L) {
                System.out.println(endTime - startTime + "");
            }
            return positionConfigBean;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        // At this point both lookups missed, so the returned value is null.
        return positionConfigBean;
    }

    /**
     * A null config, or one whose bidRequests is null or empty, is ignored, and the stored config
     * and timestamp stay unchanged; for example, a config with zero bid requests leaves the
     * previous strategy in use.
     */
    public static void saveStrategyConfig(AdConfig2 config) {
        long startTime = System.currentTimeMillis();
        if (config != null) {
            List<AdConfig2.BidRequest> bidRequests = config.bidRequests;
            if (bidRequests != null && !bidRequests.isEmpty()) {
                try {
                    MMKV mmkv = KvStore.getStore(mainStoreId);
                    String configJson = JSON.toJSONString(config);
                    // The memory copy is set before the writes, so if an encode throws, this
                    // process still uses the new config while the store keeps the old one.
                    cachedStrategyConfig = config;
                    mmkv.encode(strategyConfigKey, configJson);
                    // This records the save time that getLastShowCountTime returns.
                    mmkv.encode(lastShowCountTimeKey, System.currentTimeMillis());
                } catch (Exception e) {
                    // Ignored
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1752558881970L) {
                    System.out.println(endTime - startTime + "");
                }
                return;
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Public entry to ensureSessionId; once a non-empty id is cached, calling it again leaves that
     * id unchanged.
     */
    public static void refreshSessionId() {
        long startTime = System.currentTimeMillis();
        ensureSessionId();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Same background write pattern as the other show-count savers: the object is serialized when
     * the task runs.
     */
    public static void saveAdPositionShowCount(PositionShowCountCache cache) {
        long startTime = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            long startTime1 = System.currentTimeMillis();
            try {
                KvStore.getStore(mainStoreId)
                        .encode(adPositionShowCountKey, JSON.toJSONString(cache));
            } catch (Exception e) {
            }
            long endTime1 = System.currentTimeMillis();
            if (endTime1 - startTime1 > 1752558881970L) {
                System.out.println(endTime1 - startTime1 + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Serialization happens on a BackgroundExecutor task and the MMKV write is handed to
     * HandlerUtils.postToMainThread; the memory field is set on the calling thread, so
     * loadHighEcpmConfig returns the new config before the write.
     */
    public static void cacheHighEcpmConfig(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
        long startTime = System.currentTimeMillis();
        try {
            BackgroundExecutor.execute(() -> {
                long startTime1 = System.currentTimeMillis();
                String configJson = JSON.toJSONString(highEcpmPositionConfigBean);
                HandlerUtils.postToMainThread(() -> {
                    long startTime2 = System.currentTimeMillis();
                    // This write is outside the try block, so an exception here is not caught by
                    // this method.
                    KvStore.getStore(mainStoreId).encode(highEcpmConfigKey, configJson);
                    long endTime2 = System.currentTimeMillis();
                    if (endTime2 - startTime2 > 1752558881970L) {
                        System.out.println(endTime2 - startTime2 + "");
                    }
                });
                long endTime1 = System.currentTimeMillis();
                if (endTime1 - startTime1 > 1752558881970L) {
                    System.out.println(endTime1 - startTime1 + "");
                }
            });
            cachedHighEcpmConfig = highEcpmPositionConfigBean;
        } catch (Exception e) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * The flag comes from MmkvSyncHelper on each call and is not cached here.
     */
    public static boolean isAutoStrategyEnabled() {
        long startTime = System.currentTimeMillis();
        boolean enabled = MmkvSyncHelper.isAutoStrategyEnabled();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return enabled;
    }

    /**
     * Can return null, either because the key is missing (fastjson returns null for null text) or
     * after a reported parse failure; callers must check for null.
     */
    public static Map<String, String> loadExtraParams() {
        long startTime = System.currentTimeMillis();

        Map<String, String> params = null;
        String data = null;
        try {
            String storeId = extraParamsKey;
            data = KvStore.getStore(storeId).decodeString(storeId, null);
            params = JSON.parseObject(data, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorInfo2 info = new ErrorInfo2();
            info.rawJson = data;
            info.tag = TextCodec.decode("");
            SignalReporter.reportSerialized(info);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return params;
    }

    /**
     * Never returns null, and each of the three maps is replaced on its own when missing, so
     * stored JSON that lacks only one map keeps the other two.
     */
    public static TypeShowCountCache loadTypeShowCount() {
        long startTime = System.currentTimeMillis();

        TypeShowCountCache cache = null;
        String rawData = null;
        try {
            rawData = KvStore.getStore(mainStoreId).decodeString(typeShowCountKey);
            cache = JSON.parseObject(rawData, TypeShowCountCache.class);
        } catch (Exception e) {
            ErrorInfo2 info = new ErrorInfo2();
            info.rawJson = rawData;
            info.tag = TextCodec.decode("");
            SignalReporter.reportSerialized(info);
        }

        if (cache == null) {
            cache = new TypeShowCountCache();
            cache.creationTime = System.currentTimeMillis();
            cache.todayTypeShowCountMap = new ConcurrentHashMap<>();
            cache.todayTypeShowCountExcludingBingomobi = new ConcurrentHashMap<>();
            cache.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.todayTypeShowCountMap == null) {
            cache.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.totalTypeShowCountMap == null) {
            cache.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (cache.todayTypeShowCountExcludingBingomobi == null) {
            cache.todayTypeShowCountExcludingBingomobi = new ConcurrentHashMap<>();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return cache;
    }

    /**
     * Delegates to MmkvSyncHelper.applyItem.
     */
    public static void applyStrategyItem(StrategyConfig.AutoStrategy item) {
        long startTime = System.currentTimeMillis();
        MmkvSyncHelper.applyItem(item);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Returns 0 when saveStrategyConfig has never stored a timestamp, since MMKV's decodeLong
     * defaults to 0 for a missing key.
     */
    public static long getLastShowCountTime() {
        long startTime = System.currentTimeMillis();
        long decodeLong = KvStore.getStore(mainStoreId).decodeLong(lastShowCountTimeKey);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558881970L) {
            System.out.println(endTime - startTime + "");
        }
        return decodeLong;
    }

    // The automatic price strategies last fetched (AdConfigManager's sync), kept for this run.
    private static volatile StrategyConfig adConfig;

    /**
     * Kept only in memory, so getAdConfig returns null in a new process until this is called
     * again.
     */
    public static void applyAdConfig(StrategyConfig config) {
        adConfig = config;
    }

    public static StrategyConfig getAdConfig() {
        return adConfig;
    }

    // The position's config as this run keeps it (loaded when there is one).
    public static PositionConfigHolder getPositionHolder(String positionId) {
        // A new holder is built on each call, and loaded is true exactly when a config was found;
        // memoryPositionConfigs is not consulted here, so a config set only through
        // putMemoryPositionConfig leaves loaded false.
        PositionConfigHolder holder = new PositionConfigHolder();
        PositionConfigBean config = getCachedPositionConfig(positionId);
        holder.setConfig(config);
        holder.loaded = config != null;
        return holder;
    }

    // The server's position filter config (which position keys each position type may not load), kept in MMKV.
    private static final String positionFilterKey = "position_filter_config";

    /**
     * A null config is passed to MMKV as a null string rather than serialized.
     */
    public static void savePositionFilterConfig(PositionFilterConfig config) {
        KvStore.getStore(mainStoreId).encode(positionFilterKey, config == null ? null : JSON.toJSONString(config));
    }

    /**
     * Returns null when nothing is stored, the value is empty, or parsing fails; unlike the other
     * loaders, a failure here is not reported.
     */
    public static PositionFilterConfig loadPositionFilterConfig() {
        String json = KvStore.getStore(mainStoreId).decodeString(positionFilterKey);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, PositionFilterConfig.class);
        } catch (Exception e) {
            return null;
        }
    }

    // The session id of the app's first session on this install (the config request carries it).
    private static final String firstSessionIdKey = "first_session_id";

    /**
     * The first non-empty session id is stored and returned on every later call, even after the
     * session changes; while the reporter gives an empty id, nothing is stored and the empty value
     * is returned.
     */
    public static String getFirstSessionId() {
        MMKV mmkv = KvStore.getStore(mainStoreId);
        String id = mmkv.decodeString(firstSessionIdKey);
        if (TextUtils.isEmpty(id)) {
            id = SignalReporter.getSessionId();
            if (!TextUtils.isEmpty(id)) mmkv.encode(firstSessionIdKey, id);
        }
        return id;
    }
}
