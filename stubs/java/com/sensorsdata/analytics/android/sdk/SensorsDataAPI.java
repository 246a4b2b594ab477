// Stand-in for the Sensors Analytics SDK's SensorsDataAPI (com.sensorsdata.analytics.android.sdk), which no
// registry serves. Events are recorded on the device only: each tracked event gets the super properties, passes
// the track callback, reaches the listeners and waits in a queue that flush() empties; nothing is sent anywhere.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SharedPreferences prefs;
    private SAConfigOptions options;
    private boolean log;
    private boolean trackFragmentViews;
    private String distinctId;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<SAEventListener> listeners = new ArrayList<>();
    private SensorsDataTrackEventCallBack trackEventCallBack;
    private final List<JSONObject> queue = new ArrayList<>();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
        INSTANCE.log = options.log;
        INSTANCE.prefs = context.getApplicationContext().getSharedPreferences("sensors_stand_in", Context.MODE_PRIVATE);
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    /**
     * Only a flag is set and nothing reads it, whereas the SDK then records fragment page views on
     * its own.
     */
    public void trackFragmentAppViewScreen() {
        trackFragmentViews = true;
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
        for (SAEventListener l : new ArrayList<>(listeners)) l.identify();
    }

    /**
     * Stays null until identify is called, unlike the SDK, which hands out a generated anonymous
     * id from the start.
     */
    public String getDistinctId() {
        return distinctId;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties, true);
    }

    /** sets each profile property that is not set yet */
    public synchronized void profileSetOnce(JSONObject properties) {
        copy(properties, profile, false);
    }

    public synchronized void addEventListener(SAEventListener listener) {
        listeners.add(listener);
    }

    public synchronized void setTrackEventCallBack(SensorsDataTrackEventCallBack callBack) {
        trackEventCallBack = callBack;
    }

    public void track(String eventName, JSONObject properties) {
        // Only the super properties and the passed ones are merged; the SDK's preset device and
        // app properties are not added.
        JSONObject merged = new JSONObject();
        List<SAEventListener> targets;
        JSONObject eventInfo = new JSONObject();
        synchronized (this) {
            copy(superProperties, merged, true);
            copy(properties, merged, true);
            targets = new ArrayList<>(listeners);
        }
        SensorsDataTrackEventCallBack callBack = trackEventCallBack;
        if (callBack != null && !callBack.onTrackEvent(eventName, merged)) return;
        try {
            eventInfo.put("event", eventName);
            eventInfo.put("distinct_id", distinctId);
            eventInfo.put("time", System.currentTimeMillis());
            eventInfo.put("properties", merged);
        } catch (JSONException ignored) {
        }
        synchronized (this) {
            queue.add(eventInfo);
        }
        for (SAEventListener l : targets) l.trackEvent(eventInfo);
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    /** tracks the install event once per install */
    public void trackInstallation(String eventName) {
        if (prefs != null) {
            if (prefs.getBoolean("installation_tracked", false)) return;
            prefs.edit().putBoolean("installation_tracked", true).apply();
        }
        track(eventName, null);
    }

    /** empties the queue: there is no server to send it to */
    public synchronized void flush() {
        queue.clear();
    }

    private static void copy(JSONObject from, JSONObject to, boolean overwrite) {
        if (from == null) return;
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!overwrite && to.has(key)) continue;
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }
}
