/*
 * Keeps a bottom ad pool topped up: for each configured ad position type it compares the number of
 * cached loaders against a minimum from the pool config and starts ad loads until that minimum is
 * met. The config is turned into a work list that is drained one item at a time, and each load's
 * success or failure callback resumes the drain with the rest of the same list. When the list is
 * empty, any type still short of its minimum starts a 30-second cooldown, after which the cycle
 * restarts through fetchConfig, up to maxRetryCount attempts. Per-type in-flight request counts
 * live in a map guarded by a read-write lock. A pending flag keeps a second drain from starting
 * while one runs, and cached strategy rules separately decide whether an id may fill a given
 * position.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部广告池管理器
 * 负责管理底部广告池的广告请求
 * <p>
 * 单例类，提供以下功能：
 * 1. 管理底部广告池的配置
 * 2. 处理广告加载请求
 * 3. 按最小缓存数量补充广告
 * 4. 管理广告请求的重试与冷却
 */
public class BottomAdPoolManager {

    private static final String TAG = StringDecoder.decode("");
    private static final int LOG_LEVEL = 2;

    /**
     * 重试延迟时间（毫秒）
     */
    private static final int RETRY_DELAY_MS = 30000;

    /**
     * 默认最大重试次数
     */
    public static final int DEFAULT_MAX_RETRY = 2;

    /**
     * 单例
     */
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

    /**
     * 配置
     */
    private BottomAdPoolConfig config;

    /**
     * 是否处于冷却期
     */
    private boolean coolingDown = false;

    /**
     * 重试计数
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * 缓存读写锁
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * 广告位类型集合
     */
    private final Set<Integer> adPositionTypes = new HashSet<>();

    /**
     * 最大重试次数
     */
    private int maxRetryCount = DEFAULT_MAX_RETRY;

    /**
     * 每个广告位类型进行中的请求计数
     */
    private final Map<String, Integer> failureCounts = new HashMap<>();

    /**
     * 是否有待处理项目
     */
    private final AtomicBoolean hasPendingItems = new AtomicBoolean(false);

    /**
     * 私有构造函数
     */
    private BottomAdPoolManager() {
        // 空实现
    }

    /**
     * 获取单例实例
     *
     * @return 底部广告池管理器实例
     */
    public static BottomAdPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * 供回调使用：减少指定广告位类型的请求计数
     */
    public static void decrementFailureCountOf(BottomAdPoolManager manager, String adType) {
        // Static bridge so the anonymous load listener can reach the private counter update on the
        // owning instance.
        manager.decrementFailureCount(adType);
    }

    /**
     * 供回调使用：继续处理剩余的池项目
     */
    public static void processPoolItemsOf(BottomAdPoolManager manager, List list) {
        // Static bridge that lets a load callback resume draining the same shared list.
        manager.processPoolItems(list);
    }

    /**
     * 更新配置
     *
     * @param config 底部广告池配置
     */
    public void updateConfig(BottomAdPoolConfig config) {
        // A null config is ignored, so the previous config and position types stay in place.
        if (config == null) {
            return;
        }

        this.config = config;

        AppLogger.debug(TAG, StringDecoder.decode(""));
        // Position types are rebuilt only from the success list, so types that appear only in the
        // error list are never checked by checkPositions.
        refreshPositionTypes(config);
    }

    /**
     * 应用高价广告位配置
     *
     * @param highEcpmConfig 高价广告位配置
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean highEcpmConfig) {
        // A null bean is ignored and the current config, position types and retry limit are kept.
        if (highEcpmConfig == null) {
            return;
        }

        // 创建底部广告池配置
        this.config = new BottomAdPoolConfig(
                highEcpmConfig.bottomAdPoolConfigs,
                highEcpmConfig.errorBottomAdPoolConfigs
        );

        AppLogger.logDebug(TAG, StringDecoder.decode(""), LOG_LEVEL);

        // 刷新广告位类型
        refreshPositionTypes(this.config);

        // 更新最大重试次数
        for (int positionType : adPositionTypes) {
            // getMinCacheCount reads this.config, so the new config must be assigned and the types
            // refreshed before this loop runs.
            int minCount = getMinCacheCount(positionType);
            int requiredRetries = minCount + DEFAULT_MAX_RETRY;
            // maxRetryCount only grows here: with the default of 2 and a type whose minimum is 3,
            // requiredRetries is 5 and the limit becomes 5; a later config with smaller minimums
            // does not lower it.
            this.maxRetryCount = Math.max(this.maxRetryCount, requiredRetries);
        }
    }

    /**
     * 从服务器获取配置
     */
    public void fetchConfig() {
        // When isHighEcpmEnabled holds, the pool run waits for the remote high-eCPM fetch; both
        // callback outcomes continue to onAdCompleted, so a failed fetch still fills the pool with
        // the current config.
        if (isHighEcpmEnabled()) {
            // 已开启高价广告位功能，主动拉取服务器配置
            AppLogger.warn(TAG, StringDecoder.decode(""));
            HighEcpmPositionManager.getInstance().fetchConfig(new BidCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The result is cast unchecked to the item list, and its contents are not read
                    // before onAdCompleted runs.
                    onHighEcpmLoaded((List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>) o);
                }

                @Override
                public void onFail(String message) {
                    onAdCompleted();
                }

                public void onHighEcpmLoaded(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configItems) {
                    onAdCompleted();
                }
            });
        } else {
            // 还未开启高价广告位功能，不需要拉取服务器配置
            onAdCompleted();
        }
    }

    /**
     * 开始请求底部广告池中的广告
     */
    public void onAdCompleted() {
        // Without any config there is nothing to collect, so a call before updateConfig or
        // applyHighEcpmConfig does nothing.
        if (config == null) {
            AppLogger.warn(TAG, StringDecoder.decode(""));
            return;
        }

        // The pending flag stays set from the first request until the work list is drained, so an
        // overlapping call, for example from endCooldown during a run, returns here instead of
        // starting a second drain over the same counters.
        if (hasPendingItems()) {
            // 正在处理广告请求，直接返回
            AppLogger.warn(TAG, StringDecoder.decode(""));
            return;
        }

        // While the cooldown flag is set the run is skipped; endCooldown will call back in through
        // fetchConfig.
        if (onAdError()) {
            AppLogger.warn(TAG, StringDecoder.decode(""));
            return;
        }

        // 收集所有待处理项
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = collectPoolItems(config);

        // An empty list leaves hasPendingItems false and schedules no retry, since checkPositions
        // is not reached.
        if (!items.isEmpty()) {
            processPoolItems(items);
        } else {
            AppLogger.warn(TAG, StringDecoder.decode(""));
        }
    }

    /**
     * 检查是否为特定位置提供广告
     *
     * @param ecpm 待检查的ID
     * @param positionConfig 位置配置
     * @return 是否允许为该位置提供广告
     */
    public boolean isAllowedForPosition(String ecpm, PositionConfigBean positionConfig) {
        // Any missing input means no restriction applies, so the method allows the position by
        // default.
        AdConfig2 adConfig = AdConfigCache.loadCachedStrategyConfig();
        if (positionConfig == null || adConfig == null || adConfig.rules == null || adConfig.rules.size() == 0) {
            AppLogger.warn(TAG, StringDecoder.decode(""));
            return true;
        }

        // 调试模式下输出全部规则
        if (AppSdkFacade.isDebugEnabled()) {
            // The dump is built only for logging in debug mode and does not affect the result.
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            for (AdConfig2.AdPositionRuleItem item : adConfig.rules) {
                sb.append(StringDecoder.decode(""))
                        .append(item.adPositionType)
                        .append(StringDecoder.decode(""));
                if (item.ids != null) {
                    for (String id : item.ids) {
                        sb.append(id).append(StringDecoder.decode(""));
                    }
                }
                sb.append(StringDecoder.decode(""));
            }
            AppLogger.debug(TAG, sb.toString());
        }

        int adPositionType = positionConfig.getAdPositionType();
        // Only the first rule whose type matches decides the result; later rules for the same type
        // are never read.
        for (AdConfig2.AdPositionRuleItem item : adConfig.rules) {
            if (adPositionType == item.adPositionType) {
                // A matching rule with no ids imposes no restriction.
                if (item.ids == null || item.ids.isEmpty()) {
                    AppLogger.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
                    return true;
                }

                // The result is true when the id is absent from the rule's list: for a rule of
                // type 5 with ids a and b, id a at type 5 returns false and id c returns true.
                boolean excluded = !item.ids.contains(ecpm);

                AppLogger.debug(TAG, StringDecoder.decode("") + ecpm + StringDecoder.decode("") + adPositionType
                        + StringDecoder.decode("") + excluded);
                return excluded;
            }
        }

        // Having no rule for this position type means it is allowed.
        AppLogger.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        return true;
    }

    /**
     * 刷新广告位类型信息
     *
     * @param config 底部广告池配置
     */
    private void refreshPositionTypes(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.SuccessPositionConfigItem> configItems = config.poolConfigs;
        // Clearing first means types dropped from a new config are no longer checked; a null list
        // leaves the set empty.
        this.adPositionTypes.clear();

        if (configItems != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : configItems) {
                int adPositionType = item.getAdPositionType();
                this.adPositionTypes.add(adPositionType);

                AppLogger.logDebug(TAG, StringDecoder.decode("") + adPositionType, LOG_LEVEL);
            }
        }
    }

    /**
     * 收集所有待处理项目
     *
     * @param config 底部广告池配置
     * @return 待处理项目列表
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectPoolItems(BottomAdPoolConfig config) {
        // A LinkedList is returned because requestAdForFirstItem removes the head item on each
        // step; success items come before error items, so they are requested first.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();

        // 添加成功配置项
        List<BottomAdPoolConfig.SuccessPositionConfigItem> successItems = config.poolConfigs;
        if (successItems != null && !successItems.isEmpty()) {
            items.addAll(successItems);
        }

        // 添加错误配置项
        List<BottomAdPoolConfig.ErrorPositionConfigItem> errorItems = config.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            items.addAll(errorItems);
        }

        return items;
    }

    /**
     * 处理池项目
     *
     * @param items 待处理项目列表
     */
    private void processPoolItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        // An empty or null list marks the end of a drain; the pending flag is cleared before
        // checkPositions so that a later onAdCompleted can start a new one.
        if (items == null || items.isEmpty()) {
            // 检查所有广告位置缓存状态
            hasPendingItems.set(false);
            AppLogger.debug(TAG, StringDecoder.decode(""));
            checkPositions();
            return;
        }
        // 标记为有待处理项目
        hasPendingItems.set(true);

        // 请求第一个广告
        requestAdForFirstItem(items);
    }

    /**
     * Takes the head item and either starts a load for it or skips it; in both cases the item is
     * removed from the shared list, so the next step sees only the rest.
     */
    private void requestAdForFirstItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        int adPositionType = item.getAdPositionType();
        String adPoolId = item.getAdPoolId();

        AppLogger.debug(TAG, StringDecoder.decode("") + adPoolId
                + StringDecoder.decode("") + adPositionType);
        // 检查是否需要刷新广告
        String adType = String.valueOf(adPositionType);
        // A load starts only when the type is below its minimum and fewer requests for it are in
        // flight than that minimum: with a minimum of 2, one cached loader and two requests
        // already counted, this item is skipped.
        boolean needAd = needsMoreAds(adPositionType);
        if (needAd && !hasReachedFailureLimit(adType, adPositionType)) {
            // The count is raised before the controller is built and lowered in both callbacks, so
            // it tracks requests started but not yet finished for this type.
            incrementFailureCount(adType);

            // 创建广告请求参数
            TimedText requestParam = new TimedText(adPoolId);

            // 创建广告控制器并请求广告
            AdLoadController controller = new AdLoadController(
                    AppSdkFacade.getApplicationContext(),
                    requestParam,
                    new AdContainer(),
                    new NoOpAdListener() {
                        // On success the in-flight count for this type drops and the drain moves
                        // on with the same list, from which this item is removed below.
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();

                            // 减少请求计数
                            decrementFailureCountOf(BottomAdPoolManager.this, adType);
                            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId
                                    + StringDecoder.decode("") + adPositionType);

                            // 继续处理下一项
                            processPoolItemsOf(BottomAdPoolManager.this, items);
                        }

                        // The failure path mirrors the success path: the count drops and the drain
                        // continues, so one failed load does not stop the remaining items.
                        @Override
                        public void onAdFailed(String message) {
                            super.onAdFailed(message);

                            // 减少请求计数
                            decrementFailureCountOf(BottomAdPoolManager.this, adType);
                            AppLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId
                                    + StringDecoder.decode("") + adPositionType);

                            // 继续处理下一项
                            processPoolItemsOf(BottomAdPoolManager.this, items);
                        }
                    }
            );

            // 请求广告
            controller.setListener(new AdPoolItemTask(item));

            // 从处理列表中移除当前项
            items.remove(item);

            AppLogger.info(TAG, StringDecoder.decode("") + adPoolId
                    + StringDecoder.decode("") + adPositionType);
        } else {
            // Reached when the type already has enough cached loaders or enough requests in
            // flight; the item is dropped and the next one is handled by direct recursion, one
            // nested call per skipped item.
            String reason = StringDecoder.decode(!needAd ? "" : "");
            AppLogger.info(TAG, StringDecoder.decode("") + reason
                    + StringDecoder.decode("") + adPoolId
                    + StringDecoder.decode("") + adPositionType);

            // 从处理列表中移除当前项
            items.remove(item);

            // 处理下一项
            processPoolItems(items);
        }
    }

    /**
     * 开始冷却期
     *
     * @param delayMillis 冷却时间（毫秒）
     */
    private void startCooldown(long delayMillis) {
        // The flag is set before the delayed task is posted so that onAdCompleted sees it at once;
        // only endCooldown clears it.
        coolingDown = true;

        // 安排结束冷却期的任务
        HandlerUtils.postToMainDelayed(this::endCooldown, delayMillis);

        AppLogger.debug(TAG, StringDecoder.decode("")
                + (delayMillis / 1000)
                + StringDecoder.decode(""));
    }

    /**
     * 结束冷却期
     */
    private void endCooldown() {
        coolingDown = false;

        AppLogger.debug(TAG, StringDecoder.decode(""));

        // Ending a cooldown restarts the whole cycle, including the optional high-eCPM fetch and a
        // fresh item list, rather than resuming an old list.
        fetchConfig();
    }

    /**
     * 检查所有广告位置
     */
    private void checkPositions() {
        AppLogger.debug(TAG, StringDecoder.decode(""));

        boolean shouldScheduleRetry = false;

        // 检查所有广告位置是否需要更多广告
        for (Integer adType : adPositionTypes) {
            // Every type from the success config is checked; a single type that is short is enough
            // to schedule a retry.
            if (needsMoreAds(adType)) {
                shouldScheduleRetry = true;
            }
        }

        if (shouldScheduleRetry) {
            scheduleRetry();
        } else {
            AppLogger.info(TAG, StringDecoder.decode(""));
            // When every type is satisfied the retry counter resets, so the next shortfall gets
            // the full number of attempts.
            retryCount.set(0);
        }
    }

    /**
     * 检查是否需要更多广告
     *
     * @param adType 广告类型
     * @return 是否需要更多广告
     */
    private boolean needsMoreAds(int adType) {
        int cachedCount = getCachedAdCount(adType);
        int minCount = getMinCacheCount(adType);
        // For example, 1 cached loader with a minimum of 3 gives true; a type with no success
        // entry has minimum 0 and is never short.
        boolean needsMore = cachedCount < minCount;

        AppLogger.debug(TAG, StringDecoder.decode("")
                + adType
                + StringDecoder.decode("") + cachedCount
                + StringDecoder.decode("") + minCount
                + StringDecoder.decode("") + needsMore);

        return needsMore;
    }

    /**
     * 获取最小缓存数量
     *
     * @param adType 广告类型
     * @return 最小缓存数量，如果未找到配置则返回0
     */
    private int getMinCacheCount(int adType) {
        // 首先检查成功配置
        if (this.config != null && this.config.poolConfigs != null) {
            List<BottomAdPoolConfig.SuccessPositionConfigItem> configItems = this.config.poolConfigs;
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : configItems) {
                // The first success entry for the type wins, even if an error entry for the same
                // type also exists.
                if (adType == item.getAdPositionType()) {
                    int minCacheCount = item.minCacheAdCount;
                    AppLogger.logDebug(TAG, StringDecoder.decode("") + adType
                            + StringDecoder.decode("") + minCacheCount, LOG_LEVEL);
                    return minCacheCount;
                }
            }
        }

        // 检查错误配置
        if (this.config != null && this.config.errorPoolConfigs != null) {
            List<BottomAdPoolConfig.ErrorPositionConfigItem> errorItems = this.config.errorPoolConfigs;
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : errorItems) {
                // A type listed only as an error entry gets minimum 0, so on its own it never
                // needs a load and never counts toward a retry.
                if (adType == item.getAdPositionType()) {
                    AppLogger.warn(TAG, StringDecoder.decode("") + item.getAdPoolId()
                            + StringDecoder.decode("") + item.errorMsg
                            + StringDecoder.decode(""));

                    // 默认不缓存失败的广告位置
                    return 0;
                }
            }
        }

        // 未找到预期配置
        AppLogger.debug(TAG, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        return 0;
    }

    /**
     * 获取缓存的广告数量
     *
     * @param adType 广告类型
     * @return 缓存的广告数量
     */
    private int getCachedAdCount(int adType) {
        // 查询该广告位类型的缓存广告数量
        return AdCacheManager.getReporter().countLoaders(String.valueOf(adType), false);
    }

    /**
     * 安排重试
     */
    private void scheduleRetry() {
        // The counter is incremented before the check, so with maxRetryCount 2 the first shortfall
        // gets one 30-second cooldown and the second reaches the limit, resets to 0 and schedules
        // nothing; another onAdCompleted call is then needed to try again.
        int currentRetry = retryCount.incrementAndGet();

        if (currentRetry >= maxRetryCount) {
            AppLogger.warn(TAG, StringDecoder.decode("") + maxRetryCount + StringDecoder.decode(""));
            retryCount.set(0);
        } else {
            // 启动冷却期
            startCooldown(RETRY_DELAY_MS);

            AppLogger.debug(TAG, StringDecoder.decode("")
                    + currentRetry
                    + StringDecoder.decode("")
                    + maxRetryCount);
        }
    }

    /**
     * 是否处于冷却期
     *
     * @return 是否在冷却期
     */
    private boolean onAdError() {
        // Reports only the cooldown flag; no ad error state is inspected.
        return coolingDown;
    }

    /**
     * 检查是否有待处理项目
     *
     * @return 是否有待处理项目
     */
    private boolean hasPendingItems() {
        return hasPendingItems.get();
    }

    /**
     * 是否开启了高价广告位功能
     *
     * @return 是否开启
     */
    private boolean isHighEcpmEnabled() {
        // Returns whatever isConfigExpired reports for the cached high-eCPM config; fetchConfig
        // starts a remote fetch only when this is true.
        HighEcpmPositionConfigBean configBean = AdConfigCache.loadHighEcpmConfig();
        return HighEcpmPositionManager.getInstance().isConfigExpired(configBean);
    }

    /**
     * 检查进行中的请求数是否已达到最小缓存数量
     *
     * @param adType 广告类型
     * @param positionType 广告位类型
     * @return 是否达到限制
     */
    private boolean hasReachedFailureLimit(String adType, int positionType) {
        // getMinCacheCount is called while this read lock is held and takes no lock of its own.
        cacheLock.readLock().lock();

        try {
            Integer failureCount = failureCounts.get(adType);
            int currentFailures = (failureCount != null) ? failureCount : 0;
            int minCount = getMinCacheCount(positionType);
            // With a minimum of 0 this is always true, so such a type never gets a request.
            return currentFailures >= minCount;
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * 增加请求计数
     *
     * @param adType 广告类型
     */
    private void incrementFailureCount(String adType) {
        cacheLock.writeLock().lock();

        try {
            Integer failureCount = failureCounts.get(adType);
            // A type seen for the first time starts at 1.
            int newCount = (failureCount != null) ? failureCount + 1 : 1;
            failureCounts.put(adType, newCount);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 减少请求计数
     *
     * @param adType 广告类型
     */
    private void decrementFailureCount(String adType) {
        cacheLock.writeLock().lock();

        try {
            Integer failureCount = failureCounts.get(adType);
            // Math.max keeps the stored count from going below 0.
            int newCount = Math.max(0, failureCount - 1);
            failureCounts.put(adType, newCount);
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

}
