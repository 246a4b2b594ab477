package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdChainLoader extends AdListenerHolder {

    public AdChainLoader(AdContext request) {
        super(request);
        String abLabel = TextCodec.decode("");
        if (interceptor.isStateFlag8Set()) {
            abLabel = TextCodec.decode("");
        }

        this.logPrefix2 = TextCodec.decode("") + placementId + TextCodec.decode("") +
                request.getAuthor() + TextCodec.decode("") + priority +
                TextCodec.decode("") + abLabel + TextCodec.decode("");
    }

    private void loadAd(AdLoader loader) {
        if (isQueueEmpty()) {
            return;
        }
        if (loader.stale) {
            loading = true;
            AdLoader head = peekLoader();
            String nextTag = "";
            if (head != null) {
                nextTag = TextCodec.decode("") + head.getSourceName() +
                        TextCodec.decode("") + head.getLoaderId() +
                        TextCodec.decode("") + head.getPositionId() +
                        TextCodec.decode("");
            }
            
            AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode("") +
                loader.getAdSource() + TextCodec.decode("") +
                loader.getLoaderId() + TextCodec.decode("") +
                loader.getLoaderId(),logDebug);
            AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode("") + nextTag, logDebug);
            HandlerUtils.postToMainThread(() -> notifyLoaded());
        } else {
            loading = false;
            HandlerUtils.postToMainThread(() -> notifyFailed());
        }
    }

    private void attach(AdLoader loader) {
        currentLoader = loader;
        pendingLoader = loader;
        if (loader.getChain() != null && loader.getChain() instanceof AdChainLoader) {
            return;
        }
        loadHistory.append(TextCodec.decode(""));
        removeAndLog(loader, false);
        currentLoader = loader;
        pendingLoader = loader;
        loader.setWaterfall(this);
    }

    private void notifyFailed() {
        if (callback != null) {
            callback.onAdFailed(TextCodec.decode(""));
        }
    }

    private void retryNext() {
        onLoaderReady3(currentLoader);
    }

    public static AdChainLoader create(AdContext request, AdLoader loader) {
        AdChainLoader entry = new AdChainLoader(request);
        entry.attach(loader);
        return entry;
    }

    private void notifyLoaded() {
        AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode(""),logDebug);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void loadFromNetwork() {
    }

    @Override
    public void onLoaderAdded(AdLoader loader) {
        AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode("") + loader.getAdSource() +
                        TextCodec.decode("") + loader.getLoaderId() +
                        TextCodec.decode(""),logDebug);
        loadAd(loader);
    }

    @Override
    public void onStart() {
        if (isQueueEmpty()) {
            return;
        }
        AppLogger.warn(logTag2,
                logPrefix2 + TextCodec.decode("") + currentLoader.getLoaderId());
        HandlerUtils.runOnMainThread(() -> retryNext(), false);
    }

    @Override
    public void onLoaderReady3(AdLoader loader) {
        if (loader == null) {
            return;
        }
        AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode("") + loader.getAdSource() +
                        TextCodec.decode("") + loader.getLoaderId() +
                        TextCodec.decode(""),logDebug);
        loadAd(loader);
    }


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
                AppLogger.infoFlag(logTag2,
                        logPrefix2 + TextCodec.decode("") + next.getLoaderId(),
                        logDebug);
                loadHistory.append(TextCodec.decode(""));
                discardLoader(loader);
                addLoader(next);
                return canLoad();
            }
            return false;
        }
        return true;
    }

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
                AppLogger.infoFlag(logTag2,
                        logPrefix2 + TextCodec.decode("") + next.getLoaderId(), logDebug);
                addLoader(next);
                return peekLoader();
            }
        }
        return null;
    }

    @Override
    public void showAd(Activity activity, int container) {

        AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode(""),logDebug);

        if (!loading) {
            AppLogger.infoFlag(logTag2,
                    logPrefix2 + TextCodec.decode(""),
                    logDebug);
            deliverResult(new AdSlotInfo(-500,
                    TextCodec.decode("")));
            return;
        }

        AdLoader wrapper = peekLoader();
        if (wrapper == null) {
            if (getAdRequest() != null && getAdRequest().isValid()) {
                if (callback != null) {
                    callback.onError(new AdSlotInfo(506,
                            TextCodec.decode("")));
                    return;
                }
            }
            AppLogger.infoFlag(logTag2,
                    logPrefix2 + TextCodec.decode(""),
                    logDebug);
            deliverResult(new AdSlotInfo(509, TextCodec.decode("")));
            return;
        }
        wrapper.setWaterfall(this);

        AppLogger.infoFlag(logTag2,
                logPrefix2 + TextCodec.decode(""),logDebug);
        boolean isAdCanceled = wrapper.isBidding();
        boolean isAdExpired = TimedLoaderEntry.canLoadNow(wrapper);
        if (!isAdCanceled && !isAdExpired && AdCacheManager4.isSlotAllowed(wrapper.getConfig()
                .getSlotName(), wrapper.getRequestPosition(), wrapper.getTypeCode() == 0)) {
            isAdCanceled = showLoader(wrapper);
        }
        if (isAdCanceled || isAdExpired) {
            AdSlotInfo error = buildError(wrapper, isAdCanceled, isAdExpired);

            AppLogger.infoFlag(logTag2,
                    logPrefix2 + error.getType() + TextCodec.decode("") + wrapper.getLoaderId(),logDebug);
            discardLoader(wrapper);
            AdLoader next = fetchLoader(wrapper.isRetryable(), true);
            if (next == wrapper) {
                next = null;
            }
            if (next != null) {

                AppLogger.infoFlag(logTag2,
                        logPrefix2 + TextCodec.decode("") + next.getLoaderId(),logDebug);
                loadHistory.append(TextCodec.decode(""));
                removeAndLog(wrapper, false);
                addLoader(next);
                showAd(activity, container);
                return;
            }

            AppLogger.infoFlag(logTag2,
                    logPrefix2 + TextCodec.decode(""),
                    logDebug);
            wrapper.markFailed(getAdRequest(), error.getName()+TextCodec.decode("")+error.getType());
            deliverResult(error);
            return;
        }


        AppLogger.debug(logTag2,
                logPrefix2 + TextCodec.decode("") + wrapper.getLoaderId());
        boolean hasConfig = AdLoadCache.hasConfig(wrapper);
        AdLoader adLoader;
        if (!sequential) {
            adLoader = findLoader(wrapper, hasConfig);
            if (adLoader != null) {
                loadHistory.append(TextCodec.decode(""));
                discardLoader(wrapper);
                addLoader(adLoader);
                if (!wrapper.isLoaded()) {
                    scheduleRetry(chainKey, wrapper);
                    getAdRequest().recordLoad(chainKey);
                }
                AppLogger.debug(logTag2,
                        logPrefix2 + TextCodec.decode("") + adLoader.getLoaderId() +
                                TextCodec.decode("") + wrapper.getLoaderId() + TextCodec.decode(""));
            } else {
                if (AdLoadCache.isFresh(wrapper)) {
                    TextCodec.decode("");
                    AppLogger.error(logTag2,
                            logPrefix2 + TextCodec.decode(""));

                    if (wrapper.isLoaded()) {

                        AppLogger.debug(logTag2,
                                logPrefix2 + TextCodec.decode(""));
                        wrapper.release();
                    }
                    SignalReporter.reportFail(wrapper.getPositionConfig(),1);
                    loading = false;
                    if (callback != null) {
                        callback.onError(new AdSlotInfo(-500, TextCodec.decode("")));
                    }
                    return;
                }
                AppLogger.debug(logTag2,
                        logPrefix2 + TextCodec.decode(""));
                adLoader = wrapper;
            }
        } else {
            AdLoader[] state = findLoaders(wrapper, hasConfig);
            adLoader = state[0];
            AdLoader redirect = state[1];
            if (adLoader != null) {
                if ((wrapper.isLoaded())) {
                    wrapper.release();
                }
                loadHistory.append(TextCodec.decode(""));
                discardLoader(wrapper);
                addLoader(adLoader);
                if (!wrapper.isLoaded()) {
                    scheduleRetry(chainKey, wrapper);
                    getAdRequest().recordLoad(chainKey);
                }
                if (AdLoadCache.isFresh(wrapper)) {
                    SignalReporter.reportFail(wrapper.getPositionConfig(),1);
                }
                AppLogger.debug(logTag2,
                        logPrefix2 + TextCodec.decode("") + adLoader.getLoaderId() +
                                TextCodec.decode("") + wrapper.getLoaderId() + TextCodec.decode(""));
            } else {
                if (AdLoadCache.isFresh(wrapper)) {
                    TextCodec.decode("");
                    AppLogger.error(logTag2,
                            logPrefix2 + TextCodec.decode(""));

                    if (wrapper.isLoaded()) {

                        AppLogger.debug(logTag2,
                                logPrefix2 + TextCodec.decode(""));
                        wrapper.release();
                    }
                    SignalReporter.reportFail(wrapper.getPositionConfig(),1);
                    loading = false;
                    if (callback != null) {
                        callback.onError(new AdSlotInfo(-500, TextCodec.decode("")));
                    }
                    return;
                }
                AppLogger.debug(logTag2,
                        logPrefix2 + TextCodec.decode(""));
                adLoader = wrapper;
            }
            if (interceptor != null && !interceptor.isBidEligible(null, adLoader)) {
                PreloadLauncher.showAd(adLoader, wrapper, redirect);
            }
        }

        if (interceptor == null || interceptor.isBidEligible(null, adLoader)) {
            reportFailure(adLoader);
            return;
        }
        AdLoader cloned = adLoader.cloneWith(appContext, getAdRequest(), positionConfig, requestId, callback);
        cloned.setWaterfall(this);
        cloned.show(activity, container);
    }

    @Override
    public void release() {

    }
}
