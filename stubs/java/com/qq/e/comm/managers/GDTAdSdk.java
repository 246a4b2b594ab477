// Stand-in for com.qq.e.comm.managers.GDTAdSdk of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.comm.managers;

import android.content.Context;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import java.util.Map;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    /** The SDK's manager: no buyer id or SDK info without the ad server, and no pending app to install. */
    public static class Manager {
        public String getBuyerId(Map<String, Object> params) {
            return "";
        }

        public String getSDKInfo(String positionId) {
            return "";
        }

        public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
            return 0;
        }
    }

    private static final Manager MANAGER = new Manager();
    private static Context appContext;
    private static String appId;

    public static void initWithoutStart(Context context, String id) {
        appContext = context.getApplicationContext();
        appId = id;
    }

    public static void start(OnStartListener listener) {
        if (appContext == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        } else {
            listener.onStartSuccess();
        }
    }

    public static Manager getGDTAdManger() {
        return MANAGER;
    }
}
