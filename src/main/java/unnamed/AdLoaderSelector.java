/*
 * Chooses a cached ad loader to replace or back up the current one, by querying up to four cache
 * pools reached through AdCacheManager, each gated by its own position or config check.
 * selectBestLoaders merges each pool's candidate array into a TreeSet ordered by PriorityAdLoader
 * and returns a pair: the winner and a fallback. selectLoaderWithFallback, and selectLoader which
 * wraps it, take one loader per pool and keep the one with the highest eCPM. Both compare the
 * winner with the current loader by freshness, then price, then getLoaderPriority on a tie, and
 * mark the winner used unless told not to. buildLoaderList instead flattens the same pools into a
 * ScoreItem list sorted by ScoreComparator. Every method times itself and prints the elapsed
 * milliseconds when they exceed COST_TIME or COST_TIME2.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

public class AdLoaderSelector {

    /**
     * Elapsed-millisecond thresholds: a method prints its own run time only when it is greater
     * than the constant it checks. Most methods use COST_TIME; selectLoader, getLoaderPriority,
     * pickHigherPrice and selectLoaderWithFallback use COST_TIME2.
     */
    private static final long COST_TIME = 1752558881961L;
    private static final long COST_TIME2 = 1752558881960L;

    /**
     * Varargs, so a whole pool array or a single loader can be passed, as at the call that adds
     * the current loader. A null array or null elements add nothing, and each kept loader is
     * wrapped in a new PriorityAdLoader before insertion.
     */
    private static void addLoaders(Collection<PriorityAdLoader> list, AdLoader... loaders) {
        long ts = System.currentTimeMillis();
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (loader == null) {
                    continue;
                }
                list.add(new PriorityAdLoader(loader));
            }
        }
        ts = System.currentTimeMillis() - ts;
        if (ts > COST_TIME) {
            Object m;
            m = ts;
            System.out.println(m + "");
        }
    }

    /**
     * 选择最好的广告源
     *
     * @param adLoader 当前广告源
     * @return 要使用的广告源
     */
    public static AdLoader[] selectBestLoaders(String cacheId, AdLoadController controller, AdLoader adLoader, boolean useCache, boolean dontUseOnce) {
        long ts = System.currentTimeMillis();
        // With no current loader the current price is -1, so a cached loader with any eCPM of 0 or
        // more is never rejected as cheaper.
        double currentPrice = adLoader != null ? adLoader.getEcpm() : -1;
        PositionConfigBean bean = AdConfigCache.getPositionConfig(cacheId);
        // Each pool is queried with its own controller-derived key: the resolved key goes to the
        // settings pool, the snapshot to the logger pool, the flags label to the tracker pool and
        // the flags string to the reporter pool.
        String poolManagerKey = controller.getResolvedKey();
        String pureSelectKey = controller.getStateSnapshot();
        String loaderType = controller.getStateFlagsLabel();
        String kbSelectKey = controller.getStateFlagsString();
        String TAG = controller.getTag();
        //先取高价缓存
        AdLoader[] best2 = null;
        AdLoader[] best5 = null;
        // The logger pool is consulted only when HighEcpmPositionManager allows this position and
        // config. Otherwise best5 stays null and the pool contributes nothing.
        if (HighEcpmPositionManager.getInstance().isPositionAllowed(cacheId, bean)) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best5 = AdCacheManager.getLogger().getAllLoaders(pureSelectKey,adLoader, useCache);
            // Only element 0 is inspected for logging. An array with a null first element is
            // logged as a miss, but it is still handed to addLoaders, which drops null entries.
            if (best5 != null && best5[0] != null) {
                AdLoader adLoader2 = best5[0];
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader2.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader2.getEcpm());
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        // The tracker pool depends only on the global AdConfigManager switch, not on the position,
        // and additionally receives the cacheId and the controller key.
        if (AdConfigManager.isAdEnabled()) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best2 = AdCacheManager.getTracker().getLoaders(loaderType, cacheId, controller.getKey(), adLoader, useCache);
            if (best2 != null && best2[0] != null) {
                AdLoader adLoader2 = best2[0];
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader2.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader2.getEcpm());

            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        AdLoader[] best1 = null;
        // The settings pool is used only when a position config exists and has caching enabled, so
        // a missing config also skips it.
        if (bean != null && bean.isEnableCache()) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best1 = AdCacheManager.getSettings().getAllLoaders(poolManagerKey,adLoader, useCache);
            if (best1 != null && best1[0] != null) {
                AdLoader adLoader1 = best1[0];
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader1.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader1.getEcpm());
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        AdLoader[] best3 = null;
        if (BottomAdPoolManager.getInstance().isAllowedForPosition(cacheId, bean)) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best3 = AdCacheManager.getReporter().getLoaders(kbSelectKey,adLoader, useCache);
            if (best3 != null && best3[0] != null) {
                AdLoader adLoader2 = best3[0];
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader2.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader2.getEcpm());

            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }
        // A TreeSet keeps the candidates in PriorityAdLoader's natural order. Entries that compare
        // as equal under that order are stored once, and the first one inserted is kept.
        NavigableSet<PriorityAdLoader> sorted = new TreeSet<>();

        // The insertion order settings, logger, reporter, tracker only decides which loader
        // survives when two compare as equal; otherwise the set's ordering decides position.
        addLoaders(sorted, best1);
        addLoaders(sorted, best5);
        addLoaders(sorted, best3);
        addLoaders(sorted, best2);

        // The first element under the set's ordering becomes the candidate winner; an empty set
        // leaves both best0 and best null.
        PriorityAdLoader best0 = !sorted.isEmpty() ? sorted.first() : null;
        AdLoader best = best0 != null ? best0.loader : null;

        // The current loader is added only after the winner is fixed, so it can be chosen as the
        // fallback but never as best0.
        addLoaders(sorted, adLoader);

        AdLoader next = null;

        // The fallback scan needs a winner plus at least one other entry. It walks the set in
        // order and takes the first entry, other than best0, that both costs no more than the
        // winner and for which isSameSourceLoader returns false. For example, with a winner at 40,
        // entries at 60 and 35 are checked in set order; 60 is skipped, and 35 is taken if it is
        // not from the same source.
        if (best0 != null && sorted.size() > 1) {
            for (PriorityAdLoader item : sorted) {
                if (item == null || best0.equals(item)) {
                    continue;
                }
                boolean laterLoaderIsBiggerPrice = best != null && item.loader != null && best.getEcpm() < item.loader.getEcpm();
                // Evaluated only when the price test passed, so isSameSourceLoader is not called
                // for pricier entries.
                boolean loadersInSameAdSource = !laterLoaderIsBiggerPrice && AdLoadDispatcher.isSameSourceLoader(TAG, best, item.loader);

                if (!laterLoaderIsBiggerPrice && !loadersInSameAdSource) {
                    next = item.loader;
                    break;
                }
            }
        }
        // Result layout: slot 0 is the loader to use now, or null to keep the current one; slot 1
        // is the fallback candidate, or null. Every return in this method hands back this same
        // two-slot array.
        AdLoader[] adLoaders2 = new AdLoader[2] ;
        adLoaders2[0] = null;
        adLoaders2[1] = next;


        if (best != null) {
            // When the winner is the caller's own loader there is nothing to switch to, so only
            // the fallback slot can be filled.
            if (best == adLoader) {
                AppLogger.debug(TAG, StringDecoder.decode(""));
                ts = System.currentTimeMillis() - ts;
                if (ts > COST_TIME) {
                    Object m;
                    m = ts;
                    System.out.println(m + "");
                }
                return adLoaders2;
            }
            double price = best.getEcpm();
            AppLogger.debug(TAG, StringDecoder.decode("") + best.getPositionId() + StringDecoder.decode("") + best.getSourceId() + StringDecoder.decode("") + price);

            // 当前广告源满足 isFresh 时不比较价格
            if (useCache && adLoader != null && AdLoadCache.isFresh(adLoader)) {
                // A fresh current loader skips every price check, so control falls through and the
                // winner is placed in slot 0 even if it is cheaper.
                AppLogger.debug(TAG, StringDecoder.decode("")+price);
            }
            // 新广告源价格更低，不使用
            else if (price < currentPrice) {
                // Cheaper winner, for example 40 against a current 50: slot 0 stays null and the
                // current loader is kept.
                AppLogger.debug(TAG, StringDecoder.decode("") + price + StringDecoder.decode("") +currentPrice + StringDecoder.decode(""));
                // 非同源广告源，请求下一个广告源
                if (!AdLoadDispatcher.isSameSourceLoader(TAG, adLoader, best)) {
                    // Unless isSameSourceLoader reports the same source, the cheaper winner
                    // replaces the scanned fallback in slot 1.
                    adLoaders2[1] = best;
                }
                ts = System.currentTimeMillis() - ts;
                if (ts > COST_TIME) {
                    Object m;
                    m = ts;
                    System.out.println(m + "");
                }
                return adLoaders2;
            }
            // 价格相等时比较优先级
            else if (price == currentPrice) {
                // On equal price the winner must strictly outrank the current loader. For example,
                // a winner that is not ready scores 10 and a ready bidding current loader scores
                // 8; 8 >= 10 fails, so the winner is used. With the ranks reversed, the current
                // loader stays.
                int bestPriority = getLoaderPriority(best);
                int currentPriority = getLoaderPriority(adLoader);
                if (currentPriority >= bestPriority) {
                    // Reached only with a non-null current loader: a null one ranks -1, which can
                    // never be >= the winner's rank of 0 to 10.
                    AppLogger.debug(TAG, StringDecoder.decode("") + price + StringDecoder.decode("") + best.getSourceId() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
                    // 非同源广告源，请求下一个广告源
                    if (!AdLoadDispatcher.isSameSourceLoader(TAG, adLoader, best)) {
                        adLoaders2[1] = best;
                    }
                    ts = System.currentTimeMillis() - ts;
                    if (ts > COST_TIME) {
                        Object m;
                        m = ts;
                        System.out.println(m + "");
                    }
                    return adLoaders2;
                }
            }

            // dontUseOnce lets the caller take the winner without calling markUsed on it, for
            // example for a probe that may not consume the loader.
            if (!dontUseOnce) {
                best.markUsed();
            }
            // Reached when the winner is newer-by-freshness, pricier, or equal in price with a
            // higher rank. A missing winner leaves both slots as computed, with slot 0 null.
            adLoaders2[0] = best;
        }
        ts = System.currentTimeMillis() - ts;
        if (ts > COST_TIME) {
            Object m;
            m = ts;
            System.out.println(m + "");
        }
        return adLoaders2;
    }
    /**
     * 选择最好的广告源
     *
     * @param adLoader 当前广告源
     * @return 要使用的广告源
     */
    public static AdLoader selectLoader(String cacheId, AdLoadController controller, AdLoader adLoader, boolean useCache) {
        long ts = System.currentTimeMillis();
        // Always passes dontUseOnce as false, so any loader returned here has already had markUsed
        // called on it.
        AdLoader best= selectLoaderWithFallback(cacheId,controller,adLoader,useCache,false);
        ts = System.currentTimeMillis() - ts;
        if (ts > COST_TIME2) {
            Object m;
            m = ts;
            System.out.println(m + "");
        }
        return best;
    }
    /**
     * Unlike the selectors, this does not compare prices or consume anything. It gathers every
     * loader from the enabled pools, wrapping each in a ScoreItem, and orders the result by
     * ScoreComparator.
     */
    public static List<ScoreItem> buildLoaderList(@NonNull String cacheId,int V) {
        long ts2 = System.currentTimeMillis();
        PositionConfigBean bean = AdConfigCache.getPositionConfig(cacheId);
        String adPosId = null;
        if (bean != null) {
            adPosId = bean.getVAdPosId();
        }
        // The preload manager's position id is consulted only when no position config bean exists.
        // With a bean, its own V position id is used even if empty.
        if (bean == null && TextUtils.isEmpty(adPosId)) {
            adPosId = PreLoadManager.getInstance().getVAdPosId(cacheId);
        }
        // The settings pool is keyed by the V position id when one is known, and by cacheId
        // otherwise.
        String posId = !TextUtils.isEmpty(adPosId) ? adPosId : cacheId;
         // The logger, reporter and tracker pools are all keyed by the decimal text of V here, not
         // by controller-derived keys.
         String poolManagerKey = String.valueOf(V);
         String pureSelectKey = String.valueOf(V);
         String kbSelectKey = String.valueOf(V);
        ArrayList<ScoreItem> arrayList = new ArrayList<>();
        boolean checkHighPoolAllowed = HighEcpmPositionManager.getInstance().isPositionAllowed(cacheId, bean);

        boolean adEnabled = AdConfigManager.isAdEnabled();

        // The four gates are the same checks the selectors use, evaluated once up front.
        boolean isCache = bean != null && bean.isEnableCache();

        boolean checkAllowedForPosition = BottomAdPoolManager.getInstance().isAllowedForPosition(cacheId, bean);

        // Insertion order settings, logger, reporter, tracker affects only the starting order
        // before the sort, which matters for items ScoreComparator treats as equal.
        if (isCache) {
            addAllToList(arrayList, AdCacheManager.getSettings().getLoaderSet(posId,  true));
        }
        if (checkHighPoolAllowed) {
            addAllToList(arrayList, AdCacheManager.getLogger().getLoaderSet(pureSelectKey,  true));
        }
        if (checkAllowedForPosition) {
            addAllToList(arrayList, AdCacheManager.getReporter().getLoaderSet(kbSelectKey,  true));
        }
        if (adEnabled) {
            Set<TimedLoaderEntry> cachedLoaders = AdCacheManager.getTracker().getLoaderSet(poolManagerKey,true);
            // For whitelisted positions, tracker entries belonging to other positions are removed
            // through the iterator, which removes them from the set returned by getLoaderSet.
            if (cachedLoaders != null && AdConfigManager.getInstance2().isInWhitelist(cacheId)) {
                Iterator<TimedLoaderEntry> it3 = cachedLoaders.iterator();
                while (it3.hasNext()) {
                    AdLoader adLoader = it3.next().loader;
                    // An entry is removed when its position id matches neither cacheId nor a
                    // non-empty V position id; an empty position id never matches. For example,
                    // with cacheId "a" and V id "b", loaders for "a" and "b" stay and a loader for
                    // "c" is removed.
                    boolean z = (TextUtils.isEmpty(adLoader.getPositionId()) || !adLoader.getPositionId().equals(cacheId)) && (TextUtils.isEmpty(adPosId) || TextUtils.isEmpty(adLoader.getPositionId()) || !adLoader.getPositionId().equals(adPosId));
                    if (z) {
                        it3.remove();
                    }
                }
            }
            addAllToList(arrayList, cachedLoaders);
        }
        // Collections.sort is stable, so items ScoreComparator ranks equal keep their pool
        // insertion order.
        Collections.sort(arrayList, new ScoreComparator());
        ts2 = System.currentTimeMillis() - ts2;
        if (ts2 > COST_TIME) {
            Object m2;
            m2 = ts2;
            System.out.println(m2 + "");
        }
        return arrayList;
    }
    /**
     * 获取广告源优先级
     *
     * @param adLoader 广告源
     * @return 优先级, 值越大优先级越高
     */
    private static int getLoaderPriority(@Nullable AdLoader adLoader) {
        long ts1 = System.currentTimeMillis();
        if (adLoader == null) {
            ts1 = System.currentTimeMillis() - ts1;
            if (ts1 > COST_TIME2) {
                Object m1;
                m1 = ts1;
                System.out.println(m1 + "");
            }
            return -1;
        }
        // Rank ladder, where higher wins a price tie: null -1, not ready 10, ready and none of
        // bidding, interstitial or splash 9, bidding 8, interstitial 7, splash 6, otherwise 0.
        // Checks run in that order, so a ready loader that is both bidding and splash gets 8.
        boolean isBidding = adLoader.isBidding();
        boolean isInterstitial = adLoader.isInterstitial();
        boolean isSplash = adLoader.isSplash();
        boolean isPacket = adLoader.isReady() && !isBidding && !isInterstitial && !isSplash;

        int result;
        if (!adLoader.isReady()) {
            result =  10;
        } else if (isPacket) {
            result =  9;
        } else if (isBidding) {
            result =  8;
        } else if (isInterstitial) {
            result =  7;
        } else if (isSplash) {
            result =  6;
        } else {
            result = 0;
        }
        ts1 = System.currentTimeMillis() - ts1;
        if (ts1 > COST_TIME2) {
            Object m1;
            m1 = ts1;
            System.out.println(m1 + "");
        }
        return result;
    }


    /**
     * A null or empty set adds nothing; each entry's loader is wrapped in a new ScoreItem and
     * appended in the set's iteration order.
     */
    private static void addAllToList(List<ScoreItem> list, Set<TimedLoaderEntry> set) {
        long ts2 = System.currentTimeMillis();
        if (set != null && set.size() != 0) {
            for (TimedLoaderEntry item : set) {
                list.add(new ScoreItem(item.loader));
            }
        }
        ts2 = System.currentTimeMillis() - ts2;
        if (ts2 > COST_TIME) {
            Object m;
            m = ts2;
            System.out.println(m + "");
        }
    }



    /**
     * Returns the non-null argument when the other is null, and null when both are. On equal eCPM
     * loader1 wins, which fixes the tie order in the selection chain.
     */
    private static AdLoader pickHigherPrice(AdLoader loader1, AdLoader loader2) {
        long ts1 = System.currentTimeMillis();
        if (loader2 == null) {
            ts1 = System.currentTimeMillis() - ts1;
            if (ts1 > COST_TIME2) {
                Object m1;
                m1 = ts1;
                System.out.println(m1 + "");
            }
            return loader1;
        }
        if (loader1 == null) {
            ts1 = System.currentTimeMillis() - ts1;
            if (ts1 > COST_TIME2) {
                Object m1;
                m1 = ts1;
                System.out.println(m1 + "");
            }
            return loader2;
        }
        if (loader1.getEcpm() >= loader2.getEcpm()) {
            ts1 = System.currentTimeMillis() - ts1;
            if (ts1 > COST_TIME2) {
                Object m1;
                m1 = ts1;
                System.out.println(m1 + "");
            }
            return loader1;
        } else {
            ts1 = System.currentTimeMillis() - ts1;
            if (ts1 > COST_TIME2) {
                Object m1;
                m1 = ts1;
                System.out.println(m1 + "");
            }
            return loader2;
        }
    }


    /**
     * 选择最好的广告源
     *
     * @param adLoader 当前广告源
     * @return 要使用的广告源
     */
    public static AdLoader selectLoaderWithFallback(String cacheId, AdLoadController controller, AdLoader adLoader, boolean useCache, boolean dontUseOnce) {
        long ts = System.currentTimeMillis();
        // Same inputs and gating as selectBestLoaders, but each pool yields a single loader. A
        // null return means keep the current loader.
        double currentPrice = adLoader != null ? adLoader.getEcpm() : -1;
        PositionConfigBean bean = AdConfigCache.getPositionConfig(cacheId);
        String poolManagerKey = controller.getResolvedKey();
        String pureSelectKey = controller.getStateSnapshot();
        String loaderType = controller.getStateFlagsLabel();
        String kbSelectKey = controller.getStateFlagsString();
        String TAG = controller.getTag();
        //先取高价缓存
        AdLoader best2 = null;
        AdLoader best5 = null;
        if (HighEcpmPositionManager.getInstance().isPositionAllowed(cacheId, bean)) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            // The logger and settings pools are asked through selectLoader with a trailing true,
            // the tracker through getLoader with a trailing true, and the reporter through
            // obtainLoader without that flag.
            best5 = AdCacheManager.getLogger().selectLoader(pureSelectKey,adLoader, useCache,true);
            if (best5 != null) {
                AppLogger.debug(TAG, StringDecoder.decode("") + best5.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + best5.getEcpm());
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        if (AdConfigManager.isAdEnabled()) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best2 = AdCacheManager.getTracker().getLoader(loaderType, cacheId, controller.getKey(), adLoader, useCache,true);
            if (best2 != null) {
                AppLogger.debug(TAG, StringDecoder.decode("") + best2.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + best2.getEcpm());

            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        AdLoader best1 = null;
        if (bean != null && bean.isEnableCache()) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best1 = AdCacheManager.getSettings().selectLoader(poolManagerKey,adLoader, useCache,true);
            if (best1 != null) {
                AppLogger.debug(TAG, StringDecoder.decode("") + best1.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + best1.getEcpm());
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        AdLoader best3 = null;
        if (BottomAdPoolManager.getInstance().isAllowedForPosition(cacheId, bean)) {
            AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            best3 = AdCacheManager.getReporter().obtainLoader(kbSelectKey,adLoader, useCache);
            if (best3 != null) {
                AppLogger.debug(TAG, StringDecoder.decode("") + best3.getSourceId());
                AppLogger.debug(TAG, StringDecoder.decode("") + best3.getEcpm());
            } else {
                AppLogger.logDebug(TAG, StringDecoder.decode(""), 2);
            }
        } else {
            AppLogger.debug(TAG, StringDecoder.decode(""));
        }

        // Nested so ties favour settings, then logger, then reporter, then tracker. For example,
        // settings 30, logger 30, reporter 50, tracker null: reporter beats the null tracker,
        // beats logger 50 to 30, then beats settings, so reporter wins.
        AdLoader best = pickHigherPrice(best1, pickHigherPrice(best5, pickHigherPrice(best3, best2)));

        if (best != null) {
            // The winner being the caller's own loader means no switch, so null is returned and
            // markUsed is not called.
            if (best == adLoader) {
                AppLogger.debug(TAG, StringDecoder.decode(""));
                ts = System.currentTimeMillis() - ts;
                if (ts > COST_TIME2) {
                    Object m;
                    m = ts;
                    System.out.println(m + "");
                }
                return null;
            }
            double price = best.getEcpm();
            AppLogger.debug(TAG, StringDecoder.decode("") + best.getPositionId() + StringDecoder.decode("") + best.getSourceId() + StringDecoder.decode("") + price);

            // 当前广告源满足 isFresh 时不比较价格
            if (useCache && adLoader != null && AdLoadCache.isFresh(adLoader)) {
                // A fresh current loader bypasses the price rules, so the winner is returned even
                // when cheaper.
                AppLogger.debug(TAG, StringDecoder.decode("")+price);
            }
            // 新广告源价格更低，不使用
            else if (price < currentPrice) {
                // Cheaper winner: null keeps the current loader. Unlike selectBestLoaders there is
                // no fallback slot to fill.
                AppLogger.debug(TAG, StringDecoder.decode("") + price + StringDecoder.decode("") +currentPrice + StringDecoder.decode(""));
                ts = System.currentTimeMillis() - ts;
                if (ts > COST_TIME2) {
                    Object m;
                    m = ts;
                    System.out.println(m + "");
                }
                return null;
            }
            // 价格相等时比较优先级
            else if (price == currentPrice) {
                // Same equal-price tie-break as selectBestLoaders: the winner must strictly
                // outrank the current loader, otherwise null is returned.
                int bestPriority = getLoaderPriority(best);
                int currentPriority = getLoaderPriority(adLoader);
                if (currentPriority >= bestPriority) {
                    AppLogger.debug(TAG, StringDecoder.decode("") + price + StringDecoder.decode("") + best.getSourceId() + StringDecoder.decode("") + adLoader.getSourceId() + StringDecoder.decode(""));
                    ts = System.currentTimeMillis() - ts;
                    if (ts > COST_TIME2) {
                        Object m;
                        m = ts;
                        System.out.println(m + "");
                    }
                    return null;
                }
            }
            // Only the returned loader can be marked used; every null-returning path leaves all
            // pools' loaders unmarked.
            if (!dontUseOnce) {
                best.markUsed();
            }
            ts = System.currentTimeMillis() - ts;
            if (ts > COST_TIME2) {
                Object m;
                m = ts;
                System.out.println(m + "");
            }
            return best;
        }
        ts = System.currentTimeMillis() - ts;
        if (ts > COST_TIME2) {
            Object m;
            m = ts;
            System.out.println(m + "");
        }
        return null;
    }
}
