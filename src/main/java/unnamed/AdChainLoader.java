/*
 * Treats a queue of ad loaders as one link in a loading chain. It reports each load to its
 * listener as success or failure, based on the loader's stale flag. When asked to show, it walks
 * the queue head, swapping in replacement loaders until one is shown or an error result is
 * delivered. Loaders join through create, which points a loader's waterfall at this instance. The
 * loading flag set by loadAd gates both showAd and peekHead, so a show attempted without a
 * successful load reports -500.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdChainLoader extends AdListenerHolder {
    // a load of the chain is running; the loader that waits for its turn
    private boolean loading;
    private AdLoader pendingLoader;

    public AdChainLoader(AdContext request) {
        super(request);
        // The label starts as one text and is replaced when the request's state flag is set; it
        // only feeds the log prefix that begins every log line in this class.
        String abLabel = TextCodec.decode("");
        if (adRequest.isStateFlag8Set()) {
            abLabel = TextCodec.decode("");
        }

        this.logPrefix = TextCodec.decode("") + placementId + TextCodec.decode("") +
                request.getAuthor() + TextCodec.decode("") + priority +
                TextCodec.decode("") + abLabel + TextCodec.decode("");
    }

    /**
     * Reports the outcome of a load. Nothing happens while the queue is empty. A stale loader
     * counts as success: it sets loading and posts onAdLoaded. Any other loader clears loading and
     * posts onAdFailed. Both listener calls run later on the main thread, so loading is already
     * updated when they fire.
     */
    private void loadAd(AdLoader loader) {
        if (isQueueEmpty()) {
            return;
        }
        if (loader.stale) {
            loading = true;
            // The queue head is read only for the log line; a null head leaves nextTag empty.
            AdLoader head = peekLoader();
            String nextTag = "";
            if (head != null) {
                nextTag = TextCodec.decode("") + head.getSourceName() +
                        TextCodec.decode("") + head.getLoaderId() +
                        TextCodec.decode("") + head.getPositionId() +
                        TextCodec.decode("");
            }
            
            AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode("") +
                loader.getAdSource() + TextCodec.decode("") +
                loader.getLoaderId() + TextCodec.decode("") +
                loader.getLoaderId(),verbose);
            AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode("") + nextTag, verbose);
            HandlerUtils.postToMainThread(() -> notifyLoaded());
        } else {
            loading = false;
            HandlerUtils.postToMainThread(() -> notifyFailed());
        }
    }

    /**
     * Makes loader the current one for this chain. A loader whose waterfall is already an
     * AdChainLoader keeps it and is not removed. Otherwise it is taken out through removeLoader
     * with false, both loader fields are assigned again after that call, and its waterfall is set
     * to this chain.
     */
    private void attach(AdLoader loader) {
        currentLoader = loader;
        pendingLoader = loader;
        if (loader.getWaterfall() instanceof AdChainLoader) {
            return;
        }
        debugLog.append(TextCodec.decode(""));
        removeLoader(loader, false);
        currentLoader = loader;
        pendingLoader = loader;
        loader.setWaterfall(this);
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onAdFailed(TextCodec.decode(""));
        }
    }

    /**
     * Re-runs the load report for currentLoader; prepareLoader ignores a null one.
     */
    private void retryNext() {
        prepareLoader(currentLoader);
    }

    /**
     * Attaching here sets currentLoader, which onStart dereferences whenever the queue is
     * non-empty, so a chain needs a loader attached before it starts.
     */
    public static AdChainLoader create(AdContext request, AdLoader loader) {
        AdChainLoader entry = new AdChainLoader(request);
        entry.attach(loader);
        return entry;
    }

    private void notifyLoaded() {
        AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode(""),verbose);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Does nothing; in this class loads are reported through onAdded, onStart and prepareLoader.
     */
    @Override
    public void loadFromNetwork() {
    }

    @Override
    public void onAdded(AdLoader loader) {
        AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode("") + loader.getAdSource() +
                        TextCodec.decode("") + loader.getLoaderId() +
                        TextCodec.decode(""),verbose);
        loadAd(loader);
    }

    /**
     * Skips an empty queue; otherwise schedules retryNext through runOnMainThread with false, so
     * the current loader is reported again on the main thread.
     */
    @Override
    public void onStart() {
        if (isQueueEmpty()) {
            return;
        }
        AppLogger.warn(logTag,
                logPrefix + TextCodec.decode("") + currentLoader.getLoaderId());
        HandlerUtils.runOnMainThread(() -> retryNext(), false);
    }

    @Override
    public void prepareLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode("") + loader.getAdSource() +
                        TextCodec.decode("") + loader.getLoaderId() +
                        TextCodec.decode(""),verbose);
        loadAd(loader);
    }


    /**
     * Returns whether the head loader is still usable. A head that is loaded, canceled or
     * retryable, and also bidding or passing canLoadNow, is discarded. A polled loader takes its
     * place and the check repeats on it. With no replacement the result is false. Example: head A
     * is loaded and bidding, and the poll gives B, which fails the test. B is added and the
     * recursive call returns true.
     */
    @Override
    public boolean canLoad() {
        AdLoader loader = peekLoader();
        if (loader == null) {
            return false;
        }
        if (((loader.isLoaded() || loader.isCanceled() || loader.isRetryable())
                && (loader.isBidding() || TimedLoaderEntry.canLoadNow(loader)))) {
            AdLoader next = pollLoader(loader.isRetryable());
            if (next != null) {
                AppLogger.infoFlag(logTag,
                        logPrefix + TextCodec.decode("") + next.getLoaderId(),
                        verbose);
                debugLog.append(TextCodec.decode(""));
                discardLoader(loader);
                addLoader(next);
                return canLoad();
            }
            return false;
        }
        return true;
    }

    /**
     * Only while loading does this return anything. It gives the loader after currentLoader. With
     * no current loader it returns null unless countFailedTry is set. In that case it polls with
     * false, adds the result and returns the new queue head, or null if the poll is empty.
     */
    @Override
    public AdLoader peekHead(boolean countFailedTry) {
        if (loading) {
            AdLoader current = currentLoader;
            if (current != null) {
                return current.getNext();
            }
            if (!countFailedTry) {
                return null;
            }

            AdLoader next = pollLoader(false);
            if (next != null) {
                AppLogger.infoFlag(logTag,
                        logPrefix + TextCodec.decode("") + next.getLoaderId(), verbose);
                addLoader(next);
                return peekLoader();
            }
        }
        return null;
    }

    /**
     * Shows the head loader or reports why it can't. Not loading gives -500. An empty queue gives
     * 506 to onAdError when the request's current loader is ready and a listener exists, otherwise
     * 509 through deliverResult.
     */
    @Override
    public void showAd(Activity activity, int container) {

        AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode(""),verbose);

        if (!loading) {
            AppLogger.infoFlag(logTag,
                    logPrefix + TextCodec.decode(""),
                    verbose);
            deliverResult(new AdSlotInfo(-500,
                    TextCodec.decode("")));
            return;
        }

        AdLoader wrapper = peekLoader();
        if (wrapper == null) {
            if (getAdRequest() != null && getAdRequest().isCurrentLoaderReady()) {
                if (listener != null) {
                    listener.onAdError(new AdSlotInfo(506,
                            TextCodec.decode("")));
                    return;
                }
            }
            AppLogger.infoFlag(logTag,
                    logPrefix + TextCodec.decode(""),
                    verbose);
            deliverResult(new AdSlotInfo(509, TextCodec.decode("")));
            return;
        }
        wrapper.setWaterfall(this);

        AppLogger.infoFlag(logTag,
                logPrefix + TextCodec.decode(""),verbose);
        // isAdCanceled starts as the bidding flag and may be set by showLoader, while isAdExpired
        // comes from canLoadNow. showLoader is tried only when both are false and the slot is
        // allowed for this style, with loadMode 0 passed as true.
        boolean isAdCanceled = wrapper.isBidding();
        boolean isAdExpired = TimedLoaderEntry.canLoadNow(wrapper);
        if (!isAdCanceled && !isAdExpired && AdCacheManager4.isSlotAllowed(wrapper.getPositionConfig()
                .getSlotName(), wrapper.getAdStyle(), wrapper.getLoadMode() == 0)) {
            isAdCanceled = showLoader(wrapper);
        }
        if (isAdCanceled || isAdExpired) {
            AdSlotInfo error = findFailure(wrapper, isAdCanceled, isAdExpired);

            AppLogger.infoFlag(logTag,
                    logPrefix + error.getType() + TextCodec.decode("") + wrapper.getLoaderId(),verbose);
            discardLoader(wrapper);
            AdLoader next = fetchLoader(wrapper.isRetryable(), true);
            // A fetch that hands back the same loader counts as no replacement, so showAd never
            // recurses on the loader it just discarded.
            if (next == wrapper) {
                next = null;
            }
            if (next != null) {

                AppLogger.infoFlag(logTag,
                        logPrefix + TextCodec.decode("") + next.getLoaderId(),verbose);
                debugLog.append(TextCodec.decode(""));
                removeLoader(wrapper, false);
                addLoader(next);
                // The recursive call repeats every check on the new head. It ends when a head
                // passes or when no other loader is fetched, in which case the old head is marked
                // failed with the error's name and type.
                showAd(activity, container);
                return;
            }

            AppLogger.infoFlag(logTag,
                    logPrefix + TextCodec.decode(""),
                    verbose);
            wrapper.markFailed(getAdRequest(), error.getName()+TextCodec.decode("")+error.getType());
            deliverResult(error);
            return;
        }


        AppLogger.debug(logTag,
                logPrefix + TextCodec.decode("") + wrapper.getLoaderId());
        // From here the head passed the checks. hasConfig guides the search for a better loader.
        // In both modes a found loader replaces the head in the queue, and an old head that is not
        // loaded has its layer reported and removed from the request.
        boolean hasConfig = AdLoadCache.hasConfig(wrapper);
        AdLoader adLoader;
        if (!sequential) {
            adLoader = findLoader(wrapper, hasConfig);
            if (adLoader != null) {
                debugLog.append(TextCodec.decode(""));
                discardLoader(wrapper);
                addLoader(adLoader);
                if (!wrapper.isLoaded()) {
                    reportLoader(layerName, wrapper);
                    getAdRequest().removeLayer(layerName);
                }
                AppLogger.debug(logTag,
                        logPrefix + TextCodec.decode("") + adLoader.getLoaderId() +
                                TextCodec.decode("") + wrapper.getLoaderId() + TextCodec.decode(""));
            } else {
                // With no replacement, a fresh head ends the show. It is released if loaded and a
                // failure signal is sent. loading is cleared so later shows stop early with -500,
                // and onAdError gets -500. A head that is not fresh is shown as is.
                if (AdLoadCache.isFresh(wrapper)) {
                    TextCodec.decode("");
                    AppLogger.error(logTag,
                            logPrefix + TextCodec.decode(""));

                    if (wrapper.isLoaded()) {

                        AppLogger.debug(logTag,
                                logPrefix + TextCodec.decode(""));
                        wrapper.release();
                    }
                    SignalReporter.reportFail(wrapper.getPositionConfig(),1);
                    loading = false;
                    if (listener != null) {
                        listener.onAdError(new AdSlotInfo(-500, TextCodec.decode("")));
                    }
                    return;
                }
                AppLogger.debug(logTag,
                        logPrefix + TextCodec.decode(""));
                adLoader = wrapper;
            }
        } else {
            // Sequential mode gets two results: the loader to show and a redirect loader, which is
            // used only by PreloadLauncher.
            AdLoader[] state = findLoaders(wrapper, hasConfig);
            adLoader = state[0];
            AdLoader redirect = state[1];
            if (adLoader != null) {
                if ((wrapper.isLoaded())) {
                    wrapper.release();
                }
                debugLog.append(TextCodec.decode(""));
                discardLoader(wrapper);
                addLoader(adLoader);
                if (!wrapper.isLoaded()) {
                    reportLoader(layerName, wrapper);
                    getAdRequest().removeLayer(layerName);
                }
                // A fresh old head still sends the failure signal here, even though a replacement
                // was found.
                if (AdLoadCache.isFresh(wrapper)) {
                    SignalReporter.reportFail(wrapper.getPositionConfig(),1);
                }
                AppLogger.debug(logTag,
                        logPrefix + TextCodec.decode("") + adLoader.getLoaderId() +
                                TextCodec.decode("") + wrapper.getLoaderId() + TextCodec.decode(""));
            } else {
                if (AdLoadCache.isFresh(wrapper)) {
                    TextCodec.decode("");
                    AppLogger.error(logTag,
                            logPrefix + TextCodec.decode(""));

                    if (wrapper.isLoaded()) {

                        AppLogger.debug(logTag,
                                logPrefix + TextCodec.decode(""));
                        wrapper.release();
                    }
                    SignalReporter.reportFail(wrapper.getPositionConfig(),1);
                    loading = false;
                    if (listener != null) {
                        listener.onAdError(new AdSlotInfo(-500, TextCodec.decode("")));
                    }
                    return;
                }
                AppLogger.debug(logTag,
                        logPrefix + TextCodec.decode(""));
                adLoader = wrapper;
            }
            // When the request exists and is not bid-eligible for the chosen loader,
            // PreloadLauncher gets both loaders. The show below still goes ahead, because the same
            // test decides it.
            if (adRequest != null && !adRequest.isBidEligible(null, adLoader)) {
                PreloadLauncher.showAd(adLoader, wrapper, redirect);
            }
        }

        // A missing request or a bid-eligible loader goes to reportFailure instead of being shown.
        // Otherwise a duplicate built from the app context, request, layer, request id and
        // listener gets this chain as its waterfall and is shown.
        if (adRequest == null || adRequest.isBidEligible(null, adLoader)) {
            reportFailure(adLoader);
            return;
        }
        AdLoader cloned = adLoader.duplicate(appContext, getAdRequest(), layerName, requestId, listener);
        cloned.setWaterfall(this);
        cloned.show(activity, container);
    }

    @Override
    public void release() {

    }
}
