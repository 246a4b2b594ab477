/*
 * Sends device statistics, status codes and event codes as JSON bodies through CallbackRequest
 * builders from BaseAdRequest. Every URL comes from buildUrl, which signs the base URL and
 * endpoint with a key from DeviceParamsBuilder. Failures while building or sending are printed and
 * never reach the caller's listeners. The static report and flush pair gathers values from any
 * thread into one shared JSONObject, then sends a snapshot and empties it.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter extends BaseAdRequest {
    
    public StatsReporter(Context context) {
        super(context);
    }
    
    /**
     * Send device statistics to server
     * 
     * @param successListener Callback invoked when the server returns success response
     * @param errorListener Callback invoked when an error occurs
     */
    public void sendStats(Response.Listener<JSONObject> successListener,
                          Response.ErrorListener errorListener) {
        // The URL is built outside the try, so an exception from buildUrl reaches the caller.
        // Failures inside the try are only printed.
        String url = buildUrl(TextCodec.decode(""));
        
        try {
            JSONObject statsData = new JSONObject();
            
            String userAgent = NetworkUtil.getCachedUserAgent();
            String sysUa = NetworkUtil.getSystemUserAgent();
            // Each user agent is added only when it is non-empty, and it is URL-encoded before it
            // goes into the body.
            if (!TextUtils.isEmpty(userAgent)) {
                statsData.put(TextCodec.decode(""), URLEncoder.encode(userAgent));
            }
            if (!TextUtils.isEmpty(sysUa)) {
                statsData.put(TextCodec.decode(""), URLEncoder.encode(sysUa));
            }
            
            long installTime = NetworkUtil.getFirstInstallTime(context);
            statsData.put(TextCodec.decode(""), installTime);
            statsData.put(TextCodec.decode(""),
                NetworkUtil.isSecureSettingEnabled(context));
            statsData.put(TextCodec.decode(""),
                NetworkUtil.isEmulator(context));
            statsData.put(TextCodec.decode(""), 
                AppSdkFacade.getChannelName());
                
            // The SIM readiness entry is present only while this flag is off. The server can
            // therefore receive bodies with or without it.
            if (!FeatureFlags.flags.isSimInfoDisabled()) {
                statsData.put(TextCodec.decode(""), NetworkUtil.isSimReady());
            }
            
            if (!FeatureFlags.flags.isPackageListDisabled()) {
                String localTags = AdConfigProvider.getConfig().getLocalTags();
                if (!TextUtils.isEmpty(localTags)) {
                    JSONArray tagsArray = new JSONArray();
                    // The whole tag string becomes one array element; it is not split.
                    tagsArray.put(localTags);
                    statsData.put(TextCodec.decode(""), tagsArray);
                }
            }
            
            // The body is serialised for logging only when logging is enabled.
            if (AppLogger.isEnabled()) {
                AppLogger.logDebug(TextCodec.decode(""),
                        TextCodec.decode("") + statsData.toString(),
                        2);
            }
            
            // The retry policy uses the default timeout, one retry and the default backoff
            // multiplier. If build returns something other than a CallbackRequest, the cast fails
            // and the catch below handles it.
            CallbackRequest request = (CallbackRequest) newRequest()
                    .setUrl(url)
                    .setBody(statsData)
                    .setSuccessListener(successListener)
                    .setErrorListener(errorListener)
                    .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    .build();
            request.execute();
            
        } catch (Exception e) {
            // Neither listener is called on this path, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    public String getBaseUrl() {
        return TextCodec.decode("");
    }

    @Override
    public String buildUrl(String endpoint) {
        // The secret key, base URL and endpoint are combined in DeviceParamsBuilder.buildSignature
        // to form the request URL.
        String encodedPolicy = DeviceParamsBuilder.getSecretKey();
        return DeviceParamsBuilder.buildSignature(encodedPolicy, getBaseUrl(), endpoint);
    }
    
    /**
     * Report device status
     * 
     * @param status Status code to report
     */
    public void reportStatus(int status) {
        String url = buildUrl(TextCodec.decode(""));
        
        try {
            JSONObject statusData = new JSONObject();
            statusData.put(TextCodec.decode(""), status);
            
            // Both outcomes are only logged, so a failed status report is not retried beyond the
            // policy's single retry.
            CallbackRequest request = (CallbackRequest) newRequest()
                    .setUrl(url)
                    .setBody(statusData)
                    .setSuccessListener(response -> 
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("")))
                    .setErrorListener(error -> 
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + error.getMessage()))
                    .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    .build();
            request.execute();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Report error code
     * 
     * @param code Error code
     * @param msg Error message
     */
    public void reportEvent(int code, String msg) {
        String url = buildUrl(TextCodec.decode(""));
        
        try {
            JSONObject errorData = new JSONObject();
            errorData.put(TextCodec.decode(""), code);
            errorData.put(TextCodec.decode(""), msg);
            
            CallbackRequest request = (CallbackRequest) newRequest()
                    .setUrl(url)
                    .setBody(errorData)
                    .setSuccessListener(response -> {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + code + TextCodec.decode("") + msg + TextCodec.decode(""));
                                
                        // The fourth argument is true on success and false in the error listener.
                        // The third is false in both.
                        StateReporter.reportErrorCode(code, msg, false, true);
                    })
                    .setErrorListener(error -> {
                        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + error.getMessage());
                                
                        StateReporter.reportErrorCode(code, msg, false, false);
                    })
                    .setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    .build();
            request.execute();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all callers of report and flush and guarded by its own monitor. It holds keys
     * until the next flush.
     */
    private static final JSONObject pending = new JSONObject();

    /** Keeps the flags and values for the next {@link #flush}. */
    public static void report(Map<String, Boolean> flags, Map<String, String> values) {
        synchronized (pending) {
            try {
                // Later calls overwrite earlier values for the same key. A key present in both
                // maps ends up with its string value, because that loop runs second.
                for (Map.Entry<String, Boolean> e : flags.entrySet()) {
                    pending.put(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, String> e : values.entrySet()) {
                    pending.put(e.getKey(), e.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Sends what {@link #report} kept as one statistics request, then starts over. */
    public static void flush() {
        JSONObject body;
        synchronized (pending) {
            // Nothing is sent when nothing was reported.
            if (pending.length() == 0) {
                return;
            }
            try {
                // The copy goes through a string round trip, so clearing pending below does not
                // empty the body. If the copy fails, the method returns and pending keeps its
                // entries.
                body = new JSONObject(pending.toString());
            } catch (JSONException e) {
                return;
            }
            // The entries are cleared under the same lock as the copy. A concurrent report
            // therefore lands either in this body or in the next flush, and none is lost between
            // them.
            for (java.util.Iterator<String> it = pending.keys(); it.hasNext(); ) {
                it.next();
                it.remove();
            }
        }
        // The request is sent outside the lock with no listeners and no retry policy. Volley's
        // method code 1 is POST.
        StatsReporter reporter = new StatsReporter(AppSdkFacade.getApplicationContext());
        ((CallbackRequest) reporter.newRequest()
                .setUrl(reporter.buildUrl(""))
                .setBody(body)
                .setMethod(1)
                .build()).execute();
    }
}
