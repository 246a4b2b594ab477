// Stand-in for com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo of the GDT (Tencent) ad SDK: the app an ad advertises.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getAppName();
}
