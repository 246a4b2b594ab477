package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadManager {
    private static final SharedHelper SHARED_STATE = new SharedHelper();

    @Deprecated
    public static final String LEGACY_VALUE = StringCipher.decode("");

    private static final int FLAG_ACTIVE = 1;

    private static final int FLAG_PRELOAD = 2;

    private static final int FLAG_FOUR = 1 << 2;

    private static final int FLAG_TIMEOUT = 1 << 5;

    private static final int FLAG_LOADED = 1 << 4;

    private static final int FLAG_CACHE = 1 << 6;

    private static final int FLAG_PAUSED = 1 << 7;

    private static final int FLAG_FAILED = 1 << 8;

    private static final int FLAG_CANCELED = 1 << 3;

    private static final int FLAG_SHOWN = 1 << 10;

    private static final int FLAG_BIDDING = 1 << 11;

    public static long DEFAULT_TIMEOUT = 5000L;

    private List<AdConfig> listeners = new CopyOnWriteArrayList<>();

    private int adPositionType;

    private String key;

    private long expireTime;

    private long cacheTime;

    private String adKey;

    private boolean finished;

    public String positionKey;

    private final String appId;

    private String appKey;

    private AdRequest reporter;

    private AdListenerHolder adChain;

    private AdCallback2 adConfig;

    private Context appContext;

    private final String logTag;

    private final AdLoaderManager adRecorder;

    private final Handler handler;

    public volatile boolean destroyed;

    private final AtomicBoolean cancelling;
    private final AtomicBoolean loading = new AtomicBoolean();

    public static final class StatsBuilder {
        private final AdLoadManager manager;

        public StatsBuilder(AdLoadManager od) {
            manager = od;
        }

        public static Map<String, String> collectValues() {
            long j = System.currentTimeMillis();
            Map<String, String> v = getStatsReporter().getValues();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
            return v;
        }

        public static void writeValues(JSONObject jSONObject) {
            long j = System.currentTimeMillis();
            getStatsReporter().writeTo(jSONObject);
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public static boolean hasValues() {
            long j = System.currentTimeMillis();
            boolean b1 = getStatsReporter().hasValues();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
            return b1;
        }

        public void markLoaded() {
            long j = System.currentTimeMillis();
            getRequestManager(manager).setStatusLoaded();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public void updateRecord(double d, String s1, String s2) {
            long j = System.currentTimeMillis();
            AdAggregator eventListener = manager.getOrCreateSlotCache(s2);
            AdEventRecord adEventRecord = eventListener.getConfig();
            if (adEventRecord != null) {
                adEventRecord.setRatio(d);
                adEventRecord.setProgress(d);
                adEventRecord.setAlias2(s1);
                adEventRecord.setCaption2(s1);
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public void markFailed() {
            long j = System.currentTimeMillis();
            getRequestManager(manager).setStatusFailed();
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        public boolean isActive() {
            long j = System.currentTimeMillis();
            boolean ckClz = isOwnerActive(manager);
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
            return ckClz;
        }

        public void addRange(PlaceRangeResolver.ZoneRange range) {
            long j = System.currentTimeMillis();
            getRequestManager(manager).saveSource(range);
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }
    }


    public AdLoadManager(Context context, @NonNull AdRequest adRequest, AdCallback2 adConfig, AdConfig adListener) {
        this.appContext = context;
        this.handler = new Handler(Looper.getMainLooper());

        if (AdConfigManager.getInstance2().containsPosition(adRequest.getText())) {
            this.appId = adRequest.getText();
            this.logTag = AdConfigManager.getInstance2().getPositionId(appId);
        } else {
            this.appId = null;
            this.logTag = adRequest.getText();
        }

        this.adConfig = adConfig;
        this.attachListener(adListener);

        reporter = adRequest;

        this.adKey = StringCipher.decode("") + this.logTag;

        cancelling = new AtomicBoolean(false);
        this.adRecorder = new AdLoaderManager(logTag);
        destroyed = false;
    }

    public static class AdLoadHandler implements AdLoadCallback3 {
        private final String logTag;
        private final AdLoadManager adManager;

        public AdLoadHandler(AdLoadManager manager, String logTag) {
            this.logTag = logTag;
            this.adManager = manager;
        }

        private void processLoad() {
            long j = System.currentTimeMillis();
            if (getCurrentRequest(adManager) == null) {
                Logger2.error(getLogTag(adManager), StringCipher.decode("") + getAppId(adManager) + StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode(""));
                Scheduler.postToMainThread(this::handleFailure);
                long b2 = System.currentTimeMillis();
                long r = b2 - j;
                if (r > 1752558882002L) {
                    System.out.println(r + "");
                }
                return;
            }

            reportEvent(adManager, logTag);

            Logger2.info(getLogTag(adManager), StringCipher.decode("") + getAppKey(adManager));

            setFinished(adManager, false);

            getCurrentRequest(adManager).onStart();

            int limit = adManager.getChainLength();

            getHandler(adManager).removeCallbacksAndMessages(null);
            getHandler(adManager).postDelayed(() -> {
                long j1 = System.currentTimeMillis();
                clearLoader(adManager);

                long b21 = System.currentTimeMillis();
                long r1 = b21 - j1;
                if (r1 > 1752558882002L) {
                    System.out.println(r1 + "");
                }
            }, getCurrentRequest(adManager).getTimeout() * limit);

            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }


        private void handleFailure() {
            long j = System.currentTimeMillis();
            if (adManager.isPreloadFlagSet()) {
                Logger2.debug(getLogTag(adManager), StringCipher.decode(""));
                adManager.markLoadStatus(logTag);
            }

            if (getLoadCallback(adManager) != null) {
                getLoadCallback(adManager).onAdFailed(StringCipher.decode("") + getAppId(adManager) + StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode(""));
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        private void logFailure(String msg) {
            long j = System.currentTimeMillis();
            adManager.appendLog(msg);

            if (getLoadCallback(adManager) != null) {
                getLoadCallback(adManager).onAdFailed(msg);
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        private void onPositionFailed(PositionConfigBean bean) {
            long j = System.currentTimeMillis();
            adManager.appendLog(bean.getAdPosName());

            if (getLoadCallback(adManager) != null) {
                getLoadCallback(adManager).onAdFailed(bean.getAdPosName() + StringCipher.decode(""));
            }
            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
        }

        @Override
        public void onError(int code, String message) {
            long j = System.currentTimeMillis();
            if (adManager == null || adManager.isDestroyed()) {
                long b2 = System.currentTimeMillis();
                long r = b2 - j;
                if (r > 1752558882002L) {
                    System.out.println(r + "");
                }
                return;
            }

            if (getErrorCallback(adManager) != null) {
                getErrorCallback(adManager).onError(code, message);
            }

            AdAggregator eventListener = adManager.getOrCreateSlotCache(logTag);

            long lastUpdate = eventListener.getLastUpdate();

            if (code == -2) {
                Logger2.error(null, StringCipher.decode(""));
                Logger2.error(null, StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode("") + code + " " + message + StringCipher.decode(""));
                Logger2.error(null, StringCipher.decode(""));
                Logger2.error(null, StringCipher.decode(""));
                Logger2.error(null, StringCipher.decode(""));
                Logger2.error(null, StringCipher.decode(""));

            } else {
                Logger2.error(null, getAppKey(adManager) + StringCipher.decode("") + code + " " + message);
            }

            long m = SystemClock.uptimeMillis() - lastUpdate;

            Logger2.debug(null, StringCipher.decode("") + getAppKey(adManager) + StringCipher.decode("") + m);

            AdEventRecord adEventRecord = new AdEventRecord();
            adEventRecord.setRecordId(adManager.hashCode());
            adEventRecord.setLogTag(logTag);
            adEventRecord.setAdKey(getAppKey(adManager));
            adEventRecord.setStartTime2(lastUpdate);

            if (adManager.isLoadFailedFlagSet()) {
                adEventRecord.setLastSeenTime(getCacheTime(adManager));
            } else {
                adEventRecord.setLastSeenTime(SystemClock.uptimeMillis());
            }

            if (adManager.isPreloadFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isLoadFailedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isStateFlag1024Set()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isClickedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isDisplayedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else if (adManager.isClosedFlagSet()) {
                adEventRecord.setSource(StringCipher.decode(""));
            } else {
                adEventRecord.setSource(StringCipher.decode(""));
            }


            adEventRecord.setSlotCountValue(code);
            adEventRecord.setServerTag(message);
            adEventRecord.setStateBits(adManager.getStateBinaryString());

            if (getAdConfig(adManager) != null) {
                adEventRecord.setConfigJson(getAdConfig(adManager).getConfigJson());
            }
            AdReporter.reportSignal(adEventRecord);

            EventStore.getInstance(getAppContext(adManager)).reportAdCustom(3, getAppKey(adManager), "", "", message);


            Scheduler.postToMainThread(() -> logFailure(message));

            long b2 = System.currentTimeMillis();
            long r = b2 - j;
            if (r > 1752558882002L) {
                System.out.println(r + "");
            }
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

    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");

    private static final int FLAG_STATE_4 = 1 << 2;

    private static final int FLAG_STATE_32 = 1 << 5;

    private static final int FLAG_STATE_64 = 1 << 6;

    private static final int FLAG_BATCH = 1 << 9;
    private long lastRequestTime;


}
