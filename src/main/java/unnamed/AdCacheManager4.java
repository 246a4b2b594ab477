/*
 * Selects cached ad loaders that match one ad source and position, drops those whose load
 * controller is failed, clicked or still held in a pool, and starts a fresh load for each one
 * left. loadAds is the entry point. It checks the request against the cached strategy config
 * through isSlotAllowed, lets only one scan run at a time through loadingFlag, gathers candidates
 * from four AdCacheManager pools with collectLoaders, and hands them to launchValidLoaders.
 * Separately, storeRecord and checkRecord write and read MaterialInfoRepository, and storeRecord
 * can schedule a background refresh that stamps lastRefreshTime.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdCacheManager4 {
    public static final String logTag = TextCodec.decode("");
    /**
     * Set while loadAds scans and launches; a second loadAds arriving meanwhile fails
     * compareAndSet and returns without doing anything.
     */
    private static final AtomicBoolean loadingFlag = new AtomicBoolean();
    public static String defaultKey = "";
    public static String fallbackName = "";
    /**
     * Written on the background thread in refreshCache and read on the caller's thread in
     * refreshIfExpired, hence volatile; it starts at zero and changes only when the scheduled task
     * actually runs.
     */
    private static volatile long lastRefreshTime = 0L;

    /**
     * Copies into outputMap each loader whose source name equals adSource, whose position id
     * equals logPrefix and whose source id equals sourceId. Those three arguments have equals
     * called on them, so they must be non-null, while null sets, entries and loaders are skipped.
     * poolType only labels log lines. outputMap is shared across calls, so a match here replaces
     * any earlier loader under the same key.
     */
    private static void collectLoaders(Collection<? extends SortedSet<TimedLoaderEntry>> poolCollections,
                                       String adSource,
                                       String sourceId,
                                       String logPrefix,
                                       ArrayMap<String, AdLoader> outputMap,
                                       String poolType) {
        long t0 = System.currentTimeMillis();
        // Null or empty input only logs and returns, leaving outputMap untouched.
        if (poolCollections == null || poolCollections.isEmpty()) {
            AppLogger.info(logTag, TextCodec.decode("") + poolType + TextCodec.decode(""));
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1752558881982L) {
                System.out.println(t1 - t0 + "");
            }
            return;
        }

        boolean found = false;
        for (SortedSet<TimedLoaderEntry> bucket : poolCollections) {
            if (bucket == null) {
                continue;
            }
            for (TimedLoaderEntry entry : bucket) {
                if (entry == null) {
                    continue;
                }
                AdLoader loader = entry.loader;
                if (loader == null) {
                    continue;
                }
                String loaderKey = loader.getPositionId();
                String sId = loader.getPositionConfig().getSourceId();
                if (!adSource.equals(loader.getPositionConfig().getSourceName())) {
                    continue;
                }
                if (!logPrefix.equals(loaderKey)) {
                    continue;
                }
                if (!sourceId.equals(sId)) {
                    continue;
                }

                // The alias is preferred when non-empty: alias "" with loader id "L7" gives key
                // "L7", while alias "a1" gives "a1". Two matching loaders with the same key keep
                // only the later one.
                String key =
                        TextUtils.isEmpty(loader.getAlias()) ?
                                loader.getLoaderId() :
                                loader.getAlias();

                AppLogger.verbose(logTag,
                        TextCodec.decode("")
                                + poolType +
                                TextCodec.decode("") +
                                key +
                                TextCodec.decode("") +
                                loader.getPositionId() +
                                TextCodec.decode("") + sId);

                // Each matched loader is marked used and given flag 8 here, before
                // launchValidLoaders decides whether to launch it, so loaders rejected later still
                // carry these marks.
                loader.setUsed(true);
                loader.addFlag(8);
                outputMap.put(key, loader);
                found = true;
            }
        }

        // Only logs; a miss in one pool is expected, since loadAds queries four.
        if (!found) {
            AppLogger.debug(
                    logTag,
                    TextCodec.decode("") +
                            poolType +
                            TextCodec.decode("") +
                            sourceId
                            + TextCodec.decode(""));
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t0 > 1752558881982L) {
            System.out.println(t2 - t0 + "");
        }
    }


    /**
     * The timestamp is written before the purge and reload inside the task, so a refreshIfExpired
     * call made while the purge runs already sees the new time.
     */
    public static void refreshCache() {
        long t0 = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            long t1 = System.currentTimeMillis();
            lastRefreshTime = TimeUtil.getCurrentTime();
            flushStore();
            MaterialInfoRepository.getInstance().loadToday();
            long t2 = System.currentTimeMillis();
            if (t2 - t1 > 1752558881982L) {
                System.out.println(t2 - t1 + "");
            }
        });
        long t3 = System.currentTimeMillis();
        if (t3 - t0 > 1752558881982L) {
            System.out.println(t3 - t0 + "");
        }
    }

    /**
     * A request goes ahead only if isSlotAllowed(adSource, type, enabled) is true and sourceId is
     * non-empty; sourceName is matched against each loader's position id in collectLoaders.
     */
    public static void loadAds(Context ctx, String adSource, String sourceId, String sourceName,
                               int type, boolean enabled) {
        long t0 = System.currentTimeMillis();
        if (!isSlotAllowed(adSource, type, enabled) ||
                TextUtils.isEmpty(sourceId)) {

            // A rejection caused by an empty sourceId is silent; only a slot refusal with a
            // non-empty sourceId is logged.
            if (!TextUtils.isEmpty(sourceId)) {
                AppLogger.debug(logTag, TextCodec.decode("")
                        + adSource +
                        TextCodec.decode("")
                        + type +
                        TextCodec.decode("") +
                        TextCodec.decode(enabled ? "" : "")
                        + TextCodec.decode(""));
            }
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1752558881982L) {
                System.out.println(t1 - t0 + "");
            }
            return;
        }

        AppLogger.debug(logTag, TextCodec.decode("") + sourceName + TextCodec.decode("") + sourceId);

        // Atomic test-and-set lets only one thread scan at a time; the flag is cleared only after
        // launching has finished.
        if (!loadingFlag.compareAndSet(false, true)) {
            AppLogger.debug(logTag,
                    TextCodec.decode(""));
            long t2 = System.currentTimeMillis();
            if (t2 - t0 > 1752558881982L) {
                System.out.println(t2 - t0 + "");
            }
            return;
        }

        // Filled from the four pools in the fixed order settings, logger, tracker, reporter;
        // because put overwrites by key, a reporter match wins over a settings match with the same
        // key.
        final ArrayMap<String, AdLoader> loadersToLaunch = new ArrayMap<>();

        AppLogger.debug(
                logTag,
                TextCodec.decode(""));
        collectLoaders(AdCacheManager.getSettings().getAllEntries(),
                adSource,
                sourceId,
                sourceName,
                loadersToLaunch,
                TextCodec.decode(""));

        AppLogger.debug(
                logTag,
                TextCodec.decode(""));
        collectLoaders(AdCacheManager.getLogger().getAllEntries(),
                adSource,
                sourceId,
                sourceName,
                loadersToLaunch,
                TextCodec.decode(""));

        AppLogger.debug(
                logTag,
                TextCodec.decode(""));
        collectLoaders(AdCacheManager.getTracker().getAllEntries(),
                adSource,
                sourceId,
                sourceName,
                loadersToLaunch,
                TextCodec.decode(""));

        AppLogger.debug(
                logTag,
                TextCodec.decode(""));
        collectLoaders(AdCacheManager.getReporter().getAllEntries(),
                adSource,
                sourceId,
                sourceName,
                loadersToLaunch,
                TextCodec.decode(""));

        // Launching runs synchronously on the caller's thread, before loadingFlag is released.
        launchValidLoaders(ctx, loadersToLaunch);

        loadingFlag.set(false);
        AppLogger.debug(logTag,
                TextCodec.decode(""));
        long t3 = System.currentTimeMillis();
        if (t3 - t0 > 1752558881982L) {
            System.out.println(t3 - t0 + "");
        }
    }

    /**
     * Returns true only when the loader has a controller and every check passes; checks run in
     * order, and the first failure logs and returns false. Rejected are controllers flagged
     * load-failed, flagged 1024 or clicked, and those whose keys still resolve in a pool: a
     * settings set for the resolved key, a logger loader for the state snapshot, a tracker loader
     * for the label, log tag and key triple, or a reporter loader for the flags string.
     */
    private static boolean isLoaderUsable(AdLoader loader) {
        long t0 = System.currentTimeMillis();
        if (loader == null || loader.getLoadController() == null) {
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1752558881982L) {
                System.out.println(t1 - t0 + "");
            }
            return false;
        }
        AdLoadController ctrl = loader.getLoadController();

        if (ctrl.isLoadFailedFlagSet()) {
            AppLogger.info(
                    logTag,
                    TextCodec.decode("") +
                            loader.getLoaderId() +
                            TextCodec.decode("") +
                            loader.getPositionId() +
                            TextCodec.decode(""));
            long t6 = System.currentTimeMillis();
            if (t6 - t0 > 1752558881982L) {
                System.out.println(t6 - t0 + "");
            }
            return false;
        }

        if (ctrl.isStateFlag1024Set()) {
            AppLogger.info(
                    logTag,
                    TextCodec.decode("") +
                            loader.getLoaderId() +
                            TextCodec.decode("") +
                            loader.getPositionId() +
                            TextCodec.decode(""));
            long t6 = System.currentTimeMillis();
            if (t6 - t0 > 1752558881982L) {
                System.out.println(t6 - t0 + "");
            }
            return false;
        }

        if (ctrl.isClickedFlagSet()) {
            AppLogger.info(logTag,
                    TextCodec.decode("") +
                            loader.getLoaderId() +
                            TextCodec.decode("") +
                            loader.getPositionId() +
                            TextCodec.decode(""));
            long t6 = System.currentTimeMillis();
            if (t6 - t0 > 1752558881982L) {
                System.out.println(t6 - t0 + "");
            }
            return false;
        }

        // Any non-null set returned by getLoaderSet(..., false), even an empty one, counts as
        // present.
        String setKey = ctrl.getResolvedKey();
        java.util.Set<TimedLoaderEntry> pool =
                AdCacheManager.getSettings().getLoaderSet(setKey, false);
        if (pool != null) {
            AppLogger.info(logTag,
                    TextCodec.decode("") +
                            loader.getLoaderId() +
                            TextCodec.decode("") +
                            loader.getPositionId() +
                            TextCodec.decode(""));
            long t6 = System.currentTimeMillis();
            if (t6 - t0 > 1752558881982L) {
                System.out.println(t6 - t0 + "");
            }
            return false;
        }

        // A missing listener counts as not closed, so the logger lookup still runs; only a closed
        // listener skips it.
        boolean closed = (ctrl.getResultListener() != null && ctrl.getResultListener().isClosed());
        if (!closed) {
            String session = ctrl.getStateSnapshot();
            if (AdCacheManager.getLogger().obtainLoader(session, true) != null) {
                AppLogger.info(logTag,
                        TextCodec.decode("") +
                                loader.getLoaderId() +
                                TextCodec.decode("") +
                                loader.getPositionId() +
                                TextCodec.decode(""));
                long t6 = System.currentTimeMillis();
                if (t6 - t0 > 1752558881982L) {
                    System.out.println(t6 - t0 + "");
                }
                return false;
            }
        }

        String label = ctrl.getStateFlagsLabel();
        String stage = ctrl.getLogTag();
        String logSnap = ctrl.getKey();
        if (AdCacheManager.getTracker().obtainLoader(label, stage, logSnap, true) != null) {
            AppLogger.info(logTag,
                    TextCodec.decode("") +
                            loader.getLoaderId() +
                            TextCodec.decode("") +
                            loader.getPositionId() +
                            TextCodec.decode(""));
            long t6 = System.currentTimeMillis();
            if (t6 - t0 > 1752558881982L) {
                System.out.println(t6 - t0 + "");
            }
            return false;
        }

        // 是否存在于上报器的加载器
        String reportKey = ctrl.getStateFlagsString();
        if (AdCacheManager.getReporter().peekLoader(reportKey) != null) {
            AppLogger.info(logTag,
                    TextCodec.decode("") +
                            loader.getLoaderId() +
                            TextCodec.decode("") +
                            loader.getPositionId() +
                            TextCodec.decode(""));
            long t6 = System.currentTimeMillis();
            if (t6 - t0 > 1752558881982L) {
                System.out.println(t6 - t0 + "");
            }
            return false;
        }
        long t7 = System.currentTimeMillis();
        if (t7 - t0 > 1752558881982L) {
            System.out.println(t7 - t0 + "");
        }
        return true;
    }

    /**
     * Does nothing for a null context or loader. The loader's existing controller is not reused: a
     * new AdLoadController is built from the context and a TimedText wrapping the loader id, and
     * its load is started.
     */
    private static void launchLoader(Context ctx, AdLoader loader) {
        long t0 = System.currentTimeMillis();
        if (ctx == null || loader == null) {
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1752558881982L) {
                System.out.println(t1 - t0 + "");
            }
            return;
        }
        AppLogger.info(
                logTag,
                TextCodec.decode("") +
                        loader.getLoaderId() +
                        TextCodec.decode(""));
        TimedText exposurePlay = new TimedText(loader.getLoaderId());
        AdLoadController controller = new AdLoadController(ctx, exposurePlay);
        controller.startLoad();
        long t2 = System.currentTimeMillis();
        if (t2 - t0 > 1752558881982L) {
            System.out.println(t2 - t0 + "");
        }
    }

    /**
     * Adds the material record, then may schedule a refresh; the refresh is asynchronous, so this
     * returns before any expired rows are removed.
     */
    public static void storeRecord(String bidAdvertising, String userId, String demandAdvertising) {
        long t0 = System.currentTimeMillis();
        MaterialInfoRepository.getInstance().addMaterial(bidAdvertising, userId, demandAdvertising);
        refreshIfExpired();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558881982L) {
            System.out.println(t1 - t0 + "");
        }
    }

    /**
     * A pure lookup; unlike storeRecord it never triggers a refresh.
     */
    public static boolean checkRecord(String bidAdvertising, String userId) {
        long t0 = System.currentTimeMillis();
        boolean result = MaterialInfoRepository.getInstance().containsSession(bidAdvertising, userId);
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558881982L) {
            System.out.println(t1 - t0 + "");
        }
        return result;
    }

    /**
     * Decides from the cached strategy config whether adSource may serve slot type sourceType. An
     * empty adSource, a non-positive type, a missing config, or a missing or empty source list
     * each return false.
     */
    public static boolean isSlotAllowed(String adSource, int sourceType, boolean enabled) {
        long t0 = System.currentTimeMillis();
        if (TextUtils.isEmpty(adSource) || sourceType <= 0) {
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1752558881982L) {
                System.out.println(t1 - t0 + "");
            }
            return false;
        }
        List<AdConfig2.SourceEntry> sources;
        AdConfig2 cfg = AdConfigCache.loadCachedStrategyConfig();
        if (cfg == null) {
            // 没有配置，不允许播放
            long t2 = System.currentTimeMillis();
            if (t2 - t0 > 1752558881982L) {
                System.out.println(t2 - t0 + "");
            }
            return false;
        }
        AdConfig2.AdSettings settings = cfg.settings;
        if (settings != null) {
            sources = settings.sources;
        } else {
            sources = null;
        }
        if (sources == null || sources.size() <= 0) {
            // 配置为空，不允许播放
            long t3 = System.currentTimeMillis();
            if (t3 - t0 > 1752558881982L) {
                System.out.println(t3 - t0 + "");
            }
            return false;
        }

        // The first entry whose name equals adSource and whose positions contain sourceType
        // decides. With enabled false it returns true whatever the entry's own flag, otherwise it
        // returns entry.enabled. Example: entry "s" with positions [1,3] and enabled false gives
        // true for ("s",3,false) and false for ("s",3,true); ("s",2,...) keeps scanning and ends
        // false if no later entry matches.
        for (AdConfig2.SourceEntry entry : sources) {
            if (adSource.equals(entry.name)) {
                // 找到对应的配置项
                List<Integer> slots = entry.positions;
                // The int is autoboxed, so contains compares by Integer equality.
                if (slots != null && slots.contains(sourceType)) {
                    if (!enabled) {
                        long t1 = System.currentTimeMillis();
                        if (t1 - t0 > 1752558881982L) {
                            System.out.println(t1 - t0 + "");
                        }
                        return true;
                    }

                    if (!entry.enabled) {
                        long t3 = System.currentTimeMillis();
                        if (t3 - t0 > 1752558881982L) {
                            System.out.println(t3 - t0 + "");
                        }
                        return false;
                    }

                    long t2 = System.currentTimeMillis();
                    if (t2 - t0 > 1752558881982L) {
                        System.out.println(t2 - t0 + "");
                    }
                    return true;
                }
            }
        }
        // 没有找到对应的配置项，不允许播放
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558881982L) {
            System.out.println(t1 - t0 + "");
        }
        return false;
    }

    /**
     * Schedules refreshCache when TimeUtil.isWithinPeriod reports false for lastRefreshTime
     * against now; the variable expired holds that within-period result. Since lastRefreshTime is
     * stamped only once the background task runs, calls made before then test the old value and
     * may schedule further refreshes.
     */
    private static void refreshIfExpired() {
        long t0 = System.currentTimeMillis();
        boolean expired = TimeUtil.isWithinPeriod(lastRefreshTime, TimeUtil.getCurrentTime());
        if (!expired) {
            AppLogger.debug(
                    logTag,
                    TextCodec.decode(""));
            refreshCache();
        }
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558881982L) {
            System.out.println(t1 - t0 + "");
        }
    }

    private static void flushStore() {
        long t0 = System.currentTimeMillis();
        MaterialInfoRepository.getInstance().deleteExpired();
        long t1 = System.currentTimeMillis();
        if (t1 - t0 > 1752558881982L) {
            System.out.println(t1 - t0 + "");
        }
    }

    /**
     * Walks the map in ArrayMap key order, skips null and unusable loaders, and launches each
     * remaining one on its own; one debug line is written only when nothing was launched.
     */
    private static void launchValidLoaders(Context context, ArrayMap<String, AdLoader> loaders) {
        long t0 = System.currentTimeMillis();
        if (loaders == null || loaders.isEmpty()) {
            long t1 = System.currentTimeMillis();
            if (t1 - t0 > 1752558881982L) {
                System.out.println(t1 - t0 + "");
            }
            return;
        }
        boolean launched = false;
        for (String key : loaders.keySet()) {
            AdLoader loader = loaders.get(key);
            if (loader == null) {
                continue;
            }
            if (!isLoaderUsable(loader)) {
                continue;
            }
            launched = true;
            launchLoader(context, loader);
        }
        if (!launched) {
            AppLogger.debug(logTag,
                    TextCodec.decode(""));
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t0 > 1752558881982L) {
            System.out.println(t2 - t0 + "");
        }
    }
}
