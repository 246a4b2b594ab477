package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 组合广告加载控制器。
 */
public class AdLoadController {

    private static final int FLAG_PAUSED = 0x80;
    private static final int FLAG_TIMEOUT = 0x20;
    private static final ParamStore SHARED_STATE = new ParamStore();

    private final String logTag;
    private final Map<String, CacheEntry> adRecords = new ConcurrentHashMap<>();
    private final String appId;
    private final Handler handler;
    private AdSettings adSettings;
    private final AdRequestManager adRecorder;
    private String adPositionTypeName;
    public  String positionKey;
    private String scene;

    private AdCallbackWrapper adCallback;
    private AdWaterfall adChain;
    private boolean paused;
    private long expireTime;
    private Context appContext;
    private AdContainer adConfig;
    private AdLoadListener loadListener;
    private String adKey;
    private final AtomicBoolean cancelling;

    /**
     * 请求广告
     */
    private void requestAd(String positionKey, PositionConfigBean positionConfigBean, Runnable runnable) {
        long start = System.currentTimeMillis();

        if (positionConfigBean.getAdConfig() == null && !positionConfigBean.isBidStrategy()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
            return;
        }

        if ((adChain != null)) {
            if (AppSdkFacade.isDebug()) {
                AdLoader loader = getAvailableLoader();
                if (loader != null && !loader.isLoading() && !paused) {

                    AppLogger.error(adKey, StringPool.decode(""));
                    AppLogger.error(adKey, StringPool.decode(""));
                    ToastUtils.showShort(StringPool.decode(""));
                }
            }
            paused = false;
            adChain.destroy();
        }

        long elapsedSinceExpire = SystemClock.uptimeMillis() - expireTime;
        boolean isPreload = isExpired() || isPreloadFlagSet()
                || isRewardedFlagSet() || isLoadFailedFlagSet() || isStateFlag1024Set();

        AdLoaderDispatcher.AdRequestParams params = new AdLoaderDispatcher.AdRequestParams();
        params.sceneId = positionKey;
        params.sourceTag = appId;
        params.preload = isPreload;
        params.context = appContext;
        params.requestConfig = this;
        params.positionConfig = positionConfigBean;
        params.listener = loadListener;
        params.timeout = elapsedSinceExpire;

        Runnable task = () ->
            runAdRequest(params, runnable);

        if (AppSdkFacade.getSdkConfig().isAdPlayEnabled()) {
            BackgroundExecutor.execute(task);
        } else {
            task.run();
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 写入共享状态
     */
    public static void reportStat(String event, int value) {
        long start = System.currentTimeMillis();
        SHARED_STATE.putInt(event, value);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    private void postToMain(AdSlotInfo event) {
        long start = System.currentTimeMillis();
        HandlerUtils.postToMainThread(() -> deliverResult(event));
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    /**
     * 展示广告
     */
    private void showAd(Activity activity, int containerId) {
        long start = System.currentTimeMillis();
        if (!isActive() && adChain != null) {
            adRecorder.logAdEvent(this, logTag, adChain.getRequestId());
            AdEventReporter.reportEvent(logTag, adChain.getRequestId());
            adChain.showAd(activity, containerId);
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    private void onAdError(AdLoader loader) {
        long start = System.currentTimeMillis();

        adRecorder.loadAd(this);
        if (cancelling.get()) {
            postToMain(new AdSlotInfo(500, StringPool.decode("")));
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }

    public static Handler getHandler(AdLoadController controller) {
        long start = System.currentTimeMillis();
        Handler result = controller.handler;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * 合并已有加载器与按位置新建的加载器，返回 eCPM 最高的两个
     */
    private AdLoader[] loadAdLoaders() {
        long start = System.currentTimeMillis();

        AdLoader[] loaders = AdLoaderSelector.selectBestLoaders(
                logTag, this, null, true, false);

        if (loaders != null && loaders[0] != null) {
            AppLogger.debug(StringPool.decode(""),
                    StringPool.decode("")
                    + loaders[0].getSourceId() + StringPool.decode("")
                    + loaders[0].getPositionId() + StringPool.decode("")
                    + loaders[0].getAdType() + StringPool.decode("")
                    + loaders[0].getPriority() + StringPool.decode("")
                    + loaders[0].getEcpm() + StringPool.decode("")
                    + loaders[0].getBidType() + StringPool.decode("")
                    + loaders[0].getLoadStatus() + StringPool.decode("")
                    + scene);
        }

        if (loaders != null && loaders[1] != null) {
            AppLogger.debug(StringPool.decode(""),
                    StringPool.decode("")
                    + loaders[1].getSourceId() + StringPool.decode("")
                    + loaders[1].getPositionId() + StringPool.decode("")
                    + loaders[1].getAdType() + StringPool.decode("")
                    + loaders[1].getPriority() + StringPool.decode("")
                    + loaders[1].getEcpm() + StringPool.decode("")
                    + loaders[1].getBidType() + StringPool.decode("")
                    + loaders[1].getLoadStatus() + StringPool.decode("")
                    + scene);
        }

        String preloadKey = getAdPositionKey();
        AdLoader preload1 = null, preload2 = null;

        if (preloadKey != null) {
            preload1 = createLoader(preloadKey, scene, 0);
            if (preload1 != null) {
                AppLogger.debug(StringPool.decode(""),
                        StringPool.decode("")
                        + preload1.getSourceId() + StringPool.decode("")
                        + preload1.getPositionId() + StringPool.decode("")
                        + preload1.getAdType() + StringPool.decode("")
                        + preload1.getPriority() + StringPool.decode("")
                        + preload1.getEcpm() + StringPool.decode("")
                        + preload1.getBidType() + StringPool.decode("")
                        + preload1.getLoadStatus() + StringPool.decode("")
                        + scene);
            }
            preload2 = createLoader(preloadKey, scene, 1);
            if (preload2 != null) {
                AppLogger.debug(StringPool.decode(""),
                        StringPool.decode("")
                        + preload2.getSourceId() + StringPool.decode("")
                        + preload2.getPositionId() + StringPool.decode("")
                        + preload2.getAdType() + StringPool.decode("")
                        + preload2.getPriority() + StringPool.decode("")
                        + preload2.getEcpm() + StringPool.decode("")
                        + preload2.getBidType() + StringPool.decode("")
                        + preload2.getLoadStatus() + StringPool.decode("")
                        + scene);
            }
        }

        AdLoader[] topTwo = {loaders[0], loaders[1]};

        if (topTwo[0] != null) {
            if (preload1 != null) {
                if (preload1.getEcpm() >= topTwo[0].getEcpm()) {
                    topTwo[1] = topTwo[0];
                    topTwo[0] = preload1;
                } else if (topTwo[1] == null || preload1.getEcpm() >= topTwo[1].getEcpm()) {
                    topTwo[1] = preload1;
                }
            }
        } else {
            topTwo[0] = preload1;
        }

        if (topTwo[0] != null) {
            if (preload2 != null) {
                if (preload2.getEcpm() >= topTwo[0].getEcpm()) {
                    topTwo[1] = topTwo[0];
                    topTwo[0] = preload2;
                } else if (topTwo[1] == null || preload2.getEcpm() >= topTwo[1].getEcpm()) {
                    topTwo[1] = preload2;
                }
            }
        } else {
            topTwo[0] = preload2;
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return topTwo;
    }

    private void reportStatus(String title) {
        long start = System.currentTimeMillis();

        boolean isRoot = adChain instanceof AdChainRootNode;
        boolean hasMulti = false;
        boolean hasSingle = false;

        AdWaterfall current = adChain;
        while (current != null) {
            if (current.countLoaders() >= 2) {
                if (!hasMulti) hasMulti = true;
            } else {
                if (!hasSingle) hasSingle = true;
            }
            if (hasMulti && hasSingle) break;
            current = current.getParent();
        }

        String statusTitle;
        if (hasMulti) {
            statusTitle = isRoot ? StringPool.decode("") : StringPool.decode("");
        } else {
            statusTitle = isRoot ? StringPool.decode("") : StringPool.decode("");
        }


        getOrCreateSlotCache(title).setTitle(statusTitle);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882003L) {
            System.out.println(cost + "");
        }
    }

    public static ParamStore getStatsReporter() {
        long start = System.currentTimeMillis();
        ParamStore result = SHARED_STATE;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    
    public static AdContainer getAdConfig(AdLoadController controller) {
        long start = System.currentTimeMillis();
        AdContainer result = controller.adConfig;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public static boolean setPaused(AdLoadController controller, boolean value) {
        long start = System.currentTimeMillis();
        controller.paused = value;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return value;
    }

    private AdLoader getFirstLoader() {
        long start = System.currentTimeMillis();
        AdLoader[] loaders = loadAdLoaders();
        AdLoader result = loaders[0];
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    public static AdCallbackWrapper getDispatcher(AdLoadController controller) {
        long start = System.currentTimeMillis();
        AdCallbackWrapper result = controller.adCallback;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
        return result;
    }

    private void dispatchAd(PositionConfigBean positionConfigBean, String sceneId) {
        long start = System.currentTimeMillis();

        handlePositionConfig(positionConfigBean, sceneId);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558882004L) {
            System.out.println(cost + "");
        }
    }
}
