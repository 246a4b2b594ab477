// Stand-in for com.bytedance.sdk.openadsdk.TTCustomController of the Pangle (CSJ) ad SDK: only the members this app calls. The privacy switches the app hands the SDK: by default the SDK may use nothing.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUsePhoneState() { return false; }
    public String getDevImei() { return null; }
    public boolean isCanUseLocation() { return false; }
    public boolean isCanUseAndroidId() { return false; }
    public String getAndroidId() { return null; }
    public boolean alist() { return false; }
    public String getDevOaid() { return null; }
}
