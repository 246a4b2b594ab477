// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry serves: content in the middle.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    /** as XPopup: a centre popup is at most 72% of the screen wide */
    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.72f);
    }
}
