/*
 * Obtains an OAID through a process-wide singleton that keeps the id, a reported flag and a
 * fallback flag in a PrefStore. obtainOaid reuses a cached id, skips fetching when fallback is
 * set, or otherwise starts a timed fetch. requestOaid uses OaidFetcher when the SDK config has an
 * app id, and MiitHelper otherwise. Untagged fetches report one result event, store the id and end
 * in ConfigManager.postDelayedRequest. A tagged fetch runs once via initOnce after the cached-id
 * or fallback path and only refreshes the stored id.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    private static volatile OaidManager instance;
    /** 本地保存的OAID */
    private String oaid;
    private boolean useFallback;
    /** 上报标志位 */
    private boolean reported;
    private PrefStore store;
    private boolean requested = false;
    /**
     * A value of -1 means no untagged fetch is in flight. obtainOaid sets it and reportResult
     * resets it.
     */
    public static long requestStartTime = -1L;

    private boolean isBlocked() {
        return false;
    }

    /**
     * Static setter returning the id, used by the anonymous callbacks in requestOaid.
     */
    public static String setOaid(OaidManager oaidManager, String id) {
        oaidManager.oaid = id;
        return id;
    }

    /**
     * Restores the cached id and both flags. The flags default to false on first run.
     */
    public OaidManager(Context context) {
        store = new PrefStore(context, TextCodec.decode(""));
        oaid = store.getString(TextCodec.decode(""));
        reported = store.getBoolean(TextCodec.decode(""),false);
        useFallback = store.getBoolean(TextCodec.decode(""),false);
    }

    /**
     * Double-checked locking on a volatile field. Only the first caller's context builds the
     * store.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Order matters: the id joins the param chain before the runnable runs, and it is persisted
     * afterwards. Delay code 3 marks a stored id.
     */
    private void storeOaid(String str, Runnable runnable){
        AppSdkFacade.addParamChain(str);
        if(!(runnable == null)) runnable.run();
        store.putString(TextCodec.decode(""),str);
        ConfigManager.getInstance().postDelayedRequest(3);
    }

    private void reportResult(Context context, int resultCode, String str){
        // Elapsed time since obtainOaid started. Resetting to -1 lets a later obtainOaid start a
        // new fetch.
        long requestTime = SystemClock.elapsedRealtime() - requestStartTime;
        AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + requestTime + TextCodec.decode("") + resultCode + TextCodec.decode("") + str);
        requestStartTime = -1L;

        // Only the first result is reported, even across launches, because the flag is persisted.
        // The log line above is still written every time.
        if(reported){
            return;
        }

        // Code 200 is success. Other codes map to a reason, and an unlisted code, for example 404,
        // keeps the default reason.
        boolean sendResult = resultCode == 200;
        JSONObject params = new JSONObject();
        try {
            params.put(TextCodec.decode(""), requestTime);
            params.put(TextCodec.decode(""), sendResult);
            if (!sendResult) {
                String failReason = TextCodec.decode("");
                switch (resultCode) {
                    case 1008611:
                        failReason = TextCodec.decode("");
                        break;
                    case 1008612:
                        failReason = TextCodec.decode("");
                        break;
                    case 1008613:
                        failReason = TextCodec.decode("");
                        break;
                    case 1008615:
                        failReason = TextCodec.decode("");
                        break;
                    case 500:
                        failReason = TextCodec.decode("");
                        break;
                    default:
                        break;
                }
                params.put(TextCodec.decode(""), failReason);
            } else {
                // A successful report carries the id itself.
                params.put(TextCodec.decode(""), str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventReporter7.getInstance().reportEvent(TextCodec.decode(""), params);
        store.putBoolean(TextCodec.decode(""), true);
        reported = true;

        // 内部错误且网络可用时，启用兜底方式并保存该标志
        if (resultCode == 500 && NetworkUtil.isNetworkConnected(context)) {
            // Reported is already true here, so only the first reported result can switch later
            // obtainOaid calls to the fallback path.
            useFallback = true;
            store.putBoolean(TextCodec.decode(""), true);
        }

    }



    public void obtainOaid(final Context context,final Runnable runnable) {
        // A cached id is applied at once, then a single silent refresh is started.
        if(!TextUtils.isEmpty(oaid)){
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + oaid);
            storeOaid(oaid, runnable);
            initOnce(context);
            return;
        }


        // In fallback mode no fetch is made, and delay code 4 is posted directly.
        if (useFallback) {
            AppLogger.info(TextCodec.decode(""), TextCodec.decode(""));
            ConfigManager.getInstance().postDelayedRequest(4);
            initOnce(context);
            return;
        }


        // 已有请求在进行中
        if (requestStartTime != -1L) {
            // The runnable of this call is not run while another fetch is pending.
            return;
        }

        requestStartTime = SystemClock.elapsedRealtime();
        requestOaid(context, false, runnable);
    }

    /**
     * When tag is true, it is a silent refresh: no report, no runnable and no delayed request.
     */
    private void requestOaid(final Context context, final boolean tag, final Runnable runnable) {
        AdRequestConfig adRequestConfig = AppSdkFacade.getSdkConfig();
        // OaidFetcher needs a non-null config with a non-empty app id. Otherwise the manufacturer
        // check and MiitHelper are used.
        if (!isBlocked() && adRequestConfig != null && !TextUtils.isEmpty(adRequestConfig.getAppId())) {

            OaidFetcher oaidFetcher;
            OaidFetcher.OaidCallback cb = new OaidFetcher.OaidCallback() {
                @Override
                public void onSuccess(@NonNull String id) {
                    // A tagged success only overwrites the in-memory and stored id.
                    if (tag) {
                        AppSdkFacade.addParamChain(id);
                        setOaid(OaidManager.this, id);
                        getStore(OaidManager.this).putString(TextCodec.decode(""), id);
                    } else {
                        reportResult(context, 200, id);
                        storeOaid(id, runnable);
                    }
                }

                @Override
                public void onError(int code) {
                    // Errors from tagged refreshes are ignored.
                    if (!tag) {
                        reportResult(context, code, "");
                        ConfigManager.getInstance().postDelayedRequest(4);
                    }
                }
            };
            oaidFetcher = new OaidFetcher(cb);
            oaidFetcher.fetch(context, adRequestConfig.getAppId());
            return;
        }

        // A null manufacturer is replaced before comparison, and a non-null one is trimmed.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = TextCodec.decode("");
        } else {
            manufacturer = manufacturer.trim();
        }
        if (TextCodec.decode("").equalsIgnoreCase(manufacturer)
                || TextCodec.decode("").equalsIgnoreCase(manufacturer)) {
            // On a matching manufacturer, an untagged call reports code 1008611 and posts delay
            // code 4 without fetching.
            if (!tag) {
                reportResult(context, 1008611, "");
                ConfigManager.getInstance().postDelayedRequest(4);
            }
            return;
        }

        // The MiitHelper callbacks mirror the OaidFetcher handling above.
        new MiitHelper(new MiitHelper.MiitCallback() {
            @Override
            public void onSuccess(@NonNull String id) {
                if (tag) {
                    AppSdkFacade.addParamChain(id);
                    setOaid(OaidManager.this, id);
                    getStore(OaidManager.this).putString(TextCodec.decode(""), id);
                } else {
                    reportResult(context, 200, id);
                    storeOaid(id, runnable);
                }
            }

            @Override
            public void onError(int errorCode) {
                if (!tag) {
                    reportResult(context, errorCode, "");
                    ConfigManager.getInstance().postDelayedRequest(4);
                }
            }
        }).fetch(context);

    }

    /**
     * The guard is per instance and in memory, so one refresh runs per process.
     */
    private void initOnce(final Context context) {
        if (requested) {
            return;
        }
        requested = true;
        requestOaid(context, true, null);
    }

    /**
     * Static accessor that lets the anonymous callbacks reach the store.
     */
    public static PrefStore getStore(OaidManager oaidManager) {
        return oaidManager.store;
    }


}
