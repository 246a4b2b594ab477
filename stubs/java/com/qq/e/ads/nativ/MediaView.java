// Stand-in for com.qq.e.ads.nativ.MediaView of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
