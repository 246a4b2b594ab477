/*
 * Drives one ad-load attempt through a chain of checks, a JSON request to a server, and the
 * creation and caching of a new loader built from the reply. loadAdInternal runs its gates in a
 * fixed order. A failing gate calls reportStep with a numeric step code and returns. A passing
 * gate appends its code and duration to a StringBuilder trace, which the final reported event
 * carries. When every gate passes, it either hands off to tryPreempt on a background thread or
 * posts buildReportJson through AdRequestClient. The listener then creates a loader with
 * AdLoaderDispatcher, applies the reply to it, and scans the loader pools with collectMatches and
 * processLoaders. That scan decides where the new loader is cached and which pooled loaders get
 * flag 16. All durations use SystemClock.uptimeMillis against one startUptime taken at entry.
 */
package unnamed;

import com.android.volley.Response;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * 请求广告参数，选择广告类型，调度广告加载过程
 */
public class AdRequestHelper {

    /**
     * STATUS_OK and STATUS_ERROR equal the codes 1 and 4 that the reply listeners report, for a
     * dispatched loader and for a network error.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_ERROR = 4;

    /**
     * The STAGE values equal the literal step codes passed to reportStep: 21 to 29 for the gates
     * before any request is sent, and 5 to 9 for failures after the reply. The calls use the
     * literals, so changing a constant here does not change what is reported.
     */
    public static final int STAGE_START = 21;
    public static final int STAGE_CONFIG_CHECK = 22;
    public static final int STAGE_PLATFORM_CHECK = 23;
    public static final int STAGE_LOAD_CACHE = 24;
    public static final int STAGE_TOKEN_CHECK = 25;
    public static final int STAGE_PICK_ADAPTER = 27;
    public static final int STAGE_VERSION_CHECK = 28;
    public static final int STAGE_ASYNC_SETUP = 29;
    public static final int STAGE_REQUEST_SEND = 6;
    public static final int STAGE_PARSE_RESPONSE = 7;
    public static final int STAGE_BLOCKED = 8;
    public static final int STAGE_CREATE_LOADER = 9;
    public static final int STAGE_NO_LOADER = 5;

    /**
     * These constants share values: 1, 2, 3 and 4 each appear twice. A code received by
     * ReportCallback therefore cannot tell STATUS_FAILED from STATUS_CANCELLED, or STATUS_PENDING
     * from STATUS_RETRY.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_TIMEOUT = 4;
    public static final int STATUS_CANCELLED = 3;
    public static final int STATUS_RETRY = 2;

    /**
     * When this is non-empty and AppSdkFacade.isDebugEnabled() is true, it is written onto each
     * position config that loadAdInternal reads. This happens before the label is read and before
     * buildReportJson runs on that config.
     */
    public static String sessionToken;

    public static void preloadAd(Context context, String adPositionId, AdLoader adLoader,
            PositionConfigBean.PositionConfigItem configItem) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs the gates in this order, each timed from its own uptime mark: the manager flag (21),
     * non-null loader and config item (22), loader state (23), position config (24), label (25),
     * ad source (27), ad type (28) and mode (29). A failing gate reports its code and returns. A
     * passing gate appends its code and elapsed milliseconds to trace, so the event from a later
     * failure lists every gate passed before it.
     */
    private static void loadAdInternal(Context context, String adPositionId, AdLoader adLoader,
            PositionConfigBean.PositionConfigItem configItem, ReportCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // startUptime is the origin of every total duration, including those reported from the
        // network listeners and the background preempt task.
        long startUptime = SystemClock.uptimeMillis();
        // The listeners and the background lambda capture this builder and keep appending to it
        // after this method has returned. A single attempt's trace therefore spans both the gate
        // phase and the reply phase.
        StringBuilder trace = new StringBuilder();
        String logTag = StringDecoder.decode("");
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(StringDecoder.decode(""), logTag + StringDecoder.decode(""));
        }
        // Base payload for the events of gates 21 to 29. It starts with the position id, and the
        // label is added once gate 25 passes. A failing put is swallowed and only leaves that key
        // out.
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), adPositionId);
        } catch (Exception e) {
        }
        long enabledCheckStart = SystemClock.uptimeMillis();
        // Gate 21: when the manager's isDebugEnabled() returns false, nothing else runs. The step
        // time reported is measured from enabledCheckStart, and the total time from startUptime.
        if (!AdConfigManager.getInstance2().isDebugEnabled()) {
            reportStep(21, StringDecoder.decode(""), logTag, callback, true, params, null, startUptime,
                    enabledCheckStart, SystemClock.uptimeMillis() - startUptime, 0L, trace);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558881924L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Each passed gate adds four pieces: code, separator, elapsed milliseconds, separator. For
        // example, passing gate 21 in 2 ms adds 21, a separator, 2 and another separator.
        trace.append(21);
        trace.append(StringDecoder.decode(""));
        trace.append(SystemClock.uptimeMillis() - enabledCheckStart);
        trace.append(StringDecoder.decode(""));
        long loaderCheckStart = SystemClock.uptimeMillis();
        // Gate 22: both the loader and its config item are required. Without them logPrefix cannot
        // be built, since it needs the config item's platform and ad id.
        if (adLoader != null && configItem != null) {
            trace.append(22);
            trace.append(StringDecoder.decode(""));
            trace.append(SystemClock.uptimeMillis() - loaderCheckStart);
            trace.append(StringDecoder.decode(""));
            long stateCheckStart = SystemClock.uptimeMillis();
            // Gate 23: the loader must not be completed and must not carry flag 2, 4, 8 or 16.
            // Flag 16 is the one tryPreempt and processLoaders add, so a loader already flagged by
            // them stops here. The same test runs again when the server replies.
            if (!adLoader.isCompleted() && !adLoader.hasFlag(2) && !adLoader.hasFlag(4)
                    && !adLoader.hasFlag(8) && !adLoader.hasFlag(16)) {
                trace.append(23);
                trace.append(StringDecoder.decode(""));
                trace.append(SystemClock.uptimeMillis() - stateCheckStart);
                trace.append(StringDecoder.decode(""));
                long configLoadStart = SystemClock.uptimeMillis();
                // Prefix for every later log line and report of this attempt, built from the
                // config item's platform and ad id with fixed separators between them.
                String logPrefix = logTag + StringDecoder.decode("")
                        + configItem.getAdPlatform() + StringDecoder.decode("")
                        + configItem.getAdId() + StringDecoder.decode("");
                // Gate 24: without a position config there is nothing to build the request body
                // from, so the attempt ends with code 24.
                AdPositionConfig positionConfig = adLoader.getPositionConfig();
                if (positionConfig == null) {
                    reportStep(24, StringDecoder.decode(""), logPrefix, callback, true, params, null, startUptime,
                            configLoadStart, SystemClock.uptimeMillis() - startUptime, 0L, trace);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1752558881924L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                trace.append(24);
                trace.append(StringDecoder.decode(""));
                trace.append(SystemClock.uptimeMillis() - configLoadStart);
                trace.append(StringDecoder.decode(""));
                long labelCheckStart = SystemClock.uptimeMillis();
                // The static token override is applied before anything else reads this config. It
                // is therefore already in place when buildReportJson reads the config further
                // down.
                if (AppSdkFacade.isDebugEnabled() && !TextUtils.isEmpty(sessionToken)) {
                    positionConfig.setSessionToken(sessionToken);
                }
                // Gate 25: an empty label stops the load. A non-empty label is added to params,
                // and it is later passed to traceStep when the reply fails with code 7 or 3.
                String label = positionConfig.getLabel2();
                if (TextUtils.isEmpty(label)) {
                    reportStep(25, StringDecoder.decode(""), logPrefix, callback, true, params, null, startUptime,
                            labelCheckStart, SystemClock.uptimeMillis() - startUptime, 0L, trace);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1752558881924L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                try {
                    params.put(StringDecoder.decode(""), label);
                } catch (Exception e) {
                }
                trace.append(25);
                trace.append(StringDecoder.decode(""));
                trace.append(SystemClock.uptimeMillis() - labelCheckStart);
                trace.append(StringDecoder.decode(""));
                long sourceCheckStart = SystemClock.uptimeMillis();
                // Gate 27: the source found under a fixed name must exist and must not be a
                // NoopAdAdapter. Otherwise the attempt ends with code 27 further down.
                AdRequest adSource = AdSourceManager.getInstance().findSource(StringDecoder.decode(""));
                if (adSource != null && !(adSource instanceof NoopAdAdapter)) {
                    trace.append(27);
                    trace.append(StringDecoder.decode(""));
                    trace.append(SystemClock.uptimeMillis() - sourceCheckStart);
                    trace.append(StringDecoder.decode(""));
                    long adTypeCheckStart = SystemClock.uptimeMillis();
                    int type = adLoader.getAdType();
                    // Gate 28: only ad types 1, 3, 4, 5, 6 and 8 continue. For type 2 the message
                    // is the fixed text followed by 2. Unlike the other gates, this report passes
                    // 0 for prepareDuration.
                    if (type != 6 && type != 5 && type != 4 && type != 3 && type != 1 && type != 8) {
                        reportStep(28, StringDecoder.decode("") + type, logPrefix, callback, true, params, null,
                                startUptime, adTypeCheckStart, 0L, 0L, trace);
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1752558881924L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    trace.append(28);
                    trace.append(StringDecoder.decode(""));
                    long adTypeCheckEnd = SystemClock.uptimeMillis();
                    // An effectively final copy of the type, so the anonymous listener can look up
                    // that type's config item.
                    final int adType = type;
                    trace.append(adTypeCheckEnd - adTypeCheckStart);
                    trace.append(StringDecoder.decode(""));
                    long modeCheckStart = SystemClock.uptimeMillis();
                    // Gate 29 picks the path. When the config's getTimeout() value equals a fixed
                    // string, ignoring case, no request is sent. Instead tryPreempt runs off the
                    // calling thread, and its true or false result picks which message step 29
                    // reports.
                    String mode = positionConfig.getTimeout();
                    if (StringDecoder.decode("").equalsIgnoreCase(mode)) {
                        // The lambda captures params, trace and startUptime. Its report therefore
                        // carries every gate code up to 28 and measures total time from the
                        // original entry, even though it runs after this method returns.
                        HandlerUtils.executeInBackground(() -> {
                            long lambdaStart = System.currentTimeMillis();
                            boolean preempted = tryPreempt(adLoader, logPrefix);
                            reportStep(29, new StringBuilder()
                                    .append(StringDecoder.decode(""))
                                    .append(StringDecoder.decode(preempted ? "" : "")).toString(),
                                    logPrefix, callback, true, params, null, startUptime,
                                    modeCheckStart, 0L, 0L, trace);
                            long elapsed = System.currentTimeMillis() - lambdaStart;
                            if (elapsed > 1752558881924L) {
                                System.out.println(elapsed + "");
                            }
                        });
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1752558881924L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    // Step 29 is recorded as passed and the request path is taken.
                    trace.append(29);
                    trace.append(StringDecoder.decode(""));
                    trace.append(SystemClock.uptimeMillis() - modeCheckStart);
                    trace.append(StringDecoder.decode(""));
                    // The request body is built after the session-token override above. It is
                    // later extended with startUptime before being handed to the new loader.
                    JSONObject requestJson = buildReportJson(positionConfig);
                    // Time from entry until the request is sent. Every reply-side report passes
                    // this as prepareDuration, which keeps request preparation apart from the
                    // server wait in responseDuration.
                    long prepareDuration = SystemClock.uptimeMillis() - startUptime;
                    if (AppSdkFacade.isDebugEnabled()) {
                        AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode(""));
                    }
                    // The two listeners below end the attempt. Each path reports exactly once
                    // through reportResult with its outcome code, except where the pool loop
                    // reports more than once.
                    AdRequestClient.requestJson(AppSdkFacade.getApplicationContext(), requestJson,
                            new Response.Listener<JSONObject>() {
                        public void onResponse(JSONObject response) {
                            long callbackStart = System.currentTimeMillis();
                            String prefix = logPrefix;
                            if (AppSdkFacade.isDebugEnabled()) {
                                AppLogger.info(StringDecoder.decode(""), prefix + StringDecoder.decode(""));
                            }
                            // responseStart anchors responseDuration in every reply-side report.
                            // parseStart times only the null check that follows.
                            long responseStart = SystemClock.uptimeMillis();
                            long parseStart = SystemClock.uptimeMillis();
                            // Code 7: an empty reply. traceStep(label) only forwards to logTrace
                            // before the report.
                            if (response == null) {
                                AdRequestHelper.traceStep(label);
                                AdRequestHelper.reportResult(7, StringDecoder.decode(""), prefix, callback, true,
                                        requestJson, null, startUptime, parseStart, prepareDuration,
                                        SystemClock.uptimeMillis() - responseStart, trace);
                                long elapsed = System.currentTimeMillis() - callbackStart;
                                if (elapsed > 1752558881923L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            }
                            trace.append(7).append(StringDecoder.decode(""))
                                    .append(SystemClock.uptimeMillis() - parseStart)
                                    .append(StringDecoder.decode(""));
                            long fieldCheckStart = SystemClock.uptimeMillis();
                            // The defaults make missing keys fail the check below: empty strings
                            // for the id, code and token, and -1 for ecpm. priority also defaults
                            // to -1, but it is not checked and is copied onto the new loader as it
                            // is.
                            String adId = response.optString(StringDecoder.decode(""), "");
                            double ecpm = response.optDouble(StringDecoder.decode(""), -1.0);
                            int priority = response.optInt(StringDecoder.decode(""), -1);
                            String responseCode = response.optString(StringDecoder.decode(""), "");
                            String responseToken = response.optString(StringDecoder.decode(""), "");
                            String stepPrefix = prefix + StringDecoder.decode("") + adId + StringDecoder.decode("");
                            // All four fields are required and ecpm must be zero or more. For
                            // example, ecpm 0.0 passes, while a reply without the ecpm key gets
                            // -1.0 and falls through to code 3.
                            if (!TextUtils.isEmpty(adId) && !(ecpm < 0.0) && !TextUtils.isEmpty(responseCode)
                                    && !TextUtils.isEmpty(responseToken)) {
                                // Marks the field check as passed with 3 in the trace. This is the
                                // same number the failure branch below reports as its step code.
                                trace.append(3).append(StringDecoder.decode(""))
                                        .append(SystemClock.uptimeMillis() - fieldCheckStart)
                                        .append(StringDecoder.decode(""));
                                long loaderStateStart = SystemClock.uptimeMillis();
                                // Loader state is checked again because the original loader can
                                // change while the request is in flight. For example,
                                // processLoaders sets flag 16 on pooled entries. Failing here
                                // reports code 8.
                                if (!adLoader.isCompleted()
                                        && !adLoader.hasFlag(2)
                                        && !adLoader.hasFlag(4)
                                        && !adLoader.hasFlag(8)
                                        && !adLoader.hasFlag(16)) {
                                    trace.append(8)
                                            .append(StringDecoder.decode(""))
                                            .append(SystemClock.uptimeMillis() - loaderStateStart)
                                            .append(StringDecoder.decode(""));
                                    long createStart = SystemClock.uptimeMillis();
                                    // These are read from the original position config before the
                                    // config item is rewritten. host and cacheKey drive the pool
                                    // scan, and weight goes to the loader factory as a string.
                                    String host = positionConfig.getHost();
                                    String cacheKey = positionConfig.getCacheKey();
                                    String weight = String.valueOf(positionConfig.getWeight());
                                    // The caller's config item is changed in place. Its platform
                                    // and ad id are replaced, its two names get a fixed prefix,
                                    // its ad type becomes its position type, and the server ecpm
                                    // is stored as its third ecpm. Reusing the same item for
                                    // another attempt prefixes the names again.
                                    configItem.setAdPlatform(StringDecoder.decode(""));
                                    configItem.setAdId(adId);
                                    configItem.setAdName(StringDecoder.decode("") + configItem.getAdName());
                                    PositionConfigBean.PositionConfigItem item = configItem;
                                    item.setAdType(item.getAdPositionType());
                                    configItem.setAdTypeName(StringDecoder.decode("") + configItem.getAdTypeName());
                                    configItem.setThirdEcpm(ecpm);
                                    // Looked up by the type that passed gate 28. The field value
                                    // is read straight off the returned item.
                                    int adTypeValue = AdConfigManager.getInstance2().getConfigItem(adType).value;
                                    long loadElapsed = SystemClock.uptimeMillis() - startUptime;
                                    // The original loader's config is passed on only when it is an
                                    // AdConfig; otherwise the factory receives null.
                                    AdConfig adConfig = adLoader.getAdConfig() instanceof AdConfig
                                            ? (AdConfig) adLoader.getAdConfig() : null;
                                    // Creates the replacement loader from the rewritten config
                                    // item. It reuses the original loader's listener, params and
                                    // load controller, and loadElapsed is the time since entry at
                                    // this point.
                                    AdLoader loader = AdLoaderDispatcher.loadAdLoader(host, context,
                                            configItem, adConfig,
                                            adLoader.getListener(),
                                            adLoader.getParams(), loadElapsed, weight,
                                            adLoader.getLoadController(), adTypeValue);
                                    // Code 9: the factory returned no loader for this host and
                                    // config item.
                                    if (loader == null) {
                                        AdRequestHelper.reportResult(9, StringDecoder.decode(""), stepPrefix, callback,
                                                true, requestJson, response, startUptime, createStart,
                                                prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                                        long elapsed = System.currentTimeMillis() - callbackStart;
                                        if (elapsed > 1752558881923L) {
                                            System.out.println(elapsed + "");
                                        }
                                        return;
                                    }
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), stepPrefix + StringDecoder.decode(""));
                                    }
                                    trace.append(9)
                                            .append(StringDecoder.decode(""))
                                            .append(SystemClock.uptimeMillis() - createStart)
                                            .append(StringDecoder.decode(""));
                                    long applyStart = SystemClock.uptimeMillis();
                                    // The new loader takes the original start time and the server
                                    // priority. It is first set to not preloaded, then marked for
                                    // preload only if the original loader was preloaded.
                                    loader.getPositionConfig().setStartUptime(startUptime);
                                    loader.getPositionConfig().setPriority(priority);
                                    AdPositionConfig loaderConfig = loader.getPositionConfig();
                                    boolean dispatched = false;
                                    loaderConfig.setPreloaded(false);
                                    if (adLoader.isPreloaded()) {
                                        loader.markPreload();
                                    }
                                    loader.setExtra(adLoader.getExtra());
                                    // Payload for applyResponse and later startLoad: the request
                                    // JSON, now also carrying startUptime, and the raw reply. A
                                    // failing put leaves a partial payload instead of stopping the
                                    // attempt.
                                    JSONObject loadParams = new JSONObject();
                                    try {
                                        requestJson.put(StringDecoder.decode(""), startUptime);
                                        loadParams.put(StringDecoder.decode(""), requestJson);
                                        loadParams.put(StringDecoder.decode(""), response);
                                    } catch (Exception e) {
                                    }
                                    // Code 6: the new loader did not accept the reply. It is never
                                    // started or cached in this case.
                                    if (!loader.applyResponse(loadParams)) {
                                        AdRequestHelper.reportResult(6, StringDecoder.decode(""), stepPrefix, callback,
                                                true, requestJson, response, startUptime, applyStart,
                                                prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                                        long elapsed = System.currentTimeMillis() - callbackStart;
                                        if (elapsed > 1752558881923L) {
                                            System.out.println(elapsed + "");
                                        }
                                        return;
                                    }
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), stepPrefix + StringDecoder.decode(""));
                                    }
                                    trace.append(6)
                                            .append(StringDecoder.decode(""))
                                            .append(SystemClock.uptimeMillis() - applyStart)
                                            .append(StringDecoder.decode(""));
                                    // Pools are scanned in a fixed order. The controller's own
                                    // loader provider comes first when there is a controller, then
                                    // the common, shared, locked and grouped pools. The pool names
                                    // matter, because collectMatches sets each candidate's
                                    // filtered and locked flags from substrings of them.
                                    long collectStart = SystemClock.uptimeMillis();
                                    // Candidates pile up across pools, because the list is only
                                    // cleared when processLoaders runs on it. Candidates from a
                                    // pool that returned 4 before any dispatch are carried into
                                    // the next pool's dispatch.
                                    ArrayList candidates = new ArrayList<>();
                                    List pools = new ArrayList<>();
                                    if (adLoader.getLoadController() != null) {
                                        pools.add(new Pair(StringDecoder.decode(""),
                                                adLoader.getLoadController().getLoaderProvider().getAllEntries()));
                                    }
                                    pools.add(new Pair(StringDecoder.decode(""),
                                            LoaderPools.getCommonPool().getAllLoaderSets()));
                                    pools.add(new Pair(StringDecoder.decode(""),
                                            LoaderPools.getSharedPool().getAllLoaderSets()));
                                    pools.add(new Pair(StringDecoder.decode(""),
                                            LoaderPools.getLockedPool().getAllLoaderSets()));
                                    pools.add(new Pair(StringDecoder.decode(""),
                                            LoaderPools.getGroupedPool().getAllLoaderSets()));
                                    // Per pool: 3 means the cached loader for this cache key is
                                    // already completed, so the attempt ends with code 2. A result
                                    // of 2 dispatches every collected candidate. A result of 4
                                    // dispatches only after a loader has been placed. A result of
                                    // 1 only logs.
                                    for (Pair pair : (List<Pair>) pools) {
                                        int matchResult = AdRequestHelper.collectLoaders((Collection) pair.second, host,
                                                cacheKey, candidates, (String) pair.first, stepPrefix);
                                        if (matchResult == 3) {
                                            AdRequestHelper.reportResult(2, StringDecoder.decode(""), stepPrefix,
                                                    callback, true, requestJson, response, startUptime,
                                                    collectStart, prepareDuration,
                                                    SystemClock.uptimeMillis() - responseStart, trace);
                                            long elapsed = System.currentTimeMillis() - callbackStart;
                                            if (elapsed > 1752558881923L) {
                                                System.out.println(elapsed + "");
                                            }
                                            return;
                                        }
                                        if (matchResult == 2) {
                                            // The current dispatched flag is passed as
                                            // loaderExists. processLoaders returns true only when
                                            // it caches the new loader, which it does only with
                                            // loaderExists false, so a later pool can set this
                                            // value back to false.
                                            dispatched = AdRequestHelper.dispatchAll(candidates, loader, dispatched, stepPrefix);
                                            if (dispatched) {
                                                // Code 1 goes to ReportCallback.onResult with two
                                                // nulls. The new loader is then started with
                                                // loadParams.
                                                AdRequestHelper.reportResult(1, StringDecoder.decode(""), stepPrefix,
                                                        callback, true, requestJson, response, startUptime,
                                                        collectStart, prepareDuration,
                                                        SystemClock.uptimeMillis() - responseStart, trace);
                                                loader.startLoad(loadParams);
                                                AdLoader parentLoader = adLoader;
                                                // Auto-show happens only when the original loader's
                                                // controller has it enabled and the new loader is
                                                // preloaded.
                                                if (parentLoader != null && parentLoader.getLoadController() != null
                                                        && adLoader.getLoadController().isAutoShow()
                                                        && loader.isPreloaded()) {
                                                    AdLoadDispatcher.showLoader(loader, -2);
                                                }
                                            }
                                        } else if (matchResult == 4 && dispatched) {
                                            // The new loader is not cached again here. This call
                                            // only flags the collected same-host candidates with
                                            // 16 and clears the list.
                                            AdRequestHelper.dispatchAll(candidates, loader, true, stepPrefix);
                                        } else if (matchResult == 1 && AppSdkFacade.isDebugEnabled()) {
                                            AppLogger.info(StringDecoder.decode(""),
                                                    stepPrefix + StringDecoder.decode("") + (String) pair.first
                                                            + StringDecoder.decode(""));
                                        }
                                    }
                                    // Code 5: no pool caused the new loader to be cached, so it is
                                    // not started.
                                    if (!dispatched) {
                                        AdRequestHelper.reportResult(5, StringDecoder.decode(""), stepPrefix, callback,
                                                true, requestJson, response, startUptime, collectStart,
                                                prepareDuration, SystemClock.uptimeMillis() - responseStart, trace);
                                    }
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), stepPrefix + StringDecoder.decode(""));
                                    }
                                    long elapsed = System.currentTimeMillis() - callbackStart;
                                    if (elapsed > 1752558881923L) {
                                        System.out.println(elapsed + "");
                                    }
                                    return;
                                }
                                AdRequestHelper.reportResult(8, StringDecoder.decode(""), stepPrefix, callback, true,
                                        requestJson, response, startUptime, loaderStateStart, prepareDuration,
                                        SystemClock.uptimeMillis() - responseStart, trace);
                                long elapsed = System.currentTimeMillis() - callbackStart;
                                if (elapsed > 1752558881923L) {
                                    System.out.println(elapsed + "");
                                }
                                return;
                            }
                            AdRequestHelper.traceStep(label);
                            AdRequestHelper.reportResult(3, StringDecoder.decode(""), stepPrefix, callback, true,
                                    requestJson, response, startUptime, fieldCheckStart, prepareDuration,
                                    SystemClock.uptimeMillis() - responseStart, trace);
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1752558881923L) {
                                System.out.println(elapsed + "");
                            }
                        }

                        
                        // Delegates to onResponse with a cast. A result that is not a JSONObject
                        // throws ClassCastException.
                        public void onSuccess(Object result) {
                            long callbackStart = System.currentTimeMillis();
                            onResponse((JSONObject) result);
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1752558881923L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Code 4: the message is a fixed prefix plus the error's message, or
                            // only the prefix when the error is null. stepStart is taken at report
                            // time and responseDuration is 0, so only the total and prepare
                            // durations carry timing.
                            long callbackStart = System.currentTimeMillis();
                            String message = StringDecoder.decode("");
                            if (error != null) {
                                if (error instanceof YGServerError) {
                                    message = message + ((YGServerError) error).getMessage();
                                } else {
                                    message = message + error.getMessage();
                                }
                            }
                            AdRequestHelper.reportResult(4, message, logPrefix, callback, true,
                                    requestJson, null, startUptime,
                                    SystemClock.uptimeMillis(), prepareDuration, 0L, trace);
                            long elapsed = System.currentTimeMillis() - callbackStart;
                            if (elapsed > 1752558881923L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    });
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1752558881924L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Code 27: no usable ad source was found, so no request is made.
                reportStep(27, StringDecoder.decode(""), logPrefix, callback, true, params, null, startUptime,
                        sourceCheckStart, SystemClock.uptimeMillis() - startUptime, 0L, trace);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1752558881924L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // These reports use logTag because logPrefix is only built after this gate passes.
            reportStep(23, StringDecoder.decode(""), logTag, callback, true, params, null, startUptime,
                    stateCheckStart, SystemClock.uptimeMillis() - startUptime, 0L, trace);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558881924L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Reached when the loader or its config item is null. No request or pool scan has happened
        // at this point.
        reportStep(22, StringDecoder.decode(""), logTag, callback, true, params, null, startUptime,
                loaderCheckStart, SystemClock.uptimeMillis() - startUptime, 0L, trace);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
    }

    // Returns 1 if nothing matched, 2 on a cache-key match, 3 if that loader already reports isCompleted(),
    // 4 if only same-host candidates of the looked-up platform were found.
    private static int collectMatches(Collection<? extends SortedSet<TimedLoaderEntry>> collection, Object host,
            String cacheKey, List<LoaderCandidate> list, String poolName, String logPrefix) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null or empty collection returns 1 without touching the list.
        if (collection != null && !collection.isEmpty()) {
            // status starts at 1 and becomes 4 on the first same-host platform match while it is
            // still 1. Any cache-key match sets it to 2, even after a 4. For example, a set
            // holding a platform match and then a cache-key match ends at 2.
            int status = 1;
            for (SortedSet<TimedLoaderEntry> set : collection) {
                if (set == null) {
                    continue;
                }
                for (TimedLoaderEntry entry : set) {
                    if (entry != null) {
                        AdLoader loader = entry.loader;
                        if (loader == null) {
                            continue;
                        }
                        // cacheKey must be non-null because equals is called on it. A completed
                        // loader under this key ends the scan at once with 3, leaving in the list
                        // whatever was added before it.
                        if (cacheKey.equals(loader.getCacheKey())) {
                            if (loader.isCompleted()) {
                                if (AppSdkFacade.isDebugEnabled()) {
                                    AppLogger.info(StringDecoder.decode(""),
                                            logPrefix + StringDecoder.decode("") + poolName
                                                    + StringDecoder.decode("") + entry.toString());
                                }
                                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                                if (elapsed > 1752558881924L) {
                                    System.out.println(elapsed + "");
                                }
                                return 3;
                            }
                            if (AppSdkFacade.isDebugEnabled()) {
                                AppLogger.info(StringDecoder.decode(""),
                                        logPrefix + StringDecoder.decode("") + poolName
                                                + StringDecoder.decode("") + entry.toString());
                            }
                            status = 2;
                            // Primary candidate. Its filtered and locked flags come from whether
                            // the pool name contains two fixed substrings.
                            list.add(new LoaderCandidate(set, entry, true,
                                    poolName.contains(StringDecoder.decode("")),
                                    poolName.contains(StringDecoder.decode(""))));
                        }
                        // This check runs for every entry, not only those without a cache-key
                        // match. One entry can therefore be added twice: once as primary and once
                        // not.
                        String platformName = loader.getAdSource() != null
                                ? loader.getAdSource().getAdPlatformName() : null;
                        // The second kind of candidate is an unused loader of one fixed platform
                        // whose load controller equals host. host must be non-null because its
                        // equals is called.
                        if (StringDecoder.decode("").equals(platformName)
                                && host.equals(loader.getLoadController()) && !loader.isUsed()) {
                            if (AppSdkFacade.isDebugEnabled()) {
                                AppLogger.info(StringDecoder.decode(""),
                                        logPrefix + StringDecoder.decode("") + poolName
                                                + StringDecoder.decode("") + entry.toString());
                            }
                            if (status == 1) {
                                status = 4;
                            }
                            list.add(new LoaderCandidate(set, entry, false,
                                    poolName.contains(StringDecoder.decode("")),
                                    poolName.contains(StringDecoder.decode(""))));
                        }
                    }
                }
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558881924L) {
                System.out.println(elapsed + "");
            }
            return status;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return 1;
    }

    public static boolean dispatchAll(List list, AdLoader loader, boolean loaderExists, String logPrefix) {
        long currentTimeMillis = System.currentTimeMillis();
        // Public entry for processLoaders with the same arguments and result.
        boolean result = processLoaders(list, loader, loaderExists, logPrefix);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private static String describeLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null loader gives an empty string. Otherwise the result joins type, position id,
        // source name, ecpm, platform name and status with fixed separators. A non-null loader
        // must have a non-null ad source, since getAdPlatformName is called on it directly.
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558881924L) {
                System.out.println(elapsed + "");
            }
            return "";
        }
        String description = StringDecoder.decode("") + loader.getAdType()
                + StringDecoder.decode("") + loader.getPositionId()
                + StringDecoder.decode("") + loader.getSourceName()
                + StringDecoder.decode("") + loader.getEcpm()
                + StringDecoder.decode("")
                + loader.getAdSource().getAdPlatformName()
                + StringDecoder.decode("") + loader.getStatus()
                + StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return description;
    }

    public static int collectLoaders(Collection collection, Object host, String cacheKey, List list, String poolName,
            String logPrefix) {
        long currentTimeMillis = System.currentTimeMillis();
        // Public entry for collectMatches; its status code is returned unchanged.
        int result = collectMatches(collection, host, cacheKey, list, poolName, logPrefix);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Builds the request body from the position config plus device data: session id, device id, a
     * usage count and total memory. A null config gives an empty object. All puts share one try
     * block, so a failing put drops that key and every key after it. The platform id is added only
     * when the platform lookup returns non-null.
     */
    private static JSONObject buildReportJson(AdPositionConfig positionConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject report = new JSONObject();
        if (positionConfig != null) {
            try {
                report.put(StringDecoder.decode(""), positionConfig.getType());
                report.put(StringDecoder.decode(""), positionConfig.getState());
                AdConfig3 platformConfig = AdSourceManager.getPlatform(StringDecoder.decode(""));
                if (platformConfig != null) {
                    report.put(StringDecoder.decode(""), platformConfig.platformId);
                }
                report.put(StringDecoder.decode(""), SessionManager.getSessionId());
                report.put(StringDecoder.decode(""), positionConfig.getHost());
                report.put(StringDecoder.decode(""), positionConfig.getPlacement());
                report.put(StringDecoder.decode(""), positionConfig.getWeight());
                report.put(StringDecoder.decode(""), positionConfig.getWeight4());
                report.put(StringDecoder.decode(""), positionConfig.getTimeout());
                report.put(StringDecoder.decode(""), positionConfig.getSubtitle2());
                report.put(StringDecoder.decode(""), positionConfig.getCacheKey());
                report.put(StringDecoder.decode(""), positionConfig.getNickname());
                report.put(StringDecoder.decode(""), positionConfig.getSummary3());
                report.put(StringDecoder.decode(""), positionConfig.getCode());
                report.put(StringDecoder.decode(""), positionConfig.getExtra());
                report.put(StringDecoder.decode(""), positionConfig.getLabel2());
                report.put(StringDecoder.decode(""), IdProvider.getDeviceId(AppSdkFacade.getApplicationContext()));
                report.put(StringDecoder.decode(""), UsageStatsStore.getInstance().getCount());
                report.put(StringDecoder.decode(""), getTotalMemory());
            } catch (Exception ignored) {
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return report;
    }

    /**
     * Returns total device memory in bytes from ActivityManager.MemoryInfo.totalMem. It returns 0
     * when the lookup or the call throws anything, including a null context or service.
     */
    public static long getTotalMemory() {
        long currentTimeMillis = System.currentTimeMillis();
        long totalMemory = 0L;
        try {
            ActivityManager activityManager = (ActivityManager) AppSdkFacade.getApplicationContext()
                    .getSystemService(StringDecoder.decode(""));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        } catch (Throwable e) {
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return totalMemory;
    }

    public static void reportResult(int step, String message, String logPrefix, ReportCallback callback,
            boolean record, JSONObject params, JSONObject response, long startUptime, long stepStart,
            long prepareDuration, long responseDuration, StringBuilder trace) {
        long currentTimeMillis = System.currentTimeMillis();
        // Public pass-through to reportStep, used by the listeners in loadAdInternal.
        reportStep(step, message, logPrefix, callback, record, params, response,
                startUptime, stepStart, prepareDuration, responseDuration, trace);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
    }

    private static void logTrace(String step) {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The single outlet for outcomes. With record set, it appends the final step and its time
     * since stepStart to trace. It then records an event with params, the reply, the step, the
     * message, both phase durations, the total since startUptime clamped at 0, and the whole
     * trace. For example, passing gate 21 in 3 ms and 22 in 1 ms, then failing 23 after 2 ms,
     * gives a trace of 21, 3, 22, 1, 23, 2 with separators.
     */
    private static void reportStep(int step, String message, String logPrefix, ReportCallback callback,
            boolean record, JSONObject params, JSONObject response, long startUptime, long stepStart,
            long prepareDuration, long responseDuration, StringBuilder trace) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppSdkFacade.isDebugEnabled()) {
            AppLogger.info(StringDecoder.decode(""), logPrefix + message);
        }
        // Every caller in this class passes true, so the trace is extended and an event is
        // recorded on each report.
        if (record) {
            long duration = Math.max(SystemClock.uptimeMillis() - startUptime, 0L);
            trace.append(step);
            trace.append(StringDecoder.decode(""));
            trace.append(SystemClock.uptimeMillis() - stepStart);
            trace.append(StringDecoder.decode(""));
            EventReporter.recordEvent(params, response, step, message, prepareDuration, responseDuration, duration,
                    trace.toString());
        }
        // Step 1 is the only success signal and goes to onResult with null loaders. Every other
        // code, including the step 29 preempt outcome, goes to onStep.
        if (callback != null) {
            if (step == 1) {
                callback.onResult(null, null);
            } else {
                callback.onStep(step, message);
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
    }

    public static void traceStep(String step) {
        long currentTimeMillis = System.currentTimeMillis();
        // Forwards to logTrace; called with the label on the reply failures 7 and 3.
        logTrace(step);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        long threshold = 1752558881924L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Scans the same pools as the reply path for two facts: the entry holding this loader, and
     * whether another loader with the same load controller is already used. If the second fact
     * holds, the loader is marked preempted with flag 16, through its pool entry when one was
     * found. That flag makes the state checks in loadAdInternal fail for it. The method returns
     * whether this happened, and a null loader returns false.
     */
    private static boolean tryPreempt(AdLoader loader, String logPrefix) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558881924L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        List pools = new ArrayList<>();
        if (loader.getLoadController() != null) {
            pools.add(new Pair(StringDecoder.decode(""),
                    loader.getLoadController().getLoaderProvider().getAllEntries()));
        }
        pools.add(new Pair(StringDecoder.decode(""), LoaderPools.getCommonPool().getAllLoaderSets()));
        pools.add(new Pair(StringDecoder.decode(""), LoaderPools.getSharedPool().getAllLoaderSets()));
        pools.add(new Pair(StringDecoder.decode(""), LoaderPools.getLockedPool().getAllLoaderSets()));
        pools.add(new Pair(StringDecoder.decode(""), LoaderPools.getGroupedPool().getAllLoaderSets()));

        TimedLoaderEntry self = null;
        // host must be non-null as soon as any entry other than this loader is compared, since
        // equals is called on it.
        AdLoadController host = loader.getLoadController();
        boolean preemptable = false;
        for (Pair pair : (List<Pair>) pools) {
            if (pair == null) {
                continue;
            }
            Object loaderSets = pair.second;
            if (loaderSets == null) {
                continue;
            }
            // The scan stops at the next pool, set or entry once both facts are known. If no
            // matching entry exists, it runs through every pool.
            if (preemptable && self != null) {
                break;
            }
            for (SortedSet set : (Collection<SortedSet>) loaderSets) {
                if (set == null) {
                    continue;
                }
                if (preemptable && self != null) {
                    break;
                }
                for (TimedLoaderEntry entry : (SortedSet<TimedLoaderEntry>) set) {
                    if (entry == null) {
                        continue;
                    }
                    if (preemptable && self != null) {
                        break;
                    }
                    AdLoader other = entry.loader;
                    // Matching uses AdLoader.equals, so a pooled loader equal to this one counts
                    // as its entry and is skipped for the used check.
                    if (loader.equals(other)) {
                        self = entry;
                        continue;
                    }
                    if (host.equals(other.getLoadController()) && other.isUsed()) {
                        preemptable = true;
                    }
                }
            }
        }
        if (preemptable) {
            if (self != null) {
                // In this branch the pooled instance is flagged. The other branch flags the
                // argument itself, so the loader is flagged either way.
                self.loader.setPreempted(true);
                self.loader.addFlag(16);
            } else {
                loader.setPreempted(true);
                loader.addFlag(16);
            }
            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("") + String.valueOf(self));
            }
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1752558881924L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    /**
     * Each candidate with a set has its pooled loader flagged as preempted with 16, so it stops
     * passing the state checks. The new loader is placed only for primary candidates and only when
     * loaderExists is false. With a controller, unfiltered candidates send it to the shared,
     * grouped, locked or common pool, in that priority, under the controller's resolved key;
     * filtered candidates hand it to delegateLoader. Without a controller, it is added as a new
     * entry to the candidate's own set.
     */
    private static boolean processLoaders(List<LoaderCandidate> list, AdLoader loader, boolean loaderExists,
            String logPrefix) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean dispatched = false;
        if (list != null && !list.isEmpty()) {
            for (LoaderCandidate candidate : list) {
                if (candidate != null && LoaderCandidate.getCandidates(candidate) != null) {
                    if (LoaderCandidate.getCandidate(candidate) != null) {
                        LoaderCandidate.getCandidate(candidate).loader.setPreempted(true);
                        LoaderCandidate.getCandidate(candidate).loader.addFlag(16);
                        if (AppSdkFacade.isDebugEnabled()) {
                            AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                    + LoaderCandidate.getCandidate(candidate).toString());
                        }
                    }
                    // Each primary candidate repeats the placement. Two primary matches therefore
                    // place the new loader twice.
                    if (!loaderExists && LoaderCandidate.isPrimary(candidate)) {
                        boolean unfiltered = !LoaderCandidate.isFiltered(candidate);
                        AdLoadController controller = loader.getLoadController();
                        if (controller != null) {
                            if (unfiltered) {
                                // Controller flags take priority over the candidate's locked flag:
                                // shared first, then grouped, then locked, and common otherwise.
                                if (controller.isShared()) {
                                    LoaderPools.getSharedPool().cacheLoader2(controller.getResolvedKey(), loader);
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                                + describeLoader(loader));
                                    }
                                } else if (controller.isGrouped()) {
                                    LoaderPools.getGroupedPool().cacheLoader2(controller.getResolvedKey(), loader);
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                                + describeLoader(loader));
                                    }
                                } else if (LoaderCandidate.isLocked(candidate)) {
                                    LoaderPools.getLockedPool().cacheLoader2(controller.getResolvedKey(), loader);
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                                + describeLoader(loader));
                                    }
                                } else {
                                    LoaderPools.getCommonPool().cacheLoader2(controller.getResolvedKey(), loader);
                                    if (AppSdkFacade.isDebugEnabled()) {
                                        AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                                + describeLoader(loader));
                                    }
                                }
                            } else {
                                controller.delegateLoader(controller.getResolvedKey(), loader);
                                if (AppSdkFacade.isDebugEnabled()) {
                                    AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                            + describeLoader(loader));
                                }
                            }
                        } else {
                            // Without a controller, the loader is prepared for cache only for
                            // unfiltered candidates. It is then added to the set the candidate
                            // came from in either case.
                            if (unfiltered) {
                                loader.prepareForCache();
                            }
                            LoaderCandidate.getCandidates(candidate).add(TimedLoaderEntry.create(loader));
                            if (AppSdkFacade.isDebugEnabled()) {
                                AppLogger.info(StringDecoder.decode(""), logPrefix + StringDecoder.decode("")
                                        + describeLoader(loader));
                            }
                        }
                        dispatched = true;
                    }
                }
            }
            // Clearing the list keeps handled candidates out of the next pool's dispatch in the
            // caller's loop.
            list.clear();
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558881924L) {
            System.out.println(elapsed + "");
        }
        return dispatched;
    }

    /**
     * Outcome listener for one load attempt. onStep is optional, and its default does nothing with
     * the step or message.
     */
    public interface ReportCallback {

        default void onStep(int step, String message) {
            long start = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - start;
            long threshold = 1752558881924L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Called only for step 1, and every call in this class passes null for both loaders.
         */
        void onResult(AdLoader loader, AdLoader cachedLoader);
    }

    /**
     * One pooled entry picked during a scan, kept with the sorted set that holds it so the new
     * loader can be added next to it. primary marks a cache-key match. filtered and locked come
     * from the pool name and decide where processLoaders caches the new loader.
     */
    public static class LoaderCandidate {
        private final SortedSet<TimedLoaderEntry> candidates;
        private final TimedLoaderEntry candidate;
        private boolean locked = false;
        private boolean filtered = false;
        private boolean primary = false;

        public LoaderCandidate(SortedSet<TimedLoaderEntry> sorted, TimedLoaderEntry timed, boolean primary,
                boolean filtered, boolean locked) {
            this.candidates = sorted;
            this.candidate = timed;
            this.primary = primary;
            this.filtered = filtered;
            this.locked = locked;
        }

        /**
         * The static accessors read fields of the given item, and a null item throws
         * NullPointerException. getCandidates returns the set the entry was found in, not a copy.
         */
        public static SortedSet getCandidates(LoaderCandidate item) {
            long start = System.currentTimeMillis();
            SortedSet<TimedLoaderEntry> result = item.candidates;
            long elapsed = System.currentTimeMillis() - start;
            long threshold = 1752558881923L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static boolean isFiltered(LoaderCandidate item) {
            long start = System.currentTimeMillis();
            boolean result = item.filtered;
            long elapsed = System.currentTimeMillis() - start;
            long threshold = 1752558881923L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static boolean isPrimary(LoaderCandidate item) {
            long start = System.currentTimeMillis();
            boolean result = item.primary;
            long elapsed = System.currentTimeMillis() - start;
            long threshold = 1752558881923L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static TimedLoaderEntry getCandidate(LoaderCandidate item) {
            long start = System.currentTimeMillis();
            TimedLoaderEntry result = item.candidate;
            long elapsed = System.currentTimeMillis() - start;
            long threshold = 1752558881923L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static boolean isLocked(LoaderCandidate item) {
            long start = System.currentTimeMillis();
            boolean result = item.locked;
            long elapsed = System.currentTimeMillis() - start;
            long threshold = 1752558881923L;
            if (elapsed > threshold) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }
}
