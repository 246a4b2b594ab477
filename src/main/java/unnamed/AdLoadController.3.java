package unnamed;

import android.app.Activity;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    private static final int FLAG_ACTIVE = 1 << 0;
    private static final int FLAG_PRELOAD = 1 << 1;
    private static final int FLAG_FOUR = 1 << 2;
    private static final int FLAG_TIMEOUT = 1 << 5;

    private static final int FLAG_FAILED = 1 << 8;

    public static long DEFAULT_TIMEOUT = 5000L;
    private final String logTag;

    private final AtomicBoolean cancelling;

    public String positionKey;
    @Deprecated
    public static final String BLANK = TextCodec.decode("");
    public volatile boolean destroyed;
    private int stateFlags = 0;
    private AdCallbackWrapper adCallback;

    private AdContainer adConfig;

    private AdWaterfall adChain;

    private String scene;
    private final AdRequestManager adRecorder;
    private int adPositionType;
    private String adPositionTypeName;
    private boolean fallbackEnabled = false;
    private AdLoader cachedLoader = null;
    private boolean finished;
    private AdLoader currentLoader;
    private boolean flagged;
    private String key;
    private String adKey;

    private void startLoad() {
        long ts = System.currentTimeMillis();
        try {
            // 1.检查SDK是否初始化
            if (!AppSdkFacade.isInitialized()) {
                if (adCallback != null) {
                    adCallback.onAdFailed(TextCodec.decode(""));
                }
                return;
            }
            // 2.检查是否已被取消
            if (isCancelled()) {
                AppLogger.error(adKey, TextCodec.decode(""));
                return;
            }

            destroyed = false;
            fallbackEnabled = false;
            AdConfig2 advancedConfig = AdConfigCache.loadCachedStrategyConfig();
            List<String> blockedIds = null;
            if (advancedConfig != null) {
                blockedIds = advancedConfig.blockedPositionIds;
            }
            if (blockedIds != null && blockedIds.size() > 0) {
                if (blockedIds.contains(logTag)) {
                    TextCodec.decode("");
                    AppLogger.warn(adKey, TextCodec.decode(""));
                    if (adCallback != null) {
                        adCallback.onAdFailed(TextCodec.decode(""));
                    }
                    return;
                }
            }
            adRecorder.reset();

            if (isLoadFailedFlagSet()) {
                AppLogger.debug(adKey, TextCodec.decode("") + logTag);

                BackgroundExecutor.getInstance().execute(this::runPendingLoad);
                return;
            }
            if (isStateFlag1024Set()) {
                AppLogger.debug(adKey, TextCodec.decode("") + logTag);
                BackgroundExecutor.getInstance().execute(this::runDeferredLoad);
                return;
            }

            BackgroundExecutor.post(this::runLoadTask);
        } finally {
            long elapsed = System.currentTimeMillis() - ts;
            if (elapsed > 1752558882003L) {
                System.out.println(elapsed + "");
            }
        }
    }

    private void requestAd(Activity activity, int devFlags, PositionConfigBean positionConfig) {
        long ts = System.currentTimeMillis();
        try {
            AppLogger.info(TextCodec.decode(""), new StringBuilder().append(TextCodec.decode("")).append(logTag).append(TextCodec.decode("")).append((adChain != null)).append(TextCodec.decode("")).append(finished).append(TextCodec.decode("")).append(this).toString());
            if (!isCancelled() && stateFlags != 0) {
                if (positionConfig == null)
                    return;
                AdLoader cachedLoader = getAvailableLoader();
                if (finished && cachedLoader != null) {
                    fallbackEnabled = true;
                    this.cachedLoader = cachedLoader;
                    showWithPriority(activity, devFlags);
                    return;
                }
                String pid = positionConfig.getVAdPosId();
                this.key = pid;
                this.adPositionType = positionConfig.getAdPositionType();
                this.adPositionTypeName = positionConfig.getAdPositionTypeName();
                AdLoader[] preloadResults = loadAdLoaders();
                AdLoader adLoader = preloadResults[0];
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adLoader);
                if (adLoader != null && !adLoader.isDisabled() && !isBidEligible(positionConfig, adLoader)) {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adLoader.getPlatformName() + TextCodec.decode("") + adLoader.getLoaderId() + TextCodec.decode("") + adLoader.getPrice() + TextCodec.decode("") +
                            adLoader.needsRequest() + TextCodec.decode("") + adLoader.getEcpm() + TextCodec.decode("") + adLoader.getSlotId() + TextCodec.decode("") + adLoader.getStatus() + TextCodec.decode("") + scene);
                    if (adLoader.needsRequest()) {
                        adLoader = adLoader.reload(activity, this, adConfig, scene, adCallback);
                        if (adLoader != null && adChain != null) {
                            adLoader.setWaterfall(adChain);
                        }
                    }

                    if (adLoader != null) {
                        adRecorder.logAdEvent(this, logTag, scene);
                        fallbackEnabled = true;
                        this.cachedLoader = adLoader;

                        String requestId;
                        if (adChain != null) {
                            requestId = adChain.getRequestId();
                        } else {
                            requestId = getFallbackKey();
                        }
                        SignalReporter.reportRequest(logTag, requestId);
                        if (adLoader.getPlatform() != null && TextCodec.decode("").equals(adLoader.getPlatform().getName())) {
                            PreloadLauncher.showAd(adLoader, adLoader, preloadResults[1]);
                        }
                        adLoader.display(activity, devFlags, true);
                        CacheEntry cacheBeanForBiddingPlatform2 = getOrCreateSlotCache(requestId);
                        if (cacheBeanForBiddingPlatform2 != null && cacheBeanForBiddingPlatform2.isLoaded()) {
                            showAd(positionConfig);
                        }
                        return;
                    }
                }
                // 加载未成功
                handleLoadMiss(positionConfig, devFlags);

                if (adCallback != null) {
                    AdSlotInfo slotInfo = new AdSlotInfo();
                    slotInfo.setType(701);
                    slotInfo.setName(TextCodec.decode(""));
                    adCallback.onAdError(slotInfo);
                }
                return;
            }
        } finally {
            long elapsed = System.currentTimeMillis() - ts;
            if (elapsed > 1752558882004L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public static AdLoader requestAdLoader(AdLoadController controller, PositionConfigBean positionConfig, boolean isEnableCache) {
        long ts = System.currentTimeMillis();
        try {
            return controller.fetchAdLoader(positionConfig, isEnableCache);
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
        }
    }

    private AdLoader fetchAdLoader(PositionConfigBean positionConfig, boolean isEnableCache) {
        long ts = System.currentTimeMillis();
        try {
            String pid = getPositionKey();
            String nowPlayLogTag = getStateSnapshot();
            String nowWantPlayLogTag = getStateFlagsLabel();
            boolean slotShowing = false;
            if (getResultListener() != null && getResultListener().isShown()) {
                slotShowing = true;
            }

            AdLoader preloadBean = null;
            if (!slotShowing) {
                if (HighEcpmPositionManager.getInstance().checkPoolAllowed(logTag, positionConfig)) {
                    AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                    preloadBean = AbstractLoaderManager.getLogger().findCachedLoader(nowPlayLogTag, false);
                    if (preloadBean != null) {
                        AppLogger.info(adKey, TextCodec.decode("") + preloadBean.getLoaderId());
                        AppLogger.info(adKey, TextCodec.decode("") + preloadBean.getEcpm());

                    } else {
                        AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                        HighEcpmPositionManager.getInstance().reloadPosition(nowPlayLogTag);
                    }
                } else {
                    AppLogger.info(adKey, TextCodec.decode(""));
                }
            } else {
                AppLogger.info(adKey, TextCodec.decode(""));
            }

            AdLoader adLoader = AbstractLoaderManager.getTracker().findMatchingLoader(nowWantPlayLogTag, getLogTag(), getKey(), false);
            boolean matchLoaded = AbstractLoaderManager.getTracker().isLoaderCached(pid, nowWantPlayLogTag);
            if (adLoader != null) {
                AppLogger.info(adKey, TextCodec.decode("") + adLoader.getLoaderId());
                AppLogger.info(adKey, TextCodec.decode("") + adLoader.getEcpm());
            } else {
                AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
            }

            AdLoader cachedLoader = null;
            if (positionConfig.isEnableCache()) {
                AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                cachedLoader = AbstractLoaderManager.getSettings().getCachedLoader(pid);
                if (cachedLoader != null) {
                    AppLogger.info(adKey, TextCodec.decode("") + cachedLoader.getLoaderId());
                    AppLogger.info(adKey, TextCodec.decode("") + cachedLoader.getEcpm());

                } else {
                    AppLogger.infoAtLevel(adKey, TextCodec.decode(""), 2);
                }
            } else {
                AppLogger.info(adKey, TextCodec.decode(""));
            }

            AdLoader resultBean = pickHigherEcpm(cachedLoader, pickHigherEcpm(preloadBean, adLoader));
            if (preloadBean == null && cachedLoader == null && !matchLoaded) {
                AppLogger.debug(adKey, TextCodec.decode(""));
                resultBean = null;
            }

            if (resultBean != null) {

                if (preloadBean != null && resultBean != preloadBean) {
                    preloadBean.getBidInfo().setFloorEcpm(preloadBean.getEcpm());
                    preloadBean.getBidInfo().setEcpm(resultBean.getEcpm());
                }
                AppLogger.info(adKey, TextCodec.decode("") + resultBean.getLoaderId());
                if (!isEnableCache) {
                    resultBean.markUsed();
                }
                if (resultBean.isFromCache()) {
                    this.positionKey = nowPlayLogTag;
                }
                if (resultBean.isFromFallback()) {
                    this.positionKey = nowWantPlayLogTag;
                }
                this.positionKey = pid;
                return resultBean;
            }

            return null;
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
        }
    }

    private void addFlag(int flag) {
        long ts = System.currentTimeMillis();
        try {
            stateFlags |= flag;
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
        }
    }

    private void removeFlag(int flag) {
        long ts = System.currentTimeMillis();
        try {
            stateFlags &= ~flag;
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882003L) {
                System.out.println(cost + "");
            }
        }
    }

    private void releaseAdRequest() {
        long ts = System.currentTimeMillis();
        try {
            cancelling.compareAndSet(true, false);
            if (!this.finished) {
                AdCacheManager2.getInstance().releaseRequest(this);
            }
        } finally {
            long cost = System.currentTimeMillis() - ts;
            if (cost > 1752558882004L) {
                System.out.println(cost + "");
            }
        }
    }

}
