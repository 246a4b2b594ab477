/*
 * Builds the loading chain for one ad position and hands its entry node to a callback. loadAds
 * sends each bid source through loadAdLoader into a single root node and groups ordinary sources,
 * via prepareAdResult, into priority nodes linked with setParent behind that root. prepareAdResult
 * runs the per-source checks (filter, ecpm floor, readiness, show-count cap) before a loader may
 * join the chain. loadAdLoader gets a source by platform and asks createAdLoader, which tries
 * three factories in turn and falls back to PositionAdLoader, a result loadAdLoader turns into
 * null.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;

public class AdLoaderDispatcher {

    /**
     * Runs synchronously and calls resultCallback.onResult exactly once before returning, with the
     * root node if one was built, otherwise the first priority node, or null when neither loop
     * produced a node.
     */
    @WorkerThread
    public static void loadAds(AdRequestParams params, ResultCallback<AdListenerHolder> resultCallback) {
        long now = System.currentTimeMillis();
        final String sceneId = params.sceneId;
        final boolean preload = params.preload;
        final Context context = params.context;
        final PositionConfigBean positionConfig = params.positionConfig;
        final AdLoadController requestConfig = params.requestConfig;
        final String logTag = requestConfig.getLogTag();
        final String sourceTag = params.sourceTag;
        final AdConfig adConfig = requestConfig.getConfig();
        final AdContainer resultListener = requestConfig.getResultListener();
        final TimedText listener = params.listener;
        final long timeout = params.timeout;

        // 广告位策略
        int autoStrategyType = positionConfig.getAutoStrategyType();
        boolean isAutoStrategy = positionConfig.isAutoStrategy();
        boolean isBidStrategy = positionConfig.isBidStrategy();
        // 有竞价配置且配置不是来自缓存时才走竞价
        boolean useBidding = isBidStrategy && positionConfig.getBidConfigs() != null && positionConfig.getBidConfigs().size() > 0 && !positionConfig.isConfigFromCache();
        // Only logs: when a bid strategy is configured but bidding is off, one warning says
        // whether the cause is a cached config or an empty bid list.
        if (AppLogger.isEnabled() && isBidStrategy && !useBidding) {
            if (positionConfig.isConfigFromCache()) {
                AppLogger.warn(TextCodec.decode(""), TextCodec.decode("") + logTag + TextCodec.decode(""));
            } else {
                AppLogger.warn(TextCodec.decode(""), TextCodec.decode("") + logTag + TextCodec.decode(""));
            }
        }
        String autoStrategyId = positionConfig.getAutoStrategyId();
        // Shared across the whole call: applied to every ordinary loader that joins a node, and
        // later to the root unless auto strategy is on.
        LoaderBinder binder = new LoaderBinder(logTag);

        // 创建广告链
        WaterfallAdManager chainRoot = null;
        int adPositionType = positionConfig.getAdPositionType();
        // The returned item is used without a null check, so every ad position type that reaches
        // here needs an entry.
        AdConfig2.AdPositionItem configItem = AdConfigManager.getInstance2().getConfigItem(adPositionType);
        // loadType goes to each loader's setLoadType; priority is used as the node timeout here
        // and as the loader order in prepareAdResult.
        int maxRetryTimes = configItem.loadType;
        int maxWaitTimeout = configItem.priority;

        // A null bid list becomes empty so the first loop simply does not run.
        ArrayList<PositionConfigBean.PositionConfigItem> headerSources = positionConfig.getBidConfigs() != null ? positionConfig.getBidConfigs() : new ArrayList<>();
        ArrayList<PositionConfigBean.PositionConfigItem> orgSources = positionConfig.getAdConfig();
        // With bidding the ordinary list is replaced by one empty item, so the second loop runs
        // exactly once, makes a single priority-1 node with no loaders, and links it behind the
        // bidding root.
        if (useBidding) {
            // 竞价时只放一个空的占位配置
            orgSources = new ArrayList<>();
            orgSources.add(new PositionConfigBean.PositionConfigItem());
        }
        // Set when the filter drops any source in either loop; drives the single toast after both
        // loops.
        boolean configFiltered = false;
        AdPlatformFilter filter = null;
        if (AppSdkFacade.isAdFilterEnabled()) {
            filter = new AdPlatformFilter();
        }

        // One snapshot object is shared by every AdContext built in this call.
        AdContext.Snapshot snapshot = new AdContext.Snapshot();
        snapshot.setStyle(listener);
        snapshot.setTimestamp(timeout);

        BiddingAdLoader biddingAdLoader = null;
        for (PositionConfigBean.PositionConfigItem item : headerSources) {
            if (filter != null && filter.handleAdItem(item)) {
                configFiltered = true;
                continue;
            }
            // pageUrl receives logTag here; a null result means the platform has no source or no
            // factory matched.
            AdLoader adLoader = loadAdLoader(sceneId, context, item, adConfig, resultListener, listener, timeout, logTag, requestConfig, maxRetryTimes);
            if (null != adLoader) {
                adLoader.setPositionConfig(positionConfig);
                // Loaders without a matching ad config are dropped before any node is built for
                // them.
                if (!adLoader.isConfigured()) {
                    // 表示没有对应的广告配置
                    continue;
                }
                // Revision 0 marks the root context; priority nodes below use their own priority
                // as revision. Only the context from the first loader that passes the checks is
                // used, because later passes reuse the existing root.
                AdContext config = new AdContext();
                config.setChapter(requestConfig);
                config.setRevision(0);
                config.setTitle(logTag);
                config.setFileName(sourceTag);
                config.setBookmark(adConfig);
                config.setContext(context);
                config.setProgress(resultListener);
                config.setAuthor(positionConfig.getStgId());
                config.setVersion(adPositionType);
                config.setSummary(sceneId);
                config.setPosition(positionConfig.getFillAdTargetNum());
                config.setSnapshot(snapshot);
                config.setNightMode(isAutoStrategy);
                config.setPageCount(autoStrategyType);
                config.setCoverUrl(autoStrategyId);
                config.setDownloaded(isBidStrategy);
                final BidTask task;
                final WaterfallAdManager chainNode;
                // Without preload every loader joins one WaterfallAdManager, created lazily with a
                // strategy task from createStrategy.
                if (!preload) {
                    if (null == chainRoot) {
                        chainNode = new WaterfallAdManager(config);
                        chainNode.setTimeout(maxWaitTimeout);
                        task = createStrategy(chainNode, isAutoStrategy, useBidding);
                        chainNode.setBidTask(task);
                        chainRoot = chainNode;
                    } else {
                        chainNode = chainRoot;
                    }
                    chainNode.appendLoader(adLoader);
                    // The order comes from the root's priority value, not from the item's own
                    // priority.
                    adLoader.getPositionConfig().setOrder(chainNode.getPriorityValue());
                } else {
                    // With preload only ready loaders join the BiddingAdLoader; if none is ready
                    // the preload root stays null and the result falls back to the priority list.
                    if (adLoader.isReady()) {
                        if (null == biddingAdLoader) {
                            biddingAdLoader = new BiddingAdLoader(config);
                            biddingAdLoader.setTimeout(maxWaitTimeout);
                            task = createStrategy(biddingAdLoader, isAutoStrategy, useBidding);
                            biddingAdLoader.setBidTask(task);
                        }
                        biddingAdLoader.appendLoader(adLoader);
                        adLoader.getPositionConfig().setOrder(biddingAdLoader.getPriorityValue());
                    } else {
                        // A loader that is not ready is marked unavailable and reported with code
                        // 508, the same handling prepareAdResult uses.
                        adLoader.setAvailable(false);
                        SignalReporter.reportError(adLoader.getPositionConfig(), 508, TextCodec.decode(""));
                        String errorMessage = TextCodec.decode("") + item.getAdPlatform();
                        AppLogger.error(null, errorMessage);
                    }
                }
            } else {
                String platform = item.getAdPlatform();
                AppLogger.error(null, TextCodec.decode("") + platform);
                AppLogger.error(null, platform + TextCodec.decode(""));
            }
        }

        // Starts at -1 so the first item always opens a node. Nodes are grouped by runs of equal
        // priority: priorities 1,1,2 give two nodes (two loaders, then one), while 1,2,1 give
        // three.
        int priority = -1;
        AdListenerHolder header = null;
        AdListenerHolder current = null;
        for (PositionConfigBean.PositionConfigItem item : orgSources) {
            // 自动策略或竞价时不在这里创建加载器
            boolean platformDisable = isAutoStrategy || useBidding;
            final AdLoader adLoader;
            if (platformDisable) {
                adLoader = null;
            } else {
                // A null loader means a rejection (filter, ecpm floor, missing source, not ready,
                // show cap); only the filter case sets skipped.
                AdResult loaderContext = prepareAdResult(params, item, configItem, filter);
                configFiltered |= loaderContext.skipped;
                adLoader = loaderContext.adLoader;
                if (adLoader == null) {
                    continue;
                }
                // The binder is applied only to loaders that actually join a node.
                binder.applyToLoader(adLoader);
            }

            int adPriority = item.getPriorityS();
            if (platformDisable) {
                // 如果禁用，优先级全部取1
                adPriority = 1;
            }
            if (priority != adPriority) {
                priority = adPriority;
                AdContext config = new AdContext();
                config.setChapter(requestConfig);
                config.setRevision(adPriority);
                config.setTitle(logTag);
                config.setFileName(sourceTag);
                config.setBookmark(adConfig);
                config.setContext(context);
                config.setProgress(resultListener);
                config.setAuthor(positionConfig.getStgId());
                config.setSummary(sceneId);
                config.setSnapshot(snapshot);
                config.setVersion(adPositionType);
                config.setPosition(positionConfig.getFillAdTargetNum());
                config.setSnapshot(snapshot);
                config.setNightMode(isAutoStrategy);
                config.setPageCount(autoStrategyType);
                config.setCoverUrl(autoStrategyId);
                config.setDownloaded(isBidStrategy);

                AdListenerHolder chainNode;
                // The node class comes from strategy and preload: auto strategy first, then
                // bidding, then plain waterfall, each with a preload and a non-preload variant.
                if (isAutoStrategy) {
                    if (preload) {
                        chainNode = new ThrottledAdLoader(config, positionConfig);
                    } else {
                        chainNode = new AdShowController(config, positionConfig);
                    }
                } else if (useBidding) {
                    if (preload) {
                        chainNode = new PositionLoader(config, positionConfig);
                    } else {
                        chainNode = new ChainedAdController(config, positionConfig);
                    }
                } else {
                    if (preload) {
                        chainNode = new AdLoaderHandler(config);
                    } else {
                        chainNode = new WaterfallAdLoader(config);
                    }
                }
                // Same choice as after the loop; the root already exists here because it is built
                // in the first loop, so each priority node can observe it.
                AdChainRootNode rootNode;
                if (preload) {
                    rootNode = biddingAdLoader;
                } else {
                    rootNode = chainRoot;
                }
                if (null != rootNode) {
                    chainNode.addObserver(rootNode);
                }

                chainNode.setTimeout(maxWaitTimeout);
                // header keeps the first node and current the tail; setParent links the old tail
                // to the new node, giving a singly linked list in the order items appear.
                if (null == header) {
                    header = chainNode;
                } else {
                    current.setParent(chainNode);
                }
                current = chainNode;
            }

            // Keeps auto-strategy and bidding nodes empty; only the waterfall path fills nodes
            // with loaders.
            if (!platformDisable && adLoader != null) {
                // 加入流水线
                current.appendLoader(adLoader);
            }
        }
        // Shows the toast once, however many sources were filtered.
        if (configFiltered) {
            ToastUtils.showShort(TextCodec.decode(""));
        }
        AdChainRootNode rootNode;
        if (preload) {
            rootNode = biddingAdLoader;
        } else {
            rootNode = chainRoot;
        }
        // rootNode may be null here, for example with preload when no bid loader was ready.
        if (!isAutoStrategy) {
            binder.applyToLoaders(rootNode, logTag);
        }
        if (null != rootNode) {
            // 构建竞价树节点
            if (null != header) {
                // Puts the root ahead of the priority list, so the callback gets root first, then
                // priority nodes in order.
                rootNode.setParent(header);
            }
        }
        if (null != rootNode) {
            resultCallback.onResult(rootNode);
        } else {
            resultCallback.onResult(header);
        }
        long endTime = System.currentTimeMillis() - now;
        if (endTime > 1752558881948L) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Checks run in a fixed order: filter, ecpm floor, loader creation, readiness, show-count cap;
     * each failure returns early with failMessage set and adLoader null. The result object is
     * never null.
     */
    public static AdResult prepareAdResult(
            AdRequestParams params,
            PositionConfigBean.PositionConfigItem item,
            AdConfig2.AdPositionItem configItem,
            @Nullable AdPlatformFilter filter) {
        long now = System.currentTimeMillis();
        AdResult loaderContext = new AdResult();
        final String sceneId = params.sceneId;
        final boolean preload = params.preload;
        final Context context = params.context;
        final PositionConfigBean positionConfig = params.positionConfig;
        final AdLoadController requestConfig = params.requestConfig;
        final String logTag = requestConfig.getLogTag();
        final AdConfig adConfig = requestConfig.getConfig();
        final AdContainer resultListener = requestConfig.getResultListener();
        final TimedText listener = params.listener;
        final long timeout = params.timeout;

        int maxRetryTimes = configItem.loadType;
        int maxWaitTimeout = configItem.priority;
        // Only a filtered item sets skipped, which lets loadAds know to show its toast.
        if (filter != null) {
            boolean filtered = filter.handleAdItem(item);
            if (filtered) {
                // 被过滤掉
                loaderContext.skipped = true;
                loaderContext.failMessage = TextCodec.decode("");
                long endTime = System.currentTimeMillis() - now;
                if (endTime > 1752558881948L) {
                    System.out.println(endTime + "");
                }
                return loaderContext;
            }
        }
        Double ecpm = item.getThirdEcpm();
        // The floor applies only when the request's preload flag is set, and is skipped when
        // either value is null. With a limit of 10.0, ecpm 8.5 or 10.0 is rejected while 12.0
        // passes.
        if (requestConfig.isPreloadFlagSet()) {
            if (requestConfig.getBidLimitEcpm() != null && ecpm != null && requestConfig.getBidLimitEcpm() >= ecpm) {
                loaderContext.failMessage = TextCodec.decode("") + item.getAdId() + TextCodec.decode("") + ecpm + TextCodec.decode("") + requestConfig.getBidLimitEcpm() + TextCodec.decode("");
                long endTime = System.currentTimeMillis() - now;
                if (endTime > 1752558881948L) {
                    System.out.println(endTime + "");
                }
                return loaderContext;
            }
        }
        AdLoader adLoader = loadAdLoader(sceneId, context, item, adConfig, resultListener, listener, timeout, logTag, requestConfig, maxRetryTimes);
        if (null == adLoader) {
            loaderContext.failMessage = TextCodec.decode("") + item.getAdPlatform();
            AppLogger.error(null, loaderContext.failMessage);
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881948L) {
                System.out.println(endTime + "");
            }
            return loaderContext;
        }
        adLoader.setPositionConfig(positionConfig);

        // Readiness is checked only when preloading; a loader that is not ready is disabled and
        // reported with code 508.
        if (preload && !adLoader.isReady()) {
            adLoader.setAvailable(false);
            SignalReporter.reportError(adLoader.getPositionConfig(), 508, TextCodec.decode(""));
            loaderContext.failMessage = TextCodec.decode("") + item.getAdPlatform();
            AppLogger.error(null, loaderContext.failMessage);
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881948L) {
                System.out.println(endTime + "");
            }
            return loaderContext;
        }
        // Reset to false by default; it becomes true only when the show-count path below is
        // entered.
        adLoader.setPreload(false);
        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        String recordShowCountKey = item.getRecordShowCountKey();
        if (null == recordShowCountKey) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        } else {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + recordShowCountKey);
            // Integer.MAX_VALUE turns the cap check off entirely.
            int ecpmLimit = positionConfig.getEcpmLimit();
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + ecpmLimit);
            if (Integer.MAX_VALUE == ecpmLimit) {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
            } else {
                AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + ecpm);
                if (null != ecpm) {
                    // Example: limit 50, ecpm 60, maxShowCount 3. A stored count of 3 rejects the
                    // loader with code 4; a count of 2 keeps it with preload set. An ecpm of 40
                    // skips the cap.
                    if (ecpm >= ecpmLimit) {
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                        // 达到展示次数上限时不再加载
                        int maxShowCount = item.getMaxShowCount();
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + maxShowCount);
                        // The count is read by the item's show-count key, so items sharing a key
                        // share one counter.
                        int showCount = AdLoadTracker2.getInstance().getCountByName(recordShowCountKey);
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + showCount);
                        // Set before the cap test, so it is true on both outcomes of that test.
                        adLoader.setPreload(true);
                        if (showCount >= maxShowCount) {
                            SignalReporter.reportWithCode(adLoader.getPositionConfig(), 4);

                            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));

                            loaderContext.failMessage = TextCodec.decode("");
                            long endTime = System.currentTimeMillis() - now;
                            if (endTime > 1752558881948L) {
                                System.out.println(endTime + "");
                            }
                            return loaderContext;
                        }
                    } else {
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                    }
                } else {
                    AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
                }
            }
        }

        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
        // Loaders from this path are ordered by configItem.priority, unlike bid loaders, which
        // take the root's priority value.
        adLoader.getPositionConfig().setOrder(maxWaitTimeout);
        loaderContext.adLoader = adLoader;
        long endTime = System.currentTimeMillis() - now;
        if (endTime > 1752558881948L) {
            System.out.println(endTime + "");
        }
        return loaderContext;
    }

    /**
     * Mutable holder read by loadAds and prepareAdResult; positionConfig and requestConfig are
     * dereferenced without null checks, so callers must set them.
     */
    public static final class AdRequestParams {
        // 预加载标记
        public boolean preload;
        public Context context;
        public PositionConfigBean positionConfig;
        public AdLoadController requestConfig;
        public TimedText listener;
        public String sceneId;
        public String sourceTag;
        public long timeout;
    }

    /**
     * Result of prepareAdResult: adLoader is non-null only on success, failMessage is set on each
     * rejection, and skipped is set only when the filter drops the item.
     */
    public static final class AdResult {
        public boolean skipped;
        public String failMessage;
        public AdLoader adLoader;
    }

    /**
     * Auto strategy takes precedence over bidding; with neither, the plain AdLoadTask is used.
     */
    private static BidTask createStrategy(AdChainRootNode chainNode, boolean isAutoStrategy, boolean useBidding) {
        long now = System.currentTimeMillis();
        BidTask task;
        if (isAutoStrategy) {
            task = new AutoBidTask(chainNode);
        } else if (useBidding) {
            task = new AdBidder(chainNode);
        } else {
            task = new AdLoadTask(chainNode);
        }
        long endTime = System.currentTimeMillis() - now;
        if (endTime > 1752558881948L) {
            System.out.println(endTime + "");
        }
        return task;
    }

    /**
     * Returns null in two cases: no source is registered for the platform (code 501), or every
     * factory failed and the PositionAdLoader fallback came back (code 502). pageUrl receives the
     * log tag from both callers.
     */
    public static AdLoader loadAdLoader(String sceneId,
                                        Context context, PositionConfigBean.PositionConfigItem item,
                                        AdConfig config, AdContainer resultListener,
                                        TimedText listener,
                                        long timeout, final String pageUrl, AdLoadController requestConfig,
                                        int maxRetryTimes) {
        long now = System.currentTimeMillis();
        String platform = item.getAdPlatform();
        AdRequest adRequest = AdSourceManager.getInstance().findSource(platform);
        if (null == adRequest) {
            String errorMessage = TextCodec.decode("") + platform;
            AppLogger.error(null, errorMessage);
            // The no-op adapter and controller are built only so the 501 report has a position
            // config to attach to.
            NoopAdAdapter adReceiver = new NoopAdAdapter(platform);
            PositionAdLoader controller = new PositionAdLoader(context, adReceiver, item, config, resultListener, pageUrl);
            SignalReporter.reportError(controller.getPositionConfig(), 501, TextCodec.decode(""));
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881949L) {
                System.out.println(endTime + "");
            }
            return null;
        }
        AdLoader adLoader;
        adLoader = createAdLoader(context, adRequest, item, config, resultListener, pageUrl);
        // Configuration is applied before the fallback check, so the 502 report carries the scene
        // id and other settings.
        adLoader.setListener(listener);
        adLoader.setTimeout(timeout);
        adLoader.bindRequest(requestConfig, sceneId);
        adLoader.setSceneId(sceneId);
        adLoader.setLoadType(maxRetryTimes);
        adLoader.getPositionConfig().setSceneId(sceneId);
        if (adLoader instanceof PositionAdLoader) {
            // 兜底加载器表示没有工厂能处理该配置
            SignalReporter.reportError(adLoader.getPositionConfig(), 502, TextCodec.decode(""));
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881949L) {
                System.out.println(endTime + "");
            }
            return null;
        }
        long endTime = System.currentTimeMillis() - now;
        if (endTime > 1752558881949L) {
            System.out.println(endTime + "");
        }
        return adLoader;
    }

    /**
     * Factory order decides which loader wins: the first non-null result is returned. The method
     * never returns null, since PositionAdLoader is the final fallback, and loadAdLoader relies on
     * that type to detect no match.
     */
    public static AdLoader createAdLoader(Context context, AdRequest adRequest,
                                          PositionConfigBean.PositionConfigItem item,
                                          AdConfig config,
                                          AdContainer resultListener,
                                          String pageUrl) {
        long now = System.currentTimeMillis();
        AdLoader adLoader;
        adLoader = AdLoaderFactory4.createLoader(context, adRequest, item, config, resultListener, pageUrl);
        if (null != adLoader) {
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881948L) {
                System.out.println(endTime + "");
            }
            return adLoader;
        }
        adLoader = new AdLoaderFactory2().createLoader(context, adRequest, item, config, resultListener, pageUrl);
        if (null != adLoader) {
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881948L) {
                System.out.println(endTime + "");
            }
            return adLoader;
        }
        adLoader = AdLoaderFactory.createAdLoader(context, adRequest, item, config, resultListener, pageUrl);
        if (null != adLoader) {
            long endTime = System.currentTimeMillis() - now;
            if (endTime > 1752558881948L) {
                System.out.println(endTime + "");
            }
            return adLoader;
        }
        adLoader = new PositionAdLoader(context, adRequest, item, config, resultListener, pageUrl);
        long endTime = System.currentTimeMillis() - now;
        if (endTime > 1752558881948L) {
            System.out.println(endTime + "");
        }
        return adLoader;
    }
}
