package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载管理器
 */
public class AdLoadManager {

    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");

    public static long DEFAULT_TIMEOUT = 5 * 1000;

    // ==================== 状态标志位 ====================
    private static final int FLAG_ACTIVE = 1 << 0;

    private static final int FLAG_PRELOAD = 1 << 1;

    private static final int FLAG_STATE_4 = 1 << 2;

    private static final int FLAG_CANCELED = 1 << 3;

    private static final int FLAG_LOADED = 1 << 4;

    private static final int FLAG_STATE_32 = 1 << 5;

    private static final int FLAG_STATE_64 = 1 << 6;

    private static final int FLAG_PAUSED = 1 << 7;

    private static final int FLAG_FAILED = 1 << 8;

    private static final int FLAG_BATCH = 1 << 9;

    private static final int FLAG_BIDDING = 1 << 11;

    private final AtomicBoolean loading = new AtomicBoolean();
    private final String logTag;
    private long cacheTime;
    private long expireTime;
    public String positionKey;

    private int adPositionType;
    private long lastRequestTime;

    private Context appContext;

    private AdListenerHolder adChain;
    public volatile boolean destroyed;

    private List<AdConfig> listeners = new CopyOnWriteArrayList<>();
    private static final SharedHelper SHARED_STATE = new SharedHelper();

    public static class AdLoadHandler implements AdLoadCallback3 {
        private final AdLoadManager adManager;
        private final String logTag;

        AdLoadHandler(AdLoadManager adManager, String logTag) {
            this.adManager = adManager;
            this.logTag = logTag;
        }

        @Override
        public void onAdPositionLoad(PositionConfigBean result) {
            final long codeStart = System.currentTimeMillis();
            if (adManager == null || adManager.isDestroyed()) {
                final long timeCount2 = System.currentTimeMillis() - codeStart;
                if (timeCount2 > 1752558882002L) {
                    System.out.println(timeCount2 + "");
                }
                return;
            }

            if (AdLoadManager.getAdCallback(adManager) != null) {
                AdLoadManager.getAdCallback(adManager).onAdPositionLoad(result);
            }

            AdLoadManager.setScene(adManager, result.getVAdPosId());
            AdLoadManager.setPositionType(adManager, result.getAdPositionType());
            AdLoadManager.setPositionTypeName(adManager, result.getAdPositionTypeName());
            AdLoadManager.getStrategyHandler(adManager).bindConfig(result, logTag);

            final String currentWindow = adManager.isLoadFailedFlagSet() ||
                    adManager.isStateFlag1024Set() ?
                    String.valueOf(result.getAdPositionType()) : adManager.buildPositionKey();
            adManager.positionKey = currentWindow;

            if (result.isAutoStrategy() || result.isBidStrategy()) {
                Logger2.info(AdReporter.logTag, adManager.getLogTag() + StringDecoder.decode(""));
                AdConfigManager.getInstance2().markForceRefresh();
            }
            if (adManager.isStateFlag1Set()) {
                if (!TextUtils.isEmpty(AdLoadManager.getCacheKey(adManager))) {
                    boolean cached = AdLoadChecker.getInstance().isCached(AdLoadManager.getCacheKey(adManager), adManager);
                    if (cached) {
                        Logger2.verbose(AdLoadManager.getTag(adManager), StringDecoder.decode("") + AdLoadManager.getAppKey(adManager) + StringDecoder.decode("") + AdLoadManager.getCacheKey(adManager) + StringDecoder.decode(""));
                        final long timeCount2 = System.currentTimeMillis() - codeStart;
                        if (timeCount2 > 1752558882002L) {
                            System.out.println(timeCount2 + "");
                        }
                        return;
                    }
                    Logger2.verbose(AdLoadManager.getTag(adManager), StringDecoder.decode("") + AdLoadManager.getAppKey(adManager) + StringDecoder.decode("") + AdLoadManager.getCacheKey(adManager) + StringDecoder.decode(""));
                }
                final AdLoader adLoader = AdLoadManager.requestAdLoader(adManager, result, false);
                if (adLoader != null) {
                    AdLoadManager.loadWithLoader(adManager, result, adLoader, logTag);
                    final long timeCount2 = System.currentTimeMillis() - codeStart;
                    if (timeCount2 > 1752558882002L) {
                        System.out.println(timeCount2 + "");
                    }
                    return;
                }
            }
            if (adManager.isStateFlag8Set() && AdLoadManager.getCurrentLoader(adManager) != null) {
                AdLoadManager.reuseLoader(adManager, result, AdLoadManager.getCurrentLoader(adManager));
                Logger2.verbose(AdLoadManager.getTag(adManager), AdLoadManager.getAppKey(adManager) + " " + AdLoadManager.getCacheKey(adManager) + StringDecoder.decode(""));
                final long timeCount2 = System.currentTimeMillis() - codeStart;
                if (timeCount2 > 1752558882002L) {
                    System.out.println(timeCount2 + "");
                }
                return;
            }
            if (adManager.isStateFlag128Set()) {
                final AdLoader adLoader = AdLoadManager.requestAdLoader(adManager, result, true);
                if (adLoader != null) {
                    Logger2.debug(AdLoadManager.getTag(adManager), AdLoadManager.getAppKey(adManager) + " " + AdLoadManager.getCacheKey(adManager) + StringDecoder.decode(""));
                    AdLoadManager.getStrategyHandler(adManager).applyFallbackStrategy(result);
                    if (AdLoadManager.getDispatcher(adManager) != null) {
                        AdLoadManager.getDispatcher(adManager).onAdLoaded();
                    }
                    final long timeCount2 = System.currentTimeMillis() - codeStart;
                    if (timeCount2 > 1752558882002L) {
                        System.out.println(timeCount2 + "");
                    }
                    return;
                }
            }
            AdLoadManager.getStrategyHandler(adManager).applyAutoStrategy(result);
            final int adPositionType = result.getAdPositionType();
            final int oneMin = AdConfigManager.getInstance2().getConfigItem(adPositionType).value;
            final AdCacheEntry slotCache = adManager.getOrCreateSlotCache(logTag);
            final long lastUpdate = slotCache.getLastUpdate();

            if (result.isEmpty() && !TextUtils.isEmpty(result.getStgId())) {
                final AdEventRecord adEventRecord = AdEventRecord.fromPositionConfig(result);
                adEventRecord.setOwnerHash(adManager.hashCode());
                AdReporter.applyLimitConfig(adEventRecord, result);
                adEventRecord.setTag(logTag);
                adEventRecord.setAppKey(AdLoadManager.getAppKey(adManager));
                adEventRecord.setStartTime2(SystemClock.uptimeMillis());
                if (adManager.isPreloadFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isLoadFailedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isStateFlag1024Set()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isClickedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isDisplayedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else if (adManager.isClosedFlagSet()) {
                    adEventRecord.setSource(StringDecoder.decode(""));
                } else {
                    adEventRecord.setSource(result.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                adEventRecord.setEnabled2(result.isConfigFromCache());
                if (adManager.isLoadFailedFlagSet()) {
                    adEventRecord.setLastSeenTime(AdLoadManager.getConfigRequestTime(adManager));
                } else {
                    adEventRecord.setLastSeenTime(SystemClock.uptimeMillis());
                }
                adEventRecord.setSlotCountValue(0);
                adEventRecord.setTimestamp(oneMin);
                adEventRecord.setStateString(adManager.getStateBinaryString());
                if (getAdConfig(adManager) != null) {
                    adEventRecord.setPriorityValue(getAdConfig(adManager).getPriority());
                }
                AdReporter.reportSignal(adEventRecord);
                Logger2.verbose(AdLoadManager.getTag(adManager), AdLoadManager.getAppKey(adManager) + " " + AdLoadManager.getCacheKey(adManager) + StringDecoder.decode(""));
                Scheduler.postToMainThread(() -> {
                    adManager.handleBean(result);
                });
                final long timeCount2 = System.currentTimeMillis() - codeStart;
                if (timeCount2 > 1752558882002L) {
                    System.out.println(timeCount2 + "");
                }
                return;
            }
            final long requestStartTime = SystemClock.uptimeMillis();
            slotCache.setTimestamp(requestStartTime);
            final AdEventRecord adEventRecord = AdEventRecord.fromPositionConfig(result);
            adEventRecord.setTag(logTag);
            adEventRecord.setAppKey(AdLoadManager.getAppKey(adManager));
            adEventRecord.setMaxRetries(result.getFillAdTargetNum());
            adEventRecord.setStartTime2(requestStartTime);
            if (adManager.isPreloadFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isLoadFailedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isStateFlag1024Set()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isClickedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isDisplayedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else if (adManager.isClosedFlagSet()) {
                adEventRecord.setSource(StringDecoder.decode(""));
            } else {
                adEventRecord.setSource(result.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adEventRecord.setTimestamp(oneMin);
            adEventRecord.setEnabled2(result.isConfigFromCache());
            adEventRecord.setUsePresetCache(result.isUsePresetCache());
            adEventRecord.setUseLocalStgReason(result.getUseLocalStgReason());
            adEventRecord.setStateString(adManager.getStateBinaryString());
            if (getAdConfig(adManager) != null) {
                adEventRecord.setPriorityValue(getAdConfig(adManager).getPriority());
            }
            adEventRecord.setBidPrice(adManager.getBidPrice());
            AdReporter.applyLimitConfig(adEventRecord, result);
            slotCache.setConfig(adEventRecord);

            final AdEventRecord adEventRecord2 = AdEventRecord.fromPositionConfig(result);
            AdReporter.applyLimitConfig(adEventRecord2, result);
            adEventRecord2.setTag(logTag);
            adEventRecord2.setOwnerHash(adManager.hashCode());
            adEventRecord2.setAppKey(AdLoadManager.getAppKey(adManager));
            adEventRecord2.setStartTime2(lastUpdate);
            if (adManager.isPreloadFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isLoadFailedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isStateFlag1024Set()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isClickedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isDisplayedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else if (adManager.isClosedFlagSet()) {
                adEventRecord2.setSource(StringDecoder.decode(""));
            } else {
                adEventRecord2.setSource(result.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adEventRecord2.setEnabled2(result.isConfigFromCache());
            adEventRecord2.setUseLocalStgReason(result.getUseLocalStgReason());
            if (adManager.isLoadFailedFlagSet()) {
                adEventRecord2.setLastSeenTime(AdLoadManager.getConfigRequestTime(adManager));
            } else {
                adEventRecord2.setLastSeenTime(SystemClock.uptimeMillis());
            }
            adEventRecord2.setSlotCountValue(0);
            adEventRecord2.setTimestamp(oneMin);
            adEventRecord2.setStateString(adManager.getStateBinaryString());
            if (getAdConfig(adManager) != null) {
                adEventRecord2.setPriorityValue(getAdConfig(adManager).getPriority());
            }
            AdReporter.reportSignal(adEventRecord2);

            adManager.appendLog(StringDecoder.decode("") + AdLoadManager.getAppId(adManager));
            adManager.appendLog(StringDecoder.decode("") + AdLoadManager.getAppKey(adManager));
            adManager.appendLog(StringDecoder.decode("") + result.getCpAdPosId());
            adManager.appendLog(StringDecoder.decode("") + result.getVAdPosId());
            adManager.appendLog(StringDecoder.decode("") + result.getAdPosName());
            adManager.appendLog(StringDecoder.decode("") + result.getStgId());
            Logger2.debug(AdLoadManager.getTag(adManager), StringDecoder.decode("") + AdLoadManager.getAppId(adManager) + StringDecoder.decode("") + AdLoadManager.getAppKey(adManager) + StringDecoder.decode("") + result.getVAdPosId());
            AdLoadManager.loadWithConfig(adManager, logTag, result, () -> {
                adManager.notifyFailed();
            });
            final long timeCount2 = System.currentTimeMillis() - codeStart;
            if (timeCount2 > 1752558882002L) {
                System.out.println(timeCount2 + "");
            }
        }
    }
}
