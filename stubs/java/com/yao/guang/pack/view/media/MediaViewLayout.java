// Stand-in for com.yao.guang.pack.view.media.MediaViewLayout of the ad SDK (com.yao.guang): a frame around an ad's media view; only the members this app calls.
package com.yao.guang.pack.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class MediaViewLayout extends FrameLayout {
    public MediaViewLayout(Context context) {
        super(context);
    }

    /** The media view inside the frame (its first child), or the frame itself while it is empty. */
    public View getMediaViewLayout() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }
}
