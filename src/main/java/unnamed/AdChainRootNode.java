/*
 * Decides which ad loader in a linked chain, starting at headLoader, gets handed out as the load
 * result. Each candidate is weighed by eCPM or bid price against a price floor, the parent
 * waterfall's loader pair and a fallback loader taken from a manager. Loader events from onAdded,
 * prepareLoader and onLoaderPrepared go to onLoaderCallback, or to onLoaderCallback2 when
 * asyncEnabled is set. These schedule the decision on the main thread: handleNoAd through
 * scheduleShow, or checkAndShow through notifyAsync. The decision moves the winner to the head,
 * starts the request, removes that head and posts a listener callback before setting active. Two
 * main-looper handlers carry the delayed bid timeouts, and the flags active, pendingLoad,
 * bidderReady and restarted stop a finished decision from running again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses must supply replaceLoader. Chain members used here but not declared here, such as
 * headLoader, addLoader, removeLoader, peekLoader, adRequest, listener, timeout and logTag, come
 * through AdListenerHolder. Observable sources reach this class through update.
 */
public abstract class AdChainRootNode extends AdListenerHolder implements Observer {

    public static final int UNSET = -1;
    // upper bound of loaders scanned in one pass over the chain
    private static final int MAX_SCAN = 25;
    /**
     * The what code that scheduleMessage sends with a loader as obj. onLoaderCallback2 cancels it
     * per loader with removeMessages, and msgHandler turns it into a TRUE entry in loaderStates.
     */
    public static final int MSG_LOAD_READY = 1;

    /**
     * Dereferenced without a null check by onStart, release and onLoaderCallback2, so setBidTask
     * must run before any of them.
     */
    private BidTask bidTask;
    /**
     * When true, the decision paths skip the queue-readiness and hasCycle gates, and loader
     * callbacks end through notifyLoadEnd instead of choosing a winner.
     */
    public boolean biddingMode;
    /**
     * Supplies the LoaderPair that handleNoAd must beat when no fallback is enabled. It is
     * destroyed together with this chain, and when it is null, updateCanLoad treats the chain as
     * loadable.
     */
    public AdListenerHolder parentWaterfall;
    /**
     * Set to true only by setManager, even when the manager is null. While it is false,
     * checkAndShow relies on the price floor and handleNoAd relies on the parent pair.
     */
    public boolean fallbackEnabled;
    /**
     * Assigned from manager.peekLoader in setManager; a non-null manager with noFallbackLoader
     * false means this is non-null.
     */
    public AdLoader fallbackLoader;
    public BaseAdManager manager;
    /**
     * Set once a result has been handed out or a bid hold has begun. While it is true,
     * checkAndShow and handleNoAd only re-drive the request, and prepareAndLoad clears it to allow
     * a new decision.
     */
    public boolean active;
    /**
     * Set when a bid timeout fires. After that, onLoaderCallback no longer acts on biddingLoader
     * and only records its cached result in pendingLoaders.
     */
    public boolean waitingCallback;
    // true when the manager offers no fallback loader
    public boolean noFallbackLoader;
    /**
     * Lets stopAll trim the chain a single time per instance; it becomes true only after a winner
     * was actually kept.
     */
    private boolean stopped = false;
    /**
     * Holds the bid timeouts (beginLoading, markCallbackWaiting, the bid task starter). Every path
     * that reaches a decision earlier clears it with removeCallbacksAndMessages(null) so a stale
     * timeout cannot restart the chain.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main thread once a bid loader's timeout has passed. It marks that loader TRUE in
     * loaderStates, which lets isQueueReady stop waiting for it.
     */
    public final Handler msgHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_LOAD_READY) {
                AdLoader loader = (AdLoader) msg.obj;
                // Turns the FALSE set by onLoaderCallback2 into TRUE. If a later callback for the
                // same loader arrives first, onLoaderCallback2 removes both the message and the
                // entry, so this never runs.
                loaderStates.put(loader, Boolean.TRUE);
                AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode("")
                    + loader.getLoadController().getPositionKey()
                    + StringCodec.decode("") + loader.getSourceId()
                    + StringCodec.decode(""), verbose);
            }
        }
    };
    /**
     * Keyed by loader. FALSE means an uncached bid loader is still inside its timeout, TRUE means
     * the timeout has passed, and a missing key means the loader is not tracked.
     */
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();
    /**
     * Set when the chosen loader is already loaded and ready. It enables the biddingLoader hold in
     * the decision paths and the early exits in loadFromNetwork.
     */
    private boolean bidderReady;
    /**
     * Set by prepareAndLoad. handleNoAd then skips choosing a loader, and loadFromNetwork is
     * allowed to continue while bidderReady is set.
     */
    private boolean restarted;
    /**
     * A loader that lost to the fallback but met the bid limit, held for a timeout. While it is
     * set, onLoaderCallback handles its callbacks and returns.
     */
    private AdLoader delayedLoader;
    /**
     * An uncached, loaded BidAdLoader whose result is held back until its timeout fires or it
     * reports again.
     */
    private AdLoader biddingLoader;
    /**
     * A negative value means no floor; checkAndShow and setPriceFloor only compare against a floor
     * of zero or more.
     */
    private double priceFloor = -1.0;
    public boolean reserved = false;
    // a show is waiting for the load to end; loads end asynchronously (notifyAsync) instead of showing at once
    private boolean pendingLoad;
    /**
     * Chooses the asynchronous route (onLoaderCallback2, checkAndShow, updateCanLoad) over the
     * synchronous one (onLoaderCallback, handleNoAd).
     */
    private boolean asyncEnabled;

    /**
     * Only forwards the context; bidTask still has to be given through setBidTask before the chain
     * starts.
     */
    public AdChainRootNode(AdContext context) {
        super(context);
    }


    /**
     * @return true if every loader has finished and none holds a usable ad
     */
    private boolean hasNoPendingLoaders() {
        // Walks the whole chain with no cap. It returns false at the first loader that is loaded
        // and ready, is cached with ready set, or lacks the ready flag. An empty chain returns
        // true. Example: for A (ready, uncached, not loaded) followed by B (ready flag false), the
        // walk passes A and returns false at B.
        AdLoader loader = headLoader;
        while (loader != null) {
            if (loader.isLoaded() && loader.isReady() && loader.isReady()) {
                return false;
            }
            if (loader.ready) {
                if (loader.cached) {
                    return false;
                }
                loader = loader.getNext();
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs from delayHandler after the timeout posted for delayedLoader in handleNoAd. Setting
     * waitingCallback first means callbacks arriving later for the held bid no longer redirect the
     * chain.
     */
    private void beginLoading(AdLoader loader) {
        waitingCallback = true;
        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));

        prepareAndLoad(loader);
    }

    /**
     * Posted to the main thread from update; the message's ratio becomes the price floor, which
     * may finish the load at once.
     */
    private void applyRatio(AdRequestInfo request) {
        double ratio = request.ratio;
        setPriceFloor(ratio);
    }

    /**
     * Returns the map object itself, not a copy, so a caller sees and can change the live timeout
     * state.
     */
    public static Map getLoaderStates(AdChainRootNode a) {
        return a.loaderStates;
    }

    /**
     * Scans the whole chain for showable loaders and keeps the highest bidPrice. Strict
     * greater-than keeps the earliest on ties, and a null bidPrice is never picked. Example: A
     * 3.0, B null, C 5.0 gives C.
     */
    private AdLoader findBestLoader() {
        if (headLoader == null) {
            return null;
        }
        AdLoader best = null;
        AdLoader loader = headLoader;
        while (loader != null) {
            if (isLoaderShowable(loader)) {
                if (best == null && loader.bidPrice != null) {
                    best = loader;
                } else if (loader.bidPrice != null && loader.bidPrice > best.bidPrice) {
                    best = loader;
                }
            }
            loader = loader.getNext();
        }
        return best;
    }

    /**
     * Chooses a competitor for setCompetitor. It skips the excluded loader and accepts
     * loaded-and-ready or ready-and-cached loaders without the expired check, keeping the highest
     * non-null bidPrice. A loader matching both tests is compared twice, which cannot change the
     * result because the comparison is strict.
     */
    private AdLoader findBestExcluding(AdLoader excluded) {
        if (headLoader == null) return null;
        AdLoader best = null;
        AdLoader loader = headLoader;
        while (loader != null) {
            if (loader != excluded) {
                if (loader.isLoaded() && loader.isReady()) {
                    if (best == null && loader.bidPrice != null) {
                        best = loader;
                    } else if (loader.bidPrice != null && loader.bidPrice > best.bidPrice) {
                        best = loader;
                    }
                }
                if (loader.ready && loader.cached) {
                    if (best == null && loader.bidPrice != null) {
                        best = loader;
                    } else if (loader.bidPrice != null && loader.bidPrice > best.bidPrice) {
                        best = loader;
                    }
                }
            }
            loader = loader.getNext();
        }
        return best;
    }

    /**
     * onLoaderPrepared calls this before routing the callback, while prepareLoader calls it after.
     */
    private void markReady(AdLoader loader) {
        loader.setReadyFlag(true);
    }

    /**
     * Resumes after a bid hold. A held loader is put back at the head, and the active and
     * pendingLoad flags are cleared so the next decision is not short-circuited. restarted is set
     * so handleNoAd does not choose a new winner, and the decision then runs again on the
     * configured route.
     */
    private void prepareAndLoad(AdLoader delayed) {

        if (delayed != null) {
            debugLog.append(StringCodec.decode(""));
            afterLoad(delayed);
        }
        active = false;
        pendingLoad = false;
        restarted = true;
        if (asyncEnabled) {
            notifyAsync();
        } else {
            scheduleShow();
        }
    }


    /**
     * Posted after a cached bid result replaced the head, so it reads peekLoader when it runs, not
     * when it was posted. It logs that head's position, type, detail and source, then signals
     * onAdLoaded.
     */
    private void reportAndNotify() {
        if (adRequest != null) {
            AdLoader loader = peekLoader();
            if (loader != null) {
                adRequest.appendLog(StringCodec.decode("") + loader.getLoadController().getPositionKey());
                adRequest.appendLog(StringCodec.decode("") + loader.getAdType());
                adRequest.appendLog(StringCodec.decode("") + loader.getDetail());
                adRequest.appendLog(StringCodec.decode("") + adRequest.getPositionKey());
                adRequest.appendLog(StringCodec.decode("") + loader.getSourceId());
            }
        }
        if (listener != null) {
            AdLoader loader = peekLoader();
            String source = loader != null ? loader.getSourceId() : "";
            AppLogger.info(logPrefix, logTag + StringCodec.decode("") + source + StringCodec.decode(""));
            listener.onAdLoaded();
        }
    }

    /**
     * Asynchronous gate for starting the request. Example: with a parent set, no manager and
     * fallbackEnabled false, canLoad is false, so no request starts even when the queue is ready.
     */
    private void updateCanLoad() {
        boolean queueReady = (biddingMode || isQueueReady());
        boolean noParent = (parentWaterfall == null);
        boolean fallbackAvailable = (fallbackEnabled && manager == null);
        boolean waterfallAvailable = (manager != null && (manager.hasCycle() || manager.enabled));
        boolean canLoad = noParent || fallbackAvailable || waterfallAvailable;

        AppLogger.logWarn(logPrefix, logTag + StringCodec.decode("") + queueReady + StringCodec.decode("") + canLoad, 2);
        if (queueReady && canLoad) {
            getAdRequest().startRequest(requestId);
        }
    }

    /**
     * Acts only when getHeadNextLoader returns a loader, which needs pendingLoad. When it returns
     * early, stopped stays false and a later call can still trim. Every other loaded loader that
     * is ready, or ready and cached, gets the winner as its bid ceiling before the chain is
     * emptied.
     */
    private void stopAll() {
        if (stopped) return;

        AppLogger.logDebug(logPrefix, logTag + StringCodec.decode(""), 2);
        if (headLoader == null) {
            return;
        }
        AdLoader bestLoader = getHeadNextLoader();
        if (bestLoader == null) {
            return;
        }
        AdLoader loader = headLoader;
        while (loader != null) {
            if (loader != bestLoader && loader.isLoaded()) {
                if (loader.isReady()) {
                    loader.setBidCeiling(bestLoader);
                } else if (loader.ready && loader.cached) {
                    loader.setBidCeiling(bestLoader);
                }
            }
            loader = loader.getNext();
        }

        // Empties the chain, winner included, so that re-adding the winner leaves it as the only
        // loader.
        clearLoaders(false);

        addLoader(bestLoader);
        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        stopped = true;
    }

    /**
     * Asynchronous decision. It picks among the best showable loader, the best cached loader, a
     * price floor and the fallback, places the winner with addLoader, then calls finishLoad.
     */
    private void checkAndShow() {
        if (active) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            if (getAdRequest() != null) {
                getAdRequest().processAdRequest(sourceName);
            }
            return;
        }
        // With no bidding and no cycle, it waits for a later trigger.
        if (!biddingMode && !hasCycle()) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            return;
        }

        // adLoader is the best showable loader by bid price across the whole chain; bestCached is
        // the best ready-and-cached loader among the first 25.
        AdLoader adLoader = findBestLoader();
        AdLoader bestCached = findBestShowable();
        if (bestCached == null) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        } else {
            AppLogger.info(logPrefix, logTag + StringCodec.decode("")
                + bestCached.getSourceId() + StringCodec.decode("") + bestCached.getEcpm());
        }
        boolean verboseFlag;
        boolean needReloadFallback;
        // Without a fallback, only a cached loader that meets a set floor can win. Example: with
        // floor 2.0, a cached eCPM of 2.5 is taken, while 1.5 or a floor of -1 returns and waits.
        if (!fallbackEnabled) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode(""));
            double bid;
            if (priceFloor >= 0.0 && bestCached != null
                && (bid = bestCached.getEcpm()) >= priceFloor) {
                AppLogger.info(logPrefix, logTag + StringCodec.decode("") + bid
                    + StringCodec.decode("") + priceFloor + StringCodec.decode(""));
                verboseFlag = true;
            } else {
                verboseFlag = false;
            }
            if (!verboseFlag) {
                AppLogger.debug(logPrefix, logTag + StringCodec.decode(""));
                return;
            }
            needReloadFallback = false;
        } else {
            // noFallbackLoader is checked first, so fallbackLoader is read only when the manager
            // supplied one. Example: fallback 4.0 against best 3.0 sets needReloadFallback.
            boolean hasHeadLoader = adLoader != null;
            needReloadFallback = hasHeadLoader && !noFallbackLoader
                && fallbackLoader.getEcpm() > adLoader.getEcpm();

            if (needReloadFallback) {
                AppLogger.info(logPrefix, logTag + StringCodec.decode("") + fallbackLoader.getEcpm()
                    + StringCodec.decode("") + adLoader.getEcpm() + StringCodec.decode(""));
            } else if (!hasHeadLoader) {
                AppLogger.debug(logPrefix, logTag + StringCodec.decode(""));
            }
            verboseFlag = false;
        }
        boolean reuseCache;
        if (needReloadFallback) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode("") + fallbackLoader.getEcpm()
                + StringCodec.decode("") + adLoader.getEcpm() + StringCodec.decode(""));
            // The fallback is taken out of its own waterfall before being added here, so that two
            // chains do not hold it. pendingLoad makes the head-next lookups see it.
            pendingLoad = true;
            AdListenerHolder parent = fallbackLoader.getWaterfall();
            if (parent != null) {
                debugLog.append(StringCodec.decode(""));
                parent.removeLoader(fallbackLoader, false);
            }
            addLoader(fallbackLoader);
            reuseCache = true;
        } else if (verboseFlag) {
            if (bestCached.isLoaded() && bestCached.isReady()) {
                bidderReady = true;
            }
            addLoader(bestCached);
            reuseCache = true;
        } else {
            // Reached only with fallbackEnabled and no reload needed. Without bidding, it waits
            // until every loader in the first 25 has settled.
            if (!isQueueReady() && !biddingMode) {
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                return;
            }
            // With no cached winner, isBiddingCacheReady either finishes the chain through
            // reloadAll (return) or adds the fallback and continues to finishLoad.
            if (bestCached == null) {
                reuseCache = true;
                if (isBiddingCacheReady()) {
                    return;
                }
            } else {
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                // With no fallback to compare against, the cached loader wins outright.
                if (fallbackEnabled && noFallbackLoader) {
                    AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                    if (bestCached.isLoaded() && bestCached.isReady()) {
                        bidderReady = true;
                    }
                    addLoader(bestCached);
                    reuseCache = true;
                } else {
                    AppLogger.info(logPrefix, logTag + StringCodec.decode("") + bestCached.getEcpm()
                        + StringCodec.decode("") + fallbackLoader.getEcpm());
                    // The cached loader loses unless its eCPM is at least the fallback's. Example:
                    // 1.0 against 2.0 moves the fallback in; 2.0 against 2.0 keeps the cached
                    // loader.
                    if (!(bestCached.getEcpm() >= fallbackLoader.getEcpm())) {
                        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                        reuseCache = true;
                        this.pendingLoad = true;
                        if (fallbackLoader != null) {
                            AdListenerHolder waterfall = fallbackLoader.getWaterfall();
                            if (waterfall != null) {
                                debugLog.append(StringCodec.decode(""));
                                waterfall.removeLoader(fallbackLoader, false);
                            }
                        }
                        addLoader(fallbackLoader);
                    } else {
                        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                        if (bestCached.isLoaded() && bestCached.isReady()) {
                            bidderReady = true;
                        }
                        addLoader(bestCached);
                        reuseCache = true;
                    }
                }
            }
        }
        // reuseCache is true on every path that reaches here, so pendingLoad ends up equal to
        // whether a cached showable loader exists.
        if (bidderReady) {
            this.pendingLoad = findBestShowable() == null ? false : reuseCache;
            // Must follow the pendingLoad update, because getHeadNextLoader returns null while
            // pendingLoad is false.
            AdLoader headNext = getHeadNextLoader();
            if (headNext instanceof BidAdLoader && headNext.isLoaded() && headNext.isReady()) {
                biddingLoader = headNext;
            }
        }
        finishLoad();
    }

    /**
     * Synchronous decision. The best loader must beat the parent pair or the fallback, and may be
     * held as a bid before the head is handed out.
     */
    private void handleNoAd() {
        // After a result is out, this only reports the fallback to its own waterfall unless the
        // fallback already sits at the head.
        if (active) {
            if (fallbackLoader != null) {
                AdLoader head = peekLoader();
                if (head != null && head == fallbackLoader) {
                    return;
                }
                if (fallbackLoader.getWaterfall() != null) {
                    fallbackLoader.getWaterfall().reportLoader(sourceName, fallbackLoader);
                    if (fallbackLoader.getPositionConfig() != null) {
                        fallbackLoader.getPositionConfig().notifyQueueReady(sourceName);
                    }
                }
            }
            return;
        }
        // The decision needs bidding mode, a fired bid timeout, or a cycle; otherwise it waits.
        if (!biddingMode && !waitingCallback && !hasCycle()) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            return;
        }
        AdLoader loader;
        // After prepareAndLoad no new winner is chosen, so the fallback or reloadAll path below
        // decides.
        if (restarted) {
            loader = null;
        } else {
            loader = findBestLoader();
        }
        if (loader == null) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        } else {
            AppLogger.info(logPrefix, logTag + StringCodec.decode("")
                + loader.getSourceId() + StringCodec.decode("") + loader.getEcpm());
        }
        AdLoader parentBest;
        boolean beatsParent;
        // Without a fallback, the loader must beat the parent pair, and parentBest keeps the
        // parent loader it beat, for use as competitor.
        if (!fallbackEnabled) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            if (loader != null) {
                AdListenerHolder parent = parentWaterfall;
                if (parent != null) {
                    // Example traces: a loader of 3.0 beats a primary of 2.0. Against a primary of
                    // 5.0 that is not cached, it is compared with the secondary, and a secondary
                    // of 2.0 means it wins with the secondary as parentBest. A cached primary of
                    // 5.0 ends the attempt. With no primary, it must reach the secondary's eCPM.
                    LoaderPair pair = parent.getLoaderPair();
                    AdLoader primary = pair.primary;
                    parentBest = pair.secondary;
                    double ecpm = loader.getEcpm();
                    if (primary != null) {
                        double primaryEcpm = primary.getEcpm();
                        AppLogger.info(logPrefix, logTag + StringCodec.decode("")
                            + primary.getSourceId() + StringCodec.decode("") + primaryEcpm);
                        if (!(ecpm >= primaryEcpm)) {
                            if (!primary.cached) {
                                if (parentBest == null) {
                                    AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                                    beatsParent = true;
                                    primary = null;
                                } else {
                                    double secondaryEcpm = parentBest.getEcpm();
                                    AppLogger.logDebug(logPrefix, logTag + StringCodec.decode("")
                                        + parentBest.getSourceId() + StringCodec.decode("") + secondaryEcpm, 2);
                                    if (ecpm >= secondaryEcpm) {
                                        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                                        primary = parentBest;
                                        beatsParent = true;
                                    } else {
                                        beatsParent = false;
                                        primary = null;
                                    }
                                }
                            } else {
                                beatsParent = false;
                                primary = null;
                            }
                        } else {
                            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                            beatsParent = true;
                        }
                        parentBest = primary;
                    } else if (parentBest != null) {
                        double secondaryEcpm = parentBest.getEcpm();
                        AppLogger.info(logPrefix, logTag + StringCodec.decode("")
                            + parentBest.getSourceId() + StringCodec.decode("") + secondaryEcpm);
                        if (ecpm >= secondaryEcpm) {
                            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                            beatsParent = true;
                        } else {
                            beatsParent = false;
                            parentBest = null;
                        }
                    } else {
                        beatsParent = false;
                        parentBest = null;
                    }
                } else {
                    beatsParent = false;
                    parentBest = null;
                }
            } else {
                beatsParent = false;
                parentBest = null;
            }
            // Losing to the parent leaves the chain as it is for a later callback.
            if (!beatsParent) {
                return;
            }
        } else {
            // With a fallback enabled, the parent pair is not consulted.
            beatsParent = false;
            parentBest = null;
        }
        if (loader != null) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            // useLoader starts true only with bidding disabled. With bidding enabled, it becomes
            // true when no bid limit is set or the eCPM reaches the limit.
            boolean useLoader = !adRequest.isBiddingEnabled();
            boolean biddingEnabled = adRequest.isBiddingEnabled();
            Double minPrice = adRequest.getBidLimitEcpm();
            if (biddingEnabled) {
                if (minPrice != null && loader.getEcpm() < minPrice) {
                    AppLogger.warn(logPrefix, logTag + StringCodec.decode("") + loader.loaderTag
                        + StringCodec.decode("") + adRequest.getBidLimitEcpm() + StringCodec.decode(""));
                    // Below the limit, the chain from this loader onward is cleared, with the
                    // loader as bid ceiling, and the fallback is moved in. Unless
                    // isBiddingCacheReady finished the chain, control then falls through to
                    // stopAll with useLoader false.
                    scheduleDelayedShow(loader, loader, false);
                    if (isBiddingCacheReady()) {
                        return;
                    }
                } else {
                    AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode("")
                        + adRequest.getBidLimitEcpm(), verbose);
                    useLoader = true;
                }
            }
            if (useLoader) {
                // Since beatsParent is false whenever fallbackEnabled is false past the return
                // above, this branch runs only with fallbackEnabled and a fallback loader present.
                if (!beatsParent && (!fallbackEnabled || !noFallbackLoader)) {
                    AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode("") + loader.getEcpm()
                        + StringCodec.decode("") + fallbackLoader.getEcpm(), verbose);
                    // Ties go to the loader. Its competitor is the other best loader only when
                    // that loader's eCPM is strictly above the fallback's. Example: loader 5,
                    // other 4, fallback 3 gives other; with other 3, it gives the fallback.
                    if (loader.getEcpm() >= fallbackLoader.getEcpm()) {
                        AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode(""), verbose);
                        AdLoader other = findBestExcluding(loader);
                        AdLoader fallback = fallbackLoader;
                        loader.setCompetitor(other == null || !(other.getEcpm()
                            > fallbackLoader.getEcpm()) ? fallback : other);
                        if (loader.isLoaded() && loader.isReady()) {
                            bidderReady = true;
                        }
                        addLoader(loader);
                    } else {
                        // The loader loses to the fallback. If it still meets the bid limit, it is
                        // removed from the chain and, when ready and uncached, held in
                        // delayedLoader for the timeout.
                        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                        pendingLoad = true;
                        if (adRequest.isBiddingEnabled()
                            && adRequest.getBidLimitEcpm() != null
                            && loader.getEcpm() >= adRequest.getBidLimitEcpm()) {
                            AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode("")
                                + adRequest.getBidLimitEcpm(), verbose);
                            debugLog.append(StringCodec.decode(""));
                            removeLoader(loader, false);
                            loader.setCompetitor(null);
                            // The cast requires this loader to be a BidAdLoader. A ready, uncached
                            // loader is held, while a cached one, not ready, is reported and
                            // stopped instead.
                            if (loader.isReady()) {
                                if (!loader.cached) {
                                    active = true;
                                    delayedLoader = loader;
                                    AdLoader pending = loader;
                                    delayHandler.postDelayed(() -> beginLoading(pending), timeout);
                                    ((BidAdLoader) loader).reportFailure();
                                }
                            } else if (loader.cached) {
                                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                                reportLoader(sourceName, loader);
                                stopLoader(loader);
                            }
                        }
                        AdLoader fallback = fallbackLoader;
                        if (fallback != null) {
                            AdListenerHolder waterfall = fallback.getWaterfall();
                            if (waterfall != null) {
                                debugLog.append(StringCodec.decode(""));
                                waterfall.removeLoader(fallbackLoader, false);
                            }
                        }
                        addLoader(fallbackLoader);
                    }
                } else {
                    // Reached when the loader beat the parent or there is no fallback loader, so
                    // it is kept without a fallback comparison.
                    if (beatsParent) {
                        AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode(""), verbose);
                    }
                    if (fallbackEnabled && noFallbackLoader) {
                        AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode(""), verbose);
                    }
                    AdLoader other = findBestExcluding(loader);
                    // The parent's loader is the competitor only if it is ready and cached and
                    // beats other, or other is null. Example: parentBest 4 against other 3 gives
                    // parentBest; against other 5, it gives other.
                    loader.setCompetitor(parentBest == null || !parentBest.ready
                        || !parentBest.cached || other != null
                        && !(parentBest.getEcpm() > other.getEcpm())
                        ? other : parentBest);
                    if (loader.isLoaded() && loader.isReady()) {
                        bidderReady = true;
                    }
                    addLoader(loader);
                }
            }
        } else if (isBiddingCacheReady()) {
            return;
        }
        // Trims the chain to the head-next loader when pendingLoad is set.
        stopAll();
        // A kept uncached BidAdLoader is not handed out yet. It becomes biddingLoader, active
        // blocks new decisions, and markCallbackWaiting resumes after the timeout unless its own
        // callback arrives first.
        if (bidderReady) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            AdLoader loader2 = getHeadNextLoader();

            if (loader2 == null) {
                if (!pendingLoad) {
                    AppLogger.warn(logPrefix, logTag + StringCodec.decode(""));
                }
            } else {
                loader2.notifyChanged();
            }
            if (loader2 instanceof BidAdLoader && loader2.isLoaded() &&
                loader2.isReady() && !loader2.cached) {
                AppLogger.logDebug(logPrefix, logTag + StringCodec.decode(""), 2);
                biddingLoader = loader2;
                this.active = true;
                delayHandler.postDelayed(() -> markCallbackWaiting(), timeout);
                ((BidAdLoader) biddingLoader).reportFailure();
                biddingLoader.infoStore.recordTime(SystemClock.uptimeMillis());
                return;
            }
        }
        // Same hand-out sequence as finishLoad, but it ends with notifyLoadSuccess instead of
        // notifyFilled.
        AdLoader head = peekLoader();
        if (head != null) {
            if (head.isLoaded() || head.isLoading()) {
                replaceLoader(head, fallbackLoader);
            }
            head.notifyChanged();
        }
        loadFromNetwork();
        String infoText = "";
        if (head != null) {
            infoText += StringCodec.decode("") + head.getSourceName();
            infoText += StringCodec.decode("") + head.getSourceId();
            infoText += StringCodec.decode("") + head.getEcpm() + StringCodec.decode("");
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + infoText);
        AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode(""), verbose);
        // Removes the handed-out head; the head is read again only to log what is left.
        cleanupLoader(head);
        AdLoader after = peekLoader();
        infoText = "";
        if (after != null) {
            infoText += StringCodec.decode("") + after.getSourceName();
            infoText += StringCodec.decode("") + after.getSourceId();
            infoText += StringCodec.decode("") + after.getEcpm() + StringCodec.decode("");
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + infoText);
        HandlerUtils.postToMainThread(() -> notifyLoadSuccess());
        this.active = true;
        if (adRequest != null) {
            adRequest.processAdRequest(sourceName);
        }
    }


    /**
     * The floor is stored in every case, but it finishes the load at once only when no result is
     * out, bidding mode is off, the queue has settled and a cached loader meets the floor.
     * Example: floor 1.0 and best 1.2 add that loader and call finishLoad; a floor of -1 never
     * does.
     */
    private void setPriceFloor(double priceFloor) {

        this.priceFloor = priceFloor;
        if (active) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + priceFloor + StringCodec.decode(""));
            return;
        }
        if (biddingMode) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + priceFloor + StringCodec.decode(""));
            return;
        }
        if (!isQueueReady()) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + priceFloor + StringCodec.decode(""));
            return;
        }
        AdLoader best = findBestShowable();
        if (best == null) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + priceFloor + StringCodec.decode(""));
            return;
        }
        if (best.getEcpm() >= priceFloor && priceFloor >= 0.0) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + priceFloor
                + StringCodec.decode("") + best.getEcpm() + StringCodec.decode(""));
            addLoader(best);
            finishLoad();
        } else {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + priceFloor
                + StringCodec.decode("") + best.getEcpm() + StringCodec.decode(""));
        }
    }

    /**
     * Applies only to bid-eligible loaders. The ceiling is the head-next loader when its eCPM is
     * at least this loader's, otherwise the loader itself, which is also the result whenever
     * pendingLoad is false.
     */
    private void adjustLoaderPrice(AdLoader loader) {
        if (loader.isBidEligible()) {
            AdLoader next = getHeadNextLoader();
            AdLoader ceiling = loader;
            if (next != null && next.getEcpm() >= loader.getEcpm()) {
                ceiling = next;
            }
            loader.setBidCeiling(ceiling);
        }
    }

    /**
     * A null manager or an absent log buffer adds nothing to debugLog.
     */
    private void appendManagerLog(BaseAdManager newManager) {
        StringBuffer logBuffer = null;
        if (newManager != null) {
            logBuffer = newManager.getLogBuffer();
        }
        if (logBuffer != null) {
            debugLog.append(StringCodec.decode(""));
            debugLog.append(logBuffer);
            debugLog.append(StringCodec.decode(""));
        }
    }


    /**
     * Timeout handler posted by handleNoAd during a bid hold. It does what beginLoading does, but
     * with biddingLoader.
     */
    private void markCallbackWaiting() {
        waitingCallback = true;
        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        prepareAndLoad(biddingLoader);
    }


    /**
     * Shared completion step. The head is swapped for the fallback through replaceLoader before
     * the request starts and removed after it. notifyFilled is posted to the main thread, and
     * active and the request processing follow so the decision is not repeated.
     */
    private void finishLoad() {
        AdLoader head = peekLoader();
        String infoText = "";
        if (head != null) {
            if (head.isLoaded() || head.isLoading()) {
                replaceLoader(head, fallbackLoader);
            }
            head.notifyChanged();
        }
        if (head != null) {
            infoText += StringCodec.decode("") + head.getSourceName();
            infoText += StringCodec.decode("") + head.getSourceId();
            infoText += StringCodec.decode("") + head.getEcpm() + StringCodec.decode("");
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + infoText);

        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        loadFromNetwork();
        cleanupLoader(head);
        head = peekLoader();
        infoText = "";
        if (head != null) {
            infoText += StringCodec.decode("") + head.getSourceName();
            infoText += StringCodec.decode("") + head.getSourceId();
            infoText += StringCodec.decode("") + head.getEcpm() + StringCodec.decode("");
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + infoText);
        HandlerUtils.postToMainThread(() -> notifyFilled());
        this.active = true;
        if (adRequest != null) {
            adRequest.processAdRequest(sourceName);
        }
    }

    /**
     * Falls back to the manager's loader, or finishes the chain when there is none.
     *
     * @return true if the chain was finished because no fallback loader exists
     */
    private boolean isBiddingCacheReady() {
        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        if (noFallbackLoader) {
            reloadAll();
            return true;
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + adQueueText());
        // pendingLoad makes getHeadNextLoader and peekHead look past the head to the fallback that
        // is about to be added.
        this.pendingLoad = true;
        if (fallbackLoader != null) {
            AdListenerHolder waterfall = fallbackLoader.getWaterfall();
            if (waterfall != null) {
                debugLog.append(StringCodec.decode(""));
                waterfall.removeLoader(fallbackLoader, false);
            }
        }
        addLoader(fallbackLoader);
        return false;
    }

    /**
     * Walks from the given loader, not from headLoader, to the end of the chain. Each loaded
     * loader that is ready, or ready and cached, gets aheadBid as ceiling, then the chain is
     * emptied and only the fallback, if any, remains. handleNoAd passes false, so pendingLoad is
     * cleared.
     */
    private void scheduleDelayedShow(AdLoader head, AdLoader aheadBid, boolean logCleanupCandidate) {
        AdLoader loader = head;
        while (loader != null) {
            if (loader.isLoaded()) {
                if (loader.isReady()) {
                    loader.setBidCeiling(aheadBid);
                } else if (loader.ready && loader.cached) {
                    loader.setBidCeiling(aheadBid);
                }
            }
            loader = loader.getNext();
        }
        // Clearing bidderReady here stops the following decision steps from starting a bid hold.
        clearLoaders(false);
        pendingLoad = logCleanupCandidate;
        bidderReady = false;
        if (fallbackLoader != null) {
            AdListenerHolder waterfall = fallbackLoader.getWaterfall();
            if (waterfall != null) {
                debugLog.append(StringCodec.decode(""));
                waterfall.removeLoader(fallbackLoader, false);
            }
            addLoader(fallbackLoader);
        }
    }

    /**
     * Installs the manager's head loader as the fallback and reruns the decision on the configured
     * route when a cycle or bidding mode allows it.
     */
    private void setManager(BaseAdManager newManager) {
        manager = newManager;
        // Set even for a null manager, in which case noFallbackLoader makes every fallback
        // comparison give way.
        fallbackEnabled = true;
        if (newManager == null) {
            noFallbackLoader = true;
        } else {
            noFallbackLoader = (fallbackLoader = newManager.peekLoader()) == null;
        }
        if (!hasCycle() && !biddingMode) {
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        } else if (asyncEnabled) {
            notifyAsync();
        } else {
            scheduleShow();
        }
    }


    /**
     * Posted from finishLoad after the winner was removed, so it reports whichever loader is at
     * the head when it runs, which may be null.
     */
    private void notifyFilled() {
        AdLoader loader = peekLoader();
        String source = "";
        if (adRequest != null && loader != null) {
            adRequest.appendLog(StringCodec.decode("") + loader.getLoadController().getPositionKey());

            adRequest.appendLog(StringCodec.decode("") + loader.getAdType());
            adRequest.appendLog(StringCodec.decode("") + loader.getDetail());
            adRequest.appendLog(StringCodec.decode("") + adRequest.getPositionKey());
            adRequest.appendLog(StringCodec.decode("") + loader.getSourceId());
        }
        if (loader != null) {
            source = loader.getSourceId();
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + source + StringCodec.decode(""));
        reportLoaderFilled(loader);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Returns true only when each of the first 25 loaders has ready set and none is cached;
     * loaders past 25 are not checked. An empty chain is true. onLoaderCallback2 starts the bid
     * task on this result.
     */
    private boolean hasShowableLoaders() {
        AdLoader loader = headLoader;
        int counter = 25;
        while (loader != null && counter > 0) {
            if (loader.ready) {
                if (loader.cached) {
                    return false;
                }
                counter--;
                loader = loader.getNext();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Passing the loader as obj is what lets removeMessages(MSG_LOAD_READY, loader) cancel one
     * loader's timeout without touching the others.
     */
    private void scheduleMessage(AdLoader loader) {
        Message msg = Message.obtain(msgHandler, MSG_LOAD_READY, loader);
        this.msgHandler.sendMessageDelayed(msg, this.timeout);
    }


    /**
     * Posted from handleNoAd. It reads the head when it runs, logs its details, and signals
     * onAdLoaded.
     */
    public void notifyLoadSuccess() {
        AdLoader head = peekLoader();
        if (adRequest != null && head != null) {
            adRequest.appendLog(StringCodec.decode("") + head.getLoadController().getPositionKey());
            adRequest.appendLog(StringCodec.decode("") + head.getAdType());
            adRequest.appendLog(StringCodec.decode("") + head.getDetail());
            adRequest.appendLog(StringCodec.decode("") + adRequest.getPositionKey());
            adRequest.appendLog(StringCodec.decode("") + head.getSourceId());
        }
        String source = "";
        if (head != null) {
            source = head.getSourceId();
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + source + StringCodec.decode(""));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Posted from reloadAll when the chain ends with no loader at the head.
     */
    public void notifyLoadFailure() {
        if (adRequest != null) {
            adRequest.appendLog(StringCodec.decode(""));
        }
        AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
        if (listener != null) {
            listener.onAdFailed(StringCodec.decode(""));
        }
    }

    /**
     * Posted from reloadAll with the head captured at that moment.
     */
    private void notifyShown(AdLoader loader) {
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode(""));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Ignores anything but AdRequestInfo, and the first message name that matches wins. The
     * branches rerun the decision and start loading, install a manager, apply a price ratio, or
     * only rerun the decision.
     */
    @Override
    public void update(Observable o, Object arg) {

        if (!(arg instanceof AdRequestInfo)) {
            return;
        }
        AdRequestInfo message = (AdRequestInfo) arg;
        String messageName = message.name;

        if (StringCodec.decode("").equals(messageName)) {
            if (asyncEnabled) {
                notifyAsync();
            } else {
                scheduleShow();
            }
            loadFromNetwork();
        } else if (StringCodec.decode("").equals(messageName)) {
            appendManagerLog(message.adRequest);
            setManager(message.adRequest);
        } else if (StringCodec.decode("").equals(messageName)) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + message.ratio);
            // The ratio is applied on the main thread, where the decision paths also run.
            HandlerUtils.postToMainThread(() -> applyRatio(message));
        } else if (StringCodec.decode("").equals(messageName)) {
            AppLogger.debug(logPrefix, logTag + StringCodec.decode(""));
            if (asyncEnabled) {
                notifyAsync();
            } else {
                scheduleShow();
            }
        }
    }

    /**
     * Removing both handlers' pending work means no bid timeout or ready message touches the chain
     * after destroy; the parent waterfall is destroyed as well.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (parentWaterfall != null) {
            parentWaterfall.destroy();
        }
        delayHandler.removeCallbacksAndMessages(null);
        msgHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Loaders marked expired by onLoaderCallback2 for missing the bid limit are also set uncached,
     * so they never pass either test.
     */
    public boolean isLoaderShowable(AdLoader loader) {
        return (loader.isLoaded() && loader.isReady() && loader.isReady() && !loader.expired)
            || (loader.ready && loader.cached);
    }

    public AdListenerHolder getParentWaterfall() {
        return parentWaterfall;
    }

    /**
     * The asynchronous route defers to updateCanLoad. The synchronous route needs an enabled
     * manager, or fallback or bidding when there is no manager. With bidderReady set, it either
     * re-drives an active result at once or waits until restarted.
     */
    @Override
    public void loadFromNetwork() {

        if (asyncEnabled) {
            updateCanLoad();
            return;
        }
        if (manager != null) {
            if (!fallbackEnabled) {
                AppLogger.logWarn(logPrefix, logTag + StringCodec.decode(""), 2);
                return;
            }
            if (!manager.enabled && !manager.hasCycle()) {
                AppLogger.logWarn(logPrefix, logTag + StringCodec.decode(""), 2);
                return;
            }
        } else {
            if (!fallbackEnabled && !biddingMode) {
                AppLogger.logWarn(logPrefix, logTag + StringCodec.decode(""), 2);
                return;
            }
        }

        // While a bid is held (bidderReady, not yet restarted), no new request starts.
        if (bidderReady) {
            if (active && peekLoader() != null) {
                AppLogger.logWarn(logPrefix, logTag + StringCodec.decode(""), 2);
                getAdRequest().startRequest(requestId);
                return;
            }
            if (!restarted) {
                AppLogger.logWarn(logPrefix, logTag + StringCodec.decode(""), 2);
                return;
            }
        }
        if (!biddingMode && !hasCycle()) {
            AppLogger.logWarn(logPrefix, logTag + StringCodec.decode(""), 2);
            return;
        }

        AppLogger.debug(logPrefix, logTag + StringCodec.decode(""));
        getAdRequest().startRequest(requestId);
    }

    /**
     * Asynchronous counterpart of onLoaderCallback. It tracks each uncached bid loader's timeout
     * in loaderStates and runs checkAndShow once the queue has settled.
     */
    public void onLoaderCallback2(AdLoader loader) {

        if (destroyed) {
            return;
        }
        Boolean isReady = loaderStates.get(loader);
        // A cached loader is taken at once if its timeout has passed, or, in bidding mode, if it
        // is loaded or loading. It goes to the head and is reported.
        if (loader.cached) {
            boolean readyLoader;
            if (loader.isReady() && Boolean.TRUE.equals(isReady)) {
                this.loaderStates.remove(loader);
                readyLoader = true;
            } else {
                readyLoader = (loader.isLoaded() || loader.isLoading()) && this.biddingMode;
            }
            if (readyLoader) {
                AppLogger.warn(this.logPrefix, this.logPrefix + StringCodec.decode("") + loader.getSourceId());
                this.debugLog.append(StringCodec.decode(""));
                afterLoad(loader);
                this.reportLoader(this.sourceName, loader);
                if (this.active && this.adRequest != null) {
                    this.adRequest.processAdRequest(this.sourceName);
                }
                return;
            }
        }
        // In bidding mode no winner is chosen. A ready, untracked loader gets a zero-length timing
        // and error 500, and then finishLoad runs.
        if (this.biddingMode) {
            if (loader.isReady() && loader.isReady() && !loaderStates.containsKey(loader)) {
                long ts = SystemClock.uptimeMillis();
                loader.getPositionConfig().setStartTime(ts);
                if (loader.isReady()) {
                    loader.getPositionConfig().setEndTime(ts);
                }
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                SignalReporter.reportError(loader.getPositionConfig(), 500, StringCodec.decode(""));
            } else {
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            }
            notifyLoadEnd();
            return;
        }
        // A loaded bid below the limit is marked ready, uncached and expired, so isLoaderShowable
        // rejects it from then on.
        if (adRequest.isBiddingEnabled() && loader.isLoaded()) {
            Double minPrice = adRequest.getBidLimitEcpm();
            double price = loader.getEcpm();
            if (minPrice != null && price < minPrice) {
                loader.ready = true;
                loader.cached = false;
                loader.expired = true;
                AppLogger.warn(logPrefix, StringCodec.decode("") + getLoggingKey()
                    + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode("") + price
                    + StringCodec.decode("") + minPrice + StringCodec.decode(""));
                if (loader.isReady()) {
                    loader.reportError(515, StringCodec.decode(""));
                }
            }
        }

        // Any new callback during a cycle cancels pending timeouts and resets the bid task.
        if (hasCycle()) {
            delayHandler.removeCallbacksAndMessages(null);
            bidTask.reset();
        }
        // The first callback of an uncached, unexpired, ready BidAdLoader only starts its timeout
        // and returns. isQueueReady then waits until msgHandler marks it TRUE.
        if (!loaderStates.containsKey(loader) && loader instanceof BidAdLoader && loader.isLoaded() &&
            loader.isReady() && !loader.cached && !loader.expired) {
            loaderStates.put(loader, Boolean.FALSE);
            scheduleMessage(loader);
            AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + loader.getSourceName()
                + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode(""));
            ((BidAdLoader) loader).reportFailure();
            loader.infoStore.recordTime(SystemClock.uptimeMillis());
            return;
        }
        AppLogger.debug(logPrefix, logTag + StringCodec.decode("") + loader.getSourceName()
            + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode(""));
        // Any other callback ends that loader's timeout tracking, so a stale message cannot mark
        // it later.
        this.msgHandler.removeMessages(MSG_LOAD_READY, loader);
        this.loaderStates.remove(loader);
        // A cached loader is moved out of the chain and reported. The best cached loader goes to
        // the head unless a result is already out, and once the queue has settled, the decision
        // runs.
        if (isLoaderShowable(loader)) {
            if (loader.cached) {
                stopLoader(loader);
                debugLog.append(StringCodec.decode(""));
                removeLoader(loader, false);
                reportLoader(this.sourceName, loader);
                this.debugLog.append(StringCodec.decode(""));
                appendLoaderInfo(loader);
            }
            AdLoader best = findBestShowable();
            if (best != null) {
                best.setWaterfall(this);
                AppLogger.info(this.logPrefix, this.logTag + StringCodec.decode("")
                    + best.getSourceId() + StringCodec.decode("") + best.getEcpm());
                if (!this.active) {
                    this.debugLog.append(StringCodec.decode(""));
                    removeLoader(best, false);
                    addLoader(best);
                }
            }

            // pendingLoad makes the head-next lookups in checkAndShow see the winner just placed.
            if (isQueueReady()) {
                this.delayHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    this.pendingLoad = true;
                    AppLogger.info(this.logPrefix, this.logTag + best.getSourceId()
                        + StringCodec.decode("") + best.getLoadController().getPositionKey()
                        + StringCodec.decode(""));
                }
                notifyAsync();
            } else {
                AppLogger.info(this.logPrefix, this.logTag + StringCodec.decode(""));
            }
            return;
        }
        // A non-showable callback still triggers a decision if the queue has settled and a cached
        // winner exists.
        if (isQueueReady() && findBestShowable() != null) {
            this.delayHandler.removeCallbacksAndMessages(null);
            this.pendingLoad = true;
            this.notifyAsync();
            return;
        }
        // If the first 25 loaders are all ready and none is cached, the bid task starts instead.
        if (hasShowableLoaders()) {
            this.delayHandler.removeCallbacksAndMessages(null);
            AppLogger.info(this.logPrefix, this.logTag + StringCodec.decode(""));
            this.bidTask.start();
        }
    }

    /**
     * Runs checkAndShow on the main thread, where every decision path runs.
     */
    public void notifyAsync() {
        HandlerUtils.runOnMainThread(() -> checkAndShow(), false);
    }

    public void setParentWaterfall(AdListenerHolder parentWaterfall) {
        this.parentWaterfall = parentWaterfall;
    }

    /**
     * Synchronous callback routing. It handles the held bidding loader first, then delayedLoader,
     * then bidding mode, then the general case.
     */
    public void onLoaderCallback(AdLoader loader) {
        if (destroyed) return;
        // Before the timeout, a loaded result cancels it. A cached result becomes the head in
        // place of the fallback and is handed out, while an uncached one resumes the chain through
        // prepareAndLoad and carries on to the checks below.
        if (biddingLoader != null && loader == biddingLoader) {
            if (waitingCallback) {
                AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode(""), verbose);
                if (loader.isLoaded() && loader.isReady() && loader.cached) {
                    pendingLoaders.add(loader);
                }
                return;
            }
            if (loader.isLoaded() && loader.isReady()) {
                delayHandler.removeCallbacksAndMessages(null);
                if (loader.cached) {
                    stopLoader(loader);
                    replaceLoader(loader, fallbackLoader);

                    AdLoader head = peekLoader();
                    String infoText = "";
                    if (head != null) {
                        infoText += StringCodec.decode("") + head.getSourceName();
                        infoText += StringCodec.decode("") + head.getSourceId();
                        infoText += StringCodec.decode("") + head.getEcpm() + StringCodec.decode("");
                    }
                    AppLogger.info(logPrefix, logTag + StringCodec.decode("") + infoText);
                    AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode(""), verbose);
                    cleanupLoader(head);
                    head = peekLoader();
                    infoText = "";
                    if (head != null) {
                        infoText += StringCodec.decode("") + head.getSourceName();
                        infoText += StringCodec.decode("") + head.getSourceId();
                        infoText += StringCodec.decode("") + head.getEcpm() + StringCodec.decode("");
                    }
                    AppLogger.info(logPrefix, logTag + StringCodec.decode("") + infoText);
                    HandlerUtils.postToMainThread(() -> reportAndNotify());
                    active = true;

                    if (adRequest != null) {
                        adRequest.processAdRequest(sourceName);
                    }
                    return;
                }
                AppLogger.info(logPrefix, logTag + StringCodec.decode("") + biddingLoader.getSourceId());
                AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode("")
                    + biddingLoader.getSourceId(), verbose);
                prepareAndLoad(biddingLoader);
            }
        }
        // Callbacks for the loader held in handleNoAd end here. A cached result cancels its
        // timeout and is reported, so beginLoading does not run for it.
        if (delayedLoader != null && loader == delayedLoader) {
            if (loader.cached) {
                delayHandler.removeCallbacksAndMessages(null);
                reportLoader(sourceName, loader);
                delayedLoader = null;
                AppLogger.infoFlag(this.logPrefix, this.logTag + StringCodec.decode(""), verbose);
            } else {
                AppLogger.infoFlag(this.logPrefix, this.logTag + StringCodec.decode(""), verbose);
            }

            return;
        }
        // In bidding mode no winner is chosen. A ready loader without the ready flag is reported
        // with error 500, and finishLoad runs only when a fallback is enabled.
        if (biddingMode) {
            if (loader.isReady() && loader.isReady() && !loader.ready) {
                long ts = SystemClock.uptimeMillis();
                loader.getPositionConfig().setStartTime(ts);
                if (loader.isReady()) {
                    loader.getPositionConfig().setEndTime(ts);
                }
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
                SignalReporter.reportError(loader.getPositionConfig(), 500, StringCodec.decode(""));
            } else {
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            }

            if (fallbackEnabled) {
                notifyLoadEnd();
            }
            return;
        }
        // A showable loader puts the best loader at the head. With a cycle, pending timeouts are
        // dropped and handleNoAd runs again.
        if (isLoaderShowable(loader)) {
            if (loader.cached) {
                stopLoader(loader);
            }
            AdLoader best = findBestLoader();
            if (best != null) {
                AppLogger.logDebug(logPrefix, logTag + StringCodec.decode("")
                    + best.getSourceId() + StringCodec.decode("") + best.getEcpm(), 2);
                debugLog.append(StringCodec.decode(""));
                removeLoader(best, false);
                addLoader(best);
            }
            if (hasCycle()) {
                delayHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    pendingLoad = true;
                }
                scheduleShow();
            } else {
                AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            }
            return;
        }
        // A non-showable callback still reruns the decision when a cycle is active and some loader
        // is showable.
        if (hasCycle() && hasBestLoader()) {
            delayHandler.removeCallbacksAndMessages(null);
            pendingLoad = true;
            scheduleShow();
            return;
        }
        // When every loader is settled and none holds an ad, the chain is emptied and the bid task
        // is stopped.
        if (hasNoPendingLoaders()) {
            delayHandler.removeCallbacksAndMessages(null);
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            clearLoaders(true);
            release();
        }
    }

    /**
     * Logs the loader, routes it like a callback and, on the asynchronous route, also sets its bid
     * ceiling. A load then starts unless bidding mode runs without a fallback.
     */
    @Override
    public void onAdded(AdLoader loader) {
        AppLogger.info(logPrefix, logTag + StringCodec.decode("") + loader.getIndex()
            + StringCodec.decode("") + loader.getSourceId() + StringCodec.decode(""));
        debugLog.append(StringCodec.decode(""))
            .append(loader.getSourceId()).append(StringCodec.decode(""))
            .append(loader.getDetail()).append(StringCodec.decode(""));
        if (asyncEnabled) {
            onLoaderCallback2(loader);
            adjustLoaderPrice(loader);
        } else {
            onLoaderCallback(loader);
        }
        // Bidding mode without a fallback never starts a request from here.
        if (!biddingMode || fallbackEnabled) {
            loadFromNetwork();
        }
    }

    public boolean hasBestLoader() {
        AdLoader best = findBestLoader();
        return best != null;
    }

    /**
     * In bidding mode eCPM is zeroed before reset. The ready flag is set before routing so that
     * the callback sees it, and status 2 is set afterwards.
     */
    public void onLoaderPrepared(AdLoader loader) {
        if (biddingMode) {
            loader.setEcpm(0.0);
        }
        loader.reset();

        markReady(loader);

        if (asyncEnabled) {
            onLoaderCallback2(loader);
        } else {
            onLoaderCallback(loader);
        }

        if (biddingMode) {
            loader.setStatus(2);
        }
    }

    /**
     * Only ready-and-cached loaders among the first 25 count, with the highest non-null bidPrice
     * winning. Example: cached 2.0 and cached 3.0 give 3.0, while an uncached 9.0 is ignored.
     */
    public AdLoader findBestShowable() {
        if (headLoader == null) {
            return null;
        }
        int count = 25;
        AdLoader best = null;
        AdLoader loader = headLoader;
        while (loader != null && count > 0) {
            if (isLoaderShowable(loader)) {
                if (loader.ready && loader.cached) {
                    if (best == null && loader.bidPrice != null) {
                        best = loader;
                    } else if (loader.bidPrice != null && loader.bidPrice > best.bidPrice) {
                        best = loader;
                    }
                }
            }
            count--;
            loader = loader.getNext();
        }

        return best;
    }

    /**
     * Runs handleNoAd on the main thread.
     */
    public void scheduleShow() {
        HandlerUtils.runOnMainThread(() -> handleNoAd(), false);
    }

    /**
     * Resets the chain and starts loading every loader.
     */
    @Override
    public void onStart() {
        // pendingLoaders is emptied even when the bid task is unavailable and nothing else runs.
        pendingLoaders.clear();
        if (!bidTask.isAvailable()) {
            return;
        }
        AdLoader loader = headLoader;
        AppLogger.info(logPrefix, logTag + StringCodec.decode("")
            + StringCodec.decode(asyncEnabled ? "" : ""));
        while (loader != null) {
            String state = StringCodec.decode(loader.isLoading() ? ""
                : loader.isReady() ? ""
                : loader.isLoaded() ? "" : "");
            AppLogger.info(logPrefix, logTag + StringCodec.decode("") + loader.getIndex()
                + StringCodec.decode("") + loader.getSourceId()
                + StringCodec.decode("") + loader.getLoadController().getPositionKey()
                + StringCodec.decode("") + state + StringCodec.decode(""));
            // Each loader is released, and the request for requestId is cancelled on every
            // iteration.
            loader.release();
            getAdRequest().cancelRequest(requestId);
            loader = loader.getNext();
        }

        // The bid task starts after timeout unless a callback cancels delayHandler first.
        this.delayHandler.postDelayed(this.bidTask.getStarter(), this.timeout);
        new AdLoadController.StatsBuilder(this.adRequest).recordStart();
    }

    /**
     * True when each of the first 25 loaders has ready set, or is ready with a TRUE timeout entry;
     * an empty chain is true. Example: a bid loader with a FALSE entry keeps this false until
     * msgHandler fires.
     */
    public boolean isQueueReady() {
        AdLoader loader = headLoader;
        int counter = 25;
        while (loader != null && counter > 0) {
            Boolean isReady = loaderStates.get(loader);
            boolean isQueueReady = loader.isReady() && Boolean.TRUE.equals(isReady);
            if (loader.ready || isQueueReady) {
                counter--;
                loader = loader.getNext();
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * Logs and routes a loader like onAdded, but sets the ready flag only after the callback has
     * run.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void prepareLoader(AdLoader loader) {
        // The format string is built only when logging is on.
        if (AppLogger.isEnabled()) {
            AppLogger.info(
                logPrefix,
                String.format(
                    StringCodec.decode(""),
                    logTag,
                    loader.getIndex(),
                    loader.bidPrice,
                    loader.getSourceId(),
                    loader.getLoadController().getPositionKey()
                )
            );
        }
        debugLog.append(StringCodec.decode("")).append(loader.getSourceId())
            .append(StringCodec.decode("")).append(loader.getDetail()).append(StringCodec.decode(""));
        if (asyncEnabled) {
            onLoaderCallback2(loader);
        } else {
            onLoaderCallback(loader);
        }

        if (!biddingMode || fallbackEnabled) {
            loadFromNetwork();
        }
        markReady(loader);
    }

    /**
     * Returns null unless pendingLoad is set. Then it returns the loader after the head, or, with
     * an empty chain and flag set, fetches a loader, adds it and returns the new head.
     */
    @Override
    public AdLoader peekHead(boolean flag) {
        AdLoader loader = null;
        if (pendingLoad) {
            if (headLoader != null) {
                loader = headLoader.getNext();
            } else if (flag) {
                loader = getRequestLoader(false);
                if (loader != null) {
                    AppLogger.infoFlag(logPrefix, logTag + StringCodec.decode("") + loader
                        .getSourceId(), verbose);
                    addLoader(loader);
                    loader = peekLoader();
                }
            }
        }
        return loader;
    }

    /**
     * Stops the bid task; onLoaderCallback calls this after emptying a chain with nothing left to
     * show.
     */
    @Override
    public void release() {
        bidTask.stop();
    }

    /**
     * bidderMode is derived here from the task's type each time a task is set.
     */
    public void setBidTask(BidTask bidTask) {
        this.bidTask = bidTask;
        bidderMode = bidTask instanceof AutoBidTask || bidTask instanceof AdBidder;
    }

    /**
     * Null while pendingLoad is false, which makes stopAll, adjustLoaderPrice and the bid-hold
     * checks no-ops.
     */
    public AdLoader getHeadNextLoader() {
        if (pendingLoad && headLoader != null) {
            return headLoader.getHeadNext();
        }
        return null;
    }

    /**
     * Finishes without a winner: it starts the request, then hands out the current head or reports
     * failure, and marks the chain active.
     */
    public void reloadAll() {
        loadFromNetwork();
        // Passing null removes nothing; the head stays for the report below.
        cleanupLoader(null);
        AdLoader head = peekLoader();
        if (head != null) {
            reportedDirectly = true;
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            HandlerUtils.postToMainThread(() -> {
                notifyShown(head);
            });
        } else {
            AppLogger.info(logPrefix, logTag + StringCodec.decode("") + adQueueText());
            AppLogger.info(logPrefix, logTag + StringCodec.decode(""));
            HandlerUtils.postToMainThread(() -> notifyLoadFailure());
        }

        active = true;
        if (adRequest != null) {
            adRequest.processAdRequest(sourceName);
        }

    }

    /**
     * Called with the fallback as replacement, which may be null when the manager supplied none.
     */
    public abstract void replaceLoader(AdLoader exist, AdLoader repl);

    // ---- the chain's own steps under the names its callers use ----
    // Loaders that loaded from the bidding cache while the chain waited, to be offered again on the next start.
    private final java.util.List<AdLoader> pendingLoaders = new java.util.ArrayList<>();
    // Whether the bid task is an auction (AuctionTask / AdBidder), and whether the result went out without a show.
    private boolean bidderMode;
    /**
     * Set by reloadAll when it hands out the head without a decision.
     */
    private boolean reportedDirectly;

    // The loader the chain holds back for its show goes to the head.
    private void afterLoad(AdLoader loader) { insertHead(loader); }

    /**
     * The loader is stopped before being discarded from the chain.
     */
    private void stopLoader(AdLoader loader) { loader.stop(); discardLoader(loader); }

    /**
     * Removes with true, unlike the removals elsewhere in this class, which pass false.
     */
    private void cleanupLoader(AdLoader loader) { if (loader != null) removeLoader(loader, true); }

    private void notifyLoadEnd() { finishLoad(); }

    private void appendLoaderInfo(AdLoader loader) { debugLog.append(loader.getDetail()); }

    private String getLoggingKey() { return logTag; }

    /**
     * The flag is forwarded as the first argument, with false as the second.
     */
    private AdLoader getRequestLoader(boolean showImmediately) { return fetchLoader(showImmediately, false); }

    private void reportLoaderFilled(AdLoader loader) { reportLoader(sourceName, loader); }

    // the loaders waiting in the chain, for the log
    private String adQueueText() { return String.valueOf(countLoaders()); }

    // ---- what the plain load task (AdLoadTask) reads and sets ----
    public boolean loadRunning;
    public boolean adReady;
    public boolean adShown;
    public boolean backPressed;
    public boolean exitRequested;
    public String logSuffix = "";
    public boolean debugFlag;

    public AdLoader currentLoader() { return peekLoader(); }
    public boolean isAdAvailable() { return hasBestLoader(); }
    /**
     * True while pendingLoad is set, which happens after a decision placed a winner or fallback at
     * the head.
     */
    public boolean isShowBlocked() { return pendingLoad; }
    public boolean hasPending() { return !pendingLoaders.isEmpty(); }
    public void startWaterfall() { loadFromNetwork(); }
    public void startSimpleLoad() { scheduleShow(); }

    // The chain the root hands its work to: its waterfall manager, or itself when it has none.
    public AdListenerHolder getRootChild() { return manager != null ? manager : this; }

    // The price floor a bid of this chain must beat (null while none is set).
    public Double getCurrency() { return priceFloor >= 0 ? priceFloor : null; }
}
