/*
 * Runs a chain of ad loaders for one placement, where a chain may sit under a parent holder.
 * onStart starts the chain's loaders, either in one loop or one per main-looper message, and may
 * post a delayed requestAd. Each result comes back through onAdded or prepareLoader into
 * onLoaderReceived, which shows the first usable loader, caches a better one, or on failure falls
 * back to showLoader2. release hands control to the parent's onStart, or at the root to fetchAd,
 * which posts onAdLoaded or onAdFailed to the listener. While observers are registered, most entry
 * points only send them an AdRequestInfo and leave the chain alone. The methods share
 * mainHandler2, cachedLoader, shown, the inherited started and enabled flags, and a loaderQueue
 * that may belong to the parent.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observable;
import java.util.Observer;

/**
 * Adds the chain logic on top of AdListenerHolder; the inherited parent, headLoader, started,
 * enabled, timeout and priority fields steer the branches below.
 */
public abstract class BaseAdManager extends AdListenerHolder {
    // the delay before a queued load starts, whether a cached loader joined the chain, whether handing on is paused
    public long requestDelay;
    public boolean cacheLoaded;
    /**
     * Checked by processLoaderReady before posting the next loader, so setting it stops the async
     * start chain after the loader currently starting.
     */
    public boolean suspended;
    // the preload state of this chain (the preload manager sets it requesting when a load starts) and whether a
    // refresh waits for the running load
    public final int stateRequesting = 1;
    /**
     * Final and created once, so every caller of getPreloadState shares and mutates this same
     * instance.
     */
    private final PreloadState preloadState = new PreloadState();
    private boolean pendingRefresh;

    /**
     * A plain mutable holder for one int; it does no validation and its status starts at 0 until
     * setStatus is called.
     */
    public static final class PreloadState {
        private int status;
        public void setStatus(int status) { this.status = status; }
        public int getStatus() { return status; }
    }

    public PreloadState getPreloadState() { return preloadState; }
    public boolean hasPendingRefresh() { return pendingRefresh; }
    public void setPendingRefresh() { pendingRefresh = true; }
    public void clearPendingRefresh() { pendingRefresh = false; }
    // log level of the manager's debug lines
    private static final int DEBUG_LEVEL = 2;
    /**
     * Once true, later successful loaders are only kept as cachedLoader in onLoaderReceived
     * instead of being announced, and showLoader2 will not promote the cache.
     */
    public boolean shown;
    /**
     * The chain's own queue; getLoaderHolder may return the parent's queue instead, so reads
     * through getLoaderQueue can see a different object than this field.
     */
    public final LoaderQueue loaderQueue = new LoaderQueue();
    /**
     * The best successful loader held back because one was already shown or was not available;
     * isHigherPriority decides replacement, and showLoader2 and updateCurrentLoader read it.
     */
    public AdLoader cachedLoader;
    /**
     * Every runnable this class posts, including the delayed requestAd and each step of the async
     * start chain, goes through this handler, so removeCallbacksAndMessages(null) cancels all of
     * them together.
     */
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * -1 means no price recorded yet; release only reports a price to observers once this is >= 0,
     * and it is set to the ecpm of the last loader in the chain when loading starts.
     */
    public double bestPrice = -1.0d;
    /**
     * Created lazily by addObserver, so it stays null until the first observer is added and every
     * reader null-checks it.
     */
    public LoaderObservable observable;
    public volatile boolean running = false;

    public BaseAdManager(AdContext record) {
        super(record);
    }

    /**
     * Most entry points branch on this result: when true they forward an AdRequestInfo to the
     * observers and skip driving the chain themselves. It returns false both when no observable
     * exists yet and when all observers were deleted.
     */
    public boolean hasObservers() {
        long startTime = System.currentTimeMillis();
        Observable observable = this.observable;
        boolean z = observable != null && observable.countObservers() > 0;
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
        return z;
    }

    @Override // unnamed.AdListenerHolder
    public void onAdded(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode("") + adLoader.getPositionId() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode(""), 2);
        StringBuffer logs = this.debugLog;
        logs.append(TextCodec.decode("")).append(adLoader.getLoaderId()).append(TextCodec.decode("")).append(TextCodec.decode("")).append(adLoader.getSourceName()).append(TextCodec.decode("")).append(adLoader.getWeight()).append(TextCodec.decode(""));
        // Runs before the started check so that the enabled, cachedLoader and shown changes it
        // makes are already in place when loadFromNetwork decides what to dispatch.
        onLoaderReceived(adLoader);
        if (!this.started) {
            // Before the request has started, an empty chain only informs observers, while a chain
            // with a head loader goes on to loadFromNetwork.
            if (this.headLoader == null) {
                if (hasObservers()) {
                    AdRequestInfo requestInfo = new AdRequestInfo(TextCodec.decode(""));
                    this.observable.notifyObservers(requestInfo);
                }
            } else {
                loadFromNetwork();
            }
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    @Override // unnamed.AdListenerHolder
    public void prepareLoader(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode("") + adLoader.getPositionId() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getEcpm(), 2);
        StringBuffer logs = this.debugLog;
        logs.append(TextCodec.decode("")).append(adLoader.getLoaderId()).append(TextCodec.decode("")).append(TextCodec.decode("")).append(adLoader.getSourceName()).append(TextCodec.decode("")).append(adLoader.getWeight()).append(TextCodec.decode(""));
        onLoaderReceived(adLoader);
        if (!this.started) {
            if (this.headLoader == null) {
                if (hasObservers()) {
                    AdRequestInfo requestInfo = new AdRequestInfo(TextCodec.decode(""));
                    this.observable.notifyObservers(requestInfo);
                }
            } else {
                loadFromNetwork();
            }
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Recurses up through parents that are BaseAdManager instances, so a grandparent's queue can
     * be returned. Example: a child whose parent's queue (or the grandparent's one it returns) has
     * a non-null current loader gets that queue; if the parent is not a BaseAdManager, or the
     * returned queue has no current loader, the child's own loaderQueue is used.
     */
    public LoaderQueue getLoaderHolder() {
        long startTime = System.currentTimeMillis();
        if (this.parent != null && (this.parent instanceof BaseAdManager)) {
            LoaderQueue holder = ((BaseAdManager) this.parent).getLoaderHolder();
            if (holder.current != null) {
                long lastTime = System.currentTimeMillis() - startTime;
                if (lastTime > 1752558881934L) {
                    System.out.println(lastTime + "");
                }
                return holder;
            }
        }
        long lastTime2 = System.currentTimeMillis() - startTime;
        if (lastTime2 > 1752558881934L) {
            System.out.println(lastTime2 + "");
        }
        return this.loaderQueue;
    }

    @Override // unnamed.AdListenerHolder
    public void release() {
        long startTime = System.currentTimeMillis();
        // Observers hear the price only after loading started and recorded a bestPrice; at the
        // initial -1 nothing is sent.
        if (hasObservers() && this.bestPrice >= 0.0d) {
            AdRequestInfo requestInfo = new AdRequestInfo(TextCodec.decode(""));
            requestInfo.ratio = this.bestPrice;
            this.observable.notifyObservers(requestInfo);
        }
        // A nested chain hands control upward: it clears its own debug log and starts the parent
        // chain, which may itself release again if its queue is empty, so control climbs until a
        // non-empty chain or the root is reached.
        if (this.parent != null) {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
            this.debugLog.setLength(0);
            this.parent.onStart();
        } else {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
            // shown is set after fetchAd, so any success arriving afterwards is cached in
            // onLoaderReceived rather than announced a second time.
            fetchAd();
            this.shown = true;
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    @Override // unnamed.AdListenerHolder
    public void destroy() {
        long startTime = System.currentTimeMillis();
        // Cancelled first so that a delayed requestAd or a pending async loader start cannot run
        // against a destroyed manager.
        this.mainHandler2.removeCallbacksAndMessages(null);
        LoaderObservable loaderObservable = this.observable;
        if (loaderObservable != null) {
            loaderObservable.deleteObservers();
        }
        super.destroy();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    public void notifyLoaderReady(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            if (this.timeout > 1) {
                AppLogger.debug(logPrefix, this.logTag + TextCodec.decode("") + this.timeout + TextCodec.decode("") + this.loaderQueue.getLoadedCount());
            }
            AdRequestInfo requestInfo = new AdRequestInfo(TextCodec.decode(""));
            // Observers get this manager itself in the request info and take over announcing the
            // loader.
            requestInfo.adRequest = this;
            this.observable.notifyObservers(requestInfo);
        } else {
            // Without observers the head loader from peekLoader, not the argument, is marked used
            // and reported later.
            final AdLoader adLoader2 = peekLoader();
            if (adLoader2 != null) {
                adLoader2.markUsed();
            }
            isHeadPrefixReady(adLoader2);
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
            // Posted so reportCachedLoad and the listener's onAdLoaded run on the main thread
            // after this method has returned and the caller has finished updating its flags.
            HandlerUtils.postToMainThread(new Runnable() {
                @Override
                public final void run() {
                    BaseAdManager.this.reportCachedLoad();
                }
            });
            AdLoadController controller = this.adRequest;
            if (controller != null) {
                controller.markLoading(this.sourceName);
            }
        }
        flushState();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    @Override // unnamed.AdListenerHolder
    public void addObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        // Lazy creation means destroy only has observers to delete if someone subscribed.
        if (this.observable == null) {
            this.observable = new LoaderObservable();
        }
        this.observable.addObserver(observer);
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    @Override // unnamed.AdListenerHolder
    public LoaderQueue getLoaderQueue() {
        long startTime = System.currentTimeMillis();
        // Routes callers on a nested chain to the parent's queue whenever that queue has a current
        // loader.
        LoaderQueue holder = getLoaderHolder();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
        return holder;
    }

    /**
     * Strictly greater weight wins, so ties keep the earlier loader: cached weight 5 and new
     * weight 5 gives false and the cache stays; new weight 7 against cached 5 gives true.
     */
    public boolean isHigherPriority(AdLoader loader1, AdLoader loader2) {
        long startTime = System.currentTimeMillis();
        boolean z = loader1.getWeight() > loader2.getWeight();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
        return z;
    }

    /**
     * Called for a failed loader before the request has started. The cache is promoted only if one
     * exists, nothing was shown yet and it is still available; otherwise the chain is torn down or
     * simply refreshed.
     */
    public void showLoader2(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader2 = this.cachedLoader;
        if (adLoader2 == null || this.shown || !isLoaderAvailable(adLoader2)) {
            // Teardown happens only when the chain is finished and nothing was cached: pending
            // posts are cancelled, the chain is disabled and its loaders cleared, and release
            // hands on unless requestAd already started.
            if (isFinished() && this.cachedLoader == null) {
                this.mainHandler2.removeCallbacksAndMessages(null);
                this.enabled = false;
                flushTiming();
                clearLoaders(true);
                if (!this.started) {
                    AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
                    release();
                }
            }
            // Reached on every path that does not promote the cache, including after teardown.
            refresh();
            long lastTime = System.currentTimeMillis() - startTime;
            if (lastTime > 1752558881934L) {
                System.out.println(lastTime + "");
                return;
            }
            return;
        }
        // Same steps as the first-visible branch of onLoaderReceived, applied to the cached
        // loader: cancel pending work, enable, add, announce, mark shown and pin the queue limit
        // to this chain's priority.
        this.mainHandler2.removeCallbacksAndMessages(null);
        this.enabled = true;
        AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + this.cachedLoader.getPositionId() + TextCodec.decode("") + this.cachedLoader.getSourceName() + TextCodec.decode("") + this.cachedLoader.getSourceName());
        addLoader(this.cachedLoader);
        notifyLoaderReady(this.cachedLoader);
        this.shown = true;
        this.loaderQueue.setLimit(this.priority);
        // The argument is the failed loader, so the pending-count check in onLoaderReady2 still
        // runs for it.
        onLoaderReady2(adLoader);
        long lastTime2 = System.currentTimeMillis() - startTime;
        if (lastTime2 > 1752558881934L) {
            System.out.println(lastTime2 + "");
        }
    }

    /**
     * Only reached from a main-thread post in fetchAd when no loader could be peeked; both the
     * request and the listener may be null and are skipped if so.
     */
    private void notifyAdFailed() {
        long startTime = System.currentTimeMillis();
        if (this.adRequest != null) {
            this.adRequest.appendLog(TextCodec.decode(""));
        }
        AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
        if (this.listener != null) {
            this.listener.onAdFailed(TextCodec.decode(""));
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * The root's final step after release. Without observers it peeks the head loader and posts
     * either notifyAdLoaded or notifyAdFailed, so the listener always hears back on the main
     * thread, then marks the source as loading in either case.
     */
    public void fetchAd() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdRequestInfo requestInfo = new AdRequestInfo(TextCodec.decode(""));
            this.observable.notifyObservers(requestInfo);
        } else {
            // The return value only decides whether enabled is set early; a peeked loader below
            // sets enabled anyway.
            if (isHeadPrefixReady(null)) {
                this.enabled = true;
            }
            final AdLoader adLoader = peekLoader();
            if (adLoader != null) {
                this.loaded = true;
                this.enabled = true;
                AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
                HandlerUtils.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAdManager.this.notifyAdLoaded(adLoader);
                    }
                });
            } else {
                AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
                HandlerUtils.postToMainThread(new Runnable() {
                    @Override
                    public final void run() {
                        BaseAdManager.this.notifyAdFailed();
                    }
                });
            }
            AdLoadController controller = this.adRequest;
            if (controller != null) {
                controller.markLoading(this.sourceName);
            }
        }
        flushState();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    @Override // unnamed.AdListenerHolder
    public void loadFromNetwork() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdRequestInfo requestInfo = new AdRequestInfo(TextCodec.decode(""));
            this.observable.notifyObservers(requestInfo);
            long lastTime = System.currentTimeMillis() - startTime;
            if (lastTime > 1752558881934L) {
                System.out.println(lastTime + "");
            }
            return;
        }
        if (isFinished()) {
            // A finished nested chain leaves dispatching to its root.
            if (this.parent == null) {
                getAdRequest().dispatchNext(this.requestId);
            }
        } else {
            if (isAllLoadersPending() && !this.enabled) {
                if (this.parent == null) {
                    getAdRequest().dispatchNext(this.requestId);
                }
                long lastTime2 = System.currentTimeMillis() - startTime;
                if (lastTime2 > 1752558881934L) {
                    System.out.println(lastTime2 + "");
                }
                return;
            }
            // After requestAd has run, a peekable loader makes any chain dispatch, while an empty
            // one dispatches only at the root.
            if (this.started) {
                if (peekLoader() != null) {
                    getAdRequest().dispatchNext(this.requestId);
                    long lastTime3 = System.currentTimeMillis() - startTime;
                    if (lastTime3 > 1752558881934L) {
                        System.out.println(lastTime3 + "");
                    }
                    return;
                }
                if (this.parent == null) {
                    getAdRequest().dispatchNext(this.requestId);
                    long lastTime4 = System.currentTimeMillis() - startTime;
                    if (lastTime4 > 1752558881934L) {
                        System.out.println(lastTime4 + "");
                    }
                    return;
                }
            }
            // A nested chain that is not started, or started with nothing peeked, still dispatches
            // once all its loaders are pending.
            if (isAllLoadersPending()) {
                getAdRequest().dispatchNext(this.requestId);
                long lastTime5 = System.currentTimeMillis() - startTime;
                if (lastTime5 > 1752558881934L) {
                    System.out.println(lastTime5 + "");
                }
                return;
            }
        }
        long lastTime6 = System.currentTimeMillis() - startTime;
        if (lastTime6 > 1752558881934L) {
            System.out.println(lastTime6 + "");
        }
    }

    /**
     * Returns null whenever the chain is disabled. With a head loader it returns that head's ready
     * loader; with no head and z true it pulls one loader from pollLoader, adds it and repeats the
     * lookup, returning null only when pollLoader has nothing.
     */
    public AdLoader getNextLoader(boolean z) {
        long startTime = System.currentTimeMillis();
        if (this.enabled) {
            AdLoader adLoader = this.headLoader;
            if (adLoader != null) {
                AdLoader adLoader2 = adLoader.getReadyLoader();
                long lastTime = System.currentTimeMillis() - startTime;
                if (lastTime > 1752558881934L) {
                    System.out.println(lastTime + "");
                }
                return adLoader2;
            } else if (!z) {
                long lastTime2 = System.currentTimeMillis() - startTime;
                if (lastTime2 > 1752558881934L) {
                    System.out.println(lastTime2 + "");
                }
                return null;
            } else {
                AdLoader adLoader3 = pollLoader(false);
                if (adLoader3 != null) {
                    AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + adLoader3.getSourceName());
                    this.enabled = true;
                    addLoader(adLoader3);
                    AdLoader nextLoader = getNextLoader(z);
                    long lastTime3 = System.currentTimeMillis() - startTime;
                    if (lastTime3 > 1752558881934L) {
                        System.out.println(lastTime3 + "");
                    }
                    return nextLoader;
                }
            }
        }
        long lastTime5 = System.currentTimeMillis() - startTime;
        if (lastTime5 > 1752558881934L) {
            System.out.println(lastTime5 + "");
        }
        return null;
    }

    @Override // unnamed.AdListenerHolder
    public AdLoader peekHead(boolean z) {
        long startTime = System.currentTimeMillis();
        AdLoader nextLoader = getNextLoader(z);
        if (nextLoader != null) {
            long lastTime = System.currentTimeMillis() - startTime;
            if (lastTime > 1752558881934L) {
                System.out.println(lastTime + "");
            }
            return nextLoader;
        }
        AdListenerHolder adWaterfall = this.parent;
        if (adWaterfall != null) {
            AdLoader peekHead = adWaterfall.peekHead(z);
            long lastTime2 = System.currentTimeMillis() - startTime;
            if (lastTime2 > 1752558881934L) {
                System.out.println(lastTime2 + "");
            }
            return peekHead;
        }
        long lastTime3 = System.currentTimeMillis() - startTime;
        if (lastTime3 > 1752558881934L) {
            System.out.println(lastTime3 + "");
        }
        return null;
    }

    /**
     * Returns the live buffer, not a copy, so appends by the caller land in this manager's log and
     * release of a nested chain clears what the caller holds.
     */
    public StringBuffer getLogBuffer() {
        long startTime = System.currentTimeMillis();
        StringBuffer logBuffer = this.debugLog;
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
        return logBuffer;
    }

    @Override // unnamed.AdListenerHolder
    public void onStart() {
        long startTime = System.currentTimeMillis();
        // Cleared so that onLoaderLoaded in this run collects only this run's loaders for the root
        // search in requestAd.
        this.loaderList.clear();
        // An empty chain hands straight on through release instead of starting anything.
        if (isQueueEmpty()) {
            release();
            long lastTime = System.currentTimeMillis() - startTime;
            if (lastTime > 1752558881934L) {
                System.out.println(lastTime + "");
            }
            return;
        }
        // With the config flag on, loaders start one per main-looper message via processHeadLoader
        // and processLoaderReady; otherwise every loader in the chain starts here in one loop.
        if (AppSdkFacade.getSdkConfig().isAdPlayEnabled()) {
            this.mainHandler2.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAdManager.this.processHeadLoader();
                }
            });
        } else {
            AdLoader next;
            for (AdLoader loader = this.headLoader; loader != null; loader = next) {
                AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + loader.getPositionId() + TextCodec.decode("") + loader.getSourceName() + TextCodec.decode("") + loader.getAdSource().getType() + TextCodec.decode(""));
                this.debugLog.append(TextCodec.decode("")).append(getPriorityValue()).append(TextCodec.decode(""));
                loader.startLoad();
                getAdRequest().recordEvent(this.requestId);
                next = loader.getNext();
                // Only the last loader in the chain sets bestPrice, so the reported price is the
                // ecpm of the tail loader. Example: chain A→B→C with ecpm 10, 8, 5 gives bestPrice
                // 5.
                if (next == null) {
                    this.bestPrice = loader.getEcpm();
                }
            }
        }
        // When the queue limit is not a positive value at most this chain's priority, a delayed
        // requestAd is posted. Example: limit 0 always schedules; limit 3 with priority 5 does
        // not.
        if (!isWithinLimit()) {
            scheduleRequest();
        }
        // Points the queue at this chain's head so the next loader to run is the first of this
        // chain.
        this.loaderQueue.next = this.headLoader;
        long lastTime2 = System.currentTimeMillis() - startTime;
        if (lastTime2 > 1752558881934L) {
            System.out.println(lastTime2 + "");
        }
    }

    /**
     * The central result handler. An empty queue only reports a usable loader. Otherwise a success
     * either goes to onLoaderLoaded once requestAd started, becomes cached while other work is
     * queued, is held as cachedLoader when one was already shown, or is announced as the first
     * visible loader; a failure falls back to showLoader2 before the start.
     */
    public void onLoaderReceived(AdLoader entry) {
        long startTime = System.currentTimeMillis();
        if (isQueueEmpty()) {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
            // Only a successful, unexpired loader is reported; a failed or expired one is dropped
            // silently.
            if (entry.loadSucceeded && !entry.isExpired()) {
                discardLoader(entry);
                reportLoader(this.sourceName, entry);
                if (hasCycle()) {
                    this.adRequest.markLoading(this.sourceName);
                }
            }
            long lastTime = System.currentTimeMillis() - startTime;
            if (lastTime > 1752558881934L) {
                System.out.println(lastTime + "");
                return;
            }
            return;
        }
        // Refreshes the queue's current and next pointers before this result is acted on.
        updateCurrentLoader();
        this.debugLog.append(TextCodec.decode(""));
        this.debugLog.append(entry.getSourceName());
        this.debugLog.append(TextCodec.decode(""));
        this.debugLog.append(entry.getWeight());
        this.debugLog.append(TextCodec.decode(""));
        if (entry.loadSucceeded) {
            onLoaderReady(entry);
            this.loaderQueue.incrementLoadedCount();
            if (this.started) {
                onLoaderLoaded(entry);
                long lastTime2 = System.currentTimeMillis() - startTime;
                if (lastTime2 > 1752558881934L) {
                    System.out.println(lastTime2 + "");
                    return;
                }
                return;
            }
            // Another chain's limit is set on the queue, so this loader is added and remembered as
            // cachedLoader but not announced; shown stays as it was.
            if (hasOtherLoaders()) {
                if (this.timeout > 1) {
                    AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + this.timeout + TextCodec.decode("") + this.loaderQueue.getLoadedCount());
                }
                this.mainHandler2.removeCallbacksAndMessages(null);
                this.enabled = true;
                discardLoader(entry);
                reportLoader(this.sourceName, entry);
                addLoader(entry);
                this.cachedLoader = entry;
                if (hasCycle()) {
                    this.adRequest.markLoading(this.sourceName);
                }
            } else if (this.shown || !isLoaderAvailable(entry)) {
                AdLoader adLoader = this.cachedLoader;
                // Keeps the heavier of the two. Example: cached weight 3 and new weight 7 replaces
                // it; new weight 3 keeps the old one because ties do not win.
                if (adLoader == null || isHigherPriority(entry, adLoader)) {
                    this.cachedLoader = entry;
                }
                AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + entry.getPositionId() + TextCodec.decode("") + entry.getSourceName() + TextCodec.decode("") + entry.getSourceName());
                this.debugLog.append(TextCodec.decode(""));
                discardLoader(entry);
                reportLoader(this.sourceName, entry);
            } else {
                // First usable loader before the start: announce it, mark shown and set the queue
                // limit to this priority, after which hasOtherLoaders returns false and
                // isWithinLimit true, provided getLimit returns the value set.
                this.mainHandler2.removeCallbacksAndMessages(null);
                this.enabled = true;
                this.debugLog.append(TextCodec.decode(""));
                discardLoader(entry);
                reportLoader(this.sourceName, entry);
                addLoader(entry);
                AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + entry.getPositionId() + TextCodec.decode("") + entry.getSourceName() + TextCodec.decode("") + entry.getSourceName());
                this.cachedLoader = entry;
                notifyLoaderReady(entry);
                this.shown = true;
                this.loaderQueue.setLimit(this.priority);
            }
            onLoaderReady2(entry);
            long lastTime3 = System.currentTimeMillis() - startTime;
            if (lastTime3 > 1752558881934L) {
                System.out.println(lastTime3 + "");
                return;
            }
            return;
        }
        AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + entry.getPositionId() + TextCodec.decode("") + entry.getSourceName() + TextCodec.decode("") + entry.getSourceName());
        if (this.timeout > 1) {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + this.timeout + TextCodec.decode("") + entry.getSourceName() + TextCodec.decode("") + this.loaderQueue.getLoadedCount());
        }
        // After the start a failure is only logged; the fallback of showLoader2 applies only
        // before requestAd runs.
        if (this.started) {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode(""));
            long lastTime4 = System.currentTimeMillis() - startTime;
            if (lastTime4 > 1752558881934L) {
                System.out.println(lastTime4 + "");
                return;
            }
            return;
        }
        showLoader2(entry);
        long lastTime5 = System.currentTimeMillis() - startTime;
        if (lastTime5 > 1752558881934L) {
            System.out.println(lastTime5 + "");
        }
    }

    /**
     * Compares the loaded count with timeout once all loaders are pending. Example: timeout 3 with
     * 1 loaded hands on through release; with 3 loaded it only logs and waits.
     */
    public void onLoaderReady2(AdLoader entry) {
        long startTime = System.currentTimeMillis();
        if (this.loaderQueue.getLoadedCount() < this.timeout && isAllLoadersPending()) {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + this.loaderQueue.getLoadedCount() + TextCodec.decode("") + this.timeout + TextCodec.decode(""));
            release();
        } else if (isAllLoadersPending() && this.timeout > 1 && this.loaderQueue.getLoadedCount() >= this.timeout) {
            AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + this.loaderQueue.getLoadedCount() + TextCodec.decode("") + this.timeout + TextCodec.decode(""));
        } else {
            isAllLoadersPending();
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    public void flushTiming() {
        long startTime = System.currentTimeMillis();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    public void flushState() {
        long startTime = System.currentTimeMillis();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Runs on the main thread from fetchAd; the loader is used only for the log line and the
     * listener call carries no loader.
     */
    private void notifyAdLoaded(AdLoader entry) {
        long startTime = System.currentTimeMillis();
        AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + entry.getSourceName() + TextCodec.decode(""));
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * True when a positive queue limit is set and it is not this chain's priority. Example: limit
     * 0 gives false; limit 2 with priority 5 gives true; limit 5 with priority 5 gives false.
     */
    public boolean hasOtherLoaders() {
        long startTime = System.currentTimeMillis();
        boolean z = this.loaderQueue.getLimit() > 0 && this.loaderQueue.getLimit() != this.priority;
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
        return z;
    }

    /**
     * Walks only the leading bidding loaders from headLoader and stops at the first non-bidding
     * one. Example: A (bidding, failed) → B (bidding, not cached) → C (not bidding): current
     * starts null and becomes A, then A has not succeeded and B is not cached so current becomes
     * B, and the walk stops at C.
     */
    public void updateCurrentLoader() {
        long startTime = System.currentTimeMillis();
        for (AdLoader adLoader = this.headLoader; adLoader != null && adLoader.isBidding(); adLoader = adLoader.getNext()) {
            LoaderQueue holder = this.loaderQueue;
            AdLoader current = holder.current;
            if (current != null) {
                // A current loader that already succeeded is kept, and a cached candidate never
                // replaces it.
                if (!current.loadSucceeded && !adLoader.isCached()) {
                    this.loaderQueue.current = adLoader;
                }
            } else {
                holder.current = adLoader;
            }
        }
        LoaderQueue holder = this.loaderQueue;
        AdLoader current = holder.current;
        // next is only set when a current loader exists: preferably the cached loader, else
        // current's successor, else the parent chain's head; with none of these, next is left
        // unchanged.
        if (current != null) {
            if (this.cachedLoader != null) {
                holder.next = this.cachedLoader;
            } else {
                AdLoader adLoader3 = current.getNext();
                if (adLoader3 != null) {
                    this.loaderQueue.next = adLoader3;
                } else if (this.parent != null && this.parent.headLoader != null) {
                    this.loaderQueue.next = this.parent.headLoader;
                }
            }
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * The delay comes from requestDelay, and destroy, showLoader2 or onLoaderReceived can cancel
     * the pending requestAd through the shared handler.
     */
    public void scheduleRequest() {
        long startTime = System.currentTimeMillis();
        this.mainHandler2.postDelayed(new Runnable() {
            @Override
            public final void run() {
                BaseAdManager.this.requestAd();
            }
        }, this.requestDelay);
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Wrapper so the posted runnable can start the next loader on its own main-looper message.
     */
    private void processLoaderAsync(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        processLoaderReady(loader);
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Posted from onStart; starting from headLoader makes processLoaderReady walk the whole chain
     * one post at a time.
     */
    private void processHeadLoader() {
        long startTime = System.currentTimeMillis();
        processLoaderReady(this.headLoader);
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Handles a success after requestAd started: the loader is reported and appended, collected in
     * loaderList for the root search in requestAd, and cacheLoaded is set. A null loader is only
     * logged, and refresh runs on both paths.
     */
    public void onLoaderLoaded(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        if (adLoader != null) {
            AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode("") + adLoader.getPositionId() + TextCodec.decode("") + adLoader.getSourceName() + TextCodec.decode("") + adLoader.getSourceName(), DEBUG_LEVEL);
            this.debugLog.append(TextCodec.decode(""));
            discardLoader(adLoader);
            reportLoader(this.sourceName, adLoader);
            this.debugLog.append(TextCodec.decode(""));
            appendLoader(adLoader);
            this.cacheLoaded = true;
            this.loaderList.add(adLoader);
            if (hasCycle()) {
                this.adRequest.markLoading(this.sourceName);
            }
        } else {
            AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode(""), DEBUG_LEVEL);
        }
        refresh();
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * The inverse condition of scheduling in onStart. Example: limit 3 with priority 5 gives true;
     * limit 0 or limit 6 gives false.
     */
    private boolean isWithinLimit() {
        long startTime = System.currentTimeMillis();
        boolean z = this.loaderQueue.getLimit() > 0 && this.loaderQueue.getLimit() <= this.priority;
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
        return z;
    }

    /**
     * Runs after requestDelay. started is set first so loadFromNetwork takes its started branch
     * and later successes go to onLoaderLoaded. A fresh loader, or the request's current loader
     * when its session id matches requestId, is announced; otherwise the root searches the primary
     * pool and its ancestors.
     */
    private void requestAd() {
        long startTime = System.currentTimeMillis();
        this.started = true;
        this.enabled = false;
        AdLoader entry2 = createLoader(this.sourceName, 0);
        AdLoader currentLoader = this.adRequest.getCurrentLoader();
        // Prefers the request's current loader over the freshly created one when it belongs to
        // this same request id.
        if (currentLoader != null && currentLoader.getSessionId().equals(this.requestId)) {
            AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode(""), DEBUG_LEVEL);
            entry2 = currentLoader;
        }
        if (entry2 != null) {
            AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode("") + entry2.getSourceName(), DEBUG_LEVEL);
            addLoader(entry2);
            this.enabled = true;
            notifyLoaderReady(entry2);
            AppLogger.debug(logPrefix, this.logTag + TextCodec.decode(""));
            loadFromNetwork();
        } else {
            AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode(""), DEBUG_LEVEL);
            // Only the root searches other pools; a nested chain with no loader skips
            // loadFromNetwork and goes on to the release check.
            if (this.parent == null) {
                AdListenerHolder adWaterfall = getAdRequest().getPrimaryPool();
                while (true) {
                    if (adWaterfall == null) {
                        break;
                    }
                    // Climbs from the primary pool through getParent, taking the first pool whose
                    // loaderList is non-empty and for which pickBestLoader returns a loader; empty
                    // pools are passed over.
                    if (adWaterfall.loaderList.size() > 0) {
                        AdLoader loader = pickBestLoader(adWaterfall.loaderList);
                        if (loader != null) {
                            AppLogger.logDebug(logPrefix, this.logTag + TextCodec.decode("") + loader.getSourceName(), DEBUG_LEVEL);
                            addLoader(loader);
                            this.enabled = true;
                            // Cleared after a loader was taken so the same collected loaders are
                            // not picked again by this chain.
                            this.loaderList.clear();
                            notifyLoaderReady(loader);
                            break;
                        }
                    }
                    adWaterfall = adWaterfall.getParent();
                }
                AppLogger.debug(logPrefix, this.logTag + TextCodec.decode(""));
                loadFromNetwork();
            }
        }
        // Hands on when nothing was enabled or fewer loaders loaded than timeout. Example: timeout
        // 2 with 1 loaded releases even though a loader was announced; with 2 loaded and enabled
        // it does not.
        if (!this.enabled || this.loaderQueue.getLoadedCount() < this.timeout) {
            release();
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Starts one loader and records the event, then posts the start of its successor, so a chain
     * A→B→C starts over three main-looper messages. Only the tail loader sets bestPrice; if
     * suspended stops the chain early, bestPrice is left unchanged.
     */
    private void processLoaderReady(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + loader.getPositionId() + TextCodec.decode("") + loader.getSourceName() + TextCodec.decode("") + loader.getAdSource().getType() + TextCodec.decode(""));
        this.debugLog.append(TextCodec.decode("")).append(getPriorityValue()).append(TextCodec.decode(""));
        loader.startLoad();
        getAdRequest().recordEvent(this.requestId);
        final AdLoader child = loader.getNext();
        if (child != null && !this.suspended) {
            this.mainHandler2.post(new Runnable() {
                @Override
                public final void run() {
                    BaseAdManager.this.processLoaderAsync(child);
                }
            });
        } else if (child == null) {
            this.bestPrice = loader.getEcpm();
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }

    /**
     * Posted from notifyLoaderReady. When both a request and a peeked loader exist it appends five
     * log entries about the loader, then peeks again, adds that loader and tells the listener
     * onAdLoaded.
     */
    private void reportCachedLoad() {
        long startTime = System.currentTimeMillis();
        if (this.adRequest != null) {
            AdLoader adLoader = peekLoader();
            if (adLoader != null) {
                this.adRequest.appendLog(TextCodec.decode("") + adLoader.getAdSource().getType());
                this.adRequest.appendLog(TextCodec.decode("") + this.priority);
                this.adRequest.appendLog(TextCodec.decode("") + adLoader.getWeight());
                this.adRequest.appendLog(TextCodec.decode("") + this.adRequest.getStatusCode());
                this.adRequest.appendLog(TextCodec.decode("") + adLoader.getSourceName());
            }
        }
        final AdLoader adLoader2 = peekLoader();
        // An empty name is used in the log when nothing can be peeked.
        String name = adLoader2 != null ? adLoader2.getSourceName() : "";
        AppLogger.info(logPrefix, this.logTag + TextCodec.decode("") + name + TextCodec.decode(""));
        addLoader(adLoader2);
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        long lastTime = System.currentTimeMillis() - startTime;
        if (lastTime > 1752558881934L) {
            System.out.println(lastTime + "");
        }
    }
}
