// Stand-in for com.yao.guang.adcore.core.managers.ProcessLifecycleObserver of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Counts the started activities of the process to tell whether the app is in the foreground.
package com.yao.guang.adcore.core.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static ProcessLifecycleObserver instance;
    private int started;

    public static synchronized void init() {
        if (instance != null) return;
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app == null) return;
            instance = new ProcessLifecycleObserver();
            app.registerActivityLifecycleCallbacks(instance);
        } catch (ReflectiveOperationException e) {
            instance = null;
        }
    }

    public static boolean isAppForeground() {
        return instance != null && instance.started > 0;
    }

    @Override public void onActivityStarted(Activity activity) { started++; }
    @Override public void onActivityStopped(Activity activity) { if (started > 0) started--; }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
