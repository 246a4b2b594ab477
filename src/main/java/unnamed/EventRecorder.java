/*
 * Records statistics events. cacheEvent writes straight to StatCacheManager, recordInBackground
 * does the same write on BackgroundExecutor, and flushEvents sends a single request to the given
 * host.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;

import com.yao.guang.statistics.cache.StatCacheManager;

import org.json.JSONObject;

public class EventRecorder extends BaseAdRequest {


    public EventRecorder(Context context) {
        super(context);
    }

    private void storeEvent(String eventName, JSONObject payload) {
        cacheEvent(eventName, payload);
    }

    public void flushEvents(String host) {
        // The retry policy keeps the default timeout with zero retries and a backoff multiplier of
        // 1, so a failed request is tried once. No error listener is set, and a success only
        // writes a log line.
        newRequest()
                .setUrl(host).setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f))
                .setErrorListener(null)
                .setSuccessListener(response -> {
                    AppLogger.info(null, TextCodec.decode(""));
        }).build().execute();
    }

    public void cacheEvent(String eventName, JSONObject payload) {
        StatCacheManager.getInstance(context).saveEvent(eventName, payload);
    }

    @Override
    public String getBaseUrl() {
        return TextCodec.decode("");
    }

    public void recordInBackground(String eventName, JSONObject payload) {
        BackgroundExecutor.execute(() -> storeEvent(eventName, payload));
    }
}
