// Stand-in for com.qq.e.ads.nativ.widget.NativeAdContainer of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
