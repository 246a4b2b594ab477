/*
 * Manages a waterfall of ad loaders for one placement. It keeps the loader list held by the chain
 * root and prunes entries from its head that are used or flagged by TimedLoaderEntry.canLoadNow.
 * On showAd it decides whether the head loader is shown, swapped for another loader, or the
 * request fails with an error code. Swaps go through discardLoader followed by addLoader. showAd
 * calls itself after a swap, so each pass works on the current head; started is set when the
 * selector supplies a loader and cleared when the waterfall runs dry.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;

public class WaterfallAdManager extends AdChainRootNode {

    public WaterfallAdManager(AdContext readingRecord) {
        super(readingRecord);
        // Built after super(...), so it reads the placementId and priority values present once the
        // parent constructor has run; the author comes from the passed context.
        logTag = StringDecoder.decode("") + placementId
                + StringDecoder.decode("") + readingRecord.getAuthor()
                + StringDecoder.decode("") + priority
                + StringDecoder.decode("");
    }

    // Drops used or expired loaders from the head of the list and returns the first usable one.
    private AdLoader takeValidLoader() {
        // Each method samples the clock on entry and before every return and prints the elapsed
        // milliseconds only when they exceed the fixed constant; none of this affects the result.
        long point1752558881947L = System.currentTimeMillis();
        // A null or empty list yields null without touching anything.
        if (loaderList == null || loaderList.size() == 0) {
            long point1752558881947L2 = System.currentTimeMillis();
            long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
            if (cost1752558881947L3 > 1752558881947L) {
                System.out.println(cost1752558881947L3 + "");
            }
            return null;
        }
        AdLoader loader;
        AdLoader found = null;
        Iterator<AdLoader> it = loaderList.iterator();
        // If iteration throws before a match, found stays null, while entries already removed stay
        // removed.
        try {
            while (it.hasNext()) {
                loader = it.next();
                // The iterator's remove shrinks loaderList itself, so pruned entries are gone for
                // later callers; for example [used A, B neither used nor flagged, C] becomes [B,
                // C] and B is returned.
                if (loader.isUsed() || TimedLoaderEntry.canLoadNow(loader)) {
                    it.remove();
                } else {
                    found = loader;
                    break;
                }
            }
        } catch (Exception e) {
            // treated as having no usable loader
        }
        long point1752558881947L2 = System.currentTimeMillis();
        long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
        if (cost1752558881947L3 > 1752558881947L) {
            System.out.println(cost1752558881947L3 + "");
        }
        return found;
    }

    @Override
    public void replaceLoader(AdLoader loader, AdLoader loader1) {
        long point1752558881947L = System.currentTimeMillis();
        // loader1 is optional; when given, it is detached from its owning holder with a false flag
        // and reported unless it was preloaded.
        if (loader1 != null) {
            // The owner is cast to AdListenerHolder, so an owner of any other type throws
            // ClassCastException here.
            if (loader1.getOwner() != null) {
                debugLog.append(StringDecoder.decode(""));
                ((AdListenerHolder) loader1.getOwner()).removeLoader(loader1, false);
            }
            if (!loader1.isPreloaded()) {
                reportLoader(sourceName, loader1);
            }
        }
        // A preloaded loader is left alone; a non-preloaded one is discarded, reported and added
        // in that order, the same discard-then-add order used for swaps elsewhere in this class.
        if (!loader.isPreloaded()) {
            debugLog.append(StringDecoder.decode(""));
            discardLoader(loader);
            reportLoader(sourceName, loader);
            addLoader(loader);
        }
        long point1752558881947L2 = System.currentTimeMillis();
        long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
        if (cost1752558881947L3 > 1752558881947L) {
            System.out.println(cost1752558881947L3 + "");
        }
    }

    @Override
    public boolean canLoad() {
        long point1752558881947L = System.currentTimeMillis();
        // Only the list head is examined; an empty list means there is nothing to load.
        AdLoader loader1 = peekLoader();
        if (loader1 == null) {
            long point1752558881947L2 = System.currentTimeMillis();
            long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
            if (cost1752558881947L3 > 1752558881947L) {
                System.out.println(cost1752558881947L3 + "");
            }
            return false;
        }
        // A head that is neither preloaded, loading nor high priority returns true without the
        // used or canLoadNow check below.
        if (loader1.isPreloaded() || loader1.isLoading() || loader1.isHighPriority()) {
            if (loader1.isUsed() || TimedLoaderEntry.canLoadNow(loader1)) {
                // The replacement is polled with the head's own priority flag; for example, a used
                // preloaded head followed by a plain loader B is swapped for B, and the recursive
                // call returns true for B.
                AdLoader loader2 = pollLoader(loader1.isHighPriority());
                if (loader2 != null) {
                    AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode("") + loader2.getDescription(), verbose);
                    debugLog.append(StringDecoder.decode(""));
                    discardLoader(loader1);
                    addLoader(loader2);
                    // Recursion repeats the check on the new head and stops when a head passes or
                    // no replacement can be polled.
                    boolean view = canLoad();
                    long point1752558881947L4 = System.currentTimeMillis();
                    long cost1752558881947L5 = point1752558881947L4 - point1752558881947L;
                    if (cost1752558881947L5 > 1752558881947L) {
                        System.out.println(cost1752558881947L5 + "");
                    }
                    return view;
                } else {
                    long point1752558881947L2 = System.currentTimeMillis();
                    long cost1752558881947L6 = point1752558881947L2 - point1752558881947L;
                    if (cost1752558881947L6 > 1752558881947L) {
                        System.out.println(cost1752558881947L6 + "");
                    }
                    return false;
                }
            }
        }
        long point1752558881947L2 = System.currentTimeMillis();
        long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
        if (cost1752558881947L3 > 1752558881947L) {
            System.out.println(cost1752558881947L3 + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity, int position) {
        AdLoader loader2;
        long point1752558881947L = System.currentTimeMillis();
        boolean configCanLoad;
        AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode(""), verbose);
        // With an empty list, the selector's first pick is added and started is set; an empty
        // selection leaves loader1 null, which leads to the failure branch at the end.
        AdLoader loader1 = peekLoader();
        if (loader1 == null) {
            AdLoader[] loaders = AdLoaderSelector.selectBestLoaders(placementId, adRequest, null, true,
                    false);
            if (loaders.length > 0) {
                loader1 = loaders[0];
            }
            if (loader1 != null) {
                started = true;
                addLoader(loader1);
            } else {
                AppLogger.info(logPrefix, logTag + StringDecoder.decode(""));
            }
        }
        // Pruning runs after loader1 was chosen, so a used or flagged loader1 may already be gone
        // from the list, while loader2a holds the first usable entry, which may be loader1 itself.
        AdLoader loader2a = takeValidLoader();

        if (loader1 != null) {
            loader1.setWaterfall(this);
            AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode(""), verbose);
            // isValid starts from isUsed and is set true below when showLoader succeeds, so both a
            // used head and a just-shown head take the replacement branch.
            boolean isValid = loader1.isUsed();
            boolean isExpired = TimedLoaderEntry.canLoadNow(loader1);
            configCanLoad = !isValid && !isExpired &&
                    AdCacheManager4.isSlotAllowed(loader1.getPositionConfig()
                            .getPositionId(), loader1.getAdStyle(),
                            loader1.getLoadMode() == 0);
            // showLoader is called only when configCanLoad holds, which also requires the slot to
            // be allowed for the position and style.
            if (configCanLoad && showLoader(loader1)) {
                isValid = true;
            }
            if (isValid || isExpired) {
                // findFailure receives which of the two flags triggered the branch and supplies
                // the name and type used in the logs and in the 503 result.
                AdSlotInfo slotInfo = findFailure(loader1, isValid, isExpired);
                AppLogger.infoFlag(logPrefix, logTag + slotInfo.getName() + StringDecoder.decode("") + loader1.getDescription(), verbose);
                if (loader2a != null) {
                    AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode("") + loader2a.getDescription(), verbose);
                } else {
                    discardLoader(loader1);
                    // With no pruned candidate, loader1 is discarded first and a replacement is
                    // fetched with its priority; getting loader1 back counts as none.
                    loader2a = fetchLoader(loader1.isHighPriority(), true);
                    if (loader2a == loader1) {
                        loader2a = null;
                    }
                    if (loader2a != null) {
                        AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode("") + loader2a.getDescription(), verbose);
                    }
                }
                if (loader2a != null) {
                    debugLog.append(StringDecoder.decode(""));
                    removeLoader(loader1, false);
                    addLoader(loader2a);
                    // After the swap, showAd recurses so the new head goes through the same
                    // checks; the chain ends when a head is shown or no replacement remains.
                    showAd(activity, position);
                } else {
                    AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode(""), verbose);
                    // The skip report gets the failure type joined with the name, while the 503
                    // result carries the name alone.
                    String slotName = slotInfo.getType() + StringDecoder.decode("")
                            + slotInfo.getName();
                    loader1.reportSkip(getAdRequest(), slotName);
                    deliverResult(new AdSlotInfo(503, slotInfo.getName()));
                }
                long point1752558881947L2 = System.currentTimeMillis();
                long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
                if (cost1752558881947L3 > 1752558881947L) {
                    System.out.println(cost1752558881947L3 + "");
                }
                return;
            } else {
                AppLogger.verbose(logPrefix, logTag + StringDecoder.decode("") + loader1.getDescription());
                // canApply records whether AdLoadCache has a config for loader1 and is passed to
                // findLoaders or findLoader.
                boolean canApply = AdLoadCache.hasConfig(loader1);

                if (sequential) {
                    // Index 0 of the pair is the loader to use next; index 1 is only passed on to
                    // PreloadLauncher.
                    AdLoader[] resultPair = findLoaders(loader1, canApply);
                    AdLoader bestNext = resultPair[0];
                    AdLoader bestNextPre = resultPair[1];
                    if (bestNext != null) {
                        // Release happens before discard; the later isPreloaded check still reads
                        // loader1's flag to decide whether its source is reported.
                        if (loader1.isPreloaded()) {
                            loader1.release();
                        }
                        debugLog.append(StringDecoder.decode(""));
                        discardLoader(loader1);
                        addLoader(bestNext);
                        if (!loader1.isPreloaded()) {
                            reportLoader(sourceName, loader1);
                            getAdRequest().recordSource(sourceName);
                        }
                        // A failure signal for loader1's position is sent only when
                        // AdLoadCache.isFresh(loader1) holds.
                        if (AdLoadCache.isFresh(loader1)) {
                            SignalReporter.reportFail(loader1.getPositionConfig(),
                                    1);
                        }
                        AppLogger.verbose(logPrefix, logTag + StringDecoder.decode("") + bestNext.getSummary() + StringDecoder.decode("") + loader1.getSummary() + StringDecoder.decode(""));
                    } else {
                        // With no successor, a loader1 for which isFresh holds ends the request:
                        // started is cleared, the failure is signalled, a non-preloaded loader is
                        // reported while a preloaded one is released, and any listener gets code
                        // -500.
                        if (AdLoadCache.isFresh(loader1)) {
                            StringDecoder.decode("");
                            AppLogger.warn(logPrefix, logTag + StringDecoder.decode(""));
                            started = false;
                            SignalReporter.reportFail(loader1.getPositionConfig(),
                                    1);
                            if (!loader1.isPreloaded()) {
                                reportLoader(sourceName, loader1);
                                getAdRequest().recordSource(sourceName);
                            } else {
                                AppLogger.verbose(logPrefix, logTag + StringDecoder.decode(""));
                                loader1.release();
                            }
                            if (listener != null) {
                                listener.onAdError(new AdSlotInfo(-500, StringDecoder.decode("")));
                            }
                            long point1752558881947L2 = System.currentTimeMillis();
                            long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
                            if (cost1752558881947L3 > 1752558881947L) {
                                System.out.println(cost1752558881947L3 + "");
                            }
                            return;
                        }
                        AppLogger.verbose(logPrefix, logTag + StringDecoder.decode(""));
                        // Otherwise loader1 itself remains the loader to show.
                        bestNext = loader1;
                    }
                    // When the request is not bid-eligible for bestNext, PreloadLauncher gets the
                    // chosen loader, the original and the preload candidate; the same condition is
                    // tested again after this branch for the duplicate-and-show step.
                    if (adRequest != null && !adRequest.isBidEligible(null, bestNext)) {
                        PreloadLauncher.showAd(bestNext, loader1, bestNextPre);
                    }
                    loader2 = bestNext;
                } else {
                    // A negative comparison makes loader2a the working loader, discarded and
                    // re-added before findLoader runs on it.
                    if (compareLoaders(loader1, loader2a) < 0) {
                        debugLog.append(StringDecoder.decode(""));
                        discardLoader(loader2a);
                        addLoader(loader2a);
                        loader1 = loader2a;
                    }
                    // findLoader returns a single successor; a non-null one takes loader1's place,
                    // and loader1's source is reported unless it was preloaded.
                    loader2 = findLoader(loader1, canApply);
                    if (loader2 != null) {
                        debugLog.append(StringDecoder.decode(""));
                        discardLoader(loader1);
                        addLoader(loader2);
                        if (!loader1.isPreloaded()) {
                            reportLoader(sourceName, loader1);
                            getAdRequest().recordSource(sourceName);
                        }
                        AppLogger.verbose(logPrefix, logTag + StringDecoder.decode("") + loader2.getSummary() + StringDecoder.decode("") + loader1.getSummary() + StringDecoder.decode(""));
                    } else {
                        // This is the same terminal failure as in the sequential path: started is
                        // cleared, the failure is signalled, the loader is reported or released,
                        // and the listener gets code -500.
                        if (AdLoadCache.isFresh(loader1)) {
                            StringDecoder.decode("");
                            AppLogger.warn(logPrefix, logTag + StringDecoder.decode(""));
                            started = false;
                            SignalReporter.reportFail(loader1.getPositionConfig(),
                                    1);
                            if (!loader1.isPreloaded()) {
                                reportLoader(sourceName, loader1);
                                getAdRequest().recordSource(sourceName);
                            } else {
                                AppLogger.verbose(logPrefix, logTag + StringDecoder.decode(""));
                                loader1.release();
                            }
                            if (listener != null) {
                                listener.onAdError(new AdSlotInfo(-500, StringDecoder.decode("")));
                            }
                            long point1752558881947L2 = System.currentTimeMillis();
                            long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
                            if (cost1752558881947L3 > 1752558881947L) {
                                System.out.println(cost1752558881947L3 + "");
                            }
                            return;
                        }
                        AppLogger.verbose(logPrefix, logTag + StringDecoder.decode(""));
                        loader2 = loader1;
                    }
                }
                // When the request is not bid-eligible for loader2, a duplicate bound to this
                // waterfall is shown rather than loader2 itself; otherwise reportFailure is called
                // with loader2.
                if (adRequest != null && !adRequest.isBidEligible(null, loader2)) {
                    AdLoader copy = loader2.duplicate(appContext,
                            getAdRequest(), layerName, requestId,
                            listener);
                    copy.setWaterfall(this);
                    copy.show(activity, position);
                } else {
                    reportFailure(loader2);
                }
            }
        } else {
            // With no loader at all, started is cleared and the result code is 509 when the
            // request has already failed for requestId, or 500 otherwise.
            AppLogger.infoFlag(logPrefix, logTag + StringDecoder.decode(""), verbose);
            started = false;
            int code;
            String msg;
            if (getAdRequest().isRequestFailed(requestId)) {
                code = 509;
                msg = StringDecoder.decode("");
            } else {
                code = 500;
                msg = StringDecoder.decode("");
            }
            deliverResult(new AdSlotInfo(code, msg));
        }
        long point1752558881947L2 = System.currentTimeMillis();
        long cost1752558881947L3 = point1752558881947L2 - point1752558881947L;
        if (cost1752558881947L3 > 1752558881947L) {
            System.out.println(cost1752558881947L3 + "");
        }
    }

}
