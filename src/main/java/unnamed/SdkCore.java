package unnamed;

import android.app.Application;

/** The SDK core's application and app key, set first thing at start. */
public final class SdkCore {
    private static Application application;
    private static String appKey;

    private SdkCore() {
    }

    public static void init(Application app, String key) {
        application = app;
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }
}
