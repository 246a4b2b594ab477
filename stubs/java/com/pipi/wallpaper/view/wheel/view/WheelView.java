// Stand-in for the maker's wheel picker view (com.pipi.wallpaper.view.wheel.view.WheelView), which no registry serves:
// a view whose items scroll on a wheel; WheelHandler (unnamed) redraws it, lets a fling settle and reports the item
// it rests on.
package com.pipi.wallpaper.view.wheel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {

    public enum ACTION { CLICK, FLING, DAGGLE }

    private int itemHeight = 1;
    private int selectedItem;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls the wheel to rest on the item nearest to where it is. */
    public void smoothScroll(ACTION action) {
        int nearest = Math.round(getScrollY() / (float) itemHeight);
        scrollTo(getScrollX(), nearest * itemHeight);
        invalidate();
    }

    /** The wheel came to rest: the item under it is the selected one. */
    public void onItemSelected() {
        selectedItem = Math.round(getScrollY() / (float) itemHeight);
    }
}
