// Stand-in for the JPush core's JCollectionAuth (cn.jiguang.api.utils), which no registry serves: the user's
// consent to data collection and the auto-wakeup switch, kept on the device only.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().putBoolean("auth", auth).apply();
    }

    public static void enableAutoWakeup(Context context, boolean enable) {
        context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_wakeup", enable).apply();
    }
}
