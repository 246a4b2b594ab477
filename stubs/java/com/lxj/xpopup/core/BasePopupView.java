// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry serves. A popup is a full-window
// FrameLayout shown in a translucent Dialog: the subclass's getImplLayoutId() is inflated into its content
// container on the first show(), then onCreate(); onShow() after each show, onDismiss() after dismiss(). It is a
// LifecycleOwner: created at the first show, resumed while shown, destroyed with the host activity.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {

    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public int shadowBgColor = 0x7F000000;
    public boolean moveUpToKeyboard = true;
    /** kept for the builder's form: these popups are not dragged and have one theme */
    public boolean enableDrag = true;
    public boolean autoDismiss = true;
    public boolean isDarkTheme;
    public PopupAnimator customAnimator;
    public PopupAnimation popupAnimation;
    public int animationDuration = 300;
    public View atView;

    private Dialog dialog;
    private boolean created;
    private boolean showing;
    private Runnable afterDismiss;
    /** the container that holds the inflated layout */
    protected FrameLayout popupContentView;
    /** the inflated getImplLayoutId() layout */
    protected View popupImplView;
    /** the same inflated layout, under the name Center/FullScreen popups read it by */
    protected View contentView;
    private boolean watchingHost;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public BasePopupView(Context context) {
        super(context);
        popupContentView = new SizeLimitedFrame(context);
        popupContentView.setClickable(true);
        addView(popupContentView, contentLayoutParams());
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** largest width of the content in px, 0 for no limit */
    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    /** fixed width of the content in px, 0 to wrap it */
    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    protected FrameLayout.LayoutParams contentLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    protected void doAfterDismiss() {
    }

    /** the back key while shown: true when the popup handled it, false to let dismissOnBackPressed apply */
    protected boolean onBackPressed() {
        return false;
    }

    /** the host activity is gone: the popup is closed for good */
    protected void onDestroy() {
    }

    public View getPopupContentView() {
        return popupContentView;
    }

    public View getPopupImplView() {
        return popupImplView;
    }

    private void createContent() {
        if (created) return;
        created = true;
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(layoutId, popupContentView, false);
            ViewGroup.LayoutParams lp = popupImplView.getLayoutParams();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lp);
            if (getPopupWidth() > 0) params.width = getPopupWidth();
            if (getPopupHeight() > 0) params.height = getPopupHeight();
            popupContentView.addView(popupImplView, params);
            contentView = popupImplView;
        }
        onCreate();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    /** created at the first show, resumed while shown, destroyed with the host activity */
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public BasePopupView show() {
        if (showing) return this;
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return this;
        createContent();
        watchHost(activity);
        beforeShow();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setOnCancelListener(d -> dismiss());
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && onBackPressed());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setSoftInputMode(moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        setBackgroundColor(hasShadowBg ? shadowBgColor : Color.TRANSPARENT);
        dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        dialog.show();
        if (customAnimator != null) {
            customAnimator.targetView = popupContentView;
            customAnimator.initAnimator();
            customAnimator.animateShow();
        } else if (popupAnimation != null && popupAnimation != PopupAnimation.NoAnimation && animationDuration > 0) {
            popupContentView.setAlpha(0f);
            popupContentView.animate().alpha(1f).setDuration(animationDuration).start();
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (customAnimator != null) customAnimator.animateDismiss();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        doAfterDismiss();
        Runnable r = afterDismiss;
        afterDismiss = null;
        if (r != null) r.run();
    }

    public void dismissWith(Runnable runnable) {
        afterDismiss = runnable;
        dismiss();
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // a touch that no content view took is a touch outside the popup
        if (event.getAction() == MotionEvent.ACTION_UP && dismissOnTouchOutside) dismiss();
        return true;
    }

    private void watchHost(Activity activity) {
        if (watchingHost || !(activity instanceof LifecycleOwner)) return;
        watchingHost = true;
        ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event != Lifecycle.Event.ON_DESTROY) return;
                source.getLifecycle().removeObserver(this);
                dismiss();
                onDestroy();
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** content container that keeps within getMaxWidth()/getMaxHeight() */
    private class SizeLimitedFrame extends FrameLayout {
        SizeLimitedFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxW = getMaxWidth();
            int maxH = getMaxHeight();
            if (maxW > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxW) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxW, MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : MeasureSpec.getMode(widthMeasureSpec));
            }
            // as XPopup's applyPopupSize: a match_parent layout takes the whole width it may have, not its narrowest
            if (popupImplView != null && popupImplView.getLayoutParams().width == LayoutParams.MATCH_PARENT
                    && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
            }
            if (maxH > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxH) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : MeasureSpec.getMode(heightMeasureSpec));
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
