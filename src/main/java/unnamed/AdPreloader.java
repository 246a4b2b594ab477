/*
 * Picks, for each ad type, one preloaded ad loader out of two cached pools and hands it to a pool
 * listener or to a per-type callback. The constructor wires a filter chain (TimeoutFilter is
 * checked first, then PriceFilter, then StateFilter) and a CompositeFetcher that asks
 * SortedPoolFetcher and then PoolFetcher. Each of those scans its pool's sorted sets and keeps,
 * per set, the first entry the chain accepts. CompositeFetcher merges their maps by ad type,
 * keeping the higher eCPM, and on a forced fetch drops every entry flagged ready. refresh() runs
 * the forced fetch and reports to the listener, while fetchAd() runs the plain fetch and posts one
 * entry's figures to the main thread.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * Holds one filter chain and one fetcher, both built in the constructor and final, so every call
 * on an instance goes through the same chain; the filters still read the cached config anew for
 * each entry they test.
 */
public class AdPreloader {
    /**
     * Used as milliseconds per minute: TimeoutFilter multiplies the configured minutes by it, so
     * the default of 10 minutes becomes 600000 ms.
     */
    public static final int TIMEOUT_MS = 60000;
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Minutes an entry may stay pooled when no strategy config is cached.
     */
    public static final int DEFAULT_LIMIT = 10;
    private static final String TAG = TextCodec.decode("");
    /**
     * May be null, as in prepare(); refresh() then still fetches and filters but reports to no
     * one.
     */
    private final PoolListener listener;
    /**
     * Outermost link of the chain; calling accept on it runs all three filters.
     */
    private final LoaderFilter filter;
    private final Fetcher fetcher;

    // Hears the pools read again (refresh): the ready loaders by ad type.
    public interface PoolListener {
        /**
         * Called on the thread that ran refresh(), with a map that is never null, because a null
         * fetch result is replaced by an empty map first.
         */
        void onPoolRefreshed(HashMap<Integer, TimedLoaderEntry> pool);
    }

    /**
     * Returns a map from ad type to the one entry chosen for that type; the boolean selects the
     * forced mode that refresh() uses.
     */
    public interface Fetcher {
        HashMap<Integer, TimedLoaderEntry> fetch(LoaderFilter filter, boolean z);
    }

    /**
     * Returns true when the entry may be offered; with BaseFilter links an entry must pass every
     * filter further down the chain as well.
     */
    public interface LoaderFilter {
        boolean accept(TimedLoaderEntry entry);
    }

    /**
     * Builds the per-type map from the pool returned by AdCacheManager.getLogger(); PoolFetcher
     * does the same over the tracker pool.
     */
    public static final class SortedPoolFetcher implements Fetcher {
        private SortedPoolFetcher() {
        }

        @Override
        public HashMap<Integer, TimedLoaderEntry> fetch(LoaderFilter filter, boolean forceRefresh) {
            long dA = System.currentTimeMillis();
            Collection<? extends SortedSet<TimedLoaderEntry>> sortedAdPool = AdCacheManager.getLogger().getAllEntries();
            if (sortedAdPool.size() == 0) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
            }
            HashMap<Integer, TimedLoaderEntry> map = new HashMap<>();
            for (SortedSet<TimedLoaderEntry> set : sortedAdPool) {
                // Each set is walked in its own sort order, and both branches below end in break,
                // so the first accepted entry is the only one a set contributes; rejected entries
                // before it are skipped.
                for (TimedLoaderEntry entry : set) {
                    if (filter.accept(entry)) {
                        AdLoader adLoader = entry.loader;
                        int type = adLoader.getAdType();
                        // In forced mode a ready entry overwrites whatever an earlier set stored
                        // for its type. Example: set A stores a type-2 entry, then set B's first
                        // accepted entry is also type 2 and ready, so B's entry replaces A's.
                        if (forceRefresh && entry.isReady()) {
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + adLoader.getAdType() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm() + TextCodec.decode(""));
                            map.put(type, entry);
                            break;
                        }
                        // Otherwise the first set to supply a type keeps it, and later sets with
                        // the same type add nothing.
                        if (map.get(type) == null) {
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + adLoader.getAdType() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm());
                            map.put(type, entry);
                        }
                        // only the first accepted entry of each pool is considered
                        break;
                    }
                }
            }
            // Only logs the chosen entries, or logs the empty case; the map is returned unchanged.
            if (map.size() > 0) {
                for (Integer num : map.keySet()) {
                    TimedLoaderEntry entry2 = map.get(num);
                    AdLoader adLoader2 = null;
                    if (entry2 != null) {
                        adLoader2 = entry2.loader;
                    }
                    if (adLoader2 != null) {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + num + TextCodec.decode("") + adLoader2.getSourceName() + TextCodec.decode("") + adLoader2.getEcpm());
                    }
                }
            } else {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881834L) {
                System.out.println(ret + "");
                return map;
            }
            return map;
        }
    }

    /**
     * Public entry point used by CompositeFetcher after merging; it only logs and never changes
     * the map.
     */
    public static void logCache(HashMap map) {
        long dA = System.currentTimeMillis();
        logEntries(map);
        long ret = System.currentTimeMillis() - dA;
        if (ret > 1752558881835L) {
            System.out.println(ret + "");
        }
    }

    private static void logEntries(HashMap<Integer, TimedLoaderEntry> map) {
        long dA = System.currentTimeMillis();
        if (map.size() > 0) {
            for (Integer num : map.keySet()) {
                TimedLoaderEntry entry = map.get(num);
                AdLoader adLoader = null;
                if (entry != null) {
                    adLoader = entry.loader;
                }
                if (adLoader != null) {
                    // The label depends on isPrimaryType() being checked before isSecondaryType(),
                    // so a loader reporting both gets the first label.
                    String kind = TextCodec.decode(adLoader.isPrimaryType() ? "" : adLoader.isSecondaryType() ? "" : "");
                    AppLogger.debug(TAG, TextCodec.decode("") + kind + TextCodec.decode("") + num + TextCodec.decode("") + adLoader.getLoaderId() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm());
                }
            }
        } else {
            AppLogger.debug(TAG, TextCodec.decode(""));
        }
        long ret = System.currentTimeMillis() - dA;
        if (ret > 1752558881835L) {
            System.out.println(ret + "");
        }
    }

    /**
     * Must run off the main thread, since the fetch walks both pools and runs every filter per
     * entry.
     */
    @WorkerThread
    public void refresh() {
        long dA = System.currentTimeMillis();
        // Forced mode: ready entries are preferred inside each pool, and after merging
        // CompositeFetcher removes every entry whose isReady() is true, so the listener only sees
        // entries that are not flagged ready.
        HashMap<Integer, TimedLoaderEntry> adPool = this.fetcher.fetch(this.filter, true);
        final PoolListener listener = this.listener;
        if (listener != null) {
            if (adPool == null) {
                adPool = new HashMap<>();
            }
            listener.onPoolRefreshed(adPool);
        }
        long ret = System.currentTimeMillis() - dA;
        if (ret > 1752558881835L) {
            System.out.println(ret + "");
        }
    }

    /**
     * Runs the plain fetch on the worker thread and always answers through the main thread, with
     * null when no entry of the requested type survives the filters.
     */
    @WorkerThread
    public void fetchAd(final int type, final AdResultCallback callback) {
        long dA = System.currentTimeMillis();
        // Non-forced mode: ready entries are not removed, and on an eCPM tie the entry with the
        // later start time wins.
        HashMap<Integer, TimedLoaderEntry> adPool = this.fetcher.fetch(this.filter, false);
        // CompositeFetcher always returns a new map, so a missing type shows up as a null entry
        // rather than a null map.
        final TimedLoaderEntry entry = adPool.get(type);
        if (entry == null) {
            AppLogger.debug(TAG, TextCodec.decode("") + type + TextCodec.decode(""));
            HandlerUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    long dA = System.currentTimeMillis();
                    callback.onResult(null);
                    long ret = System.currentTimeMillis() - dA;
                    if (ret > 1752558881835L) {
                        System.out.println(ret + "");
                    }
                }
            });
        } else {
            HandlerUtils.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    long dA = System.currentTimeMillis();
                    // The Measurement is built when the posted task runs, so eCPM and remaining
                    // time are read at delivery time, not at fetch time.
                    callback.onResult(new Measurement(entry.loader.getAdType(), entry.loader.getEcpm(), entry.getRemainingTime()));
                    long ret = System.currentTimeMillis() - dA;
                    if (ret > 1752558881835L) {
                        System.out.println(ret + "");
                    }
                }
            });
        }
        long ret = System.currentTimeMillis() - dA;
        if (ret > 1752558881835L) {
            System.out.println(ret + "");
        }
    }

    // Before a position shows: the preloaded pools are read again (off the main thread) so that the show finds them
    // sorted and filtered.
    public static void prepare() {
        // The instance has no listener, so this refresh only runs the fetch with its filtering,
        // the merging (which may set ready flags on ties) and the logging.
        BackgroundExecutor.execute(() -> new AdPreloader(null).refresh());
    }

    /**
     * Each filter asks its next link first, so the entry is tested by the innermost TimeoutFilter,
     * then PriceFilter, then StateFilter, and a rejection skips the outer checks.
     */
    public AdPreloader(PoolListener listener) {
        this.listener = listener;
        TimeoutFilter timeoutFilter = new TimeoutFilter(null);
        PriceFilter priceFilter = new PriceFilter(timeoutFilter);
        StateFilter stateFilter = new StateFilter(priceFilter);
        this.filter = stateFilter;
        // Fetcher order matters on an eCPM tie in forced mode, where the entry from
        // SortedPoolFetcher stays in place and only its ready flag is updated.
        this.fetcher = new CompositeFetcher(new Fetcher[]{new SortedPoolFetcher(), new PoolFetcher()});
    }

    /**
     * Outermost filter: rejects loaders that report isUsed(), but only after time and price have
     * passed.
     */
    public static final class StateFilter extends BaseFilter {
        public StateFilter(LoaderFilter nextFilter) {
            super(nextFilter);
        }

        @Override
        public boolean accept(TimedLoaderEntry entry) {
            boolean z;
            long dA = System.currentTimeMillis();
            LoaderFilter nextFilter = this.next;
            // A null next link counts as passing, which is how the chain ends at TimeoutFilter.
            if (nextFilter != null && !nextFilter.accept(entry)) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                // isUsed() is called again in the log line below, so the logged value is read
                // separately from the one used to decide.
                boolean isAd = entry.loader.isUsed();
                z = !isAd;
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + entry.loader.getAdType() + TextCodec.decode("") + entry.loader.getSourceName() + TextCodec.decode("") + entry.loader.isUsed() + TextCodec.decode("") + TextCodec.decode(z ? "" : ""));
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881834L) {
                System.out.println(ret + "");
                return z;
            }
            return z;
        }
    }

    /**
     * Merges the maps of several fetchers into one map keyed by ad type, using the same filter and
     * mode for each.
     */
    public static final class CompositeFetcher implements Fetcher {
        private final List<Fetcher> fetchers;

        private CompositeFetcher(Fetcher... fetchers) {
            // Arrays.asList gives a fixed-size list backed by the array, so the fetcher set cannot
            // grow after construction.
            this.fetchers = Arrays.asList(fetchers);
        }

        /**
         * Removes every entry whose isReady() is true. Keys are collected first and removed
         * afterwards, because removing while iterating entrySet() would throw
         * ConcurrentModificationException.
         */
        private void removeExpired(HashMap<Integer, TimedLoaderEntry> map) {
            long dA = System.currentTimeMillis();
            if (map != null) {
                if (map.size() > 0) {
                    List arrayList = new ArrayList();
                    for (Map.Entry<Integer, TimedLoaderEntry> entry : map.entrySet()) {
                        if (entry.getValue().isReady()) {
                            arrayList.add(entry.getKey());
                        }
                    }
                    if (arrayList.size() > 0) {
                        for (Integer num : (List<Integer>) arrayList) {
                            TimedLoaderEntry remove = map.remove(num);
                            if (remove != null) {
                                AdLoader adLoader = remove.loader;
                                String kind = TextCodec.decode(adLoader.isPrimaryType() ? "" : adLoader.isSecondaryType() ? "" : "");
                                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + kind + TextCodec.decode("") + num + TextCodec.decode("") + adLoader.getLoaderId() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm() + TextCodec.decode(""));
                            }
                        }
                    }
                }
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881833L) {
                System.out.println(ret + "");
            }
        }

        /**
         * Keeps the better of two entries for one type: a new type is always stored, a strictly
         * higher eCPM replaces the old one, and a lower eCPM is ignored. Example: a stored 4.5 is
         * replaced by 6.0 but not by 3.0.
         */
        private void putIfBetter(HashMap<Integer, TimedLoaderEntry> map, Integer num, TimedLoaderEntry entry, boolean isForce) {
            long dA = System.currentTimeMillis();
            if (!map.containsKey(num)) {
                map.put(num, entry);
            } else {
                TimedLoaderEntry existEntry = map.get(num);
                // If there is no stored entry or loader, the old price counts as 0.0, so any
                // positive eCPM replaces it.
                double oldPrice = 0.0d;
                if (existEntry != null) {
                    AdLoader oldAdLoader = existEntry.loader;
                    if (oldAdLoader != null) {
                        oldPrice = oldAdLoader.getEcpm();
                    }
                }
                int cmp = Double.compare(entry.loader.getEcpm(), oldPrice);
                if (cmp > 0) {
                    map.put(num, entry);
                } else if (cmp == 0) {
                    // Forced tie: the stored entry stays, but it inherits a ready flag from either
                    // side. Example: two type-1 entries at 5.0 where only the newcomer is ready,
                    // so the stored one is marked ready and removeExpired then drops that type.
                    if (isForce) {
                        if (existEntry.isReady() || entry.isReady()) {
                            existEntry.setReady(true);
                        }
                    } else if (existEntry.getStartTime() < entry.getStartTime()) {
                        map.put(num, entry);
                    }
                }
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881833L) {
                System.out.println(ret + "");
            }
        }

        @Override
        public HashMap<Integer, TimedLoaderEntry> fetch(LoaderFilter filter, boolean forceRefresh) {
            long dA = System.currentTimeMillis();
            HashMap<Integer, TimedLoaderEntry> result = new HashMap<>();
            // Fetchers run in list order, and a null map from one of them is skipped.
            for (Fetcher fetcher : this.fetchers) {
                HashMap<Integer, TimedLoaderEntry> map = fetcher.fetch(filter, forceRefresh);
                if (map != null) {
                    for (Map.Entry<Integer, TimedLoaderEntry> entry : map.entrySet()) {
                        putIfBetter(result, entry.getKey(), entry.getValue(), forceRefresh);
                    }
                }
            }
            // The ready-entry purge runs only after all fetchers are merged, so ready flags set on
            // ties are taken into account.
            if (forceRefresh) {
                removeExpired(result);
            }
            // Logs the final map after any purge, so it shows what callers receive.
            AdPreloader.logCache(result);
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881833L) {
                System.out.println(ret + "");
            }
            return result;
        }
    }

    /**
     * Same selection rules as SortedPoolFetcher, applied to the pool returned by
     * AdCacheManager.getTracker().
     */
    public static final class PoolFetcher implements Fetcher {
        private PoolFetcher() {
        }

        @Override
        public HashMap<Integer, TimedLoaderEntry> fetch(LoaderFilter filter, boolean forceRefresh) {
            long dA = System.currentTimeMillis();
            // An empty pool is only logged; the method still returns an empty map rather than
            // null.
            Collection<? extends SortedSet<TimedLoaderEntry>> sortedAdPool = AdCacheManager.getTracker().getAllEntries();
            if (sortedAdPool.size() == 0) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
            }
            HashMap<Integer, TimedLoaderEntry> map = new HashMap<>();
            for (SortedSet<TimedLoaderEntry> set : sortedAdPool) {
                for (TimedLoaderEntry entry : set) {
                    if (filter.accept(entry)) {
                        AdLoader adLoader = entry.loader;
                        int type = adLoader.getAdType();
                        if (forceRefresh && entry.isReady()) {
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + adLoader.getAdType() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm() + TextCodec.decode(""));
                            map.put(type, entry);
                            break;
                        }
                        if (map.get(type) == null) {
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + adLoader.getAdType() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm());
                            map.put(type, entry);
                        }
                        // only the first accepted entry of each pool is considered
                        break;
                    }
                }
            }
            if (map.size() > 0) {
                for (Integer num : map.keySet()) {
                    TimedLoaderEntry entry2 = map.get(num);
                    AdLoader adLoader2 = null;
                    if (entry2 != null) {
                        adLoader2 = entry2.loader;
                    }
                    if (adLoader2 != null) {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + num + TextCodec.decode("") + adLoader2.getSourceName() + TextCodec.decode("") + adLoader2.getEcpm());
                    }
                }
            } else {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881835L) {
                System.out.println(ret + "");
                return map;
            }
            return map;
        }
    }

    /**
     * Rejects an entry unless a configured price tier exists for its ad type and the loader's eCPM
     * reaches that tier's minimum.
     */
    public static final class PriceFilter extends BaseFilter {
        public PriceFilter(LoaderFilter nextFilter) {
            super(nextFilter);
        }

        @Override
        public boolean accept(TimedLoaderEntry entry) {
            boolean z;
            long dA = System.currentTimeMillis();
            LoaderFilter loaderFilter = this.next;
            if (loaderFilter != null && !loaderFilter.accept(entry)) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                AdLoader adLoader = entry.loader;
                int type = adLoader.getAdType();
                double price = adLoader.getEcpm();
                List<AdConfig2.PriceTier> list = null;
                if (getConfig() != null) {
                    list = getConfig().priceTiers;
                }
                boolean checked = false;
                if (list != null) {
                    // Only the first tier matching the type decides; later tiers for the same type
                    // are never read.
                    for (AdConfig2.PriceTier item : list) {
                        if (type == item.adType) {
                            // Example: a tier with minPrice 20.0 rejects an eCPM of 19.9 and
                            // accepts 20.0, because the comparison is inclusive.
                            z = price >= item.minPrice;
                            checked = true;
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + type + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + price + TextCodec.decode("") + item.minPrice + TextCodec.decode("") + TextCodec.decode(z ? "" : ""));
                            break;
                        }
                    }
                }
                // no price tier configured for this ad type
                if (!checked) {
                    // This also covers a missing config or tier list, so with no cached strategy
                    // every entry is rejected here.
                    z = false;
                    AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + type + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + price + TextCodec.decode(""));
                }
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881833L) {
                System.out.println(ret + "");
            }
            return z;
        }
    }

    /**
     * Innermost filter: rejects entries that report themselves expired or that have been held
     * longer than the configured number of minutes.
     */
    public static final class TimeoutFilter extends BaseFilter {
        public TimeoutFilter(LoaderFilter nextFilter) {
            super(nextFilter);
        }

        @Override
        public boolean accept(TimedLoaderEntry entry) {
            boolean z;
            long dA = System.currentTimeMillis();
            LoaderFilter loaderFilter = this.next;
            if (loaderFilter != null && !loaderFilter.accept(entry)) {
                z = false;
            } else {
                z = true;
            }
            if (z) {
                // With no cached config the limit is 10 minutes, i.e. 600000 ms, so an entry held
                // 599999 ms passes and one held 600000 ms does not; a configured value of 0
                // rejects everything.
                int timeoutMinutes = DEFAULT_LIMIT;
                if (getConfig() != null) {
                    timeoutMinutes = getConfig().expireMinutes;
                }
                long loadTime = entry.getStartTime();
                // The start time is subtracted from SystemClock.elapsedRealtime(), so it must be
                // recorded on that clock for the age to be meaningful.
                long elapsedTime = SystemClock.elapsedRealtime() - loadTime;
                int type = entry.loader.getAdType();
                String advName = entry.loader.getSourceName();
                // An entry's own expiry check takes precedence, and the minute limit is consulted
                // only when checkExpired() is false.
                if (entry.checkExpired()) {
                    AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + type + TextCodec.decode("") + advName + TextCodec.decode("") + (elapsedTime / 1000) + TextCodec.decode(""));
                    z = false;
                } else {
                    // passes while the entry has been held for less than the configured minutes
                    boolean checked = elapsedTime < ((long) timeoutMinutes) * TIMEOUT_MS;
                    AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + type + TextCodec.decode("") + advName + TextCodec.decode("") + (elapsedTime / 1000) + TextCodec.decode("") + timeoutMinutes + TextCodec.decode("") + TextCodec.decode(checked ? "" : ""));
                    z = checked;
                }
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881834L) {
                System.out.println(ret + "");
            }
            return z;
        }
    }

    /**
     * Base class for the chain links; subclasses call next first and add their own check only if
     * it passed.
     */
    public static abstract class BaseFilter implements LoaderFilter {
        /**
         * Public and mutable, so the chain can be relinked after construction; null ends the
         * chain.
         */
        public LoaderFilter next;

        public BaseFilter(LoaderFilter next) {
            this.next = next;
        }

        /**
         * Reads the cached strategy config on every call, so filters see config changes between
         * entries, and returns null when nothing is cached.
         */
        public AdConfig2.AdSettings getConfig() {
            long dA = System.currentTimeMillis();
            AdConfig2.AdSettings settings = null;
            if (AdConfigCache.loadCachedStrategyConfig() != null) {
                settings = AdConfigCache.loadCachedStrategyConfig().settings;
            }
            long ret = System.currentTimeMillis() - dA;
            if (ret > 1752558881833L) {
                System.out.println(ret + "");
                return settings;
            }
            return settings;
        }
    }
}
