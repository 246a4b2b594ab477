/*
 * Selects cached ad loaders whose platform, position id, position type and eCPM match a
 * server-supplied risk list, then starts a fresh load for each one that is still idle.
 * startFiltering is the entry point: it compares the given price with a threshold and calls
 * fetchRiskPlatforms. In the asynchronous callback, buildPlatformMap turns the list into a
 * lowercase-keyed map, filterLoaders runs over four caches into one shared map, and loadAds
 * receives that map. loadAds asks canLoad about each loader and passes survivors to launchLoader.
 * The static isRunning flag spans the whole sequence, from the price check through the callback,
 * so a call made while a pass is in progress returns early.
 */
package unnamed;

import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.AbnormalParamResp;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告风险过滤器
 * 用于根据风险配置过滤和管理广告加载器
 * 核心功能：从配置服务器获取风险平台信息，过滤广告加载器，并重新加载符合条件的广告
 */
public class AdRiskFilter {

    /**
     * 日志标签
     */
    public static final String TAG = StringDecoder.decode("");

    /**
     * 运行状态标志，用于防止并发执行
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    static {
        // Sets level 2 on the tag filter for a decoded tag as soon as the class is loaded, before
        // any method here logs.
        TagFilter.getInstance().setLogLevel(StringDecoder.decode(""), 2);
    }

    /**
     * 过滤加载器集合，根据风险平台配置筛选符合条件的广告加载器
     * @param loaderSetList 加载器集合列表
     * @param riskPlatformMap 风险平台参数映射表
     * @param selectedLoaders 用于存储筛选后加载器的映射表
     * @param source 加载器来源标识，用于日志记录
     */
    private static void filterLoaders(Collection<? extends SortedSet<TimedLoaderEntry>> loaderSetList,
                                     ArrayMap<String, AbnormalParamResp.AbnormalParam> riskPlatformMap,
                                     ArrayMap<String, AdLoader> selectedLoaders, String source) {
        long startTime = System.currentTimeMillis();
        // A null or empty collection means the cache had nothing, and the method returns without
        // touching selectedLoaders.
        if (loaderSetList == null || loaderSetList.isEmpty()) {
            AppLogger.info(TAG, StringDecoder.decode("") + source + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return;
        }
        // Each element is one sorted set of entries; null sets, null entries and entries without a
        // loader are skipped instead of failing the pass.
        for (SortedSet<TimedLoaderEntry> position : loaderSetList) {
            if (position == null) {
                continue;
            }
            for (TimedLoaderEntry entry : position) {
                if (entry == null) {
                    continue;
                }
                AdLoader loader = entry.loader;
                if (loader == null) {
                    continue;
                }
                if (AppLogger.isEnabled()) {
                    AppLogger.info(TAG, StringDecoder.decode("") + source + StringDecoder.decode("") + entry.toString());
                }
                String platform;
                // Loaders without a position config fall back to a decoded default platform name.
                if (loader.getPositionConfig() != null) {
                    platform = loader.getPositionConfig().getPlatform();
                } else {
                    platform = StringDecoder.decode("");
                }
                // Lowercasing matches buildPlatformMap, which lowercases its keys too, so platform
                // matching ignores case: "Abc" on the loader finds a config stored from "ABC".
                String filterKey = platform.toLowerCase();
                // Platforms missing from the risk list are skipped, and the log shows the known
                // keys for comparison.
                if (!riskPlatformMap.containsKey(filterKey)) {
                    if (AppLogger.isEnabled()) {
                        AppLogger.info(TAG, StringDecoder.decode("")
                                + riskPlatformMap.keySet().toString());
                    }
                    continue;
                }
                AbnormalParamResp.AbnormalParam riskConfig = riskPlatformMap.get(filterKey);
                if (riskConfig == null) {
                    continue;
                }
                // Four checks must all pass for selection. The id list must hold the decoded
                // marker or this loader's position id. The type list must hold -99 or the loader's
                // position type. The config eCPM must be strictly below the loader's eCPM.
                // Finally, bidding loaders must be allowed. Each failing check logs its own
                // reason.
                if (riskConfig.getAdIds().contains(StringDecoder.decode(""))
                        || riskConfig.getAdIds().contains(loader.getPositionId())) {
                    if (riskConfig.getAdPosTypes().contains(-99)
                            || riskConfig.getAdPosTypes().contains(loader.getPosType())) {
                        // Strict comparison: a config of 50 with a loader at 80 passes, but a
                        // config of 80 with a loader at 80 is rejected.
                        if (riskConfig.getEcpm() < loader.getEcpm()) {
                            // When the config excludes bidding, a loader that is bidding or holds
                            // a cached bid is left out even though every other check passed.
                            if (!riskConfig.isIncludeBid() && (loader.isBidding() || loader.isBidCached())) {
                                AppLogger.info(TAG, StringDecoder.decode("")
                                        + source + StringDecoder.decode(""));
                            } else {
                                String key;
                                // The map key is the custom key when one is set, else the loader
                                // id; an empty custom key counts as unset.
                                if (TextUtils.isEmpty(loader.getCustomKey())) {
                                    key = loader.getLoaderId();
                                } else {
                                    key = loader.getCustomKey();
                                }
                                AppLogger.infoAtLevel(TAG, StringDecoder.decode("")
                                        + source + StringDecoder.decode("") + key, 1);
                                // The loader is marked selected and its load state changed before
                                // canLoad runs, so a loader that loadAds later skips still keeps
                                // these changes.
                                loader.setSelected(true);
                                loader.setLoadState(2);
                                // Duplicate keys overwrite. Because startFiltering calls this four
                                // times into one map, a loader from a later cache replaces an
                                // earlier one with the same key.
                                selectedLoaders.put(key, loader);
                            }
                        } else {
                            AppLogger.info(TAG, StringDecoder.decode("") + source + StringDecoder.decode("")
                                    + loader.getEcpm() + StringDecoder.decode("") + riskConfig.getEcpm());
                        }
                    } else {
                        AppLogger.info(TAG, StringDecoder.decode("") + source + StringDecoder.decode("") + loader.getPosType());
                    }
                } else {
                    AppLogger.info(TAG, StringDecoder.decode("") + source + StringDecoder.decode("") + loader.getPositionId());
                }
            }
        }
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
    }

    /**
     * 构建风险平台参数映射表
     * @param abnormalParams 风险平台参数列表
     * @return 以平台名称为键的风险参数映射表
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> abnormalParams) {
        long startTime = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = new ArrayMap<>();
        // If two params share a platform name after lowercasing, such as "Abc" and "abc", the one
        // later in the list wins.
        for (AbnormalParamResp.AbnormalParam param : abnormalParams) {
            platformMap.put(param.getPlatform().toLowerCase(), param);
        }
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
        return platformMap;
    }

    /**
     * 加载符合条件的广告
     * @param context 应用上下文
     * @param selectedLoaders 已筛选的广告加载器映射表
     */
    private static void loadAds(Context context, ArrayMap<String, AdLoader> selectedLoaders) {
        long startTime = System.currentTimeMillis();
        // A null or empty map starts nothing.
        if (selectedLoaders != null && !selectedLoaders.isEmpty()) {
            for (String key : selectedLoaders.keySet()) {
                AdLoader loader = selectedLoaders.get(key);
                // canLoad screens out loaders whose controller failed, was clicked or carries flag
                // 1024, and loaders whose position one of the caches already answers for.
                if (loader == null || !canLoad(loader)) {
                    continue;
                }
                launchLoader(context, loader);
            }
        }
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
    }

    /**
     * 从服务器获取风险平台配置信息
     * @param callback 获取结果回调
     */
    private static void fetchRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> callback) {
        long startTime = System.currentTimeMillis();
        // The analytics state code picks one of two decoded hosts: 0 selects the first, and any
        // other value selects the second.
        int analyticsStatus = ServiceLocator.getService(AnalyticsService.class).getStateCode();
        String host = StringDecoder.decode(analyticsStatus == 0 ? "" : "");
        // The final URL comes from DeviceParamsBuilder.buildSignature, which combines the host
        // with two decoded strings.
        String url = DeviceParamsBuilder.buildSignature(host, StringDecoder.decode(""),
                StringDecoder.decode(""));
        CallbackRequest<JSONObject> task = HttpClient.newRequest(AppSdkFacade.getApplicationContext())
                .setUrl(url)
                .setSuccessListener(response -> {
                    long subStartTime = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> abnormalParams = null;
                    // The callback gets null when the response is null, when parsing yields null,
                    // or when the parsed object has no risk platforms; startFiltering treats null
                    // and empty alike.
                    if (response != null) {
                        if (AppSdkFacade.isDebugEnabled()) {
                            AppLogger.info(TAG, StringDecoder.decode("")
                                    + response.toString());
                        }
                        // fastjson maps the response body onto AbnormalParamResp, and only its
                        // risk platform list is passed on.
                        AbnormalParamResp paramResp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (paramResp != null) {
                            abnormalParams = paramResp.getRiskPlatforms();
                        }
                    }
                    if (callback != null) {
                        callback.onChanged(abnormalParams);
                    }
                    long subTime = System.currentTimeMillis() - subStartTime;
                    {
                        if (subTime > 1752558881964L) System.out.println(subTime);
                    }
                })
                .setErrorListener(error -> {
                    // Any request error reports null, so the caller's branch that clears the
                    // running flag still runs.
                    long subStartTime = System.currentTimeMillis();
                    if (callback != null) {
                        callback.onChanged(null);
                    }
                    long subTime = System.currentTimeMillis() - subStartTime;
                    {
                        if (subTime > 1752558881964L) System.out.println(subTime);
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0F))
                .build();
        // Volley's DefaultRetryPolicy set above gives each attempt 15000 ms and allows up to 3
        // retries, and the timeout stays the same because the multiplier is 1.0. The result
        // reaches the callback only through the two listeners.
        task.execute();
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
    }

    /**
     * 启动广告加载
     * @param context 应用上下文
     * @param loader 广告加载器
     */
    private static void launchLoader(Context context, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // A null context or a null loader starts nothing.
        if (context == null || loader == null) {
            {
                long time = System.currentTimeMillis() - startTime;
                if (time > 1752558881964L) System.out.println(time);
            }
            return;
        }
        AppLogger.info(TAG, StringDecoder.decode("")
                + loader.getLoaderId() + StringDecoder.decode(""));
        // A new AdLoadController is built from the loader id wrapped in TimedText instead of
        // reusing the loader's own controller, and startLoad begins the load with it.
        TimedText positionKey = new TimedText(loader.getLoaderId());
        AdLoadController controller = new AdLoadController(context, positionKey);
        controller.startLoad();
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
    }

    /**
     * 开始过滤广告加载器
     * @param context 应用上下文
     * @param price 广告价格
     */
    public static void startFiltering(Context context, double price) {
        long startTime = System.currentTimeMillis();
        // A pass already in progress, including one still waiting on the network, makes this call
        // log and return.
        if (isRunning.get()) {
            AppLogger.info(TAG, StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return;
        }
        // The flag is set before the price check and the request. Every later exit path clears it:
        // a price below the threshold, an empty config, and the end of the callback.
        isRunning.set(true);
        AppLogger.info(TAG, StringDecoder.decode(""));
        // The default threshold of 500.0 applies when no strategy is configured; a strategy
        // replaces it with its own price.
        double threshold = 500.0d;
        AdConfig2.AdStrategy priceInfo = AdConfigManager.getInstance2().getStrategy();
        if (priceInfo != null) {
            threshold = priceInfo.price;
            AppLogger.info(TAG, StringDecoder.decode("")
                    + threshold);
        }
        // Filtering goes on only when the price reaches the threshold: with the default of 500.0,
        // a price of 480 returns here while 500 continues.
        if (price < threshold) {
            AppLogger.info(TAG, StringDecoder.decode("") + price
                    + StringDecoder.decode("") + threshold);
            isRunning.set(false);
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return;
        }
        fetchRiskPlatforms(params -> {
            long subStartTime = System.currentTimeMillis();
            // A null or empty list, whether from an error or an empty config, ends the pass with
            // nothing selected.
            if (params == null || params.size() < 1) {
                AppLogger.info(TAG, StringDecoder.decode(""));
                isRunning.set(false);
                long subTime = System.currentTimeMillis() - subStartTime;
                {
                    if (subTime > 1752558881964L) System.out.println(subTime);
                }
                return;
            }
            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskPlatformMap = buildPlatformMap(params);
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(TAG, StringDecoder.decode("")
                        + JSON.toJSONString(riskPlatformMap));
            }
            // One map gathers selections from all four caches, so loadAds sees each key once.
            ArrayMap<String, AdLoader> selectedAdsMap = new ArrayMap<>();
            // Caches are filtered in this fixed order, and for duplicate keys the last cache wins,
            // so reordering these calls changes which loader is kept.
            filterLoaders(AdCacheManager.getSettings().getAllEntries(),
                         riskPlatformMap, selectedAdsMap, StringDecoder.decode(""));
            filterLoaders(AdCacheManager.getLogger().getAllEntries(),
                         riskPlatformMap, selectedAdsMap, StringDecoder.decode(""));
            filterLoaders(AdCacheManager.getTracker().getAllEntries(),
                         riskPlatformMap, selectedAdsMap, StringDecoder.decode(""));
            filterLoaders(AdCacheManager.getReporter().getAllEntries(),
                         riskPlatformMap, selectedAdsMap, StringDecoder.decode(""));
            // The running flag is cleared only after loadAds returns, so this pass calls startLoad
            // for its loaders before another pass can begin.
            loadAds(context, selectedAdsMap);
            isRunning.set(false);
            AppLogger.info(TAG, StringDecoder.decode(""));
            long subTime = System.currentTimeMillis() - subStartTime;
            {
                if (subTime > 1752558881964L) System.out.println(subTime);
            }
        });
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
    }

    /**
     * 检查是否可以加载指定的广告加载器
     * @param loader 广告加载器
     * @return 是否可以加载
     */
    private static boolean canLoad(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // Without a load controller the loader cannot be judged, so it is refused.
        if (loader == null || loader.getLoadController() == null) {
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        AdLoadController controller = loader.getLoadController();
        // The controller flags are checked first: a failed load, flag 1024 or a recorded click
        // each refuse the loader.
        if (controller.isLoadFailedFlagSet()) {
            AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        if (controller.isStateFlag1024Set()) {
            AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        if (controller.isClickedFlagSet()) {
            AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        // Next each cache is asked about this controller's position, and any non-null answer
        // refuses the loader.
        if (AdCacheManager.getSettings().getLoaderSet(controller.getPositionKey(), false) != null) {
            AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        // The logger cache is consulted only when the result listener is missing or not closed; a
        // closed listener skips that lookup.
        boolean isLogLoaded = controller.getResultListener() != null && controller.getResultListener().isClosed();
        if (!isLogLoaded) {
            if (AdCacheManager.getLogger().obtainLoader(controller.getStateSnapshot(), true) != null) {
                AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                        + loader.getPositionId() + StringDecoder.decode(""));
                long time = System.currentTimeMillis() - startTime;
                {
                    if (time > 1752558881964L) System.out.println(time);
                }
                return false;
            }
        }
        // The tracker lookup is keyed by the flags label, the log tag and the key together, while
        // the reporter is keyed by the flags string.
        if (AdCacheManager.getTracker().obtainLoader(
                controller.getStateFlagsLabel(), controller.getLogTag(), controller.getKey(), true) != null) {
            AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        if (AdCacheManager.getReporter().peekLoader(controller.getStateFlagsString()) != null) {
            AppLogger.info(TAG, StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("")
                    + loader.getPositionId() + StringDecoder.decode(""));
            long time = System.currentTimeMillis() - startTime;
            {
                if (time > 1752558881964L) System.out.println(time);
            }
            return false;
        }
        long time = System.currentTimeMillis() - startTime;
        {
            if (time > 1752558881964L) System.out.println(time);
        }
        // Reached only when every check above passed.
        return true;
    }
}
