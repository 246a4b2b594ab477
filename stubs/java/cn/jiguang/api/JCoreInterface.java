// Stand-in for the JPush core's JCoreInterface (cn.jiguang.api), which no registry serves: the location switch,
// kept on the device only.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {
    public static void setImLBSEnable(Context context, boolean enable) {
        context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE)
                .edit().putBoolean("lbs", enable).apply();
    }
}
