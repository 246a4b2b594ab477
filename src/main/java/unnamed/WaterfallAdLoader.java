/*
 * Picks an ad loader from one waterfall layer's cache and drives it to show, falling back to a
 * substitute loader, the parent manager or an error callback. loadAndShow does the work: it takes
 * the head loader, or asks AdLoaderSelector for one when the cache gives none. It shows that
 * loader if it is ready; otherwise it swaps in a substitute through findLoader or findLoaders,
 * chosen by the sequential flag, and then shows a duplicate or reports failure. canLoad tests the
 * next loader the same way, and showAd simply re-enters loadAndShow. loaderList, started, debugLog
 * and listener on the manager are the shared state these paths change.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 瀑布链广告，在该层的缓存中选择一个合适的广告执行展示
 */
public class WaterfallAdLoader extends BaseAdManager {

    /**
     * The super call runs first, and only then is logTag built from placementId, the context's
     * author and priority. Every log line of this manager is prefixed with it.
     */
    public WaterfallAdLoader(AdContext readingRecord) {
        super(readingRecord);
        logTag = TextCodec.decode("") + placementId
                + TextCodec.decode("") + readingRecord.getAuthor()
                + TextCodec.decode("") + priority
                + TextCodec.decode("");
    }

    /**
     * 加载并展示广告
     * @param loaderHolder 广告管理器，广告的加载和展示均由它执行
     * @param activity 展示广告的上下文
     */
    public static void loadAndShow(BaseAdManager loaderHolder, Activity activity, int retryCount) {
        // startMillis is used only to measure elapsed time at each exit of this method.
        long startMillis = System.currentTimeMillis();
        AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
        // Both picks are taken before the layer is removed from the request or any loader is
        // discarded. maxLoader is the loader worked on below, and matchedLoader2 is the
        // highest-ranked cached loader kept for replacement.
        AdLoader maxLoader = loaderHolder.peekHead(true);
        AdLoader matchedLoader2 = pickBestLoader2(loaderHolder.loaderList);
        // The layer is removed from the request only when this manager already holds cached
        // loaders; an empty cache leaves the request untouched.
        if (loaderHolder.loaderList.size() > 0) {
            loaderHolder.getAdRequest().removeLayer(loaderHolder.layerName);
        }
        AdLoader loader = maxLoader;
        // Empty-cache case: only the first element of the selector's result is used. Taking it
        // marks the manager as started and stores the loader before it is shown; an empty array
        // falls through to the parent or error branch.
        if (loader == null) {
            AdLoader[] loaders = AdLoaderSelector.selectBestLoaders(loaderHolder.placementId, loaderHolder.getAdRequest(), null,
                    true, false);
            AdLoader bestLoader = null;
            if (loaders.length > 0) {
                bestLoader = loaders[0];
            }
            if (bestLoader != null) {
                loaderHolder.started = true;
                loaderHolder.addLoader(bestLoader);
                loader = bestLoader;
            } else {
                AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
            }
        }
        if (loader != null) {
            loader.setWaterfall(loaderHolder);
            AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
            boolean isLoaded = loader.isLoaded();
            boolean isTimeUp = TimedLoaderEntry.canLoadNow(loader);
            // A fresh load-and-show is tried only if the loader is not loaded, canLoadNow returned
            // false and the slot is allowed. The level-0 test is passed as a flag. A true result
            // from showLoader is then handled as if the loader were already loaded.
            boolean canLoad = !isLoaded && !isTimeUp && AdCacheManager4.isSlotAllowed(
                    loader.getAdSource().getSourceType(), loader.getAdStyle(), loader.getLevel() == 0);
            if (canLoad && loaderHolder.showLoader(loader)) {
                isLoaded = true;
            }
            // Here the current loader is already loaded, or canLoadNow returned true, and
            // findFailure gives the AdSlotInfo used for logging and errors. The ranked loader from
            // pickBestLoader2 is preferred and taken out of loaderList. Otherwise the current
            // loader is discarded and fetchLoader is asked for another; getting the same loader
            // back counts as none, so it is not shown again.
            if (isLoaded || isTimeUp) {
                AdSlotInfo slotInfo = loaderHolder.findFailure(loader, isLoaded, isTimeUp);
                AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + slotInfo.getName() + TextCodec.decode("") + loader.getSourceName());
                AdLoader newLoader;
                if (matchedLoader2 != null) {
                    loaderHolder.loaderList.remove(matchedLoader2);
                    AppLogger.infoFlag(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode("") + matchedLoader2.getSourceName(), loaderHolder.verbose);
                    newLoader = matchedLoader2;
                } else {
                    loaderHolder.discardLoader(loader);
                    newLoader = loaderHolder.fetchLoader(loader.isPreloaded(), true);
                    if (newLoader == loader) {
                        newLoader = null;
                    }
                    if (newLoader != null) {
                        AppLogger.infoFlag(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode("") + newLoader.getSourceName(), loaderHolder.verbose);
                    }
                }
                // With a replacement, the old loader is removed and the new one added before
                // showAd is called with the same retryCount. For this class that call re-enters
                // loadAndShow on the updated cache.
                if (newLoader != null) {
                    AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode("") + newLoader.getSourceName());
                    loaderHolder.debugLog.append(TextCodec.decode(""));
                    loaderHolder.removeLoader(loader, false);
                    loaderHolder.addLoader(newLoader);
                    loaderHolder.showAd(activity, retryCount);
                } else {
                    // No replacement: the message joins the slot type and name, the loader is told
                    // its show failed, and the listener receives the same slot info.
                    AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                    String message = slotInfo.getType() + TextCodec.decode("") + slotInfo.getName();
                    loader.notifyShowFailed(loaderHolder.getAdRequest(), message);
                    if (loaderHolder.listener != null) {
                        loaderHolder.listener.onAdError(slotInfo);
                    }
                }

                long duringMillis = System.currentTimeMillis() - startMillis;
                if (duringMillis > 1752558881949L) {
                    System.out.println(duringMillis + "");
                }
                return;
            }
            // From here on the loader is neither loaded nor past the canLoadNow check. hasConfig
            // is passed on to the substitute search.
            AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode("") + loader.getSourceName());
            boolean hasConfig = AdLoadCache.hasConfig(loader);
            if (!loaderHolder.sequential) {
                // 只取一个替代的加载器
                AdLoader nextLoader = loaderHolder.findLoader(loader, hasConfig);
                if (nextLoader != null) {
                    loaderHolder.debugLog.append(TextCodec.decode(""));
                    loaderHolder.discardLoader(loader);
                    loaderHolder.addLoader(nextLoader);
                    // The layer is reported and removed only when the old loader has finished
                    // loading. A loader still loading keeps its layer in the request.
                    if (!loader.isLoading()) {
                        loaderHolder.reportLoader(loaderHolder.layerName, loader);
                        loaderHolder.getAdRequest().removeLayer(loaderHolder.layerName);
                    }
                    AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode("") + nextLoader.getPriority() + TextCodec.decode("") + loader.getPriority() + TextCodec.decode(""));
                    loader = nextLoader;
                } else {
                    // No substitute and a fresh loader means give up. A loader still loading is
                    // stopped instead of discarded, started is cleared and the listener gets error
                    // -500.
                    if (AdLoadCache.isFresh(loader)) {
                        TextCodec.decode("");
                        AppLogger.warn(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                        SignalReporter.reportFail(loader.getPositionConfig(), 1);
                        if (!loader.isLoading()) {
                            loaderHolder.debugLog.append(TextCodec.decode(""));
                            loaderHolder.discardLoader(loader);
                            loaderHolder.reportLoader(loaderHolder.layerName, loader);
                            loaderHolder.getAdRequest().removeLayer(loaderHolder.layerName);
                        } else {
                            AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                            loader.stop();
                        }
                        loaderHolder.started = false;
                        if (loaderHolder.listener != null) {
                            loaderHolder.listener.onAdError(new AdSlotInfo(-500, TextCodec.decode("")));
                        }
                        long duringMillis = System.currentTimeMillis() - startMillis;
                        if (duringMillis > 1752558881949L) {
                            System.out.println(duringMillis + "");
                        }
                        return;
                    } else {
                        // A loader that is not fresh is kept as it is, and the method goes on to
                        // show it below.
                        AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                    }
                }
            } else {
                // 取替代的加载器以及另一个候选
                AdLoader[] loaders = loaderHolder.findLoaders(loader, hasConfig);
                // findLoaders must return at least two slots: index 0 is the substitute and index
                // 1 is an extra candidate, and either may be null.
                AdLoader newLoader = loaders[0];
                AdLoader otherLoader = loaders[1];
                if (newLoader != null) {
                    // The old loader is stopped before it is discarded. Its layer is reported and
                    // removed only if isLoading is false after that.
                    if (loader.isLoading()) {
                        loader.stop();
                    }
                    loaderHolder.debugLog.append(TextCodec.decode(""));
                    loaderHolder.discardLoader(loader);
                    loaderHolder.addLoader(newLoader);
                    if (!loader.isLoading()) {
                        loaderHolder.reportLoader(loaderHolder.layerName, loader);
                        loaderHolder.getAdRequest().removeLayer(loaderHolder.layerName);
                    }
                    // A failure signal is sent only when the replaced loader is fresh, the same
                    // rule the give-up branch uses.
                    if (AdLoadCache.isFresh(loader)) {
                        SignalReporter.reportFail(loader.getPositionConfig(), 1);
                    }
                    AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode("") + newLoader.getPriority() + TextCodec.decode("") + loader.getPriority() + TextCodec.decode(""));
                } else {
                    if (AdLoadCache.isFresh(loader)) {
                        TextCodec.decode("");
                        AppLogger.warn(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                        SignalReporter.reportFail(loader.getPositionConfig(), 1);
                        if (!loader.isLoading()) {
                            loaderHolder.debugLog.append(TextCodec.decode(""));
                            loaderHolder.discardLoader(loader);
                            loaderHolder.reportLoader(loaderHolder.layerName, loader);
                            loaderHolder.getAdRequest().removeLayer(loaderHolder.layerName);
                        } else {
                            AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                            loader.stop();
                        }
                        loaderHolder.started = false;
                        if (loaderHolder.listener != null) {
                            loaderHolder.listener.onAdError(new AdSlotInfo(-500, TextCodec.decode("")));
                        }
                        long duringMillis = System.currentTimeMillis() - startMillis;
                        if (duringMillis > 1752558881949L) {
                            System.out.println(duringMillis + "");
                        }
                        return;
                    } else {
                        AppLogger.debug(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
                        newLoader = loader; //保持原来的
                    }
                }
                // For a loader the request does not treat as bid-eligible, PreloadLauncher is
                // handed the chosen loader, the one it replaces and the extra candidate.
                if (loaderHolder.getAdRequest() != null && !loaderHolder.getAdRequest().isBidEligible(null, newLoader)) {
                    PreloadLauncher.showAd(newLoader, loader, otherLoader);
                }
                loader = newLoader;
            }
            // Final step: a non-bid-eligible loader is duplicated with this manager's context,
            // request, layer, request id and listener, and the copy is shown. A null request, or a
            // bid-eligible loader, goes to reportFailure instead.
            if (loaderHolder.getAdRequest() != null && !loaderHolder.getAdRequest().isBidEligible(null, loader)) {
                AdLoader displayLoader = loader.duplicate(loaderHolder.appContext, loaderHolder.getAdRequest(),
                        loaderHolder.layerName, loaderHolder.requestId, loaderHolder.listener);
                displayLoader.setWaterfall(loaderHolder);
                displayLoader.show(activity, retryCount);
            } else {
                loaderHolder.reportFailure(loader);
            }
        } else if (loaderHolder.parent != null) {
            AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
            loaderHolder.parent.showAd(activity, retryCount);
        } else {
            AppLogger.info(loaderHolder.logPrefix, loaderHolder.logTag + TextCodec.decode(""));
            loaderHolder.started = false;
            int errorCode;
            String message;
            // Error 509 is used when the request already contains this manager's request id, and
            // 500 otherwise. Both clear started first.
            if (loaderHolder.getAdRequest().containsRequest(loaderHolder.requestId)) {
                errorCode = 509;
                message = TextCodec.decode("");
            } else {
                errorCode = 500;
                message = TextCodec.decode("");
            }
            if (loaderHolder.listener != null) {
                loaderHolder.listener.onAdError(new AdSlotInfo(errorCode, message));
            }
        }
        long duringMillis = System.currentTimeMillis() - startMillis;
        if (duringMillis > 1752558881949L) {
            System.out.println(duringMillis + "");
        }
    }

    /**
     * 按优先级、级别、顺序依次比较，选出最大的加载器
     */
    private static AdLoader pickBestLoader2(List<AdLoader> loaderList) {
        // Returns null for an empty list.
        long startMillis = System.currentTimeMillis();
        AdLoader bestLoader = null;
        for (AdLoader entry : loaderList) {
            // Entries are compared by priority, then level, then index, and the larger value wins.
            // For example, (priority 2, level 1, index 0) loses to (2, 1, 3) on index, and both
            // lose to (3, 0, 0) on priority. Strict comparison keeps the earlier entry on a full
            // tie.
            if (bestLoader == null || (bestLoader.getPriority() == entry.getPriority() ? (bestLoader.getLevel() == entry.getLevel() ?
                    bestLoader.getIndex() < entry.getIndex() : bestLoader.getLevel() < entry.getLevel()) : bestLoader.getPriority() < entry.getPriority())) {
                bestLoader = entry;
            }
        }
        long duringMillis = System.currentTimeMillis() - startMillis;
        if (duringMillis > 1752558881949L) {
            System.out.println(duringMillis + "");
        }
        return bestLoader;
    }

    @Override
    public boolean canLoad() {
        long startMillis = System.currentTimeMillis();
        // true is returned for an idle loader: not loading, not requested and not preloaded. It is
        // also returned for one that is not loaded and for which canLoadNow is false.
        AdLoader bestLoader = getNextLoader(true);
        if (bestLoader != null) { //当前缓存里有
            if (!bestLoader.isLoading() && !bestLoader.isRequested() && !bestLoader.isPreloaded()
                    || !bestLoader.isLoaded() && !TimedLoaderEntry.canLoadNow(bestLoader)) {
                long duringMillis = System.currentTimeMillis() - startMillis;
                if (duringMillis > 1752558881949L) {
                    System.out.println(duringMillis + "");
                }
                return true;
            }
            // Otherwise a substitute is looked up with the current loader's preloaded flag.
            // Finding one swaps it into the cache and runs canLoad again on the new head.
            AdLoader matchLoader = getNextLoader(bestLoader.isPreloaded());
            if (matchLoader != null) {
                AppLogger.infoFlag(logPrefix, logTag + TextCodec.decode("") + matchLoader.getSourceName(), verbose);
                debugLog.append(TextCodec.decode(""));
                discardLoader(bestLoader);
                addLoader(matchLoader);
                // 替换后再判断一次
                boolean canLoad = canLoad();
                long duringMillis = System.currentTimeMillis() - startMillis;
                if (duringMillis > 1752558881949L) {
                    System.out.println(duringMillis + "");
                }
                return canLoad;
            }
            long duringMillis = System.currentTimeMillis() - startMillis;
            if (duringMillis > 1752558881949L) {
                System.out.println(duringMillis + "");
            }
            return false;
        } else if (parent != null) {
            boolean canLoad = parent.canLoad();
            long duringMillis = System.currentTimeMillis() - startMillis;
            if (duringMillis > 1752558881949L) {
                System.out.println(duringMillis + "");
            }
            return canLoad;
        } else {
            long duringMillis = System.currentTimeMillis() - startMillis;
            if (duringMillis > 1752558881949L) {
                System.out.println(duringMillis + "");
            }
            return false;
        }
    }

    @Override
    public void showAd(Activity activity, int retryCount) {
        long startMillis = System.currentTimeMillis();
        // All show logic lives in the static loadAndShow, with this manager as the holder.
        loadAndShow(this, activity, retryCount);
        long duringMillis = System.currentTimeMillis() - startMillis;
        if (duringMillis > 1752558881949L) {
            System.out.println(duringMillis + "");
        }
    }
}
