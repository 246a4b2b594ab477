// Stand-in for com.yao.guang.pack.view.ObservableRemoveView of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// A zero-sized view placed in a container to learn when the container leaves the window.
package com.yao.guang.pack.view;

import android.content.Context;
import android.view.View;

public class ObservableRemoveView extends View {
    public interface OnRemoveListener {
        void onRemove();
    }

    private OnRemoveListener removeListener;

    public ObservableRemoveView(Context context) {
        super(context);
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (removeListener != null) removeListener.onRemove();
    }
}
