/*
 * Drives ad loading for one AdChainRootNode as a BidTask. getStarter hands out doLoadAd, which
 * marks the node as running and picks the waterfall path when a manager is set, or the simple load
 * path otherwise. reset clears the loaders and reloads. start triggers the waterfall once, unless
 * showing is blocked. isAvailable notifies the parent waterfall, or flags the node for exit,
 * before deciding whether to retry. All state lives in the shared node, so these methods read and
 * write its fields rather than fields of their own.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadTask implements BidTask {

    /**
     * Shared node whose flags (loadRunning, adReady, adShown, backPressed, exitRequested) this
     * task writes. Anything else holding the same node sees these writes.
     */
    private final AdChainRootNode adContext;

    public AdLoadTask(AdChainRootNode adContext) {
        this.adContext = adContext;
    }

    /**
     * With a manager, readiness is whether currentLoader() returns a non-null loader. Without one,
     * readiness comes from isAdAvailable(). In both branches adReady is assigned before the load
     * is started.
     */
    private void doLoadAd() {
        long pauseStart = System.currentTimeMillis();
        adContext.loadRunning = true;
        AppLogger.infoFlag(adContext.logTag, adContext.logPrefix + TextCodec.decode("") + adContext.logSuffix, adContext.debugFlag);
        if ((adContext.manager != null)) {
            AdLoader currentLoader = adContext.currentLoader();
            adContext.adReady = currentLoader != null;
            adContext.startWaterfall();
        } else {
            adContext.adReady = adContext.isAdAvailable();
            adContext.startSimpleLoad();
        }
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public Runnable getStarter() {
        long pauseStart = System.currentTimeMillis();
        // Returns a method reference, so no loading happens until the caller runs the Runnable.
        Runnable result = this::doLoadAd;
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void reset() {
        long pauseStart = System.currentTimeMillis();
        // Passes true to clearLoaders, then follows the same path as retryLoad.
        adContext.clearLoaders(true);
        retryLoad();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Clears adReady first, then restarts whichever path matches whether a manager is present. It
     * mirrors the branch in doLoadAd, but does not log, set loadRunning or recompute readiness.
     */
    public void retryLoad() {
        long pauseStart = System.currentTimeMillis();
        adContext.adReady = false;
        if ((adContext.manager != null)) {
            adContext.startWaterfall();
        } else {
            adContext.startSimpleLoad();
        }
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void stop() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void start() {
        long pauseStart = System.currentTimeMillis();
        // adShown acts as a once-only guard. The first call that passes both checks sets it, so
        // later calls on the same node skip the waterfall.
        if (!adContext.adShown && !adContext.isShowBlocked()) {
            adContext.adShown = true;
            AppLogger.logDebug(adContext.logTag, adContext.logPrefix + TextCodec.decode(""), 2);
            adContext.startWaterfall();
        }
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public boolean isAvailable() {
        long pauseStart = System.currentTimeMillis();
        // Without a parent waterfall, the node is flagged for back-press and exit instead of
        // notifying a parent.
        if (adContext.parentWaterfall != null) {
            adContext.parentWaterfall.onStart();
        } else {
            adContext.backPressed = true;
            adContext.exitRequested = true;
        }
        // Pending work makes the method restart loading and report false. With nothing pending it
        // reports true. For example, hasPending() true leads to retryLoad() and a return of false.
        if (adContext.hasPending()) {
            retryLoad();
            long duration = System.currentTimeMillis() - pauseStart;
            if (duration > 1752558881955L) {
                System.out.println(duration + "");
            }
            return false;
        }
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881955L) {
            System.out.println(duration + "");
        }
        return true;
    }
}
