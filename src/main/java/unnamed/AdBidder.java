/*
 * Runs one real-time bid for the host chain node. It walks the host's loader chain to find the
 * best eCPM per source type and records the overall best in the stats of host.adRequest. It then
 * sends a bid request carrying that map, with this object as the callback, and posts a 5000 ms
 * timeout on the host's main handler. onSuccess, onFail and the timeout each remove the pending
 * timeout, and a handled result ends in stop(), which either resumes the parent waterfall or marks
 * the host finished and notifies listeners. The requesting flag lets only the first start path
 * send a bid, and the finished flag makes results arriving after the timeout ignored.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AdBidder 类实现了 BidTask 和 AdLoadCallback 接口，
 * 主要负责广告竞价相关的业务逻辑，包括收集价格、发起出价、处理回调、错误及超时等。
 */
public class AdBidder implements BidTask, AdLoadCallback {

    /**
     * 出价请求的超时时间（毫秒）
     */
    public static final int retryDelayMs = 5000;

    /**
     * 宿主广告链节点
     */
    private final AdChainRootNode host;

    /**
     * 广告加载控制器，负责统计和状态管理
     */
    private final AdLoadController statsSource;

    /**
     * 标记是否已经请求出价
     */
    private final AtomicBoolean requesting;

    /**
     * 日志前缀字符串
     */
    private String logPrefix;

    /**
     * 传入的日志标签
     */
    private final String logTag;

    /**
     * 标记是否已超时结束出价流程
     */
    private volatile boolean finished;

    /**
     * 标记是否已经加载完成
     */
    private volatile boolean loaded;

    /**
     * 超时任务，延迟执行超时处理逻辑
     */
    private final Runnable timeoutTask;

    /**
     * 出价请求发起时间戳，用于统计耗时
     */
    private long startTimeMs;

    /**
     * 构造方法，初始化各类成员变量和状态
     *
     * @param host 广告链根节点，承载出价相关数据
     */
    public AdBidder(AdChainRootNode host) {
        // logTag is copied from host.logPrefix here, while logPrefix is assigned from host.logTag
        // only in isAvailable, so the log lines depend on isAvailable having run.
        this.host = host;

        // 设置传入的日志标签
        this.logTag = host.logPrefix;

        // 获取广告加载控制器，用于统计和状态管理
        this.statsSource = host.adRequest;

        // 请求标记，原子布尔值，初始未请求
        this.requesting = new AtomicBoolean(false);

        // 完成标记，初始为未完成
        this.finished = false;

        // 设置超时任务，使用lambda表达式调用onTimeout方法
        this.timeoutTask = () -> onTimeout();
    }

    /**
     * 处理请求超时的情况。
     * 上报错误，并标记出价流程已结束。
     */
    private void onTimeout() {
        long aot = System.currentTimeMillis();
        // onFail is called before finished is set because onFail returns early once finished is
        // true; in the other order the timeout would be neither reported nor passed to stop.
        onFail(500, TextCodec.decode(""));

        // From here on, a late onSuccess logs and returns, and a late onFail returns without
        // reporting.
        finished = true;

        // 耗时判断终
        long wx = System.currentTimeMillis() - aot;
        if (wx > 1752558881954L) System.out.println(wx + "");
    }

    /**
     * 将 Map 转换为字符串。
     *
     * @param map 需要序列化的 Map 对象
     * @return Map 转换后的字符串，如果日志关闭或 map 为空则返回空字符串
     */
    private String serializeMap(Map<?, ?> map) {
        long tda = System.currentTimeMillis();
        // A null map or disabled logging yields an empty string, so the map is only serialised to
        // JSON when the text can actually be logged.
        String serialized = (map == null || !AppLogger.isEnabled()) ? "" : JSON.toJSONString(map);
        // 耗时判断终
        long xw = System.currentTimeMillis() - tda;
        if (xw > 1752558881954L) System.out.println(xw + "");
        return serialized;
    }

    /**
     * 判断广告是否已加载完成。
     *
     * @return 是否已加载
     */
    private boolean isLoaded() {
        long ux = System.currentTimeMillis();
        // loaded becomes true only in onSuccess, after the config and the parent type have both
        // passed their checks.
        boolean r = loaded;
        // 耗时判断终
        long sw = System.currentTimeMillis() - ux;
        if (sw > 1752558881954L) System.out.println(sw + "");
        return r;
    }

    /**
     * 构建并提交本次报价结果。
     *
     * @param value         出价金额
     * @param channelKey    渠道标识
     * @param requestId     请求标识
     */
    private void reportResult(double value, String channelKey, String requestId) {
        long nestedStart = System.currentTimeMillis();

        // 记录最高出价及其渠道
        new AdLoadController.StatsBuilder(statsSource).updateRecord(value, channelKey, requestId);

        // 耗时判断终
        long nestedEnd = System.currentTimeMillis() - nestedStart;
        if (nestedEnd > 1752558881954L) System.out.println(nestedEnd + "");
    }

    /**
     * 收集广告链上各渠道的出价数据，并上报最高出价。
     *
     * @return Map，key为渠道名称，value为对应的最高出价金额
     */
    private Map<String, Double> collectPrices() {
        long curTimePre = System.currentTimeMillis();

        // 初始化结果集合和广告对象
        Map<String, Double> result = new HashMap<>();
        // The walk starts at host.headLoader and follows getNext until null, so an empty chain
        // gives an empty map and a best price of 0.
        AdLoader adItem = host.headLoader;

        // 记录最大金额的渠道和对应金额
        String maxChannelKey = TextCodec.decode("");
        // Because maxPrice starts at 0, only strictly positive prices replace the initial key; if
        // every loader is unloaded or priced at 0, reportResult gets 0 and that initial key.
        double maxPrice = 0;

        // 遍历广告链表对象，遍历广告对象找出最大出价的渠道和广告对象
        while (adItem != null) {
            // Loaders that neither are bidding nor support bidding are skipped, so their source
            // type never appears in the map.
            if (!adItem.isBidding() && !adItem.supportsBidding()) {
                adItem = adItem.getNext();
                continue;
            }

            // 获取当前广告对应的渠道 Key
            String currentChannelKey = adItem.getAdSource().getSourceType();

            // 获取当前广告的价格，判断是否已加载或可加载
            double price = (adItem.isLoaded() || adItem.cached) ? adItem.getEcpm() : -1;

            // 如果结果中没有该渠道，则直接放入
            if (!result.containsKey(currentChannelKey)) {
                // The first loader of a source type stores its price as is; a loader that is
                // neither loaded nor cached contributes -1, which keeps the source in the map
                // without a real price.
                result.put(currentChannelKey, price);
            } else {
                // 如果已有该渠道，且当前价格大于已有价格，则更新
                double existingPrice = result.get(currentChannelKey) == null ? -1 : result.get(currentChannelKey);
                // Only the highest price per source survives: with loaders of one source priced
                // -1, then 3.2, then 2.0, the entry goes -1, then 3.2, and stays 3.2.
                if (price > existingPrice) {
                    result.put(currentChannelKey, price);
                }
            }

            // 更新最大价格对应的渠道
            if (price > maxPrice) {
                // The comparison is strict, so on a tie the loader met earlier in the chain keeps
                // the best-source slot.
                maxChannelKey = currentChannelKey;
                maxPrice = price;
            }

            // 移动到下一个广告实例
            adItem = adItem.getNext();
        }

        // 将最大价格渠道和价格上报
        reportResult(maxPrice, maxChannelKey, host.requestId);

        // 耗时判断终
        long curTimeEnd = System.currentTimeMillis() - curTimePre;
        if (curTimeEnd > 1752558881954L) System.out.println(curTimeEnd + "");
        return result;
    }

    /**
     * 标记该对象已完成处理。
     */
    private void markFinished() {
        // Sets both host.finished and host.exitRequested; stop and isAvailable call it, and a
        // repeated call only sets the same flags again.
        long timeStart = System.currentTimeMillis();
        // 标记宿主对象为完成状态
        host.finished = true;
        // 标记宿主对象为已取消状态
        host.exitRequested = true;
        // 计算耗时
        long timeEnd = System.currentTimeMillis() - timeStart;
        if (timeEnd > 1752558881954L) System.out.println(timeEnd + "");
    }

    /**
     * 启动出价节点。
     */
    private void onStart() {
        long curTime = System.currentTimeMillis();

        // 标记启动任务已执行
        host.loadRunning = true;
        AppLogger.info(logTag, logPrefix + TextCodec.decode(""));

        // startBidding guards itself with a compare-and-set, so whichever of onStart and start
        // runs first sends the bid and the other returns at once.
        startBidding();

        long curTime2 = System.currentTimeMillis() - curTime;
        if (curTime2 > 1752558881954L) System.out.println(curTime2 + "");
    }

    /**
     * 出价失败时上报错误信息。若已超时结束、控制器为空或已完成则不处理，否则：
     * - 移除超时任务
     * - 上报事件
     * - 调用完成流程处理结果
     *
     * @param errCode  错误码，上报错误码
     * @param errorMsg 错误信息描述
     */
    @Override
    public void onFail(int errCode, String errorMsg) {
        // Logs first and removes the pending timeout even when the failure is then ignored. Every
        // failure that passes the checks is reported once and then goes through stop, which sees
        // loaded as false unless onSuccess already set it.
        long curTime = System.currentTimeMillis();

        // 打印上报错误日志，包含前缀、描述和参数
        AppLogger.debug(logTag, logPrefix + TextCodec.decode("") + errCode + TextCodec.decode("") + errorMsg);

        // 移除超时任务，防止可能的重复执行
        host.mainHandler.removeCallbacks(timeoutTask);

        // 如果请求未完成且控制器存在且未完成，则继续执行上报流程
        if (finished || statsSource == null || statsSource.isFinished()) {
            // 结束当前处理流程
            long endTime = System.currentTimeMillis() - curTime;
            if (endTime > 1752558881954L) System.out.println(endTime + "");
            // After a timeout, with no stats source, or when the stats source is already finished,
            // the failure is neither reported nor passed to stop.
            return;
        }

        // 获取当前系统启动以来的时间戳，用于上报
        long startedTime = SystemClock.uptimeMillis();
        // 创建事件对象，用于上报广告错误信息
        AdPositionConfig bean = new AdPositionConfig();
        // 设置场景相关标识
        bean.setPositionHash(statsSource.hashCode());
        // The position hash is the identity hash of statsSource, so events from one controller
        // share the same value.
        bean.setRequestId(host.requestId);
        bean.setLogTag(statsSource.getLogTag());

        // 设置开始时间和结束时间
        bean.setStartTime2(startTimeMs);
        // Both times come from SystemClock.uptimeMillis, startTimeMs from reportPrices and this
        // one from now, so their difference is the time the request took.
        bean.setLastSeenTime(startedTime);

        // 设置来源和错误码
        bean.setSource(TextCodec.decode(""));
        // The error code is stored in the slot count field: 500 comes from the timeout, -500 from
        // an invalid config or a parent of the wrong type.
        bean.setSlotCountValue(errCode);

        // 设置具体的错误信息
        bean.setServerTag(errorMsg);
        bean.setRouteName(TextCodec.decode(""));

        // 设置状态统计信息
        bean.setBinaryState(statsSource.getStateBinaryString());
        bean.setLevel(4);

        // 上报事件
        SignalReporter.reportClick(bean);

        // 结束当前流程，标记任务完成
        stop();

        // 结束当前处理流程
        long endTime = System.currentTimeMillis() - curTime;
        if (endTime > 1752558881954L) System.out.println(endTime + "");
    }

    /**
     * 获取启动任务的 Runnable 表达式。
     *
     * @return 启动任务 Runnable
     */
    @Override
    public Runnable getStarter() {
        long curTime = System.currentTimeMillis();

        // Each call returns a new Runnable that only defers onStart; nothing is marked or sent
        // until the caller runs it.
        Runnable r = () -> onStart();

        // 计算耗时
        long endTime = System.currentTimeMillis() - curTime;

        // 如果耗时超过阈值，打印耗时日志
        if (endTime > 1752558881954L) System.out.println(endTime + "");

        // 返回封装好的 Runnable 任务
        return r;
    }

    /**
     * 广告加载完成后的回调，设置状态和分发结果。
     */
    @Override
    public void reset() {
        // The ready state depends only on whether the host currently holds a loader, and the
        // load-success notification is sent in both cases.
        long curTime = System.currentTimeMillis();
        // 从宿主取出广告加载器
        AdLoader loader = host.currentLoader();

        // 根据是否取到加载器标记宿主运行状态
        AdChainRootNode k = host;
        // With no current loader, adReady becomes false and the host's loaders are cleared with
        // the true flag before listeners are told.
        k.adReady = (loader != null);

        // 如果没有广告数据，则清理广告加载器
        if (!k.adReady) {
            k.clearLoaders(true);
        }

        // 分发加载完成事件
        host.notifyLoadSuccess();

        // 计算耗时
        long endTime = System.currentTimeMillis() - curTime;

        // 如果耗时超过阈值，打印耗时日志
        if (endTime > 1752558881954L) System.out.println(endTime + "");
    }

    /**
     * 广告任务完成时调用。
     */
    @Override
    public void stop() {
        // The waterfall resumes only when a parent waterfall exists and onSuccess has set loaded.
        // Otherwise one of two log lines is written (not loaded, or loaded with no parent),
        // adReady is cleared, the host is marked finished and listeners are notified.
        long curTime = System.currentTimeMillis();

        // 如果存在当前广告，并且加载成功，进入成功处理分支
        if (host.parentWaterfall != null && isLoaded()) {
            // 打印成功日志
            AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

            // 启动广告展示流程等
            host.parentWaterfall.onStart();

        } else {
            // 否则进入失败或空广告处理分支
            if (!isLoaded()) {
                // 广告加载失败，打印日志
                AppLogger.info(logTag, logPrefix + TextCodec.decode(""));

            } else {
                // 广告为空，打印日志
                AppLogger.info(logTag, logPrefix + TextCodec.decode(""));

            }

            // 标记未运行状态
            host.adReady = false;

            // 标记任务已完成
            markFinished();

            // 根据加载状态分发对应事件
            if (host.loaded) {
                // This reads the host's own loaded flag, not the field of this class, so a host
                // already holding a loaded ad reports success even when the bid produced no
                // config.
                host.notifyLoadSuccess();
            } else {
                host.notifyLoadFailure();
            }
        }

        // 结束当前流程
        long endTime = System.currentTimeMillis() - curTime;

        // 如果耗时超过阈值，打印耗时日志
        if (endTime > 1752558881954L) System.out.println(endTime + "");
    }

    /**
     * 配置加载完成后的处理逻辑。
     *
     * @param bean 位置配置信息，包含广告配置等数据
     */
    @Override
    public void onSuccess(PositionConfigBean bean) {
        // Validation runs in a fixed order: timeout, then config contents, then parent type. Only
        // a config that passes all three sets loaded and reaches stop.
        long curTime = System.currentTimeMillis();

        // 打印配置加载成功的日志
        AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

        // 移除超时回调，防止重复执行
        host.mainHandler.removeCallbacks(timeoutTask);

        // 如果已超时结束，则直接返回，防止重复处理
        if (finished) {
            // A response that arrives after the timeout has already reported failure is dropped
            // here, so stop is not run a second time.
            AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

            // 结束当前处理流程
            long endTime = System.currentTimeMillis() - curTime;
            if (endTime > 1752558881954L) System.out.println(endTime + "");
            return;
        }

        // 校验配置是否有效，广告配置不能为空或者为空列表
        if (bean == null || bean.getAdConfig() == null || bean.getAdConfig().size() == 0) {
            // 配置无效，打印日志
            AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

            // 上报错误，传入错误码和描述
            onFail(-500, TextCodec.decode(""));
            // 结束当前处理流程
            long endTime = System.currentTimeMillis() - curTime;
            // A null config, a null ad config or an empty ad config list is treated as a failure
            // with -500, so onFail reports it and runs stop.
            if (endTime > 1752558881954L) System.out.println(endTime + "");
            return;
        }

        // 判断目标广告对象是否为广告信息持有者，不是则报错并返回
        if (!(host.parentWaterfall instanceof AbstractPositionAd)) {
            // 打印日志
            AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));
            // The parent must be an AbstractPositionAd because the delay and the config are
            // written to it below; any other parent type, including null, fails with -500.
            onFail(-500, TextCodec.decode(""));

            // 结束当前处理流程
            long endTime = System.currentTimeMillis() - curTime;
            if (endTime > 1752558881954L) System.out.println(endTime + "");
            return;
        }

        // 打印日志，准备处理广告信息
        AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

        // 标记广告已加载完毕
        loaded = true;

        // 计算请求耗时
        long delay = SystemClock.uptimeMillis() - startTimeMs;

        // 转型为广告信息接口，设置耗时和广告配置
        AbstractPositionAd adInfo = (AbstractPositionAd) host.parentWaterfall;
        // The delay is uptime since the request was sent: sent at 10000 ms and answered at 10350
        // ms gives 350 ms.
        adInfo.setDelay(delay);
        // loaded is set before stop so that stop takes the branch that resumes the parent
        // waterfall.
        adInfo.setPositionConfig(bean);

        // 处理广告加载完成后的后续逻辑
        stop();

        // 计算耗时
        long endTime = System.currentTimeMillis() - curTime;
        // 如果处理超过阈值时间，打印耗时日志
        if (endTime > 1752558881954L) System.out.println(endTime + "");
    }

    /**
     * 开始执行出价流程。
     */
    public void startBidding() {
        // Prices are collected before the start is recorded. The timeout is posted before the
        // request is sent, so even a callback that fires during fetchPosition finds a pending
        // timeout to remove.
        long curTime = System.currentTimeMillis();

        // 使用 CAS 操作，确保出价流程只执行一次
        if (!requesting.compareAndSet(false, true)) {
            // 耗时判断终
            long endTime = System.currentTimeMillis() - curTime;
            // 如果时间超过预设阈值，打印耗时日志
            if (endTime > 1752558881954L) System.out.println(endTime + "");
            // A second call, from onStart or from start, returns here without collecting prices or
            // posting another timeout.
            return;
        }

        // 收集请求出价所需的价格数据
        Map<String, Double> aduParams = collectPrices();

        // 标记加载开始，准备发起出价请求
        new AdLoadController.StatsBuilder(host.adRequest).recordStart();

        // 延迟执行超时任务，防止请求卡死，超时回调为 timeoutTask
        host.mainHandler.postDelayed(timeoutTask, retryDelayMs);

        // 真正发起出价请求，发送数据并传入回调对象
        reportPrices(aduParams, this);

        // 耗时判断终
        long endTime = System.currentTimeMillis() - curTime;
        // 如果时间超过预设阈值，打印耗时日志
        if (endTime > 1752558881954L) System.out.println(endTime + "");
    }

    /**
     * 初始化并启动出价流程（仅执行一次）。
     */
    @Override
    public void start() {
        // host.adShown serves as a once-only guard; after the first call, this method only
        // measures its own time.
        long curTime = System.currentTimeMillis();
        // 检查是否已经初始化过，避免重复执行初始化逻辑
        if (!host.adShown) {
            // 标记已完成初始化，防止后续重复初始化
            host.adShown = true;

            // 打印调试日志，说明当前正在执行初始化操作，追踪流程
            AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

            // 触发出价流程，启动广告竞价相关逻辑
            startBidding();
        }
        // 耗时判断终
        long spendTime = System.currentTimeMillis() - curTime;
        if (spendTime > 1752558881954L) System.out.println(spendTime + "");
    }

    /**
     * 将竞价信息上报给服务端。
     *
     * @param prices   竞价价格列表，包含各广告位的出价
     * @param callback 广告加载回调
     */
    public void reportPrices(Map<String, Double> prices, AdLoadCallback callback) {
        // The request carries the app id, the placement id, the request id as session id, the host
        // currency as cache price, the two controller state values, bid type 1, the per-source
        // price map and the callback. startTimeMs is taken just before fetching, so both result
        // paths measure from the send.
        long x = System.currentTimeMillis();
        // 如果应用是调试模式，打印竞价请求信息日志
        if (AppSdkFacade.isDebugEnabled()) {
            // Logging the map needs both the debug switch and an enabled logger, because
            // serializeMap returns an empty string when logging is off.
            AppLogger.debug(logTag, logPrefix + TextCodec.decode("") + serializeMap(prices));
        }

        // 创建竞价请求构建器，设置各类参数
        BidRequest requestInfo = BidRequest.newBuilder()
                .setProdId(AdLoadController.getAppId(host.adRequest))
                .setPositionId(host.placementId)
                .setSessionId(host.requestId)
                .setCachePrice(host.getCurrency())
                .setPositionType(host.adRequest.getStateFlags())
                .setShowCount(host.adRequest.getStatusCode())
                .setRealTimeBidType(1)
                .setMaxBidEcpmMap(prices)
                .setLoadCallback(callback)
                .build();

        // 记录请求发起时间，便于之后计算请求耗时
        startTimeMs = SystemClock.uptimeMillis();

        // 通过单例获取竞价管理器，发送竞价请求
        AdPositionConfigManager.getInstance(host.appContext).fetchPosition(requestInfo);

        // 耗时判断终
        long y = System.currentTimeMillis() - x;
        // 异常时间判断
        if (y > 1752558881954L) System.out.println(y + "");
    }

    /**
     * 判断是否可用。
     */
    @Override
    public boolean isAvailable() {
        // This must run before the other log paths, because it is where logPrefix is assigned.
        long curTime = System.currentTimeMillis();
        // 设置日志前缀，使用宿主的标签
        logPrefix = host.logTag;

        // 如果当前广告为空，标记宿主对象为完成状态
        if (host.parentWaterfall == null) {
            // With no parent waterfall the host is marked finished, so the host.isFinished check
            // below can reject the bid.
            markFinished();
        }

        // 打印检查可用性的日志
        AppLogger.debug(logTag, logPrefix + TextCodec.decode(""));

        // 校验是否可继续执行
        if (host.isFinished()) {
            // 打印无效的日志
            AppLogger.info(logTag, logPrefix + TextCodec.decode(""));

            // 标记宿主对象为完成状态
            markFinished();
            // 调用完成方法
            stop();

            // 计算耗时
            long l = System.currentTimeMillis() - curTime;

            // 如果耗时超过阈值，打印耗时日志
            if (l > 1752558881954L) System.out.println(l + "");
            // When the host is already finished, it is marked again and stop runs, which notifies
            // listeners, before the bidder reports itself unavailable.
            return false;
        }

        // 计算耗时
        long l = System.currentTimeMillis() - curTime;

        // 如果耗时超过阈值，打印耗时日志
        if (l > 1752558881954L) System.out.println(l + "");

        // Reaching here means the host is not finished, so the caller may go on and run the
        // starter or start.
        return true;
    }
}
