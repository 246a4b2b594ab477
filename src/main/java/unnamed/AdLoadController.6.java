package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Coordinates ad loading for one position through a chain of waterfall nodes and reports load results.
 * Each method times itself and prints the elapsed time when it exceeds a fixed threshold.
 */
public class AdLoadController {
    private final Handler handler;
    private final String logTag;
    private final AdRequestManager adRecorder;
    /** Head of the cache/waterfall chain for this slot. */
    private AdWaterfall adChain;
    /** Bitmask of state flags. */
    private int stateFlags = 0;
    private AdReport strategy;
    private AdLoader currentLoader;
    /** Cached loader, used in place of the available loader for a matching slot when its eCPM is higher. */
    private AdLoader cachedLoader = null;
    private long lastRequestTime2;
    private boolean enabled;
    /** Buffered log text. */
    private StringBuilder logBuffer;
    public String positionKey;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private boolean finished;

    /**
     * Returns whether state flag 8 is set.
     *
     * @return true when stateFlags bit 8 is set.
     */
    public boolean isStateFlag8Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasState(8);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Reset internal state and request a fresh load.
     *
     * Clears pending state, sets flags 256 and 2, then starts loading.
     */
    public void resetState() {
        long startTime = System.currentTimeMillis();
        clearPending();
        addFlag(256);
        addFlag(2);
        startLoad();
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
    }

    /**
     * Returns whether state flag 128 is set.
     *
     * @return true when stateFlags bit 128 is set.
     */
    public boolean isStateFlag128Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasState(128);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Post a task that continues loading.
     */
    public void postLoadTask() {
        long startTime = System.currentTimeMillis();
        ThreadUtils.runOnMainThread(() -> loadNext(), false);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
    }

    /**
     * Get the request time recorded for the given loader config key.
     *
     * @param loaderConfigKey the loader config key.
     * @return the recorded value in milliseconds.
     */
    public long getCachedDuration(String loaderConfigKey) {
        long startTime = System.currentTimeMillis();
        long requestTime = adRecorder.getRequestTime(loaderConfigKey);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return requestTime;
    }

    /**
     * Check whether all waterfall nodes along the chain are ready.
     *
     * @return true if the chain is empty or every node in it reports ready state.
     */
    public boolean allChainItemsReady() {
        long startTime = System.currentTimeMillis();
        AdWaterfall waterfall = adChain;
        if (waterfall == null) {
            long timeDiff = System.currentTimeMillis() - startTime;
            if (timeDiff > 1752558882004L) {
                System.out.println(timeDiff + "");
            }
            return true;
        }
        while (waterfall != null) {
            if (!waterfall.isReady()) {
                long timeDiff = System.currentTimeMillis() - startTime;
                if (timeDiff > 1752558882004L) {
                    System.out.println(timeDiff + "");
                }
                return false;
            }
            waterfall = waterfall.getParent();
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return true;
    }

    /**
     * Returns the currently cached AdLoader if present.
     *
     * @return the cached loader or null.
     */
    public AdLoader getCurrentLoader() {
        long startTime = System.currentTimeMillis();
        AdLoader result = cachedLoader;
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Return the ad request of the currently available loader, or null.
     *
     * @return the loader's ad request or null when no loader.
     */
    public AdRequest getCurrentAdInfo() {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getAvailableLoader();
        AdRequest result = loader != null ? loader.getAdRequest() : null;
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Process a load result for the given slot id.
     *
     * When the slot is not yet marked loaded, picks the loader to report, fills the position config,
     * reports timing and load data, marks the slot loaded and then shows the ad.
     *
     * @param slotId identifier of the waterfall slot issuing the request.
     */
    public synchronized void processAdRequest(String slotId) {
        long startTime = System.currentTimeMillis();
        CacheEntry cacheEntry = getOrCreateSlotCache(slotId);
        boolean loaded = cacheEntry.isLoaded();
        int batchSize = cacheEntry.getOffset();
        int sequence = cacheEntry.getCount();
        int priorityLevel = cacheEntry.getPriority();
        String note2 = cacheEntry.getTitle();
        AdPositionConfig adConfig = cacheEntry.getConfig();
        int maxRetries = adConfig.getMaxRetries();
        boolean isEnabled = adConfig.isPaused();
        String address = adConfig.getAddress();
        adConfig.setStateId(adRecorder.getStateId());
        boolean shouldShowAd = false;
        if (!loaded) {
            AdLoader loader = getAvailableLoader();
            long origTimestamp = adConfig.getElapsedTime();
            long startTimestamp = SystemClock.uptimeMillis();
            if (cachedLoader != null && cachedLoader.getSlotId().equals(slotId) && (loader == null || loader.getEcpm() < cachedLoader.getEcpm())) {
                loader = cachedLoader;
                AppLogger.debug(TextCodec.decode("") + logTag, TextCodec.decode("") + loader.getPositionId());
            }
            if (loader != null) {
                AdPositionConfig adPositionConfig;
                if (loader.isFromCache() && !loader.getSlotId().equals(slotId)) {
                    String message = TextCodec.decode("");
                    AppLogger.info(TextCodec.decode("") + logTag, TextCodec.decode(""));
                    if (isPreloadFlagSet()) {
                        adConfig.setEndpoint(adConfig.getSlotName());
                        adConfig.setFileName(adConfig.getUserName2());
                        adConfig.setDelayFactor(adConfig.getWeight());
                        adConfig.setHeader(adConfig.getTier());
                        adConfig.setDuration(SystemClock.elapsedRealtime() - strategy.getStartTime());
                    }
                    adPositionConfig = adConfig;
                } else {
                    adPositionConfig = loader.getPositionConfig();
                    adPositionConfig.setLoaderId(loader.getPositionId());
                    if (isPreloadFlagSet()) {
                        adPositionConfig.setEndpoint(loader.getPositionId());
                        adPositionConfig.setFileName(loader.getAdRequest().getSlotId());
                        adPositionConfig.setDelayFactor(loader.getEcpm());
                        adPositionConfig.setHeader(loader.getPositionConfig().getTier());
                        adPositionConfig.setDuration(loader.getLoadedTime() - strategy.getStartTime());
                    }
                }

                AppLogger.debug(TextCodec.decode("") + logTag,
                    TextCodec.decode("") + adPositionConfig.getSlotName() + TextCodec.decode("") + adPositionConfig.getAdType() + TextCodec.decode("") + adPositionConfig.getWeight());
                fillReportStatus(adPositionConfig, getLoaderStats());
                if (isPreloadFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                    adPositionConfig.setSubtitle(strategy.getSlotId());
                    adPositionConfig.setToken(strategy.getAdType());
                    adPositionConfig.setAdType(strategy.getPlatform());
                    adPositionConfig.setNote3(strategy.getAdKey());
                } else if (isLoadFailedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isStateFlag1024Set()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isClickedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isDisplayedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                } else if (isClosedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adPositionConfig.setSource(statusMessage);
                }

                if (loader.getOwner() != null) {
                    adPositionConfig.setOwnerId(loader.getOwner().hashCode());
                }
                adPositionConfig.setFlag(adConfig.getHidden());
                adPositionConfig.setBatchSize2(batchSize);
                adPositionConfig.setSequence(sequence);
                adPositionConfig.setPriorityLevel(priorityLevel);
                adPositionConfig.setNote2(note2);
                adPositionConfig.setMaxRetries(maxRetries);
                adPositionConfig.setEnabled2(isEnabled);
                adPositionConfig.setAddress(address);
                long entryTimestamp = cacheEntry.getTimestamp();
                long waitTime = startTimestamp - entryTimestamp;
                if (waitTime <= 0L) {
                    waitTime = SystemClock.uptimeMillis() - entryTimestamp;
                }
                adRecorder.setTimeout(waitTime);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + adPositionConfig.getSlotName() + TextCodec.decode("") + waitTime, 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                SignalReporter.reportTiming(adPositionConfig, entryTimestamp, startTimestamp, waitTime);
                cacheEntry.setLoaded(true);
                if (cacheEntry.isReady()) {
                    cacheEntry.setReady(false);
                    adRecorder.recordResult(adChain);
                }
                AdPositionConfig adInfo = loader.getPositionConfig();
                AdAnalytics.getInstance().reportLoad(true, adInfo.getTitleText(), loader.getAdSource(), adInfo.getAdType(), loader.getPositionId(), loader.getSessionId(), adInfo.getGroupId(), adInfo.getUserName2(), false, System.currentTimeMillis());
            } else {
                fillReportStatus(adConfig, getLoaderStats());
                if (isPreloadFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isLoadFailedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isStateFlag1024Set()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isClickedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isDisplayedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                } else if (isClosedFlagSet()) {
                    String statusMessage = TextCodec.decode("");
                    adConfig.setSource(statusMessage);
                }
                adConfig.setOwnerId(hashCode());
                adConfig.setBatchSize2(batchSize);
                adConfig.setSequence(sequence);
                adConfig.setPriorityLevel(priorityLevel);
                adConfig.setNote2(note2);
                adConfig.setLastSeenTime(SystemClock.uptimeMillis());
                SignalReporter.reportTiming(adConfig, origTimestamp, startTimestamp, adConfig.getLoadDuration());
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + logTag + TextCodec.decode("") + adConfig.getLoadDuration(), 2);
                AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode(""), 2);
                adRecorder.setTimeout(adConfig.getLoadDuration());
                cacheEntry.setLoaded(true);
                if (cacheEntry.isReady()) {
                    cacheEntry.setReady(false);
                    adRecorder.recordResult(adChain);
                }
            }
            shouldShowAd = true;
        } else {
            AppLogger.debug(TextCodec.decode("") + logTag, TextCodec.decode(""));
        }
        setPositionKey(positionKey);
        if (shouldShowAd) {
            showAd(null);
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
    }

    /**
     * Check whether the head of the chain can load and no loader is bid-eligible.
     *
     * @return false when the chain is empty or its head cannot load.
     */
    public boolean canShowCurrentAd() {
        long startTime = System.currentTimeMillis();
        AdWaterfall watcher = adChain;
        if (watcher != null) {
            if (watcher.canLoad()) {
                boolean result = !isBidEligible(null, getAvailableLoader());
                long timeDiff = System.currentTimeMillis() - startTime;
                if (timeDiff > 1752558882004L) {
                    System.out.println(timeDiff + "");
                }
                return result;
            }
            long timeDiff = System.currentTimeMillis() - startTime;
            if (timeDiff > 1752558882004L) {
                System.out.println(timeDiff + "");
            }
            return false;
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return false;
    }

    /**
     * Return the current log buffer text, creating an empty buffer first if needed.
     *
     * @return log text accumulated for the slot.
     */
    public String getCurrentLogBuffer() {
        long startTime = System.currentTimeMillis();
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        String result = logBuffer.toString();
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Returns true when state flag 1 is set.
     *
     * @return state flag 1.
     */
    public boolean isStateFlag1Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasState(1);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Compute the length of the waterfall chain.
     *
     * If the chain head is a root node wrapper, counting starts from its root node.
     * An empty chain counts as length 1.
     *
     * @return length of the chain.
     */
    public int getChainLength() {
        long startTime = System.currentTimeMillis();
        AdWaterfall waterfall = adChain;
        if (waterfall instanceof AdChainRootNode) {
            waterfall = ((AdChainRootNode) waterfall).getRootNode();
        }
        int length = 0;
        if (waterfall == null) {
            length = 1;
        }
        while (waterfall != null) {
            waterfall = waterfall.getParent();
            length++;
        }
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return length;
    }

    /**
     * Return a binary-string representation of the controller stateFlags.
     *
     * @return binary string of stateFlags.
     */
    public String getStateBinaryString() {
        long startTime = System.currentTimeMillis();
        String binaryString = Integer.toBinaryString(stateFlags);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return binaryString;
    }

    /**
     * Returns the log tag used by the controller.
     *
     * @return logger tag string.
     */
    public String getLogTag() {
        long startTime = System.currentTimeMillis();
        String tag = logTag;
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
        return tag;
    }

    /**
     * Returns true when state flag 1024 is set.
     *
     * @return state flag 1024.
     */
    public boolean isStateFlag1024Set() {
        long startTime = System.currentTimeMillis();
        boolean result = hasState(1024);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882003L) {
            System.out.println(timeDiff + "");
        }
        return result;
    }

    /**
     * Assign priority to a cache slot identified by the given key.
     *
     * @param slotId identifier for the cache slot to prioritize.
     * @param priority priority value to apply.
     */
    public void setPriority(String slotId, int priority) {
        long startTime = System.currentTimeMillis();
        getOrCreateSlotCache(slotId).setCount(priority);
        long timeDiff = System.currentTimeMillis() - startTime;
        if (timeDiff > 1752558882004L) {
            System.out.println(timeDiff + "");
        }
    }
}
