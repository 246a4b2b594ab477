// Stand-in for cn.shuzilm.core.Main of the shuzilm device-id SDK: only the members this app calls. The SDK asks its
// own server for a device id; there is none here, so every query answers with no id (null).
package cn.shuzilm.core;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class Main {
    public interface Listener {
        void handler(String result);
    }

    private static Context appContext;
    private static String appKey;
    private static final Map<String, String> config = new HashMap<>();

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        listener.handler(null);
    }

    public static void getDeviceLabel(int type, Listener listener) {
        listener.handler(null);
    }
}
