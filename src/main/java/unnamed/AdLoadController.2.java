package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {
    private static final int FLAG_LOADED = 1 << 4;
    private static final int FLAG_FOUR = 1 << 2;
    private static final int FLAG_CACHE = 1 << 6;
    private static final int FLAG_BIDDING = 1 << 11;
    private static final int FLAG_FAILED = 1 << 8;
    private static final int FLAG_SHOWN = 1 << 10;
    private static final int FLAG_PRELOAD = 1 << 1;
    private static final int FLAG_PAUSED = 1 << 7;
    private static final int FLAG_TIMEOUT = 1 << 5;
    private static final int FLAG_ACTIVE = 1;
    private static final int FLAG_CANCELED = 1 << 3;
    private static final int FLAG_BATCH = 1 << 9;

    @Deprecated
    public static final String TAG = TextCodec.decode("");

    public static long sOutTime = 5000;
    /**
     * 所有实例共享
     */
    private static final ParamStore SHARED_CACHE = new ParamStore();

    private final String logTag;
    private final String appId;
    private AdCallbackWrapper adCallback;
    // 外部依赖对象
    private Context appContext;
    private AdContainer adConfig;
    private AdPoolItemHolder listener;
    private AdWaterfall adChain;
    private AdLoader currentLoader;
    private final AdRequestManager adRecorder;
    private String adKey;
    /**
     * 广告位key
     */
    private String key;
    private boolean enabled;

    private long lastRequestTime;
    private long lastRequestTime2;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private long cacheTime;
    private String scene;
    // 广告位类型
    private int adPositionType;
    // 广告位类型名称
    private String adPositionTypeName;
    // 广告位标识
    public String positionKey;

    private TimedText reporter;

    /**
     * 并发控制标记
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    private final AtomicBoolean cancelling;


    private void requestAd(@Nullable PositionConfigBean positionConfig, String scene) {
        long endTime = System.currentTimeMillis();
        lastRequestTime2 = SystemClock.uptimeMillis();

        int bidStrategyType = positionConfig != null ? positionConfig.getBidStrategyType() : 0;

        AppLogger.log(adKey, TextCodec.decode("") + getLogTag() + TextCodec.decode("") + ("" + BidRequest.bidStrategyName(bidStrategyType)), 2);

        this.scene = scene;
        if (isOutTimeFlagSet()) {
            AdPositionConfig data = new AdPositionConfig();
            data.setTag(logTag);
            data.setScene(scene);
            AdEventManager.report(data);

            // 尝试从广告位配置获取采买位ID
            if (positionConfig != null) {
                key = positionConfig.getVAdPosId();
                // 使用 getter 方法获取广告位类型
                adPositionType = positionConfig.getAdPositionType();
                adPositionTypeName = positionConfig.getAdPositionTypeName();
                adRecorder.bindConfig(positionConfig, scene);
                // 生成广告位标识
                positionKey = generatePositionKey();
                if (!TextUtils.isEmpty(key)) {
                    if (AdCacheManager2.getInstance().isCached(key, this)) {
                        AppLogger.v(adKey, logTag + " " + key + TextCodec.decode(""));
                        long now = System.currentTimeMillis() - endTime;
                        if (now > 1752558882003L) {
                            System.out.println(now + "");
                        }
                        return;
                    }
                    AppLogger.v(adKey, logTag + " " + key + TextCodec.decode(""));
                }
            }

            if (!cancelling.compareAndSet(false, true)) {
                AppLogger.e(adKey, TextCodec.decode(""));
                long now = System.currentTimeMillis() - endTime;
                if (now > 1752558882003L) {
                    System.out.println(now + "");
                }
                return;
            }
            // 已有可用的加载器时直接回调加载成功
            if (!allChainItemsReady()) {
                AdLoader loaderC = getAvailableLoader();
                if (loaderC != null && !loaderC.isUsed() && !isBidEligible(positionConfig, loaderC) && !TimedLoaderEntry.isExpired(loaderC)) {
                    AppLogger.e(adKey, TextCodec.decode(""));
                
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                    long now = System.currentTimeMillis() - endTime;
                    if (now > 1752558882003L) {
                        System.out.println(now + "");
                    }
                    return;
                }
            }
            String id = null;
            if (getResultListener() != null) {
                id = getResultListener().getId();
            }
            adRecorder.markReady(id);
            // 尝试从广告位配置获取采买位ID
            if (positionConfig != null) {
                key = positionConfig.getVAdPosId();
                // 使用 getter 方法获取广告位类型
                adPositionType = positionConfig.getAdPositionType();
                adPositionTypeName = positionConfig.getAdPositionTypeName();
                AdLoader loader0 = fetchAdLoader(positionConfig, false);
                if (loader0 != null && !isBidEligible(positionConfig, loader0)) {
                    // 使用当前广告位配置显示缓存广告
                    showCachedAd(positionConfig, loader0, scene);
                    if (!BidRequest.isBiddingEnabled(bidStrategyType)) {
                        BidRequest.Builder bidRequestBuilder = BidRequest.newBuilder().setAppId(appId).setTag(logTag).setPositionType(adPositionType).setScene(scene).setBidPrice(this.getBidPrice()).setStatusCode(this.getStatusCode())
                                .setStrategyType(bidStrategyType);
                        BidRequest bidRequest = bidRequestBuilder.build();
                        AdPositionConfigManager.getInstance(appContext).fetchPosition(bidRequest);
                    }
                    long now = System.currentTimeMillis() - endTime;
                    if (now > 1752558882003L) {
                        System.out.println(now + "");
                    }
                    return;
                }
            }
        }
        if (isStateFlag8Set() && positionConfig != null) {
            // 尝试从广告位配置获取采买位ID
            key = positionConfig.getVAdPosId();
            // 使用 getter 方法获取广告位类型
            adPositionType = positionConfig.getAdPositionType();
            adPositionTypeName = positionConfig.getAdPositionTypeName();
            // 生成广告位标识
            positionKey = generatePositionKey();
            if (currentLoader != null) {
                startLoadRequest(positionConfig, currentLoader);
                AppLogger.v(adKey, logTag + " " + key + TextCodec.decode(""));
            }
            long now = System.currentTimeMillis() - endTime;
            if (now > 1752558882003L) {
                System.out.println(now + "");
            }
            return;
        }
        if (isStateFlag128Set() && positionConfig != null) {
            // 尝试从广告位配置获取采买位ID
            key = positionConfig.getVAdPosId();
            AdLoader loader0 = fetchAdLoader(positionConfig, true);
            if (loader0 != null && !isBidEligible(positionConfig, loader0)) {
                AppLogger.d(adKey, logTag + " " + key + TextCodec.decode(""));
                adRecorder.applyFallbackStrategy(positionConfig);
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
                long now = System.currentTimeMillis() - endTime;
                if (now > 1752558882003L) {
                    System.out.println(now + "");
                }
                return;
            }
        }

        AppLogger.v(adKey, TextCodec.decode("") + logTag + TextCodec.decode(""));
        AdPositionCache cache = getOrCreateSlotCache(scene);
        cache.setLastUpdate(SystemClock.uptimeMillis());
        int positionType = positionConfig != null ? positionConfig.getAdPositionType() : 0;
        adPositionType = positionType;

        // 拉取广告位配置
        BidRequest bidRequest = BidRequest.newBuilder()
                .setAppId(appId)
                .setTag(logTag)
                .setPositionType(adPositionType)
                .setScene(scene)
                .setBidPrice(this.getBidPrice())
                .setStatusCode(this.getStatusCode())
                .setStrategyType(bidStrategyType)
                .setCallback(new AdLoadHandler(this, scene))
                .setFallback(adConfig != null && adConfig.isReady())
                .build();
        AdPositionConfigManager.getInstance(appContext).fetchPosition(bidRequest);
        long now = System.currentTimeMillis() - endTime;
        if (now > 1752558882003L) {
            System.out.println(now + "");
        }
    }

    public static String getAppId(AdLoadController controller) {
        long startTime = System.currentTimeMillis();
        String res = controller.appId;
        long now = System.currentTimeMillis() - startTime;
        if (now > 1752558882004L) {
            System.out.println(now + "");
        }
        return res;
    }

    public static Context getAppContext(AdLoadController controller) {
        long startTime_ = System.currentTimeMillis();
        Context result = controller.appContext;
        long now_ = System.currentTimeMillis() - startTime_;
        if (now_ > 1752558882004L) {
            System.out.println(now_ + "");
        }
        return result;
    }

    /**
     * 用选中的加载器构建加载链并启动
     */
    private void showCachedAd(PositionConfigBean positionConfig, AdLoader loader, String scene) {
        long startTime = System.currentTimeMillis();
        ReadingRecord session = new ReadingRecord();
        session.setChapter(this);
        session.setTitle(logTag);
        session.setBookmark(adCallback);
        session.setContext(appContext);
        session.setProgress(adConfig);
        session.setAuthor(positionConfig.getStgId());
        session.setVersion(positionConfig.getAdPositionType());
        session.setSummary(scene);
        session.setRevision(loader.getLoadMode() == 0 ? 0 : 1);
        AdLoadController config = loader.getLoadController();
        if (config != null) {
            config.enabled = true;
            if (config.isPreloadFlagSet() || config.isLoadFailedFlagSet()) {
                if (config.isLoadFailedFlagSet()) {
                    loader.getStatistics().setModuleId(positionConfig.getModuleId());
                    loader.getStatistics().setModuleName(positionConfig.getModuleName());
                    loader.getStatistics().setAdPosName(positionConfig.getAdPosName());
                    loader.getStatistics().setAdPositionType(positionConfig.getAdPositionType());
                    loader.getStatistics().setAdPositionTypeName(positionConfig.getAdPositionTypeName());
                }
            } else if (positionConfig.isLocalCacheConfig()) {
                loader.getStatistics().setConfigSource(TextCodec.decode(""));
            } else {
                loader.getStatistics().setConfigSource(TextCodec.decode(""));
            }
        }
        adChain = AdChainLoader.create(session, loader);
        enabled = true;
        appendLog(TextCodec.decode("") + loader.getSource().getSourceType());
        appendLog(TextCodec.decode("") + loader.getLoadMode());
        appendLog(TextCodec.decode("") + loader.getEcpm());
        appendLog(TextCodec.decode(""));
        appendLog(TextCodec.decode("") + loader.getPriority());
        adRecorder.applyFallbackStrategy(positionConfig);
        adChain.onStart();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882003L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 按当前状态填写上报数据的请求ID和重试次数
     */
    private void fillReportStatus(AdPositionConfig report, AdRequestParams loaderEntry) {
        long beginTime = System.currentTimeMillis();
        report.setRequestId(loaderEntry.getRequestId());

        if (isPreloadFlagSet()) {
            report.setRetryCount(3);
        } else if (isLoadFailedFlagSet()) {
            report.setRetryCount(4);
        } else if (isInactive() || isRewardedFlagSet()) {
            if (isClickedFlagSet()) {
                report.setRetryCount(1);
            } else if (isDisplayedFlagSet()) {
                report.setRetryCount(2);
            } else if (isClosedFlagSet()) {
                report.setRetryCount(2);
            } else {
                report.setRetryCount(0);
            }
        } else {
            report.setRetryCount(0);
        }
        long now = System.currentTimeMillis() - beginTime;
        if (now > 1752558882004L) {
            System.out.println(now + "");
        }
    }

}
