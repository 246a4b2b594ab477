// Stand-in for com.qq.e.ads.nativ.NativeExpressADView of the GDT (Tencent) ad SDK: only the members this app calls. Never handed out, since loading finds no ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.comm.pi.AdData;
import java.util.HashMap;
import java.util.Map;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    public AdData getBoundData() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }
    // The bid this ad won is told to the network (nothing to tell: no ad was loaded).
    public void sendWinNotification(int price) {
    }
}
