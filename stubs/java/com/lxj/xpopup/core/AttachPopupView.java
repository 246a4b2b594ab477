// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup.core), which no registry serves: content placed just below
// the view given to XPopup.Builder.atView (at the top when none is given).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            popupContentView.setTranslationY(location[1] + atView.getHeight());
        }
    }
}
