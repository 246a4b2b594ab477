/*
 * Preloads ads for the positions in a fetched preload configuration and loads single ads on
 * demand, using one shared key set so the same position or source is not loaded twice at once.
 * fetchPreLoadConfig asks the position config manager for the configuration and stores it.
 * handlePreLoad then starts at most adLoadQueueSize loads from the head of its position list, and
 * each finished or failed load removes its entry and starts the next, so the list is consumed as a
 * queue. When an automatic run ends with nothing in flight, startLoading hands over to the bottom
 * ad pool, while loadAd and fillAdFromCache serve ads outside that queue.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Used as a process-wide singleton through getInstance, and its atomic flags keep the config
 * request, the loading start and the cache refresh from running again while they are set.
 */
public class PreLoadManager {
    private static final String logTag = StringDecoder.decode("");
    /**
     * The last configuration received. handlePreLoad removes entries from the very list this bean
     * holds, so getVAdPosId only sees positions not yet taken from the queue.
     */
    private PreLoadBean preLoadBean;
    /**
     * Keys currently loading: preload keys (virtual id or position id) and, from loadAd, source
     * names. Access goes through containsPosition, addPosition and removePosition under
     * positionLock.
     */
    private final Set<String> loadingPositions = new HashSet<>();
    /**
     * Configs whose preload has started but has not yet reported loaded or failed. tryPreLoad
     * treats an empty list as nothing in flight.
     */
    private final List<PreLoadBean.AdConfigBean> loadedConfigs = new CopyOnWriteArrayList<>();
    private final ReadWriteLock positionLock = new ReentrantReadWriteLock();
    /**
     * Set by the first startLoading and never cleared in this class, so later calls return at
     * once.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * True while a config request is outstanding; only the request's failure callback clears it
     * here.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * Set by the first refreshCache and never cleared in this class.
     */
    private final AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Upper bound on concurrent preloads; each handled configuration replaces it with its
     * adLoadQueueSize, and it is 3 until then.
     */
    private int loadQueueSize = 3;

    /**
     * Only an automatic run with no preload in flight moves on to startLoading; a manual run, or
     * one with loads still pending, only logs.
     */
    private void tryPreLoad(boolean isAutoLoad) {
        if (isAutoLoad && loadedConfigs.isEmpty()) {
            startLoading();
        } else if (!isAutoLoad) {
            AppLogger.debug(logTag, StringDecoder.decode(""));
        } else {
            AppLogger.debug(logTag, StringDecoder.decode(""));
        }
    }

    /**
     * The read lock lets several checks run together but not during addPosition or removePosition.
     */
    private boolean containsPosition(String positionId) {
        positionLock.readLock().lock();
        try {
            return loadingPositions.contains(positionId);
        } finally {
            positionLock.readLock().unlock();
        }
    }

    public static PreLoadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        private static final PreLoadManager INSTANCE = new PreLoadManager();

        private SingletonHolder() {
        }

        public static PreLoadManager getInstance() {
            return INSTANCE;
        }
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Always takes the head rather than a chosen entry, because loadPosition removes each entry it
     * handles; an empty list ends the chain.
     */
    private void loadFirstPosition(List<PreLoadBean.AdConfigBean> positionList, boolean isAutoLoad) {
        if (!positionList.isEmpty()) {
            loadPosition(positionList, positionList.get(0), isAutoLoad);
        }
    }

    /**
     * Does nothing at all until the SDK reports it is initialised.
     */
    private void handlePreLoad(PreLoadBean bean, boolean isAutoLoad) {
        if (!AppSdkFacade.isInitialized()) {
            AppLogger.warn(null, StringDecoder.decode(""));
            return;
        }

        this.loadQueueSize = bean.adLoadQueueSize;
        AppLogger.infoAtLevel(logTag, StringDecoder.decode("") + this.loadQueueSize, 2);

        List<PreLoadBean.AdConfigBean> positionList = bean.positionList;
        if (AppLogger.isEnabled()) {
            AppLogger.info(logTag, StringDecoder.decode("") + positionList);
        }

        if (positionList != null && !positionList.isEmpty()) {
            // Starts min(size, queue size) chains. With 5 positions and a queue size of 3, three
            // loads begin and two entries wait for a callback to take them. One chain may skip
            // several entries that are cached or already loading before it starts a load, so the
            // list can run out early; the check inside the loop catches that.
            int cycles = positionList.size() < this.loadQueueSize ? positionList.size() : this.loadQueueSize;
            for (int i = 0; i < cycles; i++) {
                if (positionList.isEmpty()) {
                    return;
                }
                loadPosition(positionList, positionList.get(0), isAutoLoad);
            }
            return;
        }
        AppLogger.info(logTag, StringDecoder.decode(""));
        // With no positions to preload, goes straight to the end-of-run check.
        tryPreLoad(isAutoLoad);
    }

    /**
     * Starts a preload for item, or skips it and recurses to the next head entry when its key
     * already has a cached loader or is already loading. item must be an entry of positionList,
     * since every branch removes it from there.
     */
    private void loadPosition(List<PreLoadBean.AdConfigBean> positionList, PreLoadBean.AdConfigBean item, boolean isAutoLoad) {
        final String adPosId = item.adPosId;
        final String vAdPosId = item.vAdPosId;
        // The virtual position id, when present, is the key used for loading and caching
        final String loadingKey = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;

        if (AdCacheManager.getSettings().hasLoader(loadingKey)) {
            AppLogger.info(PreLoadManager.logTag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            positionList.remove(item);
            loadFirstPosition(positionList, isAutoLoad);
        } else {
            if (containsPosition(loadingKey)) {
                AppLogger.info(PreLoadManager.logTag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                positionList.remove(item);
                loadFirstPosition(positionList, isAutoLoad);
            } else {
                // Marks the key busy before the controller exists, so another chain reaching the
                // same key skips it.
                addPosition(loadingKey);

                TimedText request = new TimedText(adPosId);
                AdContainer platformCallback = new AdContainer();
                // Both outcomes free the key, drop the item from the in-flight list, continue with
                // the next queued position and then check whether the run is complete.
                NoOpAdListener pluginCallback = new NoOpAdListener() {
                    @Override
                    public void onAdFailed(String message) {
                        super.onAdFailed(message);
                        removePosition(loadingKey);
                        loadedConfigs.remove(item);

                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + loadedConfigs.size() + StringDecoder.decode("") + loadedConfigs.toString());
                        // The next position is started before preLoad runs, so loadedConfigs is
                        // non-empty again whenever a load was started, and startLoading is reached
                        // only once no started preload is pending.
                        loadPositions(positionList, isAutoLoad);
                        preLoad(isAutoLoad);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        removePosition(loadingKey);
                        loadedConfigs.remove(item);
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                        AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + loadedConfigs.size() + StringDecoder.decode("") + loadedConfigs.toString());
                        loadPositions(positionList, isAutoLoad);
                        preLoad(isAutoLoad);
                    }
                };

                AdLoadController loader = new AdLoadController(AppSdkFacade.getApplicationContext(), request, platformCallback, pluginCallback);
                // The item moves from the waiting queue to the in-flight list, where one of the
                // callbacks above removes it again.
                positionList.remove(item);
                this.loadedConfigs.add(item);

                if (!TextUtils.isEmpty(vAdPosId)) {
                    loader.applyClickedState();
                } else {
                    loader.resetState();
                }

                AppLogger.info(PreLoadManager.logTag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                AppLogger.info(PreLoadManager.logTag, StringDecoder.decode("") + this.loadedConfigs.size() + StringDecoder.decode("") + this.loadedConfigs.toString());
            }
        }
    }

    public void load() {
        startLoading();
    }

    /**
     * compareAndSet lets only one caller through, even when several completion callbacks arrive
     * here together.
     */
    private void startLoading() {
        if (!loading.compareAndSet(false, true)) {
            return;
        }

        AppLogger.info(logTag, StringDecoder.decode(""));

        BottomAdPoolManager.getInstance().fetchConfig();
    }

    private void loadPositions(List<PreLoadBean.AdConfigBean> positionList, boolean isAutoLoad) {
        loadFirstPosition(positionList, isAutoLoad);
    }

    /**
     * Entry point for an automatic run, so a finished queue with nothing in flight leads on to
     * startLoading.
     */
    public void requestPreLoad() {
        fetchPreLoadConfig(true);
    }

    /**
     * Runs the bottom pool's onAdCompleted at most once for the life of this instance, because
     * refreshing is never reset here.
     */
    public void refreshCache() {
        if (refreshing.compareAndSet(false, true)) {
            AppLogger.info(logTag, StringDecoder.decode(""));
            BottomAdPoolManager.getInstance().onAdCompleted();
        }
    }

    /**
     * A second call while requesting is set only logs a warning. On success the configuration is
     * stored before it is dispatched, so getVAdPosId can answer as soon as loads start.
     */
    public void fetchPreLoadConfig(boolean isAutoLoad) {
        if (requesting.compareAndSet(false, true)) {
            StateReporter.reportStart();
            AdPositionConfigManager.getInstance(AppSdkFacade.getApplicationContext()).loadPreLoadConfig(new BidCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleConfig((PreLoadBean) data);
                }

                @Override
                public void onFail(String msg) {
                    // Clearing the flag lets a later call request the configuration again.
                    requesting.set(false);
                }

                public void handleConfig(PreLoadBean data) {
                    long start = System.currentTimeMillis();
                    savePreLoadBean(data);
                    dispatchPreLoad(data, isAutoLoad);
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1752558881950L) {
                        System.out.println(cost + "");
                    }
                }
            });
        } else {
            AppLogger.warn(logTag, StringDecoder.decode(""));
        }
    }

    private void savePreLoadBean(PreLoadBean preLoadBean) {
        this.preLoadBean = preLoadBean;
    }

    private void dispatchPreLoad(PreLoadBean data, boolean isAutoLoad) {
        handlePreLoad(data, isAutoLoad);
    }

    private void preLoad(boolean isAutoLoad) {
        tryPreLoad(isAutoLoad);
    }

    private void removePosition(String positionId) {
        positionLock.writeLock().lock();
        try {
            loadingPositions.remove(positionId);
        } finally {
            positionLock.writeLock().unlock();
        }
    }

    private void addPosition(String positionId) {
        positionLock.writeLock().lock();
        try {
            loadingPositions.add(positionId);
        } finally {
            positionLock.writeLock().unlock();
        }
    }

    /**
     * Looks for an already loaded ad for the position of loader and, if one is found, attaches a
     * strategy describing it to a clone of loader. Returns quietly when loader is null, the
     * position has no config, cache-not-empty auto bidding is off, or neither cache holds a
     * loader.
     */
    public void fillAdFromCache(AdLoadController loader) {
        if (loader == null) {
            return;
        }

        // The controller's log tag serves as the position id for both the config lookup and the
        // tracker query.
        String vAdPosId = loader.getLogTag();

        PositionConfigBean config = AdConfigCache.getPositionConfig(vAdPosId);
        if (config == null) {
            return;
        }

        boolean autoBiddingEnabled = config.isCacheNotEmptyAutoBidding();
        if (!autoBiddingEnabled) {
            AppLogger.debug(logTag, StringDecoder.decode(""));
            return;
        }

        // The tracker is asked first with the controller's state label, tag and key; the settings
        // cache, queried by resolved key, is the fallback.
        AdLoader cachedLoader = AdCacheManager.getTracker().getLoader(loader.getStateFlagsLabel(), loader.getLogTag(), loader.getKey(), null, false, false);

        if (cachedLoader == null) {
            cachedLoader = AdCacheManager.getSettings().getLoader(loader.getResolvedKey());
        }

        if (cachedLoader == null) {
            AppLogger.debug(logTag, StringDecoder.decode(""));
            return;
        }

        boolean bidding = cachedLoader.isBidding();
        String priceType = bidding ? StringDecoder.decode("") : StringDecoder.decode("");
        String posId = cachedLoader.getPositionConfig().getPositionId();

        AppLogger.info(StringDecoder.decode("") + vAdPosId, StringDecoder.decode("") + priceType + StringDecoder.decode("") + posId + StringDecoder.decode("") + cachedLoader.getLoaderId() + StringDecoder.decode("") + cachedLoader.getSourceName());

        AdLoadController cacheLoader = AdLoadController.cloneController(loader);

        // The strategy copies the cached loader's id, position, source name, eCPM and source type,
        // so the clone carries the cached ad's identity and price.
        AdReport strategy = new AdReport();
        strategy.setKey(cachedLoader.getLoaderId());
        strategy.setPosId(cachedLoader.getPositionConfig().getPositionId());
        strategy.setSourceName(cachedLoader.getSourceName());
        strategy.setPrice(cachedLoader.getBidInfo().getEcpm());
        strategy.setPlatform(cachedLoader.getAdSource().getSourceType());

        cacheLoader.setStrategy(strategy);
    }

    /**
     * Linear search of the stored configuration that returns the first match's vAdPosId, which may
     * itself be null or empty. Returns null when there is no configuration, the list is empty,
     * adPosId is empty or nothing matches. Entries already taken by handlePreLoad are no longer in
     * the list.
     */
    public String getVAdPosId(String adPosId) {
        String result;
        if (preLoadBean != null && preLoadBean.positionList != null && !preLoadBean.positionList.isEmpty() && !TextUtils.isEmpty(adPosId)) {
            for (PreLoadBean.AdConfigBean configBean : preLoadBean.positionList) {
                if (adPosId.equals(configBean.adPosId)) {
                    result = configBean.vAdPosId;
                    return result;
                }
            }
            return null;
        }
        return null;
    }

    public boolean isRequesting() {
        return requesting.get();
    }

    /**
     * Shortcut for the automatic push path.
     */
    public void loadAdNow(AdListenerHolder adListenerHolder) {
        loadAd(adListenerHolder, true);
    }

    /**
     * Loads the ad behind listener through a clone of its request controller, using the source
     * name as the busy key so one source loads one ad at a time. An automatic push is skipped when
     * the placement's config disables cache-empty auto push or the listener has no cycle; with no
     * config at all, it goes ahead.
     */
    public void loadAd(AdListenerHolder listener, boolean isAutoPush) {
        if (listener == null) {
            AppLogger.warn(logTag, StringDecoder.decode(""));
            return;
        }

        String placementId = listener.getPlacementId();
        String platform = listener.sourceName;

        if (isAutoPush) {
            AppLogger.infoAtLevel(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""), 2);

            PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(placementId);
            if (positionConfig != null) {
                if (!positionConfig.isCacheEmptyAutoPush()) {
                    AppLogger.info(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""));
                    return;
                }
                if (!listener.hasCycle()) {
                    AppLogger.info(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""));
                    return;
                }
            } else {
                AppLogger.info(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""));
            }
        } else {
            AppLogger.info(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""));
        }

        // This is the same key set the preloads use, so a source name equal to a preload key also
        // blocks here.
        if (containsPosition(platform)) {
            AppLogger.info(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""));
            return;
        }

        addPosition(platform);
        AppLogger.info(StringDecoder.decode("") + platform, listener.logTag + StringDecoder.decode(""));

        AdLoadController request = listener.getAdRequest();
        AdLoadController loaderProxy = AdLoadController.cloneController(request);

        // Either outcome frees the source key, so the next loadAd for that source can run.
        NoOpAdListener listenerProxy = new NoOpAdListener() {
            @Override
            public void onAdFailed(String message) {
                long start = System.currentTimeMillis();
                super.onAdFailed(message);
                removePosition(platform);
                long dur = System.currentTimeMillis() - start;
                if (dur > 1752558881950L) {
                    System.out.println(dur + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                super.onAdLoaded();
                removePosition(platform);
                long dur = System.currentTimeMillis() - start;
                if (dur > 1752558881950L) {
                    System.out.println(dur + "");
                }
            }
        };

        loaderProxy.attachListener(listenerProxy);

        if (request.isStateFlag8Set()) {
            if (isAutoPush) {
                loaderProxy.clearDisplayState();
            } else {
                loaderProxy.applyRewardedState();
            }
        } else if (isAutoPush) {
            loaderProxy.startLoad();
        } else {
            loaderProxy.postLoadTask();
        }
    }

}
