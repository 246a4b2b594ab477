// Stand-in for com.qq.e.ads.nativ.NativeADEventListener of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();
    void onADClicked();
    void onADError(AdError error);
    void onADStatusChanged();
}
