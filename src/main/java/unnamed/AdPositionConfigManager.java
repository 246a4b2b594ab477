/*
 * Fetches ad-position configuration and prepares it for use, through a single process-wide
 * instance. A position request enters at fetchPosition, which either reuses a config already
 * loaded in the position holder or asks the AdConfigBidder client over the network. A successful
 * response goes through loadPositionConfig, which may swap in a cached bean; deliverBean then
 * copies bean-level fields onto every item and hands the bean to the request's load callback. A
 * failure goes through handleLoadError, which turns the Volley error into a code and message and
 * may fall back to a cached bean. Separate loaders fetch product-ID mappings, high-eCPM pool
 * configs and preload settings; the last two parse JSON with fastjson on a background executor and
 * post the result to the main thread.
 */
package unnamed;

import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPositionConfigManager {
    private static final String tag = TextCodec.decode("");
    /**
     * Application-wide context taken from the context passed to the first getInstance call; later
     * calls do not replace it.
     */
    private final Context appContext;
    /**
     * Network client shared by fetchPosition and the three public loaders.
     */
    private final AdConfigBidder configClient;
    private final BottomAdPoolConfigLoader cache;
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    private static volatile AdPositionConfigManager instance;

    private AdPositionConfigManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.configClient = new AdConfigBidder(appContext);
        this.cache = new BottomAdPoolConfigLoader();
    }

    /**
     * Static entry to the private checkBean, called from the anonymous AdLoadCallback in
     * loadPositionConfig. It returns true only when the delivered bean may go to the persistent
     * cache; otherwise it is kept in memory only.
     */
    public static boolean validateBean(AdPositionConfigManager manager, BidRequest builder, PositionConfigBean bean) {
        long timestampTest$1 = System.currentTimeMillis();

        boolean result = manager.checkBean(builder, bean);
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Prepares pool-style configs, which have no position id of their own: the pool id stands in
     * for both position ids and the pool name for the position name. Items then get a null product
     * id and the pool id as position id. A null list is a no-op.
     */
    private void applyPoolDefaults(List<? extends PositionConfigBean> list) {
        long timestampTest$1 = System.currentTimeMillis();

        if (list != null) {
            for (PositionConfigBean bean : list) {
                bean.setCpAdPosId(bean.getAdPoolId());
                bean.setVAdPosId(bean.getAdPoolId());
                bean.setAdPosName(bean.getAdPoolName());
                // Must run after the three setters above, because propagateToItems reads the cp
                // position id, v position id and position name back from the bean.
                propagateToItems(null, bean.getAdPoolId(), bean, bean.getAdConfig());
                propagateToItems(null, bean.getAdPoolId(), bean, bean.getBidConfigs());
            }
        }
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Copies bean-level settings onto each item so that an item carries its full context by itself
     * once it is handed on. The product and position ids come from the caller rather than the
     * bean. A null list returns without changes.
     */
    private void propagateToItems(String productId, String posId, PositionConfigBean bean, ArrayList<PositionConfigBean.PositionConfigItem> list) {
        long timestampTest$1 = System.currentTimeMillis();

        if (list == null) {
            long elapsed = System.currentTimeMillis() - timestampTest$1;
            if (elapsed > 1752558881842L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        for (PositionConfigBean.PositionConfigItem item : list) {
            item.setVAdPosId(bean.getVAdPosId());
            item.setVadPosName(bean.getVadPosName());
            // May be null: applyPoolDefaults passes no product id.
            item.setAdProductID(productId);
            item.setAdPositionID(posId);
            item.setStgId(bean.getStgId());
            item.setStgName(bean.getStgName());
            item.setCrowdId(bean.getCrowdId());
            item.setModuleId(bean.getModuleId());
            item.setModuleName(bean.getModuleName());
            item.setCpAdPosId(bean.getCpAdPosId());
            item.setAdPosName(bean.getAdPosName());
            item.setAdPositionType(bean.getAdPositionType());
            item.setAdPositionTypeName(bean.getAdPositionTypeName());
            // The item's max show count is taken from the bean's show limit.
            item.setMaxShowCount(bean.getShowLimit());
            item.setEcpmLimit(bean.getEcpmLimit());
            item.setMuted(bean.getMuted());
            item.setIp(bean.getIp());
            item.setAutoStrategyId(bean.getAutoStrategyId());
            item.setAutoStrategyType(bean.getAutoStrategyType());
            item.setBidStrategyType(bean.getBidStrategyType());
            item.setUsePresetCache(bean.isUsePresetCache());
            item.setUseLocalStgReason(bean.getUseLocalStgReason());
        }
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881842L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Lazily creates the singleton with double-checked locking. The context argument matters only
     * on the call that creates the instance.
     */
    public static AdPositionConfigManager getInstance(Context context) {
        long timestampTest$1 = System.currentTimeMillis();
        try {
            // The unsynchronized first check keeps later calls lock-free once the instance exists.
            if (instance == null) {
                synchronized (AdPositionConfigManager.class) {
                    // Re-checked under the lock so that two threads that both passed the first
                    // check create only one instance.
                    if (instance == null) {
                        instance = new AdPositionConfigManager(context);
                    }
                }
            }
            return instance;
        } finally {
            long elapsed = System.currentTimeMillis() - timestampTest$1;
            if (elapsed > 1752558881842L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns immediately; parsing and the callback happen later, on the background executor and
     * then on the main thread.
     */
    private void dispatchHighEcpmConfig(BidCallback callback, JSONObject json) {
        long timestampTest$1 = System.currentTimeMillis();

        BackgroundExecutor.execute(() -> parseHighEcpmConfig(json, callback));
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Fallback order for a failed position load. A NoConnectionError, or any error on a request
     * already marked as cached, goes straight to onFail. Other errors first try the config from
     * AdConfigCache and then the position holder's config. A bean found this way is delivered as a
     * success with the error recorded as its reason.
     */
    private void handleLoadError(BidRequest builder, VolleyError error) {
        long timestampTest$1 = System.currentTimeMillis();

        PositionConfigBean bean = null;
        // A NoConnectionError skips every cache lookup, so bean stays null and the caller gets
        // onFail.
        if (!(error instanceof NoConnectionError)) {
            // A request that is itself a cached request does not fall back again; it only logs.
            if (builder.isCachedRequest()) {
                AppLogger.error(TextCodec.decode(""), TextCodec.decode("") + error);
            } else {
                bean = AdConfigCache.getPositionConfig(builder.getPositionId());
                if (bean == null) {
                    AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + error.getClass().getSimpleName());
                    // Second source, tried only when AdConfigCache holds no config for the
                    // position.
                    bean = AdConfigCache.getPositionHolder(builder.getPositionId()).getConfig();
                    if (bean == null) {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + builder.getPositionId() + TextCodec.decode(""));
                    }
                } else {
                    AppLogger.debug(TextCodec.decode(""), TextCodec.decode(""));
                }
            }
        }

        Pair<Integer, String> errorPair = toErrorPair(error);
        if (bean != null) {
            // Marks the bean as a local-cache result, unlike loadPositionConfig, which clears this
            // flag.
            bean.setLocalCacheConfig(true);
            // The reason joins code and message. For a TimeoutError it is 500, the separator, then
            // the fixed timeout message.
            bean.setUseLocalStgReason(errorPair.first + TextCodec.decode("") + ((String) errorPair.second));
            // Delivered before it is stored in memory, so the stored bean already carries the
            // propagated item fields.
            deliverBean(builder, builder.getLoadCallback(), bean);
            AdConfigCache.putMemoryPositionConfig(builder.getPositionId(), bean);
            long elapsed = System.currentTimeMillis() - timestampTest$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // With no load callback the failure is only logged above and then dropped.
        if (builder.getLoadCallback() != null) {
            builder.getLoadCallback().onFail((Integer) errorPair.first, (String) errorPair.second);
        }
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Maps a Volley error to a code and a message. The default is -500 with the error's simple
     * class name, a separator and its message. YGServerError keeps the server's own code with a
     * prefixed message. ParseError keeps -500 and appends each stack frame after a separator.
     * TimeoutError gives 500 and NoConnectionError gives -500, each with a fixed message. Any
     * other error gives -1 with the default message.
     */
    private Pair<Integer, String> toErrorPair(VolleyError error) {
        long timestampTest$1 = System.currentTimeMillis();
        int errorCode = -500;
        String errorMsg = error.getClass().getSimpleName() + TextCodec.decode("") + error.getMessage();

        if (error instanceof YGServerError) {
            errorMsg = TextCodec.decode("") + errorMsg;
            errorCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder stackBuilder = new StringBuilder();
            stackBuilder.append(TextCodec.decode(""));
            for (StackTraceElement stackElement : error.getStackTrace()) {
                stackBuilder.append(TextCodec.decode(""));
                stackBuilder.append(stackElement.toString());
            }
            errorMsg = errorMsg + stackBuilder.toString();
        } else if (error instanceof TimeoutError) {
            errorCode = 500;
            errorMsg = TextCodec.decode("");
        } else if (error instanceof NoConnectionError) {
            errorMsg = TextCodec.decode("");
        } else {
            errorCode = -1;
        }


        // Example: a TimeoutError yields (500, fixed timeout message); an unlisted VolleyError
        // subclass yields (-1, class name, separator, message).
        Pair<Integer, String> resultPair = new Pair(errorCode, errorMsg);
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }

        return resultPair;
    }

    /**
     * Decides whether a delivered bean may be persisted. A bean fails if it asks for the previous
     * strategy, was served from the preset holder cache, or uses the bid strategy while the
     * request's bid list is null or empty. Example: a bid-strategy bean with an empty bid list
     * returns false, so loadPositionConfig keeps it in memory only.
     */
    private boolean checkBean(BidRequest builder, PositionConfigBean bean) {
        long timestampTest$1 = System.currentTimeMillis();
        boolean missingConfiguration = false;
        if (bean.isBidStrategy()) {
            if (builder.getBidList() == null || builder.getBidList().size() == 0) {
                missingConfiguration = true;
            }
        }
        boolean useFallback = bean.isUsePreStg();
        boolean usePreset = bean.isUsePresetCache();
        boolean valid = !useFallback && !missingConfiguration && !usePreset;
        // The log strings are built only when logging is enabled. The preset-cache case fails
        // without any log line.
        if (AppLogger.isEnabled() && !valid) {
            if (useFallback) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + builder.getPositionId() + TextCodec.decode(""));
            } else if (missingConfiguration) {
                AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + builder.getPositionId() + TextCodec.decode(""));
            }
        }
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
        return valid;
    }

    /**
     * Final hand-off of a bean to a callback. An algorithm-strategy bean triggers a usage-stats
     * sync even when there is no callback. A null or empty bean fails with -1. Otherwise a missing
     * ip defaults to the app key, the request's product and position ids plus the bean fields are
     * pushed onto both item lists, and onSuccess is called.
     */
    private void deliverBean(BidRequest builder, AdLoadCallback callback, PositionConfigBean bean) {
        long timestampTest$1 = System.currentTimeMillis();

        // Runs before the null-callback return, so the sync happens even when nobody receives the
        // result.
        if (bean != null && bean.isAlgStrategy()) {
            UsageStatsStore.getInstance().syncRemote();
        }
        if (callback == null) {
            long elapsed = System.currentTimeMillis() - timestampTest$1;
            if (elapsed > 1752558881842L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (bean == null || bean.isEmpty()) {
            callback.onFail(-1, TextCodec.decode(""));
            long elapsed = System.currentTimeMillis() - timestampTest$1;
            if (elapsed > 1752558881842L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Filled before propagateToItems, which copies the bean's ip onto every item.
        if (TextUtils.isEmpty(bean.getIp())) {
            bean.setIp(AdConfigManager.getInstance2().getAppKey());
        }
        // Done before onSuccess so the callback sees items that are already filled in.
        propagateToItems(builder.getProdId(), builder.getPositionId(), bean, bean.getAdConfig());
        propagateToItems(builder.getProdId(), builder.getPositionId(), bean, bean.getBidConfigs());
        callback.onSuccess(bean);
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881842L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Runs on the background executor. It parses the high-eCPM response, prepares all four pool
     * lists, then posts the result to the main thread. A null parse result is still passed to
     * onSuccess.
     */
    private void parseHighEcpmConfig(JSONObject json, BidCallback bidCallback) {
        long timestampTest$1 = System.currentTimeMillis();
        HighEcpmPositionConfigBean bean = JSON.parseObject(json.toString(), HighEcpmPositionConfigBean.class);
        if (bean != null) {
            applyPoolDefaults(bean.poolConfigs);
            applyPoolDefaults(bean.errorPoolConfigs);
            applyPoolDefaults(bean.bottomAdPoolConfigs);
            applyPoolDefaults(bean.errorBottomAdPoolConfigs);
        }

        HandlerUtils.postToMainThread(() -> {
            long timestampTest$1$1 = System.currentTimeMillis();
            bidCallback.onSuccess(bean);
            long elapsed = System.currentTimeMillis() - timestampTest$1$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Handles a bean from the network or from the holder cache. It records the position as loaded
     * and marks a positive position type as shown. If the bean asks for the previous strategy, it
     * delivers the config stored in AdConfigCache instead, when one exists. A wrapping callback
     * then caches the delivered bean before forwarding it to the request's own callback.
     */
    private void loadPositionConfig(BidRequest builder, PositionConfigBean bean) {
        long timestampTest$1 = System.currentTimeMillis();


        AdConfigCache.addLoadedPositionId(builder.getPositionId());
        if (bean.getAdPositionType() > 0) {
            FirstAdTracker.markPositionTypeShown(bean.getAdPositionType());
        }
        // Cleared on the fetched bean only; a substituted fallback bean keeps its own flag.
        bean.setLocalCacheConfig(false);

        PositionConfigBean fallbackBean = null;
        // If no cached config exists for the position, the fetched bean is delivered as is.
        if (bean.isUsePreStg()) {
            AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + builder.getPositionId(), 2);
            fallbackBean = AdConfigCache.getPositionConfig(builder.getPositionId());
            if (fallbackBean != null) {
                if (AppSdkFacade.isDebugEnabled()) {
                    AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + JSON.toJSONString(fallbackBean), 2);
                }

                fallbackBean.setUseLocalStgReason(TextCodec.decode(""));
            }
        }

        // Wraps the request's callback so that caching always happens before the caller is
        // notified.
        deliverBean(builder, new AdLoadCallback() {
            @Override
            public void onFail(int errorCode, String errorMessage) {
                long timestampTest$1$1 = System.currentTimeMillis();
                if (builder.getLoadCallback() != null) {
                    builder.getLoadCallback().onFail(errorCode, errorMessage);
                }
                long elapsed = System.currentTimeMillis() - timestampTest$1$1;
                if (elapsed > 1752558881842L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(PositionConfigBean successBean) {
                long timestampTest$1$1 = System.currentTimeMillis();

                if (successBean != null) {
                    // Example: a bean reused by fetchPosition has usePresetCache set to true, so
                    // checkBean fails and it is stored in memory rather than persisted again.
                    if (AdPositionConfigManager.validateBean(AdPositionConfigManager.this, builder, successBean)) {
                        AppLogger.logDebug(TextCodec.decode(""), TextCodec.decode("") + builder.getPositionId() + TextCodec.decode(""), 2);
                        AdConfigCache.cachePositionConfig(builder.getPositionId(), successBean);
                    } else {
                        AdConfigCache.putMemoryPositionConfig(builder.getPositionId(), successBean);
                    }
                }

                if (builder.getLoadCallback() != null) {
                    builder.getLoadCallback().onSuccess(successBean);
                }

                long elapsed = System.currentTimeMillis() - timestampTest$1$1;
                if (elapsed > 1752558881842L) {
                    System.out.println(elapsed + "");
                }
            }
        }, fallbackBean != null ? fallbackBean : bean);
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Fetches the product-ID to position-ID mapping list. A response without the expected array,
     * or any network error, calls onFail with null. Parsing runs on the thread that calls the
     * listener.
     */
    public void loadProdIdMappings(BidCallback<List<AdProdID2PosAdIDBean>> callback) {
        long timestampTest$1 = System.currentTimeMillis();


        configClient.sendJsonRequest(json -> {
            long timestampTest$1$1 = System.currentTimeMillis();
            JSONArray array = json.optJSONArray(TextCodec.decode(""));
            if (array == null) {
                callback.onFail(null);
            } else {
                callback.onSuccess(JSON.parseArray(array.toString(), AdProdID2PosAdIDBean.class));
            }
            long elapsed = System.currentTimeMillis() - timestampTest$1$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
        }, error -> {
            long timestampTest$1$1 = System.currentTimeMillis();
            callback.onFail(null);
            long elapsed = System.currentTimeMillis() - timestampTest$1$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Fetches the high-eCPM pool configuration. On success, parsing is moved to the background by
     * dispatchHighEcpmConfig; on error, the error's message goes straight to onFail.
     */
    public void loadHighEcpmConfig(BidCallback<HighEcpmPositionConfigBean> bidCallback) {
        long timestampTest$1 = System.currentTimeMillis();

        configClient.reportOperation(json -> dispatchHighEcpmConfig(bidCallback, json), error -> {
            long timestampTest$1$1 = System.currentTimeMillis();
            bidCallback.onFail(error.getMessage());
            long elapsed = System.currentTimeMillis() - timestampTest$1$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Fetches preload settings. The response is parsed on the background executor, and the outcome
     * is posted to the main thread: onSuccess for a parsed bean, onFail with a fixed message when
     * parsing gives null. A network error calls onFail with its message on the listener's thread,
     * without switching threads.
     */
    public void loadPreLoadConfig(BidCallback<PreLoadBean> callback) {
        long timestampTest$1 = System.currentTimeMillis();


        configClient.sendJsonLog(json -> {
            long timestampTest$1$1 = System.currentTimeMillis();
            BackgroundExecutor.execute(() -> {
                long timestampTest$1$1$1 = System.currentTimeMillis();
                PreLoadBean bean = JSON.parseObject(json.toString(), PreLoadBean.class);
                HandlerUtils.postToMainThread(() -> {
                    long timestampTest$1$1$1$1 = System.currentTimeMillis();
                    if (bean != null) {
                        callback.onSuccess(bean);
                        long elapsed = System.currentTimeMillis() - timestampTest$1$1$1$1;
                        if (elapsed > 1752558881843L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    callback.onFail(TextCodec.decode(""));
                    long elapsed = System.currentTimeMillis() - timestampTest$1$1$1$1;
                    if (elapsed > 1752558881843L) {
                        System.out.println(elapsed + "");
                    }
                });
                long elapsed = System.currentTimeMillis() - timestampTest$1$1$1;
                if (elapsed > 1752558881843L) {
                    System.out.println(elapsed + "");
                }
            });
            long elapsed = System.currentTimeMillis() - timestampTest$1$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
        }, error -> {
            long timestampTest$1$1 = System.currentTimeMillis();
            callback.onFail(error.getMessage());
            long elapsed = System.currentTimeMillis() - timestampTest$1$1;
            if (elapsed > 1752558881843L) {
                System.out.println(elapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881843L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Entry point for a position config request. Both listeners are bound to this request. A
     * holder that is already loaded and has a config is reused without a network call; otherwise
     * the client fetches the config and answers through the same listeners.
     */
    public void fetchPosition(BidRequest builder) {
        long timestampTest$1 = System.currentTimeMillis();

        Response.Listener<PositionConfigBean> successListener = bean -> loadPositionConfig(builder, bean);
        Response.ErrorListener errorListener = error -> handleLoadError(builder, error);

        PositionConfigHolder holder = AdConfigCache.getPositionHolder(builder.getPositionId());
        PositionConfigBean cached = null;
        // cached is assigned only when holder.loaded is true, because of the short-circuit; in the
        // else branch it is therefore non-null.
        if (!holder.loaded || (cached = holder.getConfig()) == null) {
            configClient.loadPositionConfig(builder, successListener, errorListener);
        } else {
            AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + builder.getPositionId() + TextCodec.decode(""));
            cached.setUseLocalStgReason(TextCodec.decode(""));
            // Marking the reused bean as preset makes checkBean reject it, so the success path
            // keeps it in memory only and does not persist it again.
            cached.setUsePresetCache(true);
            successListener.onResponse(cached);
        }
        long elapsed = System.currentTimeMillis() - timestampTest$1;
        if (elapsed > 1752558881842L) {
            System.out.println(elapsed + "");
        }
    }

}
