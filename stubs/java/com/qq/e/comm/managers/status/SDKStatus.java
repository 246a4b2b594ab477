// Stand-in for com.qq.e.comm.managers.status.SDKStatus of the GDT (Tencent) ad SDK: only the members this app calls. No plugin is loaded: its version is 0.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    public static int getPluginVersion() {
        return 0;
    }
}
