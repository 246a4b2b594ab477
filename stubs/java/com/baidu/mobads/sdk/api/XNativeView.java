// Stand-in for com.baidu.mobads.sdk.api.XNativeView of the Baidu ad SDK: only the members this app calls. The video view of a native ad; there is never an ad to play.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {
    private NativeResponse nativeItem;
    private boolean showProgress;
    private int progressBarColor;
    private int progressBackgroundColor;
    private int progressHeightDp;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) { nativeItem = item; }
    public void setShowProgress(boolean show) { showProgress = show; }
    public void setProgressBarColor(int color) { progressBarColor = color; }
    public void setProgressBackgroundColor(int color) { progressBackgroundColor = color; }
    public void setProgressHeightInDp(int heightDp) { progressHeightDp = heightDp; }

    public void render() {
    }
}
