// Stand-in for XPopup's PopupAnimator (com.lxj.xpopup.animator), which no registry serves: animates a popup's
// content view (targetView) in on show and out on dismiss.
package com.lxj.xpopup.animator;

import android.view.View;

public abstract class PopupAnimator {
    public View targetView;

    public PopupAnimator() {
    }

    public abstract void initAnimator();

    public abstract void animateShow();

    public abstract void animateDismiss();
}
