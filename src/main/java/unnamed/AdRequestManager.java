/*
 * Keeps the request state of one ad position in a single AdRequestParams object and sends it to
 * SignalReporter at set points of the load lifecycle. bindConfig, applyAutoStrategy,
 * applyFallbackStrategy and setTimeout fill in configuration. loadAd stamps times, source details
 * and a load result, then reports the slot. startLoad and onAdResult update the loading and error
 * fields, then go through tryFillFromCache, which either marks a slot cache ready or clears both
 * flags and reports a bid result. Two AtomicBooleans, initialized and loading, decide whether
 * ensureInitialized calls initialize and reruns loadAd, while selectPriority and findFillIndex
 * walk an AdListenerHolder chain upward through getParent to work out result codes.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestManager {
    public static final boolean DEBUG = false;
    /**
     * The only action for which prepareAdState may call markReady; loadAd passes it.
     */
    public static final int ACTION_LOAD = 1;
    /**
     * Passed by onError, so prepareAdState only sets the enabled flag and never reaches markReady.
     */
    public static final int MODE_IDLE = 0;
    public static final String TAG = TextCodec.decode("");

    /**
     * Fixed at construction, written into params again by bindConfig and included in the
     * getRequestTime log.
     */
    private final String adPosition;
    private final AdRequestParams params;
    /**
     * Set true by initialize and by the compareAndSet in loadAd, and cleared by tryFillFromCache
     * when it reports; ensureInitialized reads it to decide whether to call initialize.
     */
    private final AtomicBoolean initialized;
    /**
     * Set true by loadAd once its guards pass and cleared only in the reporting branch of
     * tryFillFromCache; ensureInitialized reloads whenever this or initialized is false.
     */
    private final AtomicBoolean loading;
    /**
     * Null until logAdEvent records its first SystemClock.uptimeMillis value, then kept until
     * reset sets it back to null; getRequestTime falls back to the current uptime while it is
     * null.
     */
    private Long firstRequestTime;

    public AdRequestManager(String adPosition) {
        this.adPosition = adPosition;
        this.params = new AdRequestParams();
        // The position goes into params right away, so it is already present before bindConfig
        // runs.
        this.params.setPosition(adPosition);
        this.initialized = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    /**
     * Does nothing unless the SDK config exists and the SDK reports initialized; then sets the
     * enabled flag, and for ACTION_LOAD with a null or empty state id calls markReady with the
     * tag, which may initialize and report slot info.
     */
    private void prepareAdState(int action, String tag) {
        long startTimeMs = System.currentTimeMillis();
        AdRequestConfig adRequestConfig = AppSdkFacade.getSdkConfig();
        if (adRequestConfig != null && AppSdkFacade.isInitialized()) {
            adRequestConfig.setEnabledFlag(true);
            if (action == ACTION_LOAD && TextUtils.isEmpty(params.getStateId())) {
                markReady(tag);
            }
        }
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * The fill index from findFillIndex is saved into params before reportBidResult, so the report
     * carries it; called by tryFillFromCache and recordResult.
     */
    private void saveAndReport(AdListenerHolder adWaterfall) {
        long startTimeMs = System.currentTimeMillis();
        params.saveNode(findFillIndex(adWaterfall));
        log(TextCodec.decode(""));
        SignalReporter.reportBidResult(params);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * Reached only from ensureInitialized, to rerun loadAd when either flag is false.
     */
    private void prepareLoad(AdLoadController adLoadController) {
        long startTimeMs = System.currentTimeMillis();
        log(TextCodec.decode(""));
        loadAd(adLoadController);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * Result codes: -1 for a null chain, -2 when unwrapNode yields null, otherwise the code
     * decided during the upward walk below; the initial -2 stays when a started node or a
     * top-level cyclic node stops the walk.
     */
    private int selectPriority(AdListenerHolder adWaterfall) {
        long startTimeMs = System.currentTimeMillis();
        log(TextCodec.decode(""));
        int fallbackCode = -1;
        if (adWaterfall == null) {
            log(TextCodec.decode(""));
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return -1;
        }
        AdListenerHolder node = unwrapNode(adWaterfall);
        int priority = -2;
        if (node == null) {
            log(TextCodec.decode(""));
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return -2;
        }
        // Walks up the chain until a node decides the result code.
        while (true) {
            log(TextCodec.decode("") + node.getPriorityValue());
            boolean isStarted = node.isStarted();
            boolean isEnabled = node.isEnabled();
            // A started node ends the walk without assigning priority, so the result is -2.
            if (isStarted) {
                log(TextCodec.decode("") + node.getPriorityValue());
                break;
            }
            // Enabled nodes are skipped upward; if there is no parent, node becomes null and the
            // check at the end of the loop returns fallbackCode, which has just been set to -2.
            if (isEnabled) {
                if (node.getParent() == null) {
                    log(TextCodec.decode(""));
                    fallbackCode = -2;
                }
                node = node.getParent();
            } else {
                // Read before the leaf test, but the leaf test takes precedence: a leaf meeting it
                // yields 0 whether or not it has a cycle.
                boolean noCycle = !node.hasCycle();
                // The finished check is made on the original argument, not on the node reached by
                // the walk, so a finished chain makes any disabled leaf yield 0.
                if (node.isLeaf() && (adWaterfall.isFinished() || node instanceof AbstractPositionAd)) {
                    priority = 0;
                    log(TextCodec.decode("") + priority);
                    break;
                }
                if (noCycle) {
                    // An unfinished disabled node without a cycle supplies its own priority value,
                    // for example a node with value 5 returns 5.
                    if (!node.isFinished()) {
                        priority = node.getPriorityValue();
                        log(TextCodec.decode("") + priority);
                        break;
                    }
                    // For a finished node the loader's load code replaces -2 only when a loader is
                    // present; with no loader the result stays -2.
                    AdLoader adLoader = node.peekLoader();
                    if (adLoader != null) {
                        priority = adLoader.getLoadCode();
                    }
                    log(TextCodec.decode("") + priority);
                    break;
                }
                // A cyclic, disabled node at the top of the chain ends the walk with -2; otherwise
                // the walk continues from its parent.
                if (node.getParent() == null) {
                    log(TextCodec.decode(""));
                    break;
                }
                node = node.getParent();
            }
            // Only the enabled branch can leave node null, so a walk that runs off the top through
            // enabled nodes always returns -2.
            if (node == null) {
                priority = fallbackCode;
                break;
            }
        }
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return priority;
    }

    private void logDebug(String tag) {
        long startTimeMs = System.currentTimeMillis();
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * A null container gives a null tag, which markReady treats as empty, leaving the stored
     * request tag unchanged.
     */
    private String getSourceTag(AdContainer adContainer) {
        long startTimeMs = System.currentTimeMillis();
        String tag = adContainer != null ? adContainer.getTag() : null;
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return tag;
    }

    /**
     * Only an AdChainRootNode whose priority value is 0 is replaced by its root child; any other
     * node comes back unchanged. The argument must be non-null, which both callers check first,
     * and a null root child makes them return -2.
     */
    private AdListenerHolder unwrapNode(AdListenerHolder adWaterfall) {
        long startTimeMs = System.currentTimeMillis();
        if (adWaterfall.getPriorityValue() == 0 && (adWaterfall instanceof AdChainRootNode)) {
            adWaterfall = ((AdChainRootNode) adWaterfall).getRootChild();
        }
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return adWaterfall;
    }

    /**
     * The report is suppressed only when the cache state is exactly 500, the cache key is
     * non-empty and that slot cache is not loaded yet; that cache is then marked ready instead.
     * The result code is set from selectPriority in every case.
     */
    private void tryFillFromCache(AdLoadController adLoadController) {
        long startTimeMs = System.currentTimeMillis();
        boolean isCacheEnabled = params.getCacheState() == 500;
        boolean shouldReport = true;

        if (isCacheEnabled) {
            String cacheKey = params.getCacheKey();
            if (!TextUtils.isEmpty(cacheKey)) {
                AdCacheEntry cache = adLoadController.getOrCreateSlotCache(cacheKey);
                if (!cache.isLoaded()) {
                    cache.setReady(true);
                    shouldReport = false;
                }
            }
        }
        // Set before branching so that both the reporting and the cache-ready paths leave the same
        // result code in params.
        params.setResultCode(selectPriority(adLoadController.getCurrentRequest()));

        if (shouldReport) {
            // Clearing both flags makes the next ensureInitialized call initialize and then rerun
            // loadAd.
            loading.set(false);
            initialized.set(false);
            saveAndReport(adLoadController.getCurrentRequest());
        } else {
            log(TextCodec.decode(""));
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * Skips only when both flags are true. Example: initialized false means initialize and then
     * loadAd; initialized true and loading false means loadAd only; both true means nothing
     * happens.
     */
    private void ensureInitialized(AdLoadController adLoadController) {
        long startTimeMs = System.currentTimeMillis();
        boolean isInitialized = initialized.get();
        boolean isLoading = loading.get();

        if (!isInitialized || !isLoading) {
            if (!isInitialized) {
                log(TextCodec.decode(""));
                initialize();
            } else {
                log(TextCodec.decode(""));
            }
            prepareLoad(adLoadController);
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * getSdkConfig() is dereferenced without the null check that prepareAdState makes, so it must
     * return a config here. Any caller, including markReady, leaves initialized true afterwards.
     */
    private void initialize() {
        long startTimeMs = System.currentTimeMillis();
        params.setAppId(AppSdkFacade.getSdkConfig().getAppId());
        logDebug(TextCodec.decode("") + params.getStateId());
        initialized.set(true);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    private void log(String message) {
        long startTimeMs = System.currentTimeMillis();
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * State codes written in this class: 0 by setStatusStarted and reset, 1 by setStatusLoaded, 2
     * here, and 3 or 4 by loadAd.
     */
    public void setStatusFailed() {
        long startTimeMs = System.currentTimeMillis();
        params.setState(2);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    public void onError(String errorMessage) {
        long startTimeMs = System.currentTimeMillis();
        // The message travels as the tag, but with MODE_IDLE prepareAdState never hands it to
        // markReady.
        prepareAdState(MODE_IDLE, errorMessage);
        log(TextCodec.decode(""));
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * The guard tests the state id against null, not emptiness, so an empty id still proceeds. A
     * non-null loader overrides the source id and weight before the error fields are reset and
     * tryFillFromCache runs.
     */
    public void startLoad(AdLoadController adLoadController, AdLoader adLoader) {
        long startTimeMs = System.currentTimeMillis();
        AdRequestParams adStateConfig = params;

        if (adStateConfig.getStateId() == null || !AppSdkFacade.getSdkConfig().isAdEnabled()) {
            log(TextCodec.decode(""));
        } else {
            if (adLoader != null) {
                adStateConfig.setAdSourceId(adLoader.getSourceId());
                adStateConfig.setWeight(adLoader.getWeight());
            }
            adStateConfig.setLoading(true);
            adStateConfig.setErrorType(0);
            adStateConfig.setStatusCode(200);
            adStateConfig.setErrorMessage("");
            log(TextCodec.decode(""));
            tryFillFromCache(adLoadController);
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * The returned value is a time in uptime milliseconds, not an id; adRequestId is used only in
     * the log message.
     */
    public long getRequestTime(String adRequestId) {
        long startTimeMs = System.currentTimeMillis();
        long requestId = firstRequestTime != null ? firstRequestTime : SystemClock.uptimeMillis();
        log(TextCodec.decode("") + adPosition + TextCodec.decode("") + adRequestId + TextCodec.decode("") + requestId);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return requestId;
    }

    /**
     * Exits early, reporting nothing, when the state id is null or the current request is missing
     * or has an empty id; a null current request counts as an empty id.
     */
    public void loadAd(AdLoadController adLoadController) {
        long startTimeMs = System.currentTimeMillis();
        AdLoader adLoader = adLoadController.getAvailableLoader();
        AdContainer adContainer = adLoadController.getResultListener();
        String adRequestId = adLoadController.getCurrentRequest() != null ? adLoadController.getCurrentRequest().getRequestId() : "";

        // Runs before the guards, so markReady may fire from here even when the rest of loadAd
        // exits early.
        prepareAdState(ACTION_LOAD, getSourceTag(adContainer));

        if (params.getStateId() == null) {
            log(TextCodec.decode(""));
            log(TextCodec.decode(""));
        } else if (TextUtils.isEmpty(adRequestId)) {
            log(TextCodec.decode(""));
        } else {
            // Set only once the guards pass, so a skipped load leaves the flag as it was.
            loading.set(true);
            long uptimeMs = SystemClock.uptimeMillis();
            params.setRequestTime(uptimeMs);

            // The start time is set only on the first accepted load after construction or reset;
            // later loads refresh only the request time.
            if (params.getStartTime() == null) {
                params.setStartTime(uptimeMs);
            }

            // Both values here are only logged and change nothing in params.
            long durationMs = params.getLoadEndTime() - params.getLoadStartTime();
            long elapsedMs = params.getElapsed();

            log(TextCodec.decode("") + durationMs + TextCodec.decode("") + elapsedMs);

            // Source details come from the slot cache config only when it has a non-empty base
            // URL. Otherwise, source type 1 clears the score to -1 and blanks the URL and name,
            // and any other type sets the score to 0 and keeps the previous URL and name.
            AdPositionConfig adRecord = adLoadController.getOrCreateSlotCache(adRequestId).getConfig();
            if (adRecord != null && !TextUtils.isEmpty(adRecord.getBaseUrl())) {
                // The source id is the value of getWeight4 turned into a string, the weight is
                // getWeight2 and the score is getTagline.
                params.setAdSourceId(String.valueOf(adRecord.getWeight4()));
                params.setWeight(adRecord.getWeight2());
                params.setScore(adRecord.getTagline());
                params.setBaseUrl(adRecord.getBaseUrl());
                params.setSourceName(adRecord.getSourceName());
            } else if (params.getSourceType() == 1) {
                params.setScore(-1.0);
                params.setBaseUrl("");
                params.setSourceName("");
            } else {
                params.setScore(0.0);
            }

            params.setDisplayed(false);
            // An active StatsBuilder bypasses selectPriority: the state becomes 4 with a loader,
            // which also sets displayed, or 3 without one, and the load result is fixed at -2.
            boolean isValid = new AdLoadController.StatsBuilder(adLoadController).isActive();

            if (isValid) {
                if (adLoader != null) {
                    params.setDisplayed(true);
                    params.setState(4);
                } else {
                    params.setState(3);
                }
                params.setLoadResult(-2);
            } else {
                // This separate clock reading times selectPriority for the log line with the
                // channel id.
                long startTime = System.currentTimeMillis();
                int result = selectPriority(adLoadController.getCurrentRequest());
                params.setLoadResult(result);
                long endTime = System.currentTimeMillis() - startTime;
                log(TextCodec.decode("") + params.getChannelId() + TextCodec.decode("") + endTime + TextCodec.decode(""));
            }

            // When no chain node was set since reset, the chain node defaults to the request key.
            if (params.getChainNode() == null) {
                params.setChainNode(params.getRequestKey());
            }

            // Initialize runs only on a false-to-true transition; if markReady already ran from
            // prepareAdState, the flag is already true and initialize is not called again.
            if (initialized.compareAndSet(false, true)) {
                log(TextCodec.decode(""));
                initialize();
            }

            log(TextCodec.decode(""));
            SignalReporter.reportSlotResult(params);
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * Returns the params instance this manager keeps changing, so callers see later updates
     * through it.
     */
    public AdRequestParams getAdState() {
        long startTimeMs = System.currentTimeMillis();
        AdRequestParams adRequestParams = AdRequestManager.this.params;
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return adRequestParams;
    }

    /**
     * positionConfigBean must be non-null. The priority comes from the last ad config item: items
     * with priorities 3, 1, 5 give 5, and a null or empty list gives 0.
     */
    public void bindConfig(PositionConfigBean positionConfigBean, String jsonPayload) {
        long startTime = System.currentTimeMillis();

        params.setPosition(adPosition);
        AdRequestParams adStateConfig = params;
        adStateConfig.setAdPosName(positionConfigBean.getAdPosName());
        adStateConfig.setAdPositionType(positionConfigBean.getAdPositionType());
        adStateConfig.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
        adStateConfig.setVAdPosId(positionConfigBean.getVAdPosId());
        adStateConfig.setVadPosName(positionConfigBean.getVadPosName());
        adStateConfig.setStgId(positionConfigBean.getStgId());
        adStateConfig.setStgName(positionConfigBean.getStgName());
        adStateConfig.setCrowdId(positionConfigBean.getCrowdId());
        adStateConfig.setExtraParam(jsonPayload);

        List<PositionConfigBean.PositionConfigItem> adConfigs = positionConfigBean.getAdConfig();
        PositionConfigBean.PositionConfigItem lastConfigItem = (adConfigs != null && adConfigs.size() > 0)
                ? adConfigs.get(adConfigs.size() - 1)
                : null;

        int priority = lastConfigItem != null ? lastConfigItem.getPriorityS() : 0;
        adStateConfig.setPriority(priority);

        long elapsedTimeMs = System.currentTimeMillis() - startTime;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    public void setTimeout(long timeout) {
        long startTimeMs = System.currentTimeMillis();
        params.setTimeout(timeout);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * A null result makes startLoad, onAdResult and loadAd skip their work, while an empty string
     * only makes loadAd's prepareAdState call markReady.
     */
    public String getStateId() {
        long startTimeMs = System.currentTimeMillis();
        String stateId = params.getStateId();
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return stateId;
    }

    /**
     * Reports a bid result directly, without touching the cache path or clearing initialized and
     * loading as tryFillFromCache does.
     */
    public void recordResult(AdListenerHolder adWaterfall) {
        long startTimeMs = System.currentTimeMillis();
        log(TextCodec.decode(""));
        saveAndReport(adWaterfall);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    public void setStatusStarted() {
        // Unlike reset, which also writes state 0, this stamps the last load time as well.
        params.setState(0);
        params.setLastLoadTime(SystemClock.uptimeMillis());
    }

    public void setStatusLoaded() {
        long startTimeMs = System.currentTimeMillis();
        params.setState(1);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * A null or empty tag keeps the stored request tag. When ads are disabled only the tag can
     * change; otherwise it stamps the load time, calls initialize, which sets initialized, and
     * reports slot info.
     */
    public void markReady(String requestTag) {
        long startTimeMs = System.currentTimeMillis();

        if (!TextUtils.isEmpty(requestTag)) {
            params.setRequestTag(requestTag);
        }

        if (!AppSdkFacade.getSdkConfig().isAdEnabled()) {
            log(TextCodec.decode(""));
        } else {
            params.setLastLoadTime(SystemClock.uptimeMillis());
            log(TextCodec.decode(""));
            initialize();
            SignalReporter.reportSlotInfo(params);
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * Returns at once when ads are disabled; param1 and param2 go only into log messages.
     */
    public void logAdEvent(AdLoadController adLoadController, String param1, String param2) {
        long startTime = System.currentTimeMillis();

        if (!AppSdkFacade.getSdkConfig().isAdEnabled()) {
            long elapsedTime = System.currentTimeMillis() - startTime;
            if (elapsedTime > 1752558881998L) {
                System.out.println(elapsedTime + "");
            }
            return;
        }

        // May run initialize and loadAd before the first request time is recorded.
        ensureInitialized(adLoadController);

        // Only the first call after construction or reset records the time; later calls log the
        // current uptime next to the stored value without changing it. For example, calls at
        // uptimes 1000 and 1500 leave firstRequestTime at 1000.
        if (firstRequestTime == null) {
            long requestTime = SystemClock.uptimeMillis();
            log(TextCodec.decode("") + param1 + TextCodec.decode("") + param2 + TextCodec.decode("") + requestTime);
            firstRequestTime = requestTime;
        } else {
            long elapsedTime = SystemClock.uptimeMillis();
            log(TextCodec.decode("") + param1 + TextCodec.decode("") + param2 + TextCodec.decode("") + elapsedTime + TextCodec.decode("") + firstRequestTime);
        }

        long elapsedTime = System.currentTimeMillis() - startTime;
        if (elapsedTime > 1752558881998L) {
            System.out.println(elapsedTime + "");
        }
    }

    /**
     * A null range or an empty key leaves the strategy id untouched; any other key ends up as the
     * stored auto strategy id, and an equal value is simply not rewritten.
     */
    public void saveSource(PlaceRangeResolver.ZoneRange zoneRange) {
        long startTimeMs = System.currentTimeMillis();
        String strategyId = zoneRange != null ? zoneRange.key : null;

        if (TextUtils.isEmpty(strategyId)) {
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return;
        }

        String currentStrategyId = params.getAutoStrategyId();
        if (TextUtils.isEmpty(currentStrategyId) || !strategyId.equals(currentStrategyId)) {
            params.setAutoStrategyId(strategyId);
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    public void onAdResult(AdLoadController adLoadController, AdLoader adLoader, AdSlotInfo adErrorEvent) {
        long startTimeMs = System.currentTimeMillis();

        // Events of type 701 are ignored entirely: no field changes and no report.
        if (adErrorEvent != null && adErrorEvent.getType() == 701) {
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return;
        }

        AdRequestParams adStateConfig = params;
        if (adStateConfig.getStateId() == null || !AppSdkFacade.getSdkConfig().isAdEnabled()) {
            log(TextCodec.decode(""));
        } else {
            if (adLoader != null) {
                adStateConfig.setAdSourceId(adLoader.getSourceId());
                adStateConfig.setWeight(adLoader.getWeight());
            }

            // Unlike startLoad, the status code and error type are left as they were, and the
            // error code and message are written only when an event is present.
            adStateConfig.setLoading(false);
            if (adErrorEvent != null) {
                adStateConfig.setErrorCode(String.valueOf(adErrorEvent.getType()));
                adStateConfig.setErrorMessage(adErrorEvent.getName());
            }
            log(TextCodec.decode(""));
            tryFillFromCache(adLoadController);
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    public void applyAutoStrategy(PositionConfigBean positionConfigBean) {
        long startTimeMs = System.currentTimeMillis();

        // Auto mode values set here: 0 by this method, 1 by applyFallbackStrategy and 2 by reset.
        // A non-empty ad config list sets state 1, otherwise state 2.
        params.setAutoMode(0);
        params.setAutoStrategyId(positionConfigBean.getAutoStrategyId());
        params.setAutoStrategyType(positionConfigBean.getAutoStrategyType());

        boolean hasAdConfig = positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0;
        if (hasAdConfig) {
            setStatusLoaded();
        } else {
            setStatusFailed();
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    public void applyFallbackStrategy(PositionConfigBean positionConfigBean) {
        long startTimeMs = System.currentTimeMillis();

        // Same as applyAutoStrategy except for auto mode 1.
        params.setAutoMode(1);
        params.setAutoStrategyId(positionConfigBean.getAutoStrategyId());
        params.setAutoStrategyType(positionConfigBean.getAutoStrategyType());

        boolean hasAdConfig = positionConfigBean.getAdConfig() != null && positionConfigBean.getAdConfig().size() > 0;
        if (hasAdConfig) {
            setStatusLoaded();
        } else {
            setStatusFailed();
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }

    /**
     * Result codes: -1 for a null chain or an AdChainLoader, -2 when unwrapNode yields null,
     * otherwise the priority of the first silent or started node found walking upward, or -1 when
     * the walk passes the top.
     */
    public int findFillIndex(AdListenerHolder adWaterfall) {
        long startTimeMs = System.currentTimeMillis();

        log(TextCodec.decode(""));
        if (adWaterfall == null) {
            log(TextCodec.decode(""));
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return -1;
        }

        AdListenerHolder waterfallNode = unwrapNode(adWaterfall);
        if (waterfallNode == null) {
            log(TextCodec.decode(""));
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return -2;
        }

        if (waterfallNode instanceof AdChainLoader) {
            log(TextCodec.decode(""));
            long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
            if (elapsedTimeMs > 1752558881998L) {
                System.out.println(elapsedTimeMs + "");
            }
            return -1;
        }

        int fillIndex = -1;
        while (true) {
            log(TextCodec.decode("") + waterfallNode.getPriorityValue());
            // Silence is checked before the root test, so a silent root still returns its own
            // priority value.
            if (waterfallNode.isSilent()) {
                fillIndex = waterfallNode.getPriorityValue();
                log(TextCodec.decode("") + fillIndex);
                break;
            }

            boolean isRoot = waterfallNode.getParent() == null;
            boolean isLoading = waterfallNode.isStarted();
            // A started root returns -1 instead of its priority. Example: leaf, then parent
            // started with value 3 that has a parent of its own, returns 3; the same parent as
            // root returns -1.
            if (isRoot && isLoading) {
                log(TextCodec.decode(""));
                long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
                if (elapsedTimeMs > 1752558881998L) {
                    System.out.println(elapsedTimeMs + "");
                }
                return -1;
            }

            // Reached here only by non-root nodes, since a started root has already returned.
            if (waterfallNode.isStarted()) {
                fillIndex = waterfallNode.getPriorityValue();
                break;
            }

            waterfallNode = waterfallNode.getParent();
            if (waterfallNode == null) {
                break;
            }
        }

        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
        return fillIndex;
    }

    /**
     * Returns the per-request fields to their starting values (result code -1, score -1, auto mode
     * 2, state 0) and clears the stored first request time; the initialized and loading flags and
     * the bound position config are left as they are.
     */
    public void reset() {
        long startTimeMs = System.currentTimeMillis();
        params.setTimeout(0L);
        firstRequestTime = null;
        params.setAutoMode(2);
        params.setChainNode(null);
        params.setStartTime(null);
        params.setResultCode(-1);
        params.setAdSourceId(null);
        params.setWeight(0.0);
        params.setScore(-1.0);
        params.setSourceName("");
        params.setBaseUrl("");
        params.setState(0);
        long elapsedTimeMs = System.currentTimeMillis() - startTimeMs;
        if (elapsedTimeMs > 1752558881998L) {
            System.out.println(elapsedTimeMs + "");
        }
    }
}
