/*
 * Base for rewarded ad positions that makes sure a strategy config is available before normal
 * loading. loadAndShow checks AdConfigCache; when nothing is cached and Downloader is idle, it
 * queues a delayed request whose result flows through invokeCallback into notifyResult. Otherwise
 * it calls notifyResult at once. notifyResult reports status, distributes a zero price for each
 * configured platform and sets waiting, which stops later loadAndShow runs. isSkipped drives this
 * path and stores a zero ZoneRange in adResult when a request was queued, and onEmptyLoad later
 * reports that value. Every method wraps its body in the same elapsed-time print guard.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 各个激励广告请求和展示的基类
 */
public abstract class RewardAdBase extends AdPositionBase {

    /**
     * 激励调用返回结果
     */
    public PlaceRangeResolver.ZoneRange adResult;

    /**
     * Field initializers run after super(...) returns and before the constructor body, so this
     * joins the positionKey value left by the superclass constructor, not the one assigned below.
     */
    public final String positionKey2 = TextCodec.decode("") + positionKey;

    /**
     * 正在等待策略配置的回调
     */
    private boolean waiting;
    /**
     * 当前广告位信息
     */
    public final PositionConfigBean positionConfig;

    public RewardAdBase(AdContext adBase, PositionConfigBean configBean) {
        super(adBase, configBean);
        // Assigns positionKey and the local key in one step. key then goes to loadHelper, which
        // must already be non-null here because setLastMessage is called without a check.
        String key = positionKey = TextCodec.decode("");
        positionConfig = configBean;

        loadHelper.setLastMessage(key);
        // isCompleted() is evaluated once here, so the chain receives its value as of construction
        // time.
        biddingService = new AdLoaderChain(this, configBean, adBase, isCompleted());
    }

    private void notifyResult(Boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        try {
            reportStatus(PlaceRangeResolver.containsItem(pageCount, coverUrl, getAdType()));
            distributeBids(wrapResultWithProbability(), this);
            // Once set, waiting is never cleared in this class, so later loadAndShow calls skip
            // the config check.
            waiting = true;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    private void invokeCallback(ResultCallback<Boolean> listener, Boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        try {
            // The result is delivered before onStart runs, so on the queued path notifyResult has
            // already set waiting by the time start logic executes.
            listener.onResult(isSuccess);
            onStart();
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    private void reportStatus(boolean isBestPrice) {
        long startTime = System.currentTimeMillis();
        try {
            // Reporting is skipped when loadHelper is null.
            if (loadHelper != null) {
                loadHelper.reportLoadStatus(requestId, isBestPrice);
            }
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    private Map<String, Double> wrapResultWithProbability() {
        long startTime = System.currentTimeMillis();
        try {
            Map<String, Double> fmtResult = new HashMap<>();
            //每个广告平台填入0
            if (positionConfig != null) {
                if (positionConfig.getAdConfig() != null) {
                    for (PositionConfigBean.PositionConfigItem item : positionConfig.getAdConfig()) {
                        // A platform listed twice keeps a single 0.0 entry, and a null config or
                        // null ad list yields an empty map. Example: items for platforms A, B, A
                        // give {A=0.0, B=0.0}.
                        fmtResult.put(item.getAdPlatform(), 0.0D);
                    }
                }
            }
            return fmtResult;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        try {
            super.destroy();
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    @Override
    public boolean shouldReload() {
        long startTime = System.currentTimeMillis();
        try {
            // A null or empty priceMap always asks for a reload.
            if (priceMap == null || priceMap.size() == 0) {
                return true;
            }

            // hasNoReloadItem turns true at the first non-null result, and the method returns its
            // negation.
            boolean hasNoReloadItem = false;
            Collection<PlaceRangeResolver.ZoneRange> allAdResult = priceMap.values();
            for (PlaceRangeResolver.ZoneRange itemResult : allAdResult) {
                if (itemResult != null) {
                    hasNoReloadItem = true;
                    break;
                }
            }

            if (!hasNoReloadItem) {
                AppLogger.warn(logPrefix, TextCodec.decode(""));
            }

            // Example: {a=null, b=null} logs the warning and returns true, while {a=null, b=r}
            // returns false.
            return !hasNoReloadItem;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }


    @Override
    public void onStart() {
        long startTime = System.currentTimeMillis();
        try {
            super.onStart();
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    public boolean loadAndShow() {
        long startTime = System.currentTimeMillis();
        try {
            // The config check runs only when the ad is not loaded, priority equals 1 and waiting
            // is unset. Any other state returns false without side effects.
            if (!loaded && priority == 1 && !waiting) {
                AppLogger.debug(logPrefix, logTag + TextCodec.decode(""));
                final ResultCallback<Boolean> callback = (ResultCallback<Boolean>) item -> notifyResult(item);

                //检查配置信息，有就直接回调
                StrategyConfig adConfig = AdConfigCache.getAdConfig();
                boolean needRequestConfig = (adConfig == null);

                // When Downloader is busy, control falls to the else branch. With no config
                // cached, that branch reports false immediately rather than queueing another
                // request.
                if (needRequestConfig && !Downloader.getInstance().isBusy()) {
                    ResultCallback<Boolean> loadNextStrategyConfigListener = (ResultCallback<Boolean>) item -> invokeCallback(callback, item);
                    final CallbackWrapper task = new CallbackWrapper<>(loadNextStrategyConfigListener);
                    //延时 60，默认结果为 false
                    final DelayedResultListener delayRequestListener = new DelayedResultListener(task, 60, false);
                    //完成时再交给 Downloader 处理
                    delayRequestListener.setCompletionAction(() -> {
                        long startTime1 = System.currentTimeMillis();
                        try {
                            // When the delayed listener completes, the same listener object is
                            // handed to Downloader.execute.
                            Downloader.getInstance().execute(delayRequestListener);
                        } finally {
                            if (System.currentTimeMillis() - startTime1 > 1752558881936L) {
                                System.out.println((System.currentTimeMillis() - startTime1) + "");
                            }
                        }
                    });
                    // The completion action is attached before enqueueing. Returning true tells
                    // isSkipped that a config request is pending.
                    Downloader.getInstance().enqueue(delayRequestListener);

                    return true;
                } else {
                    // With a cached config this reports true synchronously, so notifyResult runs
                    // and waiting is set before loadAndShow returns false.
                    callback.onResult(adConfig != null);
                }
            }
            return false;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * 广告日志跟踪
     */
    @Override
    public String getLogTag() {
        long startTime = System.currentTimeMillis();
        try {
            // Returns the key built at field initialization, which can differ from positionKey
            // after the constructor reassigns it.
            return positionKey2;
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    @Override
    public void onEmptyLoad() {
        long startTime = System.currentTimeMillis();
        try {
            if (loadHelper != null) {
                // adResult is still null here unless isSkipped earlier queued a config request and
                // set it.
                loadHelper.reportLoadResult(requestId, adResult);
            }
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * 跳过请求
     */
    @Override
    public boolean isSkipped() {
        long startTime = System.currentTimeMillis();
        try {
            // Calling isSkipped has side effects: through loadAndShow it can queue a config
            // request or deliver the config result.
            if (loadAndShow()) {
                // The queued case records a ZoneRange whose two numeric values are both 0.0 and
                // reports the request as skipped.
                adResult = PlaceRangeResolver.ZoneRange.of(coverUrl, 0.0, 0.0, TextCodec.decode(""));
                return true;
            }
            return super.isSkipped();
        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881936L) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
}
