/*
 * Collects analytics events and sends them either through EventReporter5 or as JSON posts via
 * ApiClient2, using one shared singleton. Each public report method funnels into sendToServer.
 * While PrivacyManager reports a restriction, sendToServer queues the event; otherwise it builds
 * the payload. Device and app details are gathered into an unmodifiable common map, and a
 * persistent JSON cache guarded by its own lock adds extra fields to events of the dispatched
 * type. If the reporter was created under a restriction, init must run after the restriction lifts
 * to fill the channel and common map and to replay queued events in arrival order.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter7 {
    private static final String TAG = TextCodec.decode("");
    private List<PendingEvent> pendingEvents;
    private final JsonCache2 jsonCache;
    private String channel = null;
    private final AppStore appStore;

    private Map<String, Object> commonParams;
    private SimpleDateFormat dateFormat;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first access to this nested class.
     */
    public static class InstanceHolder{
        private final static EventReporter7 INSTANCE = new EventReporter7();

        private InstanceHolder() {}

        public static EventReporter7 get(){
            return INSTANCE;
        }
    }

    public interface Keys {
        String KEY_PRIMARY   = TextCodec.decode("");
        String KEY_SECONDARY = TextCodec.decode("");
        String KEY_TERTIARY = TextCodec.decode("");
    }

    /**
     * Snapshot of a call held while reporting is restricted; as a non-static inner class, each
     * instance keeps a reference to the reporter.
     */
    public class PendingEvent {
        public String type;
        public String name;
        public JSONObject data;

        public PendingEvent(String type, String name, JSONObject data) {
            this.type = type;
            this.name = name;
            this.data = data;
        }
    }

    /**
     * The fields that need device identifiers are filled only when no privacy restriction applies
     * at construction; otherwise they stay null until init.
     */
    private EventReporter7() {
        if(!PrivacyManager.getInstance().isRestricted())
        {
            channel = NetworkUtil.getAndroidId(AppSdkFacade.getApplicationContext());
            commonParams = buildDeviceInfo();
        }
        jsonCache = new JsonCache2();
        appStore = new AppStore();
    }

    /**
     * Refreshes the channel and the common map, then replays queued events; when force is true it
     * returns at once without doing either.
     */
    public void init(boolean force){
        if (force) {
            return;
        }

        channel = NetworkUtil.getAndroidId(AppSdkFacade.getApplicationContext());
        commonParams = buildDeviceInfo();
        // Only queueEvent creates pendingEvents, so null means nothing was ever queued; holding
        // the list's lock during replay makes concurrent queueEvent calls wait until the list is
        // cleared.
        if (pendingEvents != null) {
            synchronized (pendingEvents) {
                for (PendingEvent ev : pendingEvents) {
                    sendEvent(ev.type, ev.name, ev.data);
                }
                pendingEvents.clear();
            }
        }
    }

    /**
     * Compares the stored first-start date string with now formatted by the same pattern; returns
     * true when nothing is stored.
     */
    private boolean isSameDay(long nowMills) {
        String lastDate =appStore.getFirstStartTime();

        if (TextUtils.isEmpty(lastDate)) {
            return true;
        }

        // The formatter is created on first use and reused for later calls.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(TextCodec.decode(""), Locale.getDefault());
        }

        return lastDate.equals(dateFormat.format(nowMills));
    }

    private void queueEvent(String type, String name, JSONObject data) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }

        synchronized (pendingEvents) {
            pendingEvents.add(new PendingEvent(type, name, data));
        }
    }

    /**
     * Builds the device and app fields shared by all dispatched events; the result is
     * unmodifiable, so callers copy it into a new JSONObject before adding to it.
     */
    private Map<String, Object> buildDeviceInfo(){
        Map<String, Object> deviceInfo = new HashMap<>();

        deviceInfo.put(TextCodec.decode(""), TextCodec.decode(""));
        // If the analytics service lookup or its getters fail, these entries are simply left out.
        try {
            AnalyticsService service = ServiceLocator.get(AnalyticsService.class);
            deviceInfo.put(TextCodec.decode(""), service.getChannel());
            deviceInfo.put(TextCodec.decode(""), service.getSDKVersionCode());
            deviceInfo.put(TextCodec.decode(""), service.getSDKVersionCode());
        } catch (Exception ignored) {}
        String sdkVersion = Build.VERSION.RELEASE;

        deviceInfo.put(TextCodec.decode(""), sdkVersion == null ? TextCodec.decode("") : sdkVersion);
        deviceInfo.put(TextCodec.decode(""), DeviceUtils2.getManufacturerType());

        String model = Build.MODEL;
        // An empty model falls back to a fixed constant; otherwise surrounding whitespace is
        // trimmed.
        if (TextUtils.isEmpty(model)) {
            deviceInfo.put(TextCodec.decode(""), TextCodec.decode(""));
        } else {
            model = model.trim();
            deviceInfo.put(TextCodec.decode(""), model);
        }

        // If package info cannot be read, the failure is logged and the version entry is left out.
        try {
            PackageManager manager = AppSdkFacade.getApplicationContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(AppSdkFacade.getApplicationContext().getPackageName(), 0);
            deviceInfo.put(TextCodec.decode(""), info.versionName);
        } catch (Exception e) {
            AppLogger.error(TAG, TextCodec.decode(""));
            AppLogger.logException(TAG, e);
        }

        // Resource metrics give the starting size, which is used as-is when the display query
        // below fails.
        Resources r = AppSdkFacade.getApplicationContext().getResources();
        int width = r.getDisplayMetrics().widthPixels;
        int height = r.getDisplayMetrics().heightPixels;

        int hw = 0;
        try {
            Display display = ((WindowManager) AppSdkFacade.getApplicationContext().getSystemService(TextCodec.decode(""))).getDefaultDisplay();
            hw = display.getRotation();

            // Since API 17 (4.2)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // getRealSize reports the full display size including system decorations, which
                // resource metrics may exclude.
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            // DeviceUtils2 picks each stored dimension from the rotation and the two sizes.
            deviceInfo.put(TextCodec.decode(""), DeviceUtils2.chooseFallbackInt(hw, width, height));
            deviceInfo.put(TextCodec.decode(""), DeviceUtils2.chooseIntIfZeroOrTwo(hw, width, height));
        } catch (Exception e) {
            // Any failure in the display block falls back to the resource-metric width and height.
            deviceInfo.put(TextCodec.decode(""), width);
            deviceInfo.put(TextCodec.decode(""), height);
        }

        // The channel is added only when known, that is, after an unrestricted construction or
        // after init.
        if (!TextUtils.isEmpty(channel)) {
            deviceInfo.put(TextCodec.decode(""), channel);
        }
        return Collections.unmodifiableMap(deviceInfo);
    }

    private void sendEvent(String type, String name, JSONObject data) {
        sendToServer(type, name, data, null, null);
    }

    private void sendToServer(String type, String name, JSONObject data,
                              ApiCallbacks.SuccessListener<JSONObject> listener,
                              ApiCallbacks.ErrorListener errorListener) {

        // Under restriction nothing is sent and the call is parked for init to replay; listeners
        // are not stored, so a replayed call runs with null callbacks.
        if (PrivacyManager.getInstance().isRestricted()){
            queueEvent(type, name, data);
            return;
        }

        try {
            // Dispatched branch: starts from the common map, then layers on the cache fields and
            // then the event's own fields, so the data is copied last.
            if (TextCodec.decode("").equals(type)) {
                JSONObject json = new JSONObject(commonParams);

                // Cache access shares the jsonCache lock with the public cache methods, so a load
                // never overlaps a save.
                synchronized (jsonCache) {
                    JSONObject cacheJson = jsonCache.load();
                    DeviceUtils2.copyJsonFields(cacheJson, json);
                }

                DeviceUtils2.copyJsonFields(data, json);

                String gaid = IdProvider.getId(AppSdkFacade.getApplicationContext());
                // The ad-tracking flag is true only when the returned id equals a specific
                // constant.
                boolean isLimitAdTracking = gaid.equals(TextCodec.decode(""));
                json.put(TextCodec.decode(""), isLimitAdTracking);
                json.put(TextCodec.decode(""), gaid);

                long now = System.currentTimeMillis();
                json.put(TextCodec.decode(""), isSameDay(now));

                // When both conditions hold, a value from the common map is written back over
                // whatever the cache or the event data placed in the payload.
                if(json.has(TextCodec.decode(""))
                        && commonParams.containsKey(TextCodec.decode(""))){
                    json.put(TextCodec.decode(""),commonParams.get(TextCodec.decode("")));
                }

                // Debug output nests the payload under the event name and pretty-prints it.
                if(AppSdkFacade.isDebugEnabled()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(name, json);
                    AppLogger.debug(TextCodec.decode(""), JsonUtils.formatJson(jsonObject.toString()));
                }

                EventReporter5.getInstance(AppSdkFacade.getApplicationContext())
                        .dispatchEvent(name, json);
            } else {
                // Other types get only the caller's fields, with no common params, and are posted
                // through ApiClient2 either immediately or deferred; a type that matches neither
                // constant sends nothing.
                JSONObject json = new JSONObject();
                DeviceUtils2.copyJsonFields(data, json);

                if (TextCodec.decode("").equals(type)) {
                    ApiClient2.getInstance()
                            .postJson(json, listener, errorListener);
                }
                else if (TextCodec.decode("").equals(type)) {
                    ApiClient2.getInstance()
                            .postJsonDeferred(json, listener, errorListener);
                }
            }
        } catch (JSONException e) {
            // A JSON error only prints a stack trace, and the event is dropped.
            e.printStackTrace();
        }
    }

    /**
     * The only entry point that passes listeners through to the request.
     */
    public void reportWithCallbacks(JSONObject event,
                                        ApiCallbacks.SuccessListener<JSONObject> listener,
                                        ApiCallbacks.ErrorListener errorListener) {
        sendToServer(TextCodec.decode(""), null, event, listener, errorListener);
    }

    public void reportData(JSONObject fields) {
        sendEvent(TextCodec.decode(""), null, fields);
    }

    public void reportEvent(String name, JSONObject fields) {
        sendEvent(TextCodec.decode(""), name, fields);
    }

    /**
     * Sends the message as the event name with an empty field object.
     */
    public void reportMessage(String message) {
        sendEvent(TextCodec.decode(""), message, new JSONObject());
    }

    /**
     * Null input is ignored; otherwise the fields are merged into the stored object
     * case-insensitively and saved, all under the cache lock so that concurrent merges are not
     * lost.
     */
    public void mergeCache(JSONObject json) {
        if(json == null) return;

        synchronized (jsonCache) {
            JSONObject cacheJson = jsonCache.load();
            DeviceUtils2.mergeJsonIgnoreCase(json, cacheJson);
            jsonCache.save(cacheJson);
        }
    }

    public void clearCache() {
        synchronized (jsonCache) {
            jsonCache.save(new JSONObject());
        }
    }

    public JSONObject getCache() {
        synchronized (jsonCache) {
            return jsonCache.load();
        }
    }

    /**
     * Load, remove and save run under one lock so that a concurrent merge cannot interleave with
     * this update.
     */
    public void removeCacheKey(String key) {
        synchronized (jsonCache) {
            JSONObject json = jsonCache.load();
            json.remove(key);
            jsonCache.save(json);
        }
    }

    public static EventReporter7 getInstance(){
        return InstanceHolder.get();
    }
}
