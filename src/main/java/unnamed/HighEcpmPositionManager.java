/*
 * Keeps the high-eCPM ad positions stocked. It gets the position list from a 12-hour cached config
 * or from the server, then preloads ads for each position whose cached ad count is below its
 * minimum. startLoading runs a batch pass: up to loadCount load chains each take the next item off
 * the shared positionItems queue when their own load ends. requestPosition, preloadPositionAds and
 * reloadPosition load a single position on demand. Each load records its position type in
 * activePoolIds under poolLock, so a type that is already loading is skipped. Every finished load
 * goes through handleLoadResult, which schedules delayed retries with a growing back-off while the
 * cache stays short.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 运行过程中的资源管理
 */
public final class HighEcpmPositionManager {
    private static final String TAG = TextCodec.decode("");

    /**
     * Queue for a batch pass: setPositionItems replaces it with a fresh list, and preloadPosition
     * always consumes it from index 0, removing each item it handles.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> positionItems = new ArrayList<>();
    /**
     * 记录正在请求的底部广告位
     */
    private final Set<String> activePoolIds = new HashSet<>();

    /**
     * 记录每个广告位的重试次数
     */
    private final Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * 记录下一轮将要请求重试的广告位
     */
    private final Set<String> pendingSlotIds = Collections.synchronizedSet(new HashSet<>());


    /**
     * 正在请求的广告位集合的读写锁
     */
    private final ReadWriteLock poolLock = new ReentrantReadWriteLock();

    /**
     * 配置加载时间
     */
    private long configLoadTime;

    /**
     * 底部广告位 配置文件请求时间
     *
     */
    private long requestStartTime;

    /**
     * 底部广告位 配置文件读取时间
     *
     */
    private long cacheLoadTime;

    /**
     * 监听器
     */
    private final List<Listener<ScoreItem>> listeners = new ArrayList<>();

    /**
     * Set by startLoading and cleared when the config fails, the queue turns out empty or already
     * satisfied, or the last load chain ends with no position still active; while set,
     * requestPosition refuses on-demand loads.
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * Holder-class singleton: INSTANCE is built when this nested class is first initialized, which
     * the JVM does on first access through getInstance.
     */
    public static class InstanceHolder {
        private static final HighEcpmPositionManager INSTANCE = new HighEcpmPositionManager();

        public static HighEcpmPositionManager getInstance() {
            return INSTANCE;
        }
    }


    /**
     * Both this and InstanceHolder.getInstance return the same single instance, so callers may use
     * either.
     */
    public static HighEcpmPositionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Records requestStartTime first so the value later passed to setHighEcpm covers the whole
     * config fetch. The cache read and expiry check then run off the calling thread.
     */
    private void scheduleConfigLoad(BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // 记录请求开始时间
        this.requestStartTime = System.currentTimeMillis();

        BackgroundExecutor.execute(() -> loadCachedConfig(callback));
    }

    /**
     * Reads the stored config on one background task and hands it to loadConfig on another; config
     * may be null when nothing has been cached.
     */
    private void loadCachedConfig(BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        final HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();

        BackgroundExecutor.execute(() -> {
            // 检查缓存的配置是否有效
            loadConfig(config, callback);
        });
    }

    /**
     * Uses the cached config only when isConfigExpired says it is fresh, which also guarantees it
     * is non-null. Otherwise it asks the server and falls back to the cache on failure. In every
     * branch where a config is used, BottomAdPoolManager receives it before callback sees the item
     * list.
     */
    private void loadConfig(HighEcpmPositionConfigBean config, BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // 检查缓存的配置是否过期
        if (isConfigExpired(config)) {
            // 请求后台接口
            AdPositionConfigManager.getInstance(AppSdkFacade.getApplicationContext()).loadHighEcpmConfig(
                    new BidCallback<HighEcpmPositionConfigBean>() {
                        public void onSuccess(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                            this.applyConfig(highEcpmPositionConfigBean);
                        }

                        @Override
                        public void onFail(String errMsg) {
                            // 记录缓存加载时间
                            cacheLoadTime = System.currentTimeMillis();

                            ErrorInfo2 errorInfo = new ErrorInfo2();
                            errorInfo.tag = TextCodec.decode("");
                            errorInfo.rawJson = errMsg;
                            SignalReporter.reportSerialized(errorInfo);
                            // When the server fails, configLoadTime stays unchanged, so the next
                            // call still treats the cache as expired and tries the server again.
                            if (config != null) {
                                BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                                callback.onSuccess(getPositionItems(config));
                            } else {
                                callback.onFail(errMsg);
                            }
                        }

                        // Updates configLoadTime only on server success, which restarts the
                        // 12-hour window. The new config is written to the cache after the
                        // callback has run.
                        private void applyConfig(HighEcpmPositionConfigBean highEcpmPositionConfigBean) {
                            // 更新配置加载时间
                            configLoadTime = System.currentTimeMillis();

                            cacheLoadTime = System.currentTimeMillis();
                            BottomAdPoolManager.getInstance().applyHighEcpmConfig(highEcpmPositionConfigBean);
                            callback.onSuccess(getPositionItems(highEcpmPositionConfigBean));
                            // 更新缓存
                            AdConfigCache.cacheHighEcpmConfig(highEcpmPositionConfigBean);
                        }
                    });

        } else {
            // Only cacheLoadTime is refreshed here; configLoadTime keeps the time of the last
            // server success, so this cache use does not extend the expiry window.
            cacheLoadTime = System.currentTimeMillis();

            // 缓存未过期，直接使用缓存配置
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
            callback.onSuccess(collectPositionItems(config));
        }
    }

    /**
     * Builds a new list each call with poolConfigs first and errorPoolConfigs after. Callers can
     * therefore remove entries without touching the config, and a config with neither list yields
     * an empty list. config must be non-null.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectPositionItems(HighEcpmPositionConfigBean config) {
        final List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();
        if (config.poolConfigs != null && !config.poolConfigs.isEmpty()) {
            items.addAll(config.poolConfigs);
        }
        if (config.errorPoolConfigs != null && !config.errorPoolConfigs.isEmpty()) {
            items.addAll(config.errorPoolConfigs);
        }
        return items;
    }

    /**
     * 加载下一个待加载的广告位，全部结束时复位加载状态
     *
     */
    private void loadNextPosition() {
        // Called when a load chain finishes. It continues with the queue head or, once the queue
        // is empty, checks whether any other chain is still running.
        if (!positionItems.isEmpty()) {
            preloadPosition(positionItems.get(0));
        } else {
            // The batch pass ends only after the last active load finishes. If another chain still
            // has a position in activePoolIds, isLoading stays set and that chain's own completion
            // repeats this check.
            if (!hasLoadedPositions()) {
                AppLogger.debug(TAG, TextCodec.decode(""));
                isLoading.compareAndSet(true, false);
                // 通知预加载刷新缓存
                PreLoadManager.getInstance().refreshCache();
            }
        }
    }

    /**
     * Starts one batch load and makes it part of a chain: the listener calls loadNextPosition when
     * the load ends, so each started item pulls in exactly one more until the queue drains.
     */
    private void preloadPosition(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();
        // The skip path still removes the item and advances the chain, so a type that is already
        // loading does not stall the queue; this can consume more than one queue item in a single
        // call.
        if (isPoolActive(positionType)) {
            AppLogger.info(TAG, TextCodec.decode("") + positionType + TextCodec.decode("") + poolId);
            positionItems.remove(item);
            loadNextPosition();
            return;
        }

        final TimedText adTiming = new TimedText(poolId);
        final AdLoadController controller = new AdLoadController(
                AppSdkFacade.getApplicationContext(),
                adTiming,
                new AdContainer()
        );
        // On success the chain advances before the listeners and the retry logic run. On failure
        // the retry logic runs only if the item has an ad config or bid configs to load from.
        controller.attachListener(new NoOpAdListener() {
            @Override
            public void onAdLoaded() {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + positionType + TextCodec.decode("") + poolId);
                removeActivePoolId(positionType);
                loadNextPosition(); // 请求下一个广告位
                notifyListeners(controller.getLoaderData(), item.getAdPositionType());
                notifyLoadResult(true, positionType, item);
            }

            @Override
            public void onAdFailed(String msg) {
                AppLogger.warn(TextCodec.decode(""), TextCodec.decode("") + positionType + TextCodec.decode("") + poolId);
                removeActivePoolId(positionType);
                loadNextPosition(); // 请求下一个广告位
                ArrayList<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                ArrayList<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                if ((adConfig != null && !adConfig.isEmpty())
                        || (bidConfigs != null && !bidConfigs.isEmpty())) {
                    notifyLoadResult(false, positionType, item);
                }
            }
        });
        // The scene id is built from poolId. setHighEcpm then receives the item together with the
        // config request and cache load times recorded by scheduleConfigLoad or fetchConfig.
        AppLogger.info(TAG, TextCodec.decode("") + positionType + TextCodec.decode("") + poolId);
        controller.setSceneId(TextCodec.decode("") + poolId);
        controller.setHighEcpm(item, requestStartTime, cacheLoadTime);
        // Removing the item and marking the type active happen right after the load is started;
        // the remove matches the item by equals, not by position.
        positionItems.remove(item);
        addActivePoolId(positionType);
    }

    /**
     * Called after a successful load or when a retry finds the cache already sufficient, so the
     * next shortfall starts again from the minDuration delay.
     */
    private void resetRetryCount(String poolId) {
        retryCounts.put(poolId, 0);
        AppLogger.debug(TAG, TextCodec.decode("") + poolId + TextCodec.decode(""));
    }

    /**
     * initRetryCount first ensures a non-null entry exists, so the unboxing on return cannot see a
     * missing key.
     */
    private int getRetryCount(String poolId) {
        initRetryCount(poolId);
        return retryCounts.get(poolId);
    }

    private void setRetryCount(String poolId, int retryCount) {
        retryCounts.put(poolId, retryCount);
    }

    /**
     * A key mapped to null is treated like a missing key: both are set to 0.
     */
    private void initRetryCount(String poolId) {
        boolean containsPoolId = retryCounts.containsKey(poolId);
        if (containsPoolId) {
            final Integer value = retryCounts.get(poolId);
            if (value == null) {
                retryCounts.put(poolId, 0);
            }
        } else {
            retryCounts.put(poolId, 0);
        }
    }

    /**
     * 判断缓存数量，单个广告位是否满足
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Example: minCacheCount 2 and queryLoadState returning 1 gives false, so the position is
        // loaded; a count of 2 or more gives true. Counts are looked up by the position type as a
        // string.
        String adPositionType = String.valueOf(item.getAdPositionType());

        int currentCount = AdCacheManager.getLogger().queryLoadState(adPositionType, true);
        boolean hasEnoughCache = currentCount >= item.minCacheCount;
        AppLogger.debug(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode("") + currentCount + TextCodec.decode("") + item.minCacheCount);
        return hasEnoughCache;
    }

    /**
     * True while any load started by preloadPosition or loadAdForPosition has not yet reported
     * loaded or failed.
     */
    private boolean hasLoadedPositions() {
        try {
            poolLock.readLock().lock();
            return activePoolIds.size() > 0;
        } finally {
            poolLock.readLock().unlock();
        }
    }

    /**
     * 检查配置是否过期（12 小时）
     *
     * @return true如果配置过期或不存在
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean config) {
        // 43200000 ms is 12 hours, measured from configLoadTime rather than from the config
        // itself. configLoadTime starts at 0, so until a server fetch succeeds every config counts
        // as expired. A null config is expired at any time.
        return System.currentTimeMillis() - configLoadTime > 43200000L || config == null;
    }


    /**
     * Despite the parameter name, callers pass the position type string, the same key that
     * addActivePoolId and removeActivePoolId use.
     */
    private boolean isPoolActive(String poolId) {
        try {
            poolLock.readLock().lock();
            return activePoolIds.contains(poolId);
        } finally {
            poolLock.readLock().unlock();
        }
    }

    private void addActivePoolId(String poolId) {
        poolLock.writeLock().lock();
        try {
            activePoolIds.add(poolId);
        } finally {
            poolLock.writeLock().unlock();
        }
    }

    private void removeActivePoolId(String poolId) {
        poolLock.writeLock().lock();
        try {
            activePoolIds.remove(poolId);
        } finally {
            poolLock.writeLock().unlock();
        }
    }

    /**
     * Listeners are kept in a plain list and called in insertion order by notifyListeners after
     * each successful load.
     */
    public void addListener(Listener<ScoreItem> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(Listener<ScoreItem> listener) {
        return listeners.remove(listener);
    }

    /**
     * 告知 HighEcpmPositionManager 此时，需要那个广告位的广告
     *
     * @param position
     * @param reason
     */
    public void requestPosition(String position, String reason) {
        // On-demand requests are dropped during a batch pass; that pass already loads each
        // configured position that is short of cache.
        if (isLoading.get()) {
            AppLogger.warn(TAG, TextCodec.decode(""));
            return;
        }
        // A position waiting for a scheduled retry is left to that retry rather than loaded twice.
        if (pendingSlotIds.contains(position)) {
            AppLogger.warn(TAG, TextCodec.decode("") + position + TextCodec.decode(""));
            return;
        }
        // 当前要查询的广告位
        final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adPositionItem = findPositionItem(position);
        // The cache check can only skip the load when a fresh cached config lists the position.
        // With an expired or missing config, or an unknown position, the request still goes on to
        // preloadPositionAds, which fetches the config from the server.
        if (adPositionItem != null && checkCacheSufficient(adPositionItem)) {
            return;
        }

        AppLogger.debug(TAG, TextCodec.decode("") + reason + TextCodec.decode("") + position + TextCodec.decode(""));
        HighEcpmPositionManager.getInstance().preloadPositionAds(position);
    }

    /**
     * Returns null either when the cached config is expired or missing, or when no item's position
     * type matches requestedSlot. The search covers pool items first, then error pool items.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findPositionItem(String requestedSlot) {
        final HighEcpmPositionConfigBean cachedConfig = AdConfigCache.loadHighEcpmConfig();
        if (isConfigExpired(cachedConfig)) {
            return null;
        }
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem cfg : collectPositionItems(cachedConfig)) {
            if (String.valueOf(cfg.getAdPositionType()).equals(requestedSlot)) {
                return cfg;
            }
        }
        return null;
    }

    /**
     * 检查缓存水平 是否满足。
     */
    private boolean checkCacheSufficient(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adPositionItem) {
        return hasEnoughCache(adPositionItem);
    }

    /**
     * Starts a batch pass. compareAndSet leaves the flag untouched if a pass is already running,
     * but a new config load is still started and will replace positionItems.
     */
    public void startLoading(int loadCount) {
        isLoading.compareAndSet(false, true);
        scheduleConfigLoad(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> hightEcpmPositionConfigBean) {
                handleItems(hightEcpmPositionConfigBean);
            }

            // Installs the freshly collected list as the queue before loadPendingPositions reads
            // it.
            private void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> hightEcpmPositionConfigBean) {
                setPositionItems(hightEcpmPositionConfigBean);
                loadPendingPositions(loadCount);
            }

            // Clearing isLoading on config failure lets later requestPosition calls go through.
            @Override
            public void onFail(String errMsg) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + errMsg);
                isLoading.compareAndSet(true, false);
            }
        });
    }


    /**
     * 设置需要加载的位置
     *
     * @param items
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> setPositionItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items) {
        // Stores the caller's list itself. Items removed later by loadPendingPositions and
        // preloadPosition disappear from that same list.
        positionItems = items;
        return items;
    }

    /**
     * 处理待加载的位置
     *
     * @param loadCount
     */
    private void loadPendingPositions(int loadCount) {
        // An empty config still counts as a finished pass: the flag is cleared and PreLoadManager
        // is told to refresh, the same as when every position is satisfied.
        if (positionItems == null || positionItems.isEmpty()) {
            AppLogger.info(TAG, TextCodec.decode(""));
            isLoading.compareAndSet(true, false);
            // 通知预加载刷新缓存
            PreLoadManager.getInstance().refreshCache();
            return;
        }
        // Satisfied items are collected first and removed afterwards, because removing from
        // positionItems inside the for-each would throw ConcurrentModificationException.
        final List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> itemsToRemove = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : positionItems) {
            if (checkCacheSufficient(item)) {
                itemsToRemove.add(item);
            }
        }
        positionItems.removeAll(itemsToRemove);
        if (positionItems.isEmpty()) {
            AppLogger.info(TAG, TextCodec.decode(""));
            // 通知预加载刷新缓存
            PreLoadManager.getInstance().refreshCache();
            // 没有需要加载的广告位，已满足数量需求
            isLoading.compareAndSet(true, false);
            return;
        }
        // 最多请求 N 个广告位
        int actualLoadCount = positionItems.size() < loadCount ? positionItems.size() : loadCount;
        // Starts at most loadCount chains: with 4 items left and loadCount 2, two loads start and
        // each pulls one more item as it finishes. With loadCount 0 or less the loop never runs,
        // so nothing starts and isLoading stays set.
        for (int i = 0; i < actualLoadCount; i++) {
            // Needed because a preloadPosition call that skips an active type recurses through
            // loadNextPosition and may empty the queue before the loop ends.
            if (positionItems.isEmpty()) {
                break;
            }
            preloadPosition(positionItems.get(0));
        }
    }

    /**
     * 判断该 key 是否未被指定广告位的配置排除
     *
     * @param key
     * @param bean
     * @return 没有对应配置或未被排除时返回 true
     */
    public boolean isPositionAllowed(String key, PositionConfigBean bean) {
        // Returns false only when a filter whose adPositionType matches bean has a non-empty
        // blockList containing key. A null bean, a missing filter config, an empty filter list or
        // no matching filter all give true.
        final PositionFilterConfig filterConfig = AdConfigCache.loadPositionFilterConfig();
        if (bean != null && filterConfig != null) {
            List<PositionFilterConfig.Filter> filters = filterConfig.filters;
            if (filters != null && filters.size() != 0) {
                // The full filter table is formatted and logged only in debug builds, so the
                // string building costs nothing otherwise.
                if (AppSdkFacade.isDebugEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(TextCodec.decode(""));
                    for (PositionFilterConfig.Filter filter : filterConfig.filters) {
                        builder.append(TextCodec.decode(""));
                        builder.append(filter.adPositionType);
                        builder.append(TextCodec.decode(""));
                        List<String> blockList = filter.blockList;
                        if (blockList != null) {
                            for (String blocked : blockList) {
                                builder.append(blocked);
                                builder.append(TextCodec.decode(""));
                            }
                        }
                        builder.append(TextCodec.decode(""));
                    }
                    AppLogger.debug(TAG, builder.toString());
                }
                int adPositionType = bean.getAdPositionType();
                // Only the first filter with a matching position type decides; any later filters
                // for the same type are ignored. Example: type 3 with blockList a and b gives
                // false for key b and true for key c.
                for (PositionFilterConfig.Filter filter : filterConfig.filters) {
                    if (adPositionType == filter.adPositionType) {
                        List<String> blockList = filter.blockList;
                        if (blockList != null && !blockList.isEmpty()) {
                            boolean allowed = !filter.blockList.contains(key);
                            AppLogger.debug(TAG, TextCodec.decode("") + key + TextCodec.decode("") + adPositionType + TextCodec.decode("") + allowed);
                            return allowed;
                        }
                        AppLogger.debug(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode(""));
                        return true;
                    }
                }
                AppLogger.debug(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode(""));
                return true;
            }
        }
        AppLogger.infoAtLevel(TAG, TextCodec.decode(""), 2);
        return true;
    }

    /**
     * 预加载指定广告位的广告
     *
     * @param position
     */
    public void preloadPositionAds(String position) {
        // Always asks the server for the config, without the expiry check, then loads the named
        // position if its cache is short. Unlike a batch pass, this load does not chain to other
        // positions.
        AppLogger.info(TAG, TextCodec.decode("") + position);
        fetchConfig(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> hightEcpmPositionConfigBeans) {
                handleItems(hightEcpmPositionConfigBeans);
            }

            private void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> hightEcpmPositionConfigBeans) {
                // Only the first item whose position type equals position is considered. An empty
                // list or no match just logs and loads nothing.
                if (hightEcpmPositionConfigBeans == null || hightEcpmPositionConfigBeans.isEmpty()) {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + position + TextCodec.decode(""));
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : hightEcpmPositionConfigBeans) {
                    if (position.equals(String.valueOf(item.getAdPositionType()))) {
                        // 检查单个广告位的缓存满足情况
                        if (!checkCacheSufficient(item)) {
                            loadPosition(item);
                        } else {
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + position + TextCodec.decode(""));
                        }
                        return;
                    }
                }
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + position + TextCodec.decode(""));
            }

            @Override
            public void onFail(String errMsg) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + errMsg);
            }
        });
    }

    /**
     * Each listener gets its own new ScoreItem built from the same loader data and position type.
     */
    private void notifyListeners(LoaderData loaderData, int adPositionType) {
        for (Listener<ScoreItem> listener : listeners) {
            listener.onEvent(new ScoreItem(loaderData, 2, adPositionType));
        }
    }

    /**
     * 加载举动位置广告
     *
     * @param position
     */
    private void loadPosition(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem position) {
        // Single-position path, used by both preloadPositionAds and reloadPosition.
        loadAdForPosition(position);
    }

    /**
     * 重新加载指定广告位
     *
     * @param adPositionType
     */
    public void reloadPosition(String adPositionType) {
        // Retries only proceed while PreLoadManager reports it is loading. Otherwise the retry
        // chain stops here, and the retry count stored by retryLoadPosition is kept.
        if (!PreLoadManager.getInstance().isLoading()) {
            AppLogger.warn(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode(""));
            return;
        }
        AppLogger.info(TAG, TextCodec.decode("") + adPositionType);
        // Uses the expiry-aware path, so a retry reuses a fresh cached config instead of calling
        // the server each time. Matching and the cache check are the same as in
        // preloadPositionAds.
        scheduleConfigLoad(new BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            private void handleItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> hightEcpmPositionConfigBeans) {
                if (hightEcpmPositionConfigBeans == null || hightEcpmPositionConfigBeans.isEmpty()) {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adPositionType + TextCodec.decode(""));
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : hightEcpmPositionConfigBeans) {
                    if (adPositionType.equals(String.valueOf(item.getAdPositionType()))) {
                        // 检查单个广告位的缓存满足情况
                        if (!checkCacheSufficient(item)) {
                            loadPosition(item);
                        } else {
                            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + item.getAdPositionType() + TextCodec.decode(""));
                        }
                        return;
                    }
                }
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adPositionType + TextCodec.decode(""));
            }

            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> hightEcpmPositionConfigBeans) {
                handleItems(hightEcpmPositionConfigBeans);
            }


            @Override
            public void onFail(String errMsg) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + errMsg);
            }
        });
    }


    /**
     * Always contacts the server. The cached config is read beforehand so a failed request can
     * fall back to it; with no cache, callback.onFail receives the server's error message.
     */
    public void fetchConfig(BidCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // 保存请求开始时间
        requestStartTime = System.currentTimeMillis();

        final HighEcpmPositionConfigBean cachedVipConfig = AdConfigCache.loadHighEcpmConfig();
        AdPositionConfigManager.getInstance(AppSdkFacade.getApplicationContext()).loadHighEcpmConfig(
                new BidCallback<HighEcpmPositionConfigBean>() {
                    @Override
                    public void onSuccess(HighEcpmPositionConfigBean hightEcpmPositionConfigBean) {
                        this.applyConfig(hightEcpmPositionConfigBean);
                    }

                    // Same success steps as in loadConfig: the timestamps are updated, the config
                    // is applied and handed to callback, and then it is written to the cache.
                    private void applyConfig(HighEcpmPositionConfigBean hightEcpmPositionConfigBean) {
                        // 更新配置加载时间
                        configLoadTime = System.currentTimeMillis();

                        // 记录缓存加载时间
                        cacheLoadTime = System.currentTimeMillis();
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(hightEcpmPositionConfigBean);
                        callback.onSuccess(getPositionItems(hightEcpmPositionConfigBean));
                        // 更新缓存
                        AdConfigCache.cacheHighEcpmConfig(hightEcpmPositionConfigBean);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // 记录缓存加载时间
                        cacheLoadTime = System.currentTimeMillis();

                        ErrorInfo2 errorInfo = new ErrorInfo2();
                        errorInfo.tag = TextCodec.decode("");
                        errorInfo.rawJson = errMsg;
                        SignalReporter.reportSerialized(errorInfo);
                        // The fallback applies the cached config even if it is older than 12
                        // hours, because isConfigExpired is not consulted here.
                        if (cachedVipConfig != null) {
                            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                            BottomAdPoolManager.getInstance().applyHighEcpmConfig(cachedVipConfig);
                            callback.onSuccess(getPositionItems(cachedVipConfig));
                        } else {
                            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                            callback.onFail(errMsg);
                        }
                    }
                });
    }

    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> getPositionItems(HighEcpmPositionConfigBean highEcpmPositionConfigBeans) {
        final List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectPositionItems(highEcpmPositionConfigBeans);
        return items;
    }

    /**
     * Like preloadPosition, but it is not tied to positionItems: it passes null instead of a
     * container, does not set a scene id and does not call loadNextPosition. A type that is
     * already active is skipped without loading.
     */
    private void loadAdForPosition(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config) {
        final String adPositionType = String.valueOf(config.getAdPositionType());
        final String adPoolId = config.getAdPoolId();

        final TimedText adTiming = new TimedText(adPoolId);
        final AdLoadController controller;
        if (this.isPoolActive(adPositionType)) {
            AppLogger.info(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode("") + adPoolId);
            return;
        }

        controller = new AdLoadController(
                AppSdkFacade.getApplicationContext(),
                adTiming,
                null
        );
        // Both outcomes free the type in activePoolIds before retry handling. Here a failure
        // always reaches notifyLoadResult, with no check for an empty ad config.
        controller.attachListener(new NoOpAdListener() {
            @Override
            public void onAdLoaded() {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adPoolId);
                HighEcpmPositionManager.this.removeActivePoolId(adPositionType);
                notifyListeners(controller.getLoaderData(), config.getAdPositionType());
                notifyLoadResult(true, adPositionType, config);
            }

            @Override
            public void onAdFailed(String msg) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + adPoolId);
                HighEcpmPositionManager.this.removeActivePoolId(adPositionType);
                notifyLoadResult(false, adPositionType, config);
            }
        });
        AppLogger.info(TAG, TextCodec.decode("") + adPoolId);
        controller.setHighEcpm(config, requestStartTime, cacheLoadTime);
        this.addActivePoolId(adPositionType);
    }

    private void notifyLoadResult(boolean isSuccess, String adPositionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adConfig) {
        // 请求成功则清零重试计数，缓存不足时安排重试
        handleLoadResult(isSuccess, adPositionType, adConfig);
    }

    /**
     * Success only resets the count. Whether the load succeeded or failed, a retry is scheduled
     * whenever the cache is still below minCacheCount, unless one is already pending for this
     * type.
     */
    private void handleLoadResult(boolean isSuccess, String adPositionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        if (isSuccess) {
            resetRetryCount(adPositionType);
        }
        if (hasEnoughCache(item)) {
            AppLogger.debug(TAG, TextCodec.decode("") + item.getAdPositionType() + TextCodec.decode(""));
            return;
        }
        if (pendingSlotIds.contains(adPositionType)) {
            AppLogger.warn(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode(""));
            // 当前广告位已经在重试列表中
            return;
        }

        // The incremented count is used for the delay but saved only when the retry runs. A
        // success in between resets the stored value, and then the retry saves its own count.
        int retryCount = getRetryCount(adPositionType);
        retryCount += 1;
        int retryDelay = computeDelay(retryCount, item);
        AppLogger.info(TAG, TextCodec.decode("") + adPositionType + TextCodec.decode("") + retryDelay + TextCodec.decode("") + retryCount);
        int finalRetryCount = retryCount;

        // Example with minDuration 2, maxDuration 10 and stepCount 5: the first retry waits 2000
        // ms, the second 4000 ms, and the fifth onward 10000 ms. The type is marked pending so
        // requestPosition and further results do not queue a second retry.
        BackgroundExecutor.execute(() -> retryLoadPosition(item, adPositionType, finalRetryCount), retryDelay);
        pendingSlotIds.add(adPositionType);
    }

    /**
     * Checks the cache again after the delay, since other loads may have filled it meanwhile; in
     * that case the retry chain ends with the count reset.
     */
    private void retryLoadPosition(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String adPositionType, int finalRetryCount) {
        AppLogger.debug(TAG, TextCodec.decode("") + item.getAdPositionType() + TextCodec.decode(""));
        if (hasEnoughCache(item)) {
            AppLogger.debug(TAG, TextCodec.decode("") + item.getAdPositionType() + TextCodec.decode(""));
            resetRetryCount(adPositionType);
            pendingSlotIds.remove(adPositionType);
            return;
        }

        // Saves the count before reloading, so that when reloadPosition's load fails,
        // handleLoadResult continues from it and the delay grows.
        setRetryCount(adPositionType, finalRetryCount);
        // 从重试列表移除
        pendingSlotIds.remove(adPositionType);

        reloadPosition(adPositionType);
    }


    /**
     * 重试机制。计算延迟时间
     *
     * @param retryCount
     * @param item
     * @return 延迟毫秒数
     */
    public static int computeDelay(int retryCount, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // Caps the retry steps at stepCount - 1, with a minimum of 1. For stepCount 0 or 1, the
        // delay is minDuration on the first retry and maxDuration from the second on.
        int maxRetries = item.stepCount - 1;
        if (maxRetries < 1) {
            maxRetries = 1;
        }
        int maxDuration = item.maxDuration;
        int minDuration = item.minDuration;
        // 每次增加延迟。Y= a+(x-1)*b
        int step = (maxDuration - minDuration) / maxRetries;
        // Integer arithmetic: minDuration 1, maxDuration 10 and stepCount 4 give step 3, so delays
        // are 1, 4, 7, 10 and then stay at 10 s. A remainder in (max - min) / maxRetries is
        // dropped, so the cap may only take effect one retry later.
        int delay = minDuration + (retryCount - 1) * step;
        if (delay > maxDuration) {
            delay = maxDuration;
        }
        // The configured durations are in seconds, and the result is converted to milliseconds for
        // BackgroundExecutor.
        AppLogger.debug(TAG, TextCodec.decode("") + item.minDuration + TextCodec.decode("") + item.maxDuration + TextCodec.decode("") + item.stepCount + TextCodec.decode("") + step + TextCodec.decode("") + delay + TextCodec.decode(""));

        // 延迟时间是s ，需要按毫秒计算得到
        return delay * 1000;
    }

}
