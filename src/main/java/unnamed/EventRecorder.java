package unnamed;

import android.content.Context;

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
        createRequestBuilder()
                .path(host).retry(0)
                .listener(null)
                .onResponse(response -> {
                    AppLogger.info(null, TextCodec.decode(""));
        }).build().execute();
    }

    public void cacheEvent(String eventName, JSONObject payload) {
        StatCacheManager.getInstance(appContext).saveEvent(eventName, payload);
    }

    @Override
    public String getName() {
        return TextCodec.decode("");
    }

    public void recordInBackground(String eventName, JSONObject payload) {
        BackgroundExecutor.execute(() -> storeEvent(eventName, payload));
    }
}
