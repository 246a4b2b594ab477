// Stand-in for com.yao.guang.statistics.cache.StatCacheManager of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// The SDK caches statistics events and uploads them to its own server, which this app does not have: the events
// wait in memory and a flush hands them on to nobody.
package com.yao.guang.statistics.cache;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class StatCacheManager {
    private static StatCacheManager instance;
    private static Context appContext;
    private final List<Object[]> pending = new ArrayList<>();
    private Object commonParams;

    public static synchronized StatCacheManager getInstance(Context context) {
        if (instance == null) {
            appContext = context.getApplicationContext();
            instance = new StatCacheManager();
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public synchronized void saveEvent(String eventName, JSONObject payload) {
        pending.add(new Object[]{eventName, payload});
    }

    public synchronized void updateCommonParams(Object params) {
        commonParams = params;
    }

    public synchronized void flush() {
        pending.clear();
    }
}
