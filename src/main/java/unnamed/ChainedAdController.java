/*
 * Decides whether an ad placement can still load, based on the loader returned by
 * getNextLoader(true). If that loader has not started, loading is allowed. If it has started, it
 * is either kept, or it is swapped for the next loader and the check runs again. When no loader is
 * returned, the decision passes to the parent placement. showAd hands the whole controller to
 * WaterfallAdLoader, and the logTag built in the constructor prefixes the swap message that
 * canLoad logs.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告位控制器
 * 当前加载器不可再用时切换到下一个加载器，没有加载器时交给上一级判断
 */
public class ChainedAdController extends AbstractPositionAd {

    /**
     * The superclass constructor runs first, so placementId and priority already hold their values
     * when logTag concatenates them with the runtime's author.
     */
    public ChainedAdController(AdContext waterfallRuntime, PositionConfigBean adPlacementConfig) {
        super(waterfallRuntime, adPlacementConfig);
        this.logTag = TextCodec.decode("") + placementId
                + TextCodec.decode("") + waterfallRuntime.getAuthor()
                + TextCodec.decode("") + priority
                + TextCodec.decode("");
    }

    /**
     * Returns false on every call, so this controller never reports itself as completed.
     */
    @Override
    public boolean isCompleted() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1752558881946L){
            System.out.println(costTime + "");
        }
        return false;
    }

    @Override
    public boolean canLoad() {
        long startTime2 = System.currentTimeMillis();
        // The loader examined first is fetched with true; the later lookup passes the current
        // loader's failed flag instead.
        AdLoader current = getNextLoader(true);
        if (current != null) {
            // A loader that is not loading, not loaded and not failed has not started yet, so the
            // placement can load and the method returns true.
            if (current.isLoading() || current.isLoaded() || current.isFailed()) {
                // A started loader that has not been shown is kept while
                // TimedLoaderEntry.canLoadNow rejects it, and the method reports true without
                // switching.
                if (!current.isShown() && !TimedLoaderEntry.canLoadNow(current)) {
                    long endTime2 = System.currentTimeMillis();
                    long costTime = endTime2 - startTime2;
                    if (costTime > 1752558881946L){
                        System.out.println(costTime + "");
                    }
                    return true;
                } else {
                    // The current loader has been shown or canLoadNow allowed it, so the next
                    // loader is requested, passing whether the current one failed.
                    AdLoader nextLoader = (getNextLoader(current.isFailed()));
                    if (nextLoader != null) {
                        AppLogger.infoFlag(logPrefix, logTag + TextCodec.decode("") + nextLoader.getPositionConfig(), verbose);
                        debugLog.append(TextCodec.decode(""));
                        // The old loader is discarded before the new one is added, and the
                        // recursive canLoad repeats all checks on it. Recursion stops at a loader
                        // that has not started, a loader that is kept, or no next loader.
                        discardLoader(current);
                        addLoader(nextLoader);
                        boolean d = canLoad();
                        long endTime2 = System.currentTimeMillis();
                        long costTime = endTime2 - startTime2;
                        if (costTime > 1752558881946L){
                            System.out.println(costTime + "");
                        }
                        return d;
                    }
                    long endTime2 = System.currentTimeMillis();
                    long costTime = endTime2 - startTime2;
                    if (costTime > 1752558881946L){
                        System.out.println(costTime + "");
                    }
                    return false;
                }
            } else {
                long endTime2 = System.currentTimeMillis();
                long costTime = endTime2 - startTime2;
                if (costTime > 1752558881946L){
                    System.out.println(costTime + "");
                }
                return true;
            }
        }else {
            // With no loader available, the parent's answer is returned; without a parent the
            // result is false.
            if(parent != null) {
                boolean d = parent.canLoad();
                long endTime2 = System.currentTimeMillis();
                long costTime = endTime2 - startTime2;
                if (costTime > 1752558881946L){
                    System.out.println(costTime + "");
                }
                return d;
            }
        }
        long endTime2 = System.currentTimeMillis();
        long costTime = endTime2 - startTime2;
        if (costTime > 1752558881946L){
            System.out.println(costTime + "");
        }
        return false;
    }

    @Override
    public void showAd(Activity activity, int adShowLength) {
        long startTime = System.currentTimeMillis();
        // Loading and showing are both delegated; the activity and adShowLength pass through
        // unchanged.
        WaterfallAdLoader.loadAndShow(this, activity, adShowLength);
        long endTime2 = System.currentTimeMillis();
        long costTime = endTime2 - startTime;
        if (costTime > 1752558881946L){
            System.out.println(costTime + "");
        }
    }
}
