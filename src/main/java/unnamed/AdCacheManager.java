/*
 * Keeps ad loaders cached under string keys, each key holding a concurrent sorted set of timed
 * entries, and answers picks, lookups and counts against those sets. cacheLoader2 and storeLoaders
 * add entries and cap a set through pruneLoaders. The reading methods, such as acquireLoader,
 * acquireLoaders, hasMatchingLoader and countLoaders, first run filterLoaders, which drops expired
 * or flagged entries in place and reports each drop. Picks walk a set in its sort order, and
 * selectBestLoader can swap in an entry of the same price whose ids match the request. Static
 * getters return LoaderPools pools or new named instances.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class AdCacheManager {

    /**
     * Every method here shares this map from key to a set of entries. Each ConcurrentSkipListSet
     * orders entries and removes duplicates by TimedLoaderEntry's comparison, so first() gives the
     * head of that order, and remove() finds an entry only if it compares equal. Its iterators are
     * weakly consistent, which lets the scans below remove entries while they iterate without a
     * ConcurrentModificationException. A ConcurrentHashMap rejects null keys, so containsKey or
     * get with null throws NullPointerException; this is why several methods test the key for null
     * first.
     */
    public final Map<String, ConcurrentSkipListSet<TimedLoaderEntry>> loaderCache = new ConcurrentHashMap<>();

    /**
     * When true, pruneLoaders returns at once and sets grow without the retry-count cap; no other
     * method in this class reads it.
     */
    public boolean cacheDisabled = false;

    /**
     * Tag used by the instance log calls; the suffixed constructor below appends a separator from
     * StringDecoder and then the suffix, so each named instance logs under its own tag.
     */
    public String logTag = StringDecoder.decode("");

    public AdCacheManager() {
    }

    public AdCacheManager(String suffix) {
        logTag = logTag + StringDecoder.decode("") + suffix;
    }

    /**
     * Caps a set at the configured retry count by dropping expired entries and the cheapest
     * surplus idle loaders. Nothing happens when cacheDisabled is set, when the set is empty, or
     * when its size does not exceed the budget. fallbackLoader, or else the head entry's loader,
     * supplies the load controller that may take over surplus loaders. Entries are removed from
     * the live set during the scan, and the survivors collected in trimmedSet are written back at
     * the end.
     */
    private void pruneLoaders(ConcurrentSkipListSet<TimedLoaderEntry> loaderSet, AdLoader fallbackLoader) {
        long startTime = System.currentTimeMillis();
        if (cacheDisabled) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (loaderSet == null || loaderSet.size() < 1) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdLoader startLoader;
        if (fallbackLoader == null) {
            startLoader = loaderSet.first().loader;
        } else {
            startLoader = fallbackLoader;
        }

        // The budget is read from AdConfigManager on each call, and the test is strict: with a
        // budget of 3, a set of 3 is left alone and a set of 4 is pruned.
        int retryBudget = AdConfigManager.getInstance2().getRetryCount();
        if (loaderSet.size() > retryBudget) {
            ConcurrentSkipListSet<TimedLoaderEntry> trimmedSet = new ConcurrentSkipListSet<>();
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + retryBudget + StringDecoder.decode("") + loaderSet.size());
            // Head of the set as the scan begins; it stays the anchor passed to reportLoaderChange
            // for every removal, even if it is itself removed during the scan.
            TimedLoaderEntry startEntry = loaderSet.first();

            List<TimedLoaderEntry> overflowList = new ArrayList<>();

            Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();

            // Each entry gets one of four outcomes. A loader that is not alive is kept untouched.
            // An entry whose own expiry check passes is removed now and reported. A live loader
            // with no ready ad that has not expired becomes an overflow candidate. Anything else,
            // such as a loader holding ready ads, is kept.
            while (iterator.hasNext()) {
                TimedLoaderEntry entry = iterator.next();
                AdLoader loader = entry.loader;
                if (!loader.isAlive()) {
                    trimmedSet.add(entry);
                } else if (entry.checkExpired()) {
                    boolean removed = loaderSet.remove(entry);
                    AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + removed + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));
                    reportLoaderChange(loader, startEntry.loader);
                } else if (loader.getReadyCount() == 0 && !loader.isExpired()) {
                    overflowList.add(entry);
                } else {
                    trimmedSet.add(entry);
                }
            }

            // Orders overflow candidates by eCPM, highest first. On equal eCPM the larger start
            // time comes first, because o1 sorts after o2 whenever its start time is not greater.
            // Example: eCPMs 5, 10 and 10 with start times 1, 2 and 3 sort to 10(3), 10(2), 5(1).
            // The oldest and cheapest idle loaders therefore end up past the budget.
            Collections.sort(overflowList, (TimedLoaderEntry o1, TimedLoaderEntry o2) -> {
                long compareStart = System.currentTimeMillis();
                if (o1.loader.getEcpm() > o2.loader.getEcpm()) {
                    long compareElapsed = System.currentTimeMillis() - compareStart;
                    if (compareElapsed > 1752558881967l) {
                        System.out.println(compareElapsed + "");
                    }
                    return -1;
                }

                if (o1.loader.getEcpm() < o2.loader.getEcpm()) {
                    long compareElapsed = System.currentTimeMillis() - compareStart;
                    if (compareElapsed > 1752558881967l) {
                        System.out.println(compareElapsed + "");
                    }
                    return 1;
                }

                long compareElapsed = System.currentTimeMillis() - compareStart;
                if (compareElapsed > 1752558881967l) {
                    System.out.println(compareElapsed + "");
                }
                return o1.getStartTime() <= o2.getStartTime() ? 1 : -1;
            });

            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + overflowList.size());

            // Idle candidates are dropped only when they alone exceed the budget. The first
            // retryBudget of them in sorted order are kept, and each later one is offered
            // elsewhere before it can be removed.
            if (overflowList.size() > retryBudget) {
                int counter = 0;
                Iterator<TimedLoaderEntry> overflowIterator = overflowList.iterator();

                while (overflowIterator.hasNext()) {
                    TimedLoaderEntry entry = overflowIterator.next();
                    counter++;
                    if (counter <= retryBudget) {
                        trimmedSet.add(entry);
                    } else {
                        AdLoader loader = entry.loader;

                        // Both offers are always made, first to the start loader's load controller
                        // and then to the loader's own secondary controller; a missing controller
                        // counts as not added. The entry leaves the set only if neither controller
                        // took it and its retain count is zero or less; otherwise it stays in
                        // trimmedSet.
                        boolean addedToController = startLoader.getLoadController() != null
                                && startLoader.getLoadController().tryAddLoader(loader);

                        boolean addedToSecondary = loader.getSecondaryController() != null
                                && loader.getSecondaryController().tryAddLoader(loader);

                        if (!addedToController && !addedToSecondary && loader.getRetainCount() <= 0) {
                            boolean removed = loaderSet.remove(entry);
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + removed + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));
                            reportLoaderChange(loader, startEntry.loader);
                        } else {
                            trimmedSet.add(entry);
                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + Integer.toHexString(entry.hashCode()));
                        }
                    }
                }
            } else {
                trimmedSet.addAll(overflowList);
            }

            // Survivors are written back only when something is left and the counts differ. Trace
            // with budget 2 and five entries: one not alive, one expired, and three idle at eCPM
            // 10, 8 and 5. The expired entry is removed, leaving 4. The idle ones sort to 10, 8,
            // 5, and 5 is removed when no controller takes it, leaving 3. trimmedSet holds the
            // dead loader plus 10 and 8, also 3 entries, so no rewrite happens. If a remove call
            // had found nothing, the sizes would differ and the clear-and-refill would drop that
            // entry.
            if (trimmedSet.size() > 0 && trimmedSet.size() != loaderSet.size()) {
                loaderSet.clear();
                loaderSet.addAll(trimmedSet);
            }

            // Debug-only dump of what remains. For each entry it shows the ids, the hash, whether
            // the loader has no ready ads, and the age in seconds, computed as
            // SystemClock.elapsedRealtime minus the entry's start time, divided by 1000.
            if (AppSdkFacade.isDebugEnabled()) {
                Iterator<TimedLoaderEntry> iterator2 = loaderSet.iterator();

                while (iterator2.hasNext()) {
                    TimedLoaderEntry entry = iterator2.next();
                    AdLoader loader = entry.loader;
                    AppLogger.debug(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(Integer.toHexString(entry.hashCode())).append(StringDecoder.decode("")).append(loader.getReadyCount() == 0).append(StringDecoder.decode("")).append((SystemClock.elapsedRealtime() - entry.getStartTime()) / 1000l).append(StringDecoder.decode("")).append(loader.getEcpm()).toString());
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reacts to a loader leaving a set. When AdConfigManager's shouldRefresh is off, it only logs.
     * When shouldRefresh is on and the loader has no ready ad, PreloadLauncher.preloadAd is called
     * with the loader and anchorLoader, provided the loader has a load controller; a loader
     * without one is only logged. A loader that still has ready ads is only logged. pruneLoaders
     * passes the set's head as anchor; filterLoaders passes whatever findBestCachedLoader
     * returned, which can be null.
     */
    private void reportLoaderChange(AdLoader loader, AdLoader anchorLoader) {
        long startTime = System.currentTimeMillis();

        if (!AdConfigManager.getInstance2().shouldRefresh()) {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionConfig().getLabel() + StringDecoder.decode("") + loader.getPositionId() + " " + loader.getPositionId() + " " + loader.getEcpm() + StringDecoder.decode(""));
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + " " + loader.getPositionId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

        if (loader != null && loader.getReadyCount() == 0) {
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionConfig().getLabel() + StringDecoder.decode("") + loader.getPositionId() + " " + loader.getPositionId() + " " + loader.getEcpm() + StringDecoder.decode(""));
            if (loader.getLoadController() != null) {
                PreloadLauncher.preloadAd(loader, anchorLoader);
            } else {
                AppLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionConfig().getLabel() + StringDecoder.decode("") + loader.getPositionId() + " " + loader.getPositionId() + " " + loader.getEcpm() + StringDecoder.decode(""));

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionConfig().getLabel() + StringDecoder.decode("") + loader.getPositionId() + " " + loader.getPositionId() + " " + loader.getEcpm() + StringDecoder.decode(""));

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mode 1 asks for loaders already shown or waiting to be shown; any other mode asks for
     * loaders that are neither. For the same loader, the two answers are exact opposites.
     * findLoader passes its mode straight through.
     */
    private boolean isLoaderEligible(AdLoader loader, int mode) {
        long startTime = System.currentTimeMillis();

        if (mode == 1) {
            boolean shouldLoad = loader.isShown() || loader.isPendingShow();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return shouldLoad;
        }

        boolean shouldLoad = !loader.isShown() && !loader.isPendingShow();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return shouldLoad;
    }

    /**
     * Reports why filterLoaders dropped a loader. modeFlag is 1 for an entry whose own expiry
     * check passed, 2 for an expired loader and 3 for a flagged one. controllerFlag names the flag
     * (2, 4, 8 or 16), or is 0 otherwise. Before reporting, the position config's alias is set to
     * describeCache of the controller's position key, so the report carries that key's current set
     * contents. No controller, or an empty key, leaves the alias alone.
     */
    private void reportLoaderStatus(AdLoader loader, int modeFlag, int controllerFlag) {
        long startTime = System.currentTimeMillis();

        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881966l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdPositionConfig recorder = loader.getPositionConfig();
        AdLoadController loadController = loader.getLoadController();
        String positionId = loadController != null ? loader.getLoadController().getPositionKey() : null;

        if (!TextUtils.isEmpty(positionId)) {
            String cacheDescription = describeCache(positionId);
            recorder.setAlias(cacheDescription);
        }

        String errorMessage = null;

        // An error text is chosen only for flagged drops. Flags 4 and 8 share one text, and 2 and
        // 16 each have their own. Every other pair, including the mode 1 and mode 2 drops, reports
        // a null message.
        if (modeFlag == 3) {
            if (controllerFlag == 4 || controllerFlag == 8) {
                errorMessage = StringDecoder.decode("");
            } else if (controllerFlag == 2) {
                errorMessage = StringDecoder.decode("");
            } else if (controllerFlag == 16) {
                errorMessage = StringDecoder.decode("");
            }
        }

        SignalReporter.reportLoadResult(recorder, positionId, modeFlag, loader.getPositionId(), errorMessage);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Holds four instances created once, when this nested class initialises; settings and logger
     * are two separate AdLoaderCache2 objects. These getters return those fields, whereas the
     * outer class's static getters with the same names return LoaderPools pools instead.
     */
    public static class ServiceHolder {
        private static final AdLoaderManager settings = new AdLoaderCache2();
        private static final AdLoaderRegistry2 reporter = new AdLoaderCache();
        private static final AdLoaderRegistry tracker = new AdCacheManager3();
        private static final AdLoaderManager logger = new AdLoaderCache2();

        private ServiceHolder() {
        }

        public static AdLoaderManager getSettings() {
            long startTime = System.currentTimeMillis();
            AdLoaderManager result = settings;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881966l) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderRegistry2 getReporter() {
            long startTime = System.currentTimeMillis();
            AdLoaderRegistry2 result = reporter;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881966l) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderRegistry getTracker() {
            long startTime = System.currentTimeMillis();
            AdLoaderRegistry result = tracker;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881966l) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdLoaderManager getLogger() {
            long startTime = System.currentTimeMillis();
            AdLoaderManager result = logger;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881966l) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Looks for a better-priced alternative across other cache keys tied to the loader's
     * controller. Three keys are built from the controller: a StringDecoder prefix plus its
     * state-flag label, a prefix plus its state snapshot, and its log tag. Without a controller,
     * all three keys are empty strings. currentLoader must not be null, since its controller and
     * eCPM are read.
     */
    private AdLoader findBestCachedLoader(AdLoader currentLoader) {
        long startTime = System.currentTimeMillis();

        AdLoadController controller = currentLoader.getLoadController();
        String displayKey = controller != null ? StringDecoder.decode("") + currentLoader.getLoadController().getStateFlagsLabel() : "";
        String positionKey = currentLoader.getLoadController() != null ? StringDecoder.decode("") + currentLoader.getLoadController().getStateSnapshot() : "";
        String groupKey = currentLoader.getLoadController() != null ? currentLoader.getLoadController().getLogTag() : "";

        TimedLoaderEntry highestScoreEntry = null;

        // first() throws NoSuchElementException if another thread empties a set between the size
        // check and the call. The catch sits outside the loop, so the scan then stops with the
        // best entry found so far.
        try {
            Iterator<String> storageIterator = loaderCache.keySet().iterator();

            while (storageIterator.hasNext()) {
                String cacheKey = storageIterator.next();
                boolean matchFound = cacheKey.equals(displayKey) || cacheKey.equals(positionKey) || cacheKey.equals(groupKey);

                if (!matchFound) {
                    continue;
                }

                ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(cacheKey);
                if (loaderSet == null || loaderSet.size() == 0) {
                    continue;
                }

                // For each matching key, the head of its set replaces the current best only when
                // its eCPM is strictly higher, so on a tie the key met first in the map's
                // iteration wins.
                if (highestScoreEntry == null) {
                    highestScoreEntry = loaderSet.first();
                } else {
                    double currentBestScore = highestScoreEntry.loader.getEcpm();
                    double candidateScore = loaderSet.first().loader.getEcpm();
                    if (currentBestScore < candidateScore) {
                        highestScoreEntry = loaderSet.first();
                    }
                }
            }
        } catch (NoSuchElementException e) {
        }

        AdLoader resultLoader = null;

        // Keeps currentLoader when the best head is cheaper, otherwise returns that head's loader,
        // and returns null when no key matched. Example: with current at 5, a best head at 3
        // returns current, while a head at 5 or 7 returns the head's loader, so ties go to the
        // cached head.
        if (highestScoreEntry != null && highestScoreEntry.loader.getEcpm() < currentLoader.getEcpm()) {
            resultLoader = currentLoader;
        } else if (highestScoreEntry != null) {
            resultLoader = highestScoreEntry.loader;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return resultLoader;
    }

    /**
     * Writes one info line listing the tied entries in their final order. The line holds the
     * request key and both preferred ids, followed by each entry's position id, source id, label,
     * eCPM and start time. Every loader needs a position config, since its label is read.
     */
    private void logLoaderList(List<TimedLoaderEntry> loaderList, String requestKey, String originalAppId, String originalPlacementId) {
        long startTime = System.currentTimeMillis();

        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(requestKey);
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(originalAppId);
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(originalPlacementId);
        logBuilder.append(StringDecoder.decode(""));
        logBuilder.append(StringDecoder.decode(""));

        new SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA);

        Iterator<TimedLoaderEntry> loaderIterator = loaderList.iterator();

        while (loaderIterator.hasNext()) {
            TimedLoaderEntry entry = loaderIterator.next();
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(entry.loader.getPositionId());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(entry.loader.getSourceId());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(entry.loader.getPositionId());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(entry.loader.getPositionConfig().getLabel());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(entry.loader.getEcpm());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(entry.getStartTime());
            logBuilder.append(StringDecoder.decode(""));
            logBuilder.append(StringDecoder.decode(""));
        }

        logBuilder.append(StringDecoder.decode(""));

        AppLogger.info(logTag, logBuilder.toString());

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Given an entry already chosen, checks whether another eligible entry with exactly the same
     * eCPM should be served instead because its ids match the request. With neither a primary nor
     * a secondary id set, the chosen entry is returned at once. Otherwise the collection is walked
     * from its head. The walk skips the chosen entry itself, entries or loaders that are expired,
     * idle loaders when refresh is on and this is not a dry run, and fresh loaders when the
     * request uses the cache.
     */
    private TimedLoaderEntry selectBestLoader(AdRequestBuilder requestBuilderInput, TimedLoaderEntry entryToBeat,
                                              ConcurrentSkipListSet<TimedLoaderEntry> loaderCollection) {
        TimedLoaderEntry bestEntry = entryToBeat;
        long startTime = System.currentTimeMillis();

        String requestKey = requestBuilderInput.getRequestKey();
        String primaryId = requestBuilderInput.getPrimaryId();
        String secondaryId = requestBuilderInput.getSecondaryId();
        boolean dryRun = requestBuilderInput.isDryRun();
        boolean useCache = requestBuilderInput.useCache();

        if (!TextUtils.isEmpty(primaryId) || !TextUtils.isEmpty(secondaryId)) {

            List<TimedLoaderEntry> samePriceList = new ArrayList<>();

            double bidPrice = entryToBeat.loader.getEcpm();

            Iterator<TimedLoaderEntry> iterator = loaderCollection.iterator();

            while (true) {
                if (iterator.hasNext()) {
                    TimedLoaderEntry candidate = iterator.next();

                    AdLoader loader = candidate.loader;

                    if (loader == null
                            || candidate.checkExpired()
                            || loader.isExpired()
                            || candidate == entryToBeat) {
                        continue;
                    }

                    if (!dryRun && isFeatureEnabled() && isIdleLoader(loader)) {
                        AppLogger.info(logTag, StringDecoder.decode("") + requestKey + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + (loader.getLoadController() == null ? "" : loader.getLoadController().getLogTag()) + StringDecoder.decode(""));
                        continue;
                    }

                    if (useCache && ConfigSync.isFresh(loader)) {
                        continue;
                    }

                    // Prices are compared with ==, so they must match exactly. On the first tie,
                    // the chosen entry is put into the list ahead of the candidate, so it can
                    // still win the sort. The scan starts at the set's head rather than at the
                    // chosen entry, so the first eligible entry with another price ends it. In a
                    // set priced 10, 8, 8 where the chosen entry is the first 8, the 10 stops the
                    // scan and the chosen entry comes back unchanged.
                    if (bidPrice == loader.getEcpm()) {
                        if (samePriceList.size() == 0) {
                            samePriceList.add(entryToBeat);
                        }
                        samePriceList.add(candidate);
                        continue;
                    }
                }

                // The end of the set or the first candidate with another price ends the scan
                if (samePriceList.size() > 0) {
                    // Ranks the tied entries. Those whose position id equals the primary id come
                    // first, then those whose source id equals the secondary id, then the rest;
                    // within each group the earlier start time wins. Example: a chosen entry whose
                    // position id is neither id, tied with an entry whose position id is the
                    // primary id, puts the latter at index 0. Every tied loader needs a non-null
                    // position id, since equals is called on it.
                    Collections.sort(samePriceList, (TimedLoaderEntry left, TimedLoaderEntry right) -> {
                        long compareStart = System.currentTimeMillis();
                        boolean leftPrimary = left.loader.getPositionId().equals(primaryId);
                        boolean rightPrimary = right.loader.getPositionId().equals(primaryId);
                        boolean leftSecondary = left.loader.getSourceId() != null
                                && left.loader.getSourceId().equals(secondaryId);
                        boolean rightSecondary = right.loader.getSourceId() != null
                                && right.loader.getSourceId().equals(secondaryId);

                        if (leftPrimary && rightPrimary) {
                            int order = left.getStartTime() < right.getStartTime() ? -1 : 1;
                            long compareElapsed = System.currentTimeMillis() - compareStart;
                            if (compareElapsed > 1752558881967l) {
                                System.out.println(compareElapsed + "");
                            }
                            return order;
                        }

                        if (leftPrimary) {
                            long compareElapsed = System.currentTimeMillis() - compareStart;
                            if (compareElapsed > 1752558881967l) {
                                System.out.println(compareElapsed + "");
                            }
                            return -1;
                        }

                        if (rightPrimary) {
                            long compareElapsed = System.currentTimeMillis() - compareStart;
                            if (compareElapsed > 1752558881967l) {
                                System.out.println(compareElapsed + "");
                            }
                            return 1;
                        }

                        if (leftSecondary && rightSecondary) {
                            int order = left.getStartTime() < right.getStartTime() ? -1 : 1;
                            long compareElapsed = System.currentTimeMillis() - compareStart;
                            if (compareElapsed > 1752558881967l) {
                                System.out.println(compareElapsed + "");
                            }
                            return order;
                        }

                        if (leftSecondary) {
                            long compareElapsed = System.currentTimeMillis() - compareStart;
                            if (compareElapsed > 1752558881967l) {
                                System.out.println(compareElapsed + "");
                            }
                            return -1;
                        }

                        if (rightSecondary) {
                            long compareElapsed = System.currentTimeMillis() - compareStart;
                            if (compareElapsed > 1752558881967l) {
                                System.out.println(compareElapsed + "");
                            }
                            return 1;
                        }

                        int order = left.getStartTime() < right.getStartTime() ? -1 : 1;
                        long compareElapsed = System.currentTimeMillis() - compareStart;
                        if (compareElapsed > 1752558881967l) {
                            System.out.println(compareElapsed + "");
                        }
                        return order;
                    });

                    logLoaderList(samePriceList, requestKey, primaryId, secondaryId);

                    // The head of the ranked list is returned; it is the chosen entry itself when
                    // no tie outranks it.
                    bestEntry = samePriceList.get(0);

                    AppLogger.info(logTag, StringDecoder.decode("") + requestKey
                            + StringDecoder.decode("") + bestEntry.loader.getPositionId()
                            + StringDecoder.decode("") + bestEntry.loader.getPositionId());
                    break;
                }

                AppLogger.info(logTag, StringDecoder.decode("") + requestKey
                        + StringDecoder.decode("") + entryToBeat.loader.getPositionId());
                break;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return bestEntry;
    }

    /**
     * removeLoader falls back to this when set.remove found nothing, either because the new entry
     * does not compare equal to the stored one or because the loader is not there. It copies the
     * set into a list, drops the first entry holding the very same loader object (compared with
     * ==), and stores a new set built from the rest under the key. Holders of the old set keep its
     * old contents, and only later lookups through loaderCache see the new set.
     */
    private void removeFromCache(String key, ConcurrentSkipListSet<TimedLoaderEntry> loaderCollection,
            TimedLoaderEntry target) {
        long startTime = System.currentTimeMillis();

        long elapsed;
        if (target == null) {
            elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AppLogger.info(logTag, StringDecoder.decode("") + target.loader.getPositionId());

        List<TimedLoaderEntry> filteredList = new ArrayList<>(loaderCollection);

        TimedLoaderEntry foundEntry = null;

        Iterator<TimedLoaderEntry> iterator = filteredList.iterator();

        while (iterator.hasNext()) {
            TimedLoaderEntry entry = iterator.next();

            if (entry.loader == target.loader) {
                foundEntry = entry;
                break;
            }
        }

        if (foundEntry != null) {
            filteredList.remove(foundEntry);
        }

        loaderCache.put(key, new ConcurrentSkipListSet<>(filteredList));

        elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns whichever loader has the higher eCPM, or the other one when either is null. A tie
     * returns first, because the comparison is >=. Two nulls give null.
     */
    private AdLoader pickHigherPriced(AdLoader first, AdLoader second) {
        long startTime = System.currentTimeMillis();

        if (first == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return second;
        }

        if (second == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return first;
        }

        AdLoader result = first.getEcpm() >= second.getEcpm() ? first : second;

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * True when the key's set, after filterLoaders has dropped and reported stale entries, still
     * holds a loader with at least one ready ad. A null or unknown key gives false without
     * touching any set.
     */
    private boolean hasCachedLoaders(String key) {
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        if (!loaderCache.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(key);
        if (loaderSet != null && !loaderSet.isEmpty()) {
            loaderSet = filterLoaders(loaderSet);
        }

        List<TimedLoaderEntry> readyList = new ArrayList<>();

        if (loaderSet != null) {
            Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();
            while (iterator.hasNext()) {
                TimedLoaderEntry entry = iterator.next();
                AdLoader loader = entry.loader;
                if (loader != null && loader.getReadyCount() > 0) {
                    readyList.add(entry);
                }
            }
        }

        boolean hasReady = !readyList.isEmpty();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return hasReady;
    }

    /**
     * Returns LoaderPools' shared pool on each call rather than building one, unlike
     * createReporter below.
     */
    public static AdLoaderRegistry2 getReporter() {
        long startTime = System.currentTimeMillis();
        AdLoaderRegistry2 reporter = LoaderPools.getSharedPool();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
        return reporter;
    }

    /**
     * Builds a new AdLoaderCache whose name is a StringDecoder prefix followed by cachePrefix.
     * Nothing is cached, so two calls with the same prefix give two separate instances.
     */
    public static AdLoaderRegistry2 createReporter(String cachePrefix) {
        long startTime = System.currentTimeMillis();
        String name = StringDecoder.decode("") + cachePrefix;
        AdLoaderCache reporter = new AdLoaderCache(name);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
        return reporter;
    }

    /**
     * Same pattern for AdCacheManager3: a new instance on each call, named with a StringDecoder
     * prefix in front of cachePrefix.
     */
    public static AdLoaderRegistry createTracker(String cachePrefix) {
        long startTime = System.currentTimeMillis();
        AdCacheManager3 tracker = new AdCacheManager3(StringDecoder.decode("") + cachePrefix);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
        return tracker;
    }

    /**
     * Returns LoaderPools' grouped pool.
     */
    public static AdLoaderManager getLogger() {
        long startTime = System.currentTimeMillis();
        AdLoaderManager logger = LoaderPools.getGroupedPool();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
        return logger;
    }

    /**
     * Returns LoaderPools' common pool, through the same getter that getInstance calls.
     */
    public static AdLoaderManager getSettings() {
        long startTime = System.currentTimeMillis();
        AdLoaderManager settings = LoaderPools.getCommonPool();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
        return settings;
    }

    /**
     * Numbers the loaders in set order from positionIndex upward, writing each number through
     * setIndex. Example: with positionIndex 1 and three entries, the indices become 1, 2 and 3.
     * acquireLoader reads them back for its log. A null set is ignored.
     */
    private void assignPositions(ConcurrentSkipListSet<TimedLoaderEntry> loaderSet, int positionIndex) {
        long startTime = System.currentTimeMillis();

        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        int position = positionIndex;

        for (Iterator<TimedLoaderEntry> iterator = loaderSet.iterator(); iterator.hasNext(); position++) {
            TimedLoaderEntry candidate = iterator.next();

            candidate.loader.setIndex(position);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Drops from candidateSet every entry whose loader has the same source id and position id as
     * some loader in loadersToRemove. A null or empty removal list returns the set untouched, a
     * null set returns null, and an empty set comes back as it is. Otherwise the survivors are
     * gathered, then the same set object is cleared and refilled, so the returned reference is
     * candidateSet itself. Each cached loader needs a non-null source id, since equals is called
     * on it.
     */
    private ConcurrentSkipListSet<TimedLoaderEntry> removeMatchingLoaders(ConcurrentSkipListSet<TimedLoaderEntry> candidateSet,
            List<AdLoader> loadersToRemove) {
        long startTime = System.currentTimeMillis();
        if (loadersToRemove != null && loadersToRemove.size() != 0) {
            if (candidateSet == null) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558881967l) {
                    System.out.println(elapsed + "");
                }
                return null;
            }
            if (candidateSet.size() == 0) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558881967l) {
                    System.out.println(elapsed + "");
                }
                return candidateSet;
            } else {
                List<TimedLoaderEntry> retainList = new ArrayList<>();
                Iterator<TimedLoaderEntry> iterator = candidateSet.iterator();

                while (iterator.hasNext()) {
                    TimedLoaderEntry loaderEntry = iterator.next();
                    Iterator<AdLoader> removeIterator = loadersToRemove.iterator();

                    boolean shouldRemove = false;
                    while (removeIterator.hasNext()) {
                        AdLoader loader = removeIterator.next();

                        if (loaderEntry.loader.getSourceId().equals(loader.getSourceId())
                            && loaderEntry.loader.getPositionId().equals(loader.getPositionId())) {
                            shouldRemove = true;
                            AppLogger.info(logTag, StringDecoder.decode("") +
                                loader.getPositionId());
                            break;
                        }
                    }

                    if (!shouldRemove) {
                        retainList.add(loaderEntry);
                    }
                }

                candidateSet.clear();
                candidateSet.addAll(retainList);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558881967l) {
                    System.out.println(elapsed + "");
                }
                return candidateSet;
            }
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return candidateSet;
        }
    }

    /**
     * Builds a new AdLoaderCache2 from prefix as given; unlike createReporter and createTracker,
     * no StringDecoder prefix is put in front.
     */
    public static AdLoaderManager createSettings(String prefix) {
        long startTime = System.currentTimeMillis();

        AdLoaderCache2 settings = new AdLoaderCache2(prefix);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }

        return settings;
    }

    /**
     * Returns LoaderPools' locked pool.
     */
    public static AdLoaderRegistry getTracker() {
        long startTime = System.currentTimeMillis();
        AdLoaderRegistry tracker = LoaderPools.getLockedPool();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881966l) {
            System.out.println(elapsed + "");
        }
        return tracker;
    }

    /**
     * Returns the live, unfiltered set stored under the key, or null for a null or unknown key;
     * changes made through it change the cache.
     */
    public Set<TimedLoaderEntry> getLoaders(String code) {

        long startTime = System.currentTimeMillis();

        Set<TimedLoaderEntry> loaderSet = getLoaderSet(code, false);

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

        return loaderSet;

    }

    /**
     * Builds a text made of a header from StringDecoder and, when the category has a set, the
     * category and each entry's position id followed by a separator, in set order. An unknown
     * category yields only the header. reportLoaderStatus stores this text as a position config's
     * alias.
     */
    public String describeCache(String category) {
        long startTime = System.currentTimeMillis();
        StringBuilder description = new StringBuilder(StringDecoder.decode(""));
        ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(category);
        if (loaderSet != null) {
            description.append(StringDecoder.decode(""));
            description.append(category);
            description.append(StringDecoder.decode(""));
            Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();
            while (iterator.hasNext()) {
                TimedLoaderEntry entry = iterator.next();
                description.append(entry.loader.getPositionId());
                description.append(StringDecoder.decode(""));
            }
        }
        String result = description.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the map's values view, not a copy: it reflects later puts, and the sets in it are
     * the live ones.
     */
    public Collection<? extends SortedSet<TimedLoaderEntry>> getAllLoaderSets() {
        long startTime = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<TimedLoaderEntry>> loaderSets = loaderCache.values();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return loaderSets;
    }

    /**
     * Takes one loader out of the key's set. A lookup entry is made for the loader and removed
     * through the set's ordering; if that finds nothing, removeFromCache retries by loader
     * identity and replaces the stored set. Either way, dispatchLoaders is then called with false
     * on the set fetched at the start. A null key, a key with no set or an empty set does nothing
     * beyond the first log line.
     */
    public void removeLoader(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + key, 2);

        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loaderCache.containsKey(key)) {
            ConcurrentSkipListSet<TimedLoaderEntry> loaderCollection = loaderCache.get(key);

            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loaderCollection.toString(), 2);
            }

            if (!loaderCollection.isEmpty()) {
                // The lookup entry is built from the loader alone, so set.remove succeeds only if
                // it compares equal to the stored entry under TimedLoaderEntry's ordering.
                TimedLoaderEntry targetEntry = TimedLoaderEntry.create(loader);

                boolean removed = loaderCollection.remove(targetEntry);

                AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + removed, 2);

                if (removed) {
                    AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(loader.getPositionId()).append(StringDecoder.decode("")).append(loader.getLoadController() == null ? "" : loader.getLoadController().getLogTag()).append(StringDecoder.decode("")).toString());

                    if (AppSdkFacade.isDebugEnabled()) {
                        AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loaderCollection.toString(), 2);
                    }
                } else {
                    removeFromCache(key, loaderCollection, targetEntry);

                    if (AppSdkFacade.isDebugEnabled()) {
                        // The set is read back through loaderCache because removeFromCache has
                        // just stored a new one there.
                        AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loaderCache.get(key).toString(), 2);
                    }
                }

                AdLoadDispatcher.dispatchLoaders(loaderCollection, false);
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores with no negative list, so expired incoming entries are not screened out here and are
     * merged like any other. storeLoaders also empties candidateSet once its contents are merged.
     */
    public void putLoaders(String className, Set<TimedLoaderEntry> candidateSet) {

        long startTime = System.currentTimeMillis();

        Set<TimedLoaderEntry> excludedSet = null;

        storeLoaders(className, candidateSet, excludedSet);

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

    }

    /**
     * Returns the first loader, in set order, whose position id equals unitId, whose entry and
     * loader are both unexpired, and whose shown state fits mode as isLoaderEligible decides. The
     * set is read as it is, without filterLoaders, so nothing is removed or reported. A null
     * unitId returns null. key must not be null, as the map's containsKey would throw.
     */
    public AdLoader findLoader(String key, String unitId, int mode) {
        long startTime = System.currentTimeMillis();

        String targetUnitId = unitId;
        int displayMode = mode;

        if (targetUnitId == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        if (!loaderCache.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(key);
        if (loaderSet == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();
        while (iterator.hasNext()) {
            TimedLoaderEntry entry = iterator.next();

            if (entry.checkExpired()) {
                continue;
            }

            AdLoader loader = entry.loader;

            if (loader != null && !loader.isExpired()) {
                if (targetUnitId.equals(loader.getPositionId()) && isLoaderEligible(loader, displayMode)) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1752558881967l) {
                        System.out.println(elapsed + "");
                    }
                    return loader;
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Calls hasMatchingLoader with no placement or partner id and with allowIdle set to the
     * opposite of isFeatureEnabled, so idle loaders count only while the refresh setting is off.
     * If the key turns out to be whitelisted, the null ids can match nothing and the answer is
     * false.
     */
    public boolean hasLoaderFor(String key) {
        long startTime = System.currentTimeMillis();

        boolean allowIdle = !isFeatureEnabled();

        String placementId = null;
        String partnerId = null;

        boolean result = hasMatchingLoader(key, placementId, partnerId, allowIdle);

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Same query, with the caller choosing whether idle loaders count.
     */
    public boolean hasLoader(String key, boolean allowIdle) {
        long startTime = System.currentTimeMillis();
        boolean result = hasMatchingLoader(key, null, null, allowIdle);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Counts the non-null loaders left in the key's set after filterLoaders. With mixedMode every
     * loader counts; without it, idle ones are left out. A null or unknown key counts 0. Example:
     * three loaders with ready counts 0, 1 and 0, none disabled, count 3 in mixed mode and 1
     * otherwise. Each call carries filterLoaders' removals and reports.
     */
    public int countLoaders(String key, boolean mixedMode) {

        long startTime = System.currentTimeMillis();

        String cluster = key;
        boolean includeAll = mixedMode;

        if (cluster == null) {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");

            }

            return 0;

        } else if (loaderCache.containsKey(cluster)) {

            ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(cluster);

            if (loaderSet != null && !loaderSet.isEmpty()) {

                loaderSet = filterLoaders(loaderSet);

            }

            List<TimedLoaderEntry> countedList = new ArrayList<>();

            if (loaderSet != null) {

                Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();

                while (iterator.hasNext()) {

                    TimedLoaderEntry entry = iterator.next();

                    AdLoader loader = entry.loader;

                    if (loader != null) {

                        if (includeAll) {

                            countedList.add(entry);

                        } else {

                            if (!isIdleLoader(loader)) {

                                countedList.add(entry);

                            }

                        }

                    }

                }

            }

            int count = countedList.size();

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");
            }

            return count;

        } else {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");
            }

            return 0;
        }

    }

    /**
     * filterLoaders calls this with the last position it read when a pass removed something and
     * left the set empty. It does nothing in this class, and being public and non-final, it can be
     * overridden.
     */
    public void onPollInterval(int idx) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * A loader is idle when it holds no ready ad and is not disabled; a null loader is never idle.
     * A disabled loader with no ads is therefore not idle, and the idle skips in acquireLoader,
     * selectBestLoader and countLoaders let it through.
     */
    public boolean isIdleLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        boolean idle = false;

        if (loader != null) {
            if (loader.getReadyCount() == 0 && !loader.isDisabled()) {
                idle = true;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return idle;
    }

    /**
     * Empties the key's set in place. The key stays mapped to the empty set, so containsKey still
     * returns true and acquireLoader then returns null through its empty-set check. Holders of the
     * set see it emptied.
     */
    public void clearLoaders(String key) {

        long startTime = System.currentTimeMillis();

        if (key == null) {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");

            }

            return;

        }

        AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode(""));

        if (loaderCache.containsKey(key)) {

            ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(key);

            if (loaderSet != null) {

                loaderSet.clear();

                if (AppSdkFacade.isDebugEnabled()) {

                    AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + loaderSet.toString());

                }

            }

        }

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

    }

    /**
     * Reads AdConfigManager's shouldRefresh on each call. The same setting gates preloading in
     * reportLoaderChange and the idle skips in acquireLoader and selectBestLoader.
     */
    public boolean isFeatureEnabled() {
        long startTime = System.currentTimeMillis();
        boolean enabled = AdConfigManager.getInstance2().shouldRefresh();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * Answers whether the category has something to serve, once filterLoaders has cleaned its set.
     * A whitelisted category needs a loader whose position id equals placementId or whose source
     * id equals partnerId, with idle loaders skipped unless allowIdle is true. Any other category
     * is satisfied by a non-empty set when allowIdle is true, and by a loader with a ready ad when
     * it is false. A null or unknown category, or an empty set, gives false.
     */
    public boolean hasMatchingLoader(String category, String placementId, String partnerId, boolean allowIdle) {

        long startTime = System.currentTimeMillis();

        if (category == null) {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");

            }

            return false;

        }

        if (loaderCache.containsKey(category)) {

            ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(category);

            if (loaderSet != null && !loaderSet.isEmpty()) {

                loaderSet = filterLoaders(loaderSet);

            }

            if (loaderSet == null || loaderSet.isEmpty()) {

                long elapsed = System.currentTimeMillis() - startTime;

                if (elapsed > 1752558881967l) {

                    System.out.println(elapsed + "");

                }

                return false;

            }

            // A category counts as whitelisted only if it starts with a StringDecoder prefix and
            // AdConfigManager whitelists placementId; && skips the whitelist call for other
            // categories.
            boolean whitelisted = category.startsWith(StringDecoder.decode(""))
                    && AdConfigManager.getInstance2().isInWhitelist(placementId);

            if (whitelisted) {

                Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();

                while (iterator.hasNext()) {

                    TimedLoaderEntry entry = iterator.next();

                    AdLoader loader = entry.loader;

                    if (!allowIdle && isIdleLoader(loader)) {

                        continue;

                    }

                    boolean matches = !TextUtils.isEmpty(loader.getPositionId())
                            && loader.getPositionId().equals(placementId);

                    matches = matches
                            || (!TextUtils.isEmpty(loader.getSourceId()) && loader.getSourceId().equals(partnerId));

                    if (matches) {

                        long elapsed = System.currentTimeMillis() - startTime;

                        if (elapsed > 1752558881967l) {

                            System.out.println(elapsed + "");

                        }

                        return true;

                    }

                }

            } else {

                // With allowIdle, reaching this point means the filtered set is not empty, which
                // is enough.
                if (allowIdle) {

                    long elapsed = System.currentTimeMillis() - startTime;

                    if (elapsed > 1752558881967l) {

                        System.out.println(elapsed + "");

                    }

                    return true;

                }

                Iterator<TimedLoaderEntry> iterator = loaderSet.iterator();

                while (iterator.hasNext()) {

                    TimedLoaderEntry entry = iterator.next();

                    if (entry.loader.getReadyCount() > 0) {

                        long elapsed = System.currentTimeMillis() - startTime;

                        if (elapsed > 1752558881967l) {

                            System.out.println(elapsed + "");

                        }

                        return true;

                    }

                }

            }

        }

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

        return false;

    }

    /**
     * Hands out one loader for the request, walking the filtered set in order. A record is skipped
     * if the key is whitelisted and neither id matches, or if refresh is on, this is not a dry run
     * and the loader is idle. Otherwise selectBestLoader may swap in a same-priced entry that
     * matches the request's ids. The result is served unless the request uses the cache and the
     * loader is fresh. Served loaders are marked used unless prefetching, and their config's
     * threshold is set to -1.0. Null comes back when nothing qualifies.
     */
    public AdLoader acquireLoader(AdRequestBuilder builder) {
        long startTime = System.currentTimeMillis();

        String key = builder.getRequestKey();
        boolean shouldPrefetch = builder.isPrefetch();
        String primary = builder.getPrimaryId();
        String secondary = builder.getSecondaryId();
        AdLoader fallbackLoader = builder.getFallbackLoader();
        boolean avoidDuplicates = builder.useCache();
        boolean simulate = builder.isDryRun();

        if (!loaderCache.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        ConcurrentSkipListSet<TimedLoaderEntry> cacheSet = loaderCache.get(key);

        if (cacheSet == null || cacheSet.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        cacheSet = filterLoaders(cacheSet);

        if (cacheSet.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        // Same whitelist rule as hasMatchingLoader, keyed on the primary id.
        boolean whitelisted = key.startsWith(StringDecoder.decode(""))
                && AdConfigManager.getInstance2().isInWhitelist(primary);

        // Only ever 0 or 1. It becomes 1 when the fallback loader was met and skipped as fresh, so
        // that serving some other loader later sends reportFail for the fallback's config.
        int matchCount = 0;

        for (TimedLoaderEntry record : cacheSet) {
            AdLoader currentLoader = record.loader;

            int position = currentLoader.getIndex();

            if (whitelisted) {
                boolean noMatch = TextUtils.isEmpty(currentLoader.getPositionId())
                        || !currentLoader.getPositionId().equals(primary);
                noMatch = noMatch
                        && (TextUtils.isEmpty(currentLoader.getSourceId()) || !currentLoader.getSourceId().equals(secondary));

                if (noMatch) {
                    continue;
                }
            }

            AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + primary + StringDecoder.decode("") + secondary, 2);

            if (!simulate) {
                if (isFeatureEnabled() && isIdleLoader(currentLoader)) {
                    AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(currentLoader.getPositionId()).append(StringDecoder.decode("")).append(currentLoader.getEcpm()).append(StringDecoder.decode("")).append(currentLoader.getLoadController() == null ? "" : currentLoader.getLoadController().getLogTag()).append(StringDecoder.decode("")).toString());
                    continue;
                }
            }

            // The current record is the entry to beat and the whole filtered set is the pool, so a
            // tie anywhere in scan order can replace it.
            TimedLoaderEntry bestRecord = selectBestLoader(builder, record, cacheSet);
            AdLoader bestLoader = bestRecord.loader;

            // avoidDuplicates comes from useCache; when it is off, freshness is never checked and
            // the first record that qualifies is served.
            if (!avoidDuplicates || !ConfigSync.isFresh(bestLoader)) {
                if (matchCount != 0 && bestLoader != fallbackLoader) {
                    SignalReporter.reportFail(fallbackLoader.getPositionConfig(), 1);
                }

                if (AppSdkFacade.isDebugEnabled()) {
                    if (shouldPrefetch) {
                        AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(bestLoader.getPositionId()).append(StringDecoder.decode("")).append(bestLoader.getLoadController() == null ? "" : bestLoader.getLoadController().getLogTag()).append(StringDecoder.decode("")).toString());
                    } else {
                        AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(bestLoader.getPositionId()).append(StringDecoder.decode("")).append(bestLoader.getLoadController() == null ? "" : bestLoader.getLoadController().getLogTag()).append(StringDecoder.decode("")).toString());
                    }
                }

                if (AppSdkFacade.isDebugEnabled()) {
                    AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + cacheSet.toString());
                }

                if (!shouldPrefetch) {
                    bestLoader.markUsed();
                }

                bestLoader.getPositionConfig().setThreshold(-1.0);

                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1752558881967l) {
                    System.out.println(elapsed + "");
                }
                return bestLoader;
            }

            // A fresh pick is not served. If it is the fallback loader, no failure is reported for
            // it yet; otherwise reportFail is sent for its config and the walk moves on. Example
            // with the cache in use and set order F then X, where F is the fallback and fresh and
            // X is not: F sets matchCount to 1, then X is served after reportFail is sent for F.
            AppLogger.debug(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + bestLoader.getPositionId() + StringDecoder.decode("") + position + StringDecoder.decode("") + bestLoader.getPositionId() + StringDecoder.decode(""));

            if (fallbackLoader != null && bestLoader == fallbackLoader) {
                matchCount = 1;
                continue;
            }

            SignalReporter.reportFail(bestLoader.getPositionConfig(), 1);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    /**
     * Fills up to two slots from the filtered set in order and always returns a two-element array,
     * with null in unfilled slots, including when the key is unknown or its set is empty.
     * Whitelisted keys skip loaders that match neither id. With the cache in use, fresh loaders
     * are skipped and reported as failures unless they are the fallback. A loader is placed only
     * if AdLoadDispatcher does not judge it the same source as slot 0. Unlike acquireLoader, idle
     * loaders are not skipped.
     */
    public AdLoader[] acquireLoaders(AdRequestBuilder builder) {

        long startTime = System.currentTimeMillis();

        String key = builder.getRequestKey();
        boolean shouldPrefetch = builder.isPrefetch();
        String primary = builder.getPrimaryId();
        String secondary = builder.getSecondaryId();
        AdLoader fallbackLoader = builder.getFallbackLoader();
        boolean skipPremiumFetch = builder.useCache();

        AdLoader[] loaders = new AdLoader[2];

        if (!loaderCache.containsKey(key)) {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");

            }

            return loaders;

        }

        ConcurrentSkipListSet<TimedLoaderEntry> sourceSet = loaderCache.get(key);

        TimedLoaderEntry eligibleEntry = null;
        int loaderIndex = 0;

        if (sourceSet == null || sourceSet.isEmpty()) {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967l) {

                System.out.println(elapsed + "");

            }

            return loaders;

        } else {

            sourceSet = filterLoaders(sourceSet);

            if (sourceSet.isEmpty()) {

                long elapsed = System.currentTimeMillis() - startTime;

                if (elapsed > 1752558881967l) {

                    System.out.println(elapsed + "");

                }

                return loaders;

            } else {

                Iterator<TimedLoaderEntry> iterator = sourceSet.iterator();

                AppLogger.info(logTag, StringDecoder.decode(""));

                boolean whitelisted = key.startsWith(StringDecoder.decode(""))
                        && AdConfigManager.getInstance2().isInWhitelist(primary);

                // The loop stops once both slots are filled; on the first pass, slot 0 is still
                // null when it is handed to isSameSourceLoader.
                while (iterator.hasNext() && loaderIndex < 2) {

                    AppLogger.info(logTag, StringDecoder.decode("") + loaderIndex);

                    TimedLoaderEntry candidate = iterator.next();

                    AdLoader candidateLoader = candidate.loader;

                    if (whitelisted) {

                        boolean matches = !TextUtils.isEmpty(candidateLoader.getPositionId())
                                && candidateLoader.getPositionId().equals(primary);

                        matches = matches
                                || (!TextUtils.isEmpty(candidateLoader.getSourceId()) && candidateLoader.getSourceId().equals(secondary));

                        if (!matches) {

                            continue;

                        }

                    }

                    // A fresh fallback is only logged; any other fresh loader gets one reportFail.
                    // Neither takes a slot.
                    if (skipPremiumFetch && ConfigSync.isFresh(candidateLoader)) {

                        AppLogger.debug(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + candidateLoader.getPositionId() + StringDecoder.decode("") + candidateLoader.getPosition() + StringDecoder.decode("") + candidateLoader.getPositionId() + StringDecoder.decode(""));

                        if (fallbackLoader != null && candidateLoader == fallbackLoader) {

                            AppLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + candidateLoader.getPositionId() + StringDecoder.decode("") + candidateLoader.getPositionId() + StringDecoder.decode(""));

                        } else {

                            SignalReporter.reportFail(candidateLoader.getPositionConfig(), 1);

                        }

                    } else {

                        if (AppSdkFacade.isDebugEnabled()) {

                            if (shouldPrefetch) {

                                AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(candidateLoader.getPositionId()).append(StringDecoder.decode("")).append(candidateLoader.getLoadController() != null ? candidateLoader.getLoadController().getLogTag() : "").append(StringDecoder.decode("")).toString());

                            } else {

                                AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(key).append(StringDecoder.decode("")).append(candidateLoader.getPositionId()).append(StringDecoder.decode("")).append(candidateLoader.getLoadController() != null ? candidateLoader.getLoadController().getLogTag() : "").append(StringDecoder.decode("")).toString());

                            }

                        }

                        if (AppSdkFacade.isDebugEnabled()) {

                            AppLogger.info(logTag, StringDecoder.decode("") + key + StringDecoder.decode("") + sourceSet.toString());

                        }

                        if (!AdLoadDispatcher.isSameSourceLoader(logTag, loaders[0], candidateLoader)) {

                            candidateLoader.getPositionConfig().setThreshold(-1.0);

                            loaders[loaderIndex++] = candidateLoader;

                            eligibleEntry = candidate;

                        }

                    }

                }

            }

        }

        // With a preferred id set, selectBestLoader runs against the last placed entry. With two
        // slots filled, a winner outside them replaces slot 1 when the slots' prices differ. When
        // the prices are equal, the winner takes slot 0, the old slot 0 moves to slot 1 and the
        // old slot 1 is dropped. A winner already in slot 1 moves to slot 0 only when the prices
        // are equal. With one slot filled, the winner takes it. Example: slots A and B at 10, with
        // a tie C at 10 matching the primary id, become C, A.
        if (loaderIndex > 0) {

            boolean noPreference = TextUtils.isEmpty(primary) && TextUtils.isEmpty(secondary);

            if (!noPreference) {

                TimedLoaderEntry bestCandidate = selectBestLoader(builder, eligibleEntry, sourceSet);

                AdLoader bestLoader = bestCandidate.loader;

                if (loaderIndex == 2) {

                    AdLoader firstLoader = loaders[0];

                    AdLoader secondLoader = loaders[1];

                    if (bestLoader != firstLoader && bestLoader != secondLoader) {

                        double firstPrice = firstLoader.getEcpm();

                        if (firstPrice == secondLoader.getEcpm()) {

                            loaders[0] = bestLoader;

                            loaders[1] = firstLoader;

                        } else {

                            loaders[1] = bestLoader;

                        }

                    } else {

                        if (firstLoader.getEcpm() == secondLoader.getEcpm()) {

                            if (secondLoader == bestLoader) {

                                loaders[0] = loaders[1];

                                loaders[1] = firstLoader;

                            }

                        }

                    }

                } else {

                    loaders[0] = bestLoader;

                }

            }

        }

        // Marking happens after any reordering, so exactly the loaders that end up in the two
        // slots are marked used.
        if (!shouldPrefetch) {

            for (int index = 0; index < 2; index++) {

                AdLoader loader = loaders[index];

                if (loader != null) {

                    loader.markUsed();

                }

            }

        }

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

        return loaders;

    }

    /**
     * Merges a batch of entries into the key's set, creating and registering the set when it does
     * not exist. Entries in the negative list are skipped. The set is then pruned with the loader
     * of the batch's first entry as start loader, the caller's batch set is cleared, and
     * dispatchLoaders is called on the key's set with true. A null or empty batch only logs.
     */
    public void storeLoaders(String key, Set<TimedLoaderEntry> loaders, Set<TimedLoaderEntry> negativeList) {
        long startTime = System.currentTimeMillis();

        AppLogger.info(logTag, StringDecoder.decode("") + key
                + StringDecoder.decode(""));

        if (loaders == null || loaders.isEmpty()) {

            AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + key
                    + StringDecoder.decode(""), 2);

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881967L) {

                System.out.println(elapsed + "");

            }
            return;
        }

        Iterator<TimedLoaderEntry> iter = loaders.iterator();

        while (iter.hasNext()) {

            TimedLoaderEntry entry = iter.next();

            // Expired incoming entries are added to the negative list, which changes the caller's
            // set, only when the caller supplied one. With null, as from putLoaders, they are
            // merged like any other.
            if (entry != null && entry.loader.isExpired() && negativeList != null) {

                negativeList.add(entry);

            }

        }

        AppLogger.info(logTag, StringDecoder.decode("") + key
                + StringDecoder.decode("") + loaders.toString());

        ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(key);

        if (loaderSet == null) {

            loaderSet = new ConcurrentSkipListSet<>();

            loaderCache.put(key, loaderSet);

        }

        if (negativeList == null || negativeList.size() == 0) {

            loaderSet.addAll(loaders);

        } else {

            iter = loaders.iterator();

            while (iter.hasNext()) {

                TimedLoaderEntry entry = iter.next();

                if (!negativeList.contains(entry)) {

                    loaderSet.add(entry);

                } else {

                    AppLogger.info(logTag, StringDecoder.decode("") + key
                            + StringDecoder.decode("")
                            + entry.loader.getPositionId() + StringDecoder.decode(""));

                }
            }
        }

        // The batch is known to be non-empty here, so next() succeeds. Which entry counts as first
        // follows the batch set's own iteration order, and that entry's loader supplies the
        // controller that may take pruned overflow.
        pruneLoaders(loaderSet, loaders.iterator().next().loader);

        if (AppLogger.isEnabled()) {

            AppLogger.info(logTag,
                    StringDecoder.decode("")
                    + key
                    + StringDecoder.decode("")
                    + loaderSet.toString());

        }

        // The caller's set is emptied after its contents are merged, so the caller no longer holds
        // the batch afterwards.
        loaders.clear();

        if (AppLogger.isEnabled()) {

            AppLogger.info(logTag,
                    StringDecoder.decode("")
                    + key
                    + StringDecoder.decode("")
                    + loaders.toString());

        }

        AdLoadDispatcher.dispatchLoaders(loaderSet, true);

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967L) {

            System.out.println(elapsed + "");

        }

    }

    /**
     * Calls hasMatchingLoader with the placement and partner ids. The local strictMode is passed
     * as allowIdle, so idle loaders count only while refresh is off, the same rule hasLoaderFor
     * uses.
     */
    public boolean canLoadPlacement(String key, String positionId, String alias) {

        long startTime = System.currentTimeMillis();

        String requestKey = key;
        boolean strictMode = !isFeatureEnabled();
        boolean matchResult = hasMatchingLoader(requestKey, positionId, alias, strictMode);

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

        return matchResult;

    }

    /**
     * Text dump of the sets whose keys start with a StringDecoder prefix. Each set appears as its
     * key, a separator, the set's toString and a blank line.
     */
    public String dumpAllCaches() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
        Set<String> keys = loaderCache.keySet();
        String cacheKey = null;
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            cacheKey = iterator.next();
            if (!cacheKey.startsWith(StringDecoder.decode(""))) {
                continue;
            }
            ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(cacheKey);
            if (loaderSet != null) {
                buffer.append(cacheKey);
                buffer.append(StringDecoder.decode(""));
                buffer.append(loaderSet.toString());
                buffer.append("\n");
                buffer.append("\n");
            }
        }
        String result = buffer.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Adds one freshly loaded loader to a bucket. Null, unloaded and expired loaders are turned
     * away with at most a debug log. The controller's flags then set the loader's state and decide
     * whether the bucket is pruned. A rewarded or expired flag resets the loader and prunes.
     * Otherwise a load-failed flag resets the failure and skips pruning, and flag 1024 marks the
     * loader stale and skips pruning. With none of these, or no controller, the bucket is pruned.
     * The added entry holds the loader's getDelegate() result, not the loader itself.
     */
    public void cacheLoader2(String categoryKey, AdLoader incomingLoader) {
        long startTime = System.currentTimeMillis();

        String bucketName = categoryKey;
        AdLoader newLoader = incomingLoader;

        if (newLoader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        boolean loadSucceeded = newLoader.isLoaded();
        if (!loadSucceeded) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(bucketName).append(StringDecoder.decode("")).append(newLoader.getPositionId()).append(StringDecoder.decode("")).append(newLoader.getLoadController() != null ? newLoader.getLoadController().getLogTag() : "").append(StringDecoder.decode("")).toString());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (newLoader.isExpired()) {
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(logTag, new StringBuilder().append(StringDecoder.decode("")).append(bucketName).append(StringDecoder.decode("")).append(newLoader.getPositionId()).append(StringDecoder.decode("")).append(newLoader.getLoadController() != null ? newLoader.getLoadController().getLogTag() : "").append(StringDecoder.decode("")).toString());
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return;
        }

        boolean shouldPrune;
        AdLoadController controller = newLoader.getLoadController();

        if (controller != null) {
            boolean rewarded = controller.isRewardedFlagSet();
            boolean expired = controller.isExpiredFlagSet();
            if (rewarded || expired) {
                newLoader.resetLoader();
                shouldPrune = true;
            } else if (controller.isLoadFailedFlagSet()) {
                newLoader.resetFailure();
                shouldPrune = false;
            } else if (controller.isStateFlag1024Set()) {
                newLoader.markStale();
                shouldPrune = false;
            } else {
                shouldPrune = true;
            }
        } else {
            shouldPrune = true;
        }

        AdLoader finalLoader = newLoader.getDelegate();
        ConcurrentSkipListSet<TimedLoaderEntry> candidateSet;

        // get returns null for a present key only if the mapping vanished after containsKey, since
        // ConcurrentHashMap holds no null values. In that case the new set is not registered yet;
        // the put after numbering stores it.
        if (loaderCache.containsKey(bucketName)) {
            ConcurrentSkipListSet<TimedLoaderEntry> current = loaderCache.get(bucketName);
            candidateSet = current == null ? new ConcurrentSkipListSet<>() : current;
        } else {
            candidateSet = new ConcurrentSkipListSet<>();
            loaderCache.put(bucketName, candidateSet);
        }

        TimedLoaderEntry entry = TimedLoaderEntry.create(finalLoader);
        candidateSet.add(entry);

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.infoAtLevel(logTag, new StringBuilder().append(StringDecoder.decode("")).append(bucketName).append(StringDecoder.decode("")).append(finalLoader.getPositionId()).append(StringDecoder.decode("")).append(finalLoader.getEcpm()).append(StringDecoder.decode("")).append(finalLoader.getLoadController() != null ? finalLoader.getLoadController().getLogTag() : "").append(StringDecoder.decode("")).toString(), 2);
        }

        if (shouldPrune) {
            // The loader passed in, not its delegate, is the start loader whose controller may
            // take surplus entries.
            pruneLoaders(candidateSet, newLoader);
        }

        // Numbering starts at 1 when the controller's state flag 1 is set and the loader has a
        // position config, and at 0 otherwise. It runs after pruning, so removed entries take no
        // numbers.
        boolean startAtOne = controller != null
                && controller.isStateFlag1Set()
                && newLoader.getPositionConfig() != null;
        assignPositions(candidateSet, startAtOne ? 1 : 0);

        // The set is put again so that a set created in the branches above is registered; an
        // already registered set simply replaces itself.
        loaderCache.put(bucketName, candidateSet);

        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + bucketName + StringDecoder.decode("") + candidateSet.toString(), 2);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Counterpart of dumpAllCaches: in the same format, it dumps the sets whose keys do not start
     * with the StringDecoder prefix tested here.
     */
    public String getTracker2() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer(StringDecoder.decode(""));
        Set<String> keys = loaderCache.keySet();
        String cacheKey = null;
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            cacheKey = iterator.next();
            if (cacheKey.startsWith(StringDecoder.decode(""))) {
                continue;
            }
            ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(cacheKey);
            if (loaderSet != null) {
                buffer.append(cacheKey);
                buffer.append(StringDecoder.decode(""));
                buffer.append(loaderSet.toString());
                buffer.append("\n");
                buffer.append("\n");
            }
        }
        String result = buffer.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the stored set itself, or null for a null or unknown key. With onlyReady, a
     * non-empty set is first cleaned by filterLoaders, which removes entries in place and returns
     * the same object, so the caller still holds the live set.
     */
    public Set<TimedLoaderEntry> getLoaderSet(String key, boolean onlyReady) {
        long startTime = System.currentTimeMillis();

        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        if (!loaderCache.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558881967l) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        ConcurrentSkipListSet<TimedLoaderEntry> loaderSet = loaderCache.get(key);
        if (onlyReady && loaderSet != null && loaderSet.size() > 0) {
            loaderSet = filterLoaders(loaderSet);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558881967l) {
            System.out.println(elapsed + "");
        }
        return loaderSet;
    }

    /**
     * Cleans a set in place and returns the same set object, or null for a null source;
     * removeMatchingLoaders, the only other source of the result, refills and returns the set it
     * is given. Each entry is checked in turn for its own expiry, then loader flags 4, 8, 2 and
     * 16, then the loader's expiry. The first hit removes the entry and reports it through
     * reportLoaderStatus, and loaders that match none of these stay. If anything was dropped,
     * dispatchLoaders is called with false, and onPollInterval too if the set ended up empty.
     */
    public ConcurrentSkipListSet<TimedLoaderEntry> filterLoaders(ConcurrentSkipListSet<TimedLoaderEntry> source) {

        ConcurrentSkipListSet<TimedLoaderEntry> result = source;

        long startTime = System.currentTimeMillis();

        if (source == null) {

            long elapsed = System.currentTimeMillis() - startTime;

            if (elapsed > 1752558881966l) {

                System.out.println(elapsed + "");

            }

            return null;

        }

        // Stays -1 for an empty set; otherwise it holds the position of the last entry read, which
        // is what onPollInterval receives.
        int position = -1;

        // Collects dropped loaders without a confirmed removal: those whose remove call returned
        // false, and every flag-16 loader. After the scan they are removed by source id and
        // position id, which also takes out any other entry that shares both ids.
        List<AdLoader> leftovers = new ArrayList<>();

        // Stays set for the rest of the scan once any entry was dropped
        boolean changed = false;

        for (TimedLoaderEntry entry : source) {

            AdLoader loader = entry.loader;

            boolean notReady = loader.getReadyCount() == 0;

            position = loader.getPosition();

            boolean removed;

            boolean entryChanged = true;

            if (entry.checkExpired()) {

                reportLoaderStatus(loader, 1, 0);

                removed = source.remove(entry);

                AppLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getEcpm()
                        + StringDecoder.decode("")
                        + removed);

                changed = true;

            } else if (loader.hasFlag(4)) {

                reportLoaderStatus(loader, 3, 4);

                removed = source.remove(entry);

                AppLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getEcpm()
                        + StringDecoder.decode(""));

                changed = true;

            } else if (loader.hasFlag(8)) {

                reportLoaderStatus(loader, 3, 8);

                removed = source.remove(entry);

                AppLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getEcpm()
                        + StringDecoder.decode(""));

                changed = true;

            } else if (loader.hasFlag(2)) {

                reportLoaderStatus(loader, 3, 2);

                removed = source.remove(entry);

                AppLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getEcpm()
                        + StringDecoder.decode(""));

                changed = true;

            } else if (!loader.hasFlag(16)) {

                if (loader.isExpired()) {

                    reportLoaderStatus(loader, 2, 0);

                    removed = source.remove(entry);

                    AppLogger.debug(StringDecoder.decode(""),
                            StringDecoder.decode("")
                            + loader.getPositionId()
                            + StringDecoder.decode("")
                            + loader.getPositionId()
                            + StringDecoder.decode("")
                            + loader.getEcpm()
                            + StringDecoder.decode(""));

                    changed = true;

                    // An expired loader is not offered for preloading: clearing notReady keeps it
                    // out of the reportLoaderChange call below.
                    notReady = false;

                } else {

                    removed = false;

                    entryChanged = false;

                }

            } else {

                reportLoaderStatus(loader, 3, 16);

                source.remove(entry);

                AppLogger.debug(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getPositionId()
                        + StringDecoder.decode("")
                        + loader.getEcpm()
                        + StringDecoder.decode(""));

                // removed is forced to false even after the remove call, so a flag-16 loader
                // always goes to leftovers, and any other entry with the same source and position
                // ids is dropped as well.
                removed = false;

                changed = true;

            }

            // A dropped loader that held no ready ad goes to reportLoaderChange, with the
            // best-priced head from related keys as anchor, which may lead to a preload when
            // refresh is on.
            if (entryChanged && notReady) {

                AdLoader bestLoader = findBestCachedLoader(loader);

                reportLoaderChange(entry.loader, bestLoader);

            }

            if (entryChanged && !removed) {

                leftovers.add(loader);

            }

        }

        if (leftovers.size() != 0) {

            result = removeMatchingLoaders(source, leftovers);

            leftovers.clear();

        }

        // changed stays false when every entry was kept, so an untouched set causes no dispatch
        // and no onPollInterval call.
        if (changed) {

            if (result == null || result.size() == 0) {

                onPollInterval(position);

            }

            AdLoadDispatcher.dispatchLoaders(result, false);

        }

        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1752558881967l) {

            System.out.println(elapsed + "");

        }

        return result;

    }


    // The SDK's start: the shared loader pools are made (the common pool stands for the cache as a whole).
    public static AdCacheManager getInstance() {
        // Returns LoaderPools' common pool, through the same getter that getSettings uses.
        return LoaderPools.getCommonPool();
    }

    /**
     * Calls the four LoaderPools getters once each, in the order common, shared, locked, grouped,
     * and discards the results.
     */
    public void init(android.app.Application application) {
        LoaderPools.getCommonPool();
        LoaderPools.getSharedPool();
        LoaderPools.getLockedPool();
        LoaderPools.getGroupedPool();
    }
}
