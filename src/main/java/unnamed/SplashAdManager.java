/*
 * One process-wide instance holds a single splash ad at a time. attach stores the ad and its
 * views, and setClickEyeReady allows the floating window. startClickEye or prepare moves the
 * splash view into a new FrameLayout and animates it to a corner, show marks it visible, and
 * release removes it and clears every field. The fields are not synchronised, so calls belong on
 * the main thread, like all view work.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * 开屏广告点睛（闪屏浮标）管理：记下当前开屏广告和它的视图，开屏结束时把视图缩成右下角的小浮窗，
 * 并在浮窗入场、关闭时通知调用方。
 */
public final class SplashAdManager {

    /** 点睛动画的开始（动画时长，毫秒）与结束 */
    public interface ClickEyeCallback {
        void onStart(int duration);

        void onEnd();
    }

    private static final int ANIMATION_DURATION = 300;
    private static final float EYE_SCALE = 0.3f;
    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private ViewGroup clickEyeView;
    private boolean clickEyeReady;
    private boolean showing;

    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    public void attach(CSJSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }

    public void setClickEyeReady(boolean ready) {
        this.clickEyeReady = ready;
    }

    public boolean isClickEyeSupported() {
        return clickEyeReady && splashAd != null && splashView != null;
    }

    public boolean isClickEyeShowing() {
        return showing;
    }

    /** 把开屏视图移入 content 并缩成浮窗；返回浮窗，无开屏视图时返回 null */
    public ViewGroup startClickEye(View content, ClickEyeCallback callback) {
        if (splashView == null || !(content instanceof ViewGroup)) {
            return null;
        }
        return shrinkIntoCorner(splashView, (ViewGroup) content, callback);
    }

    /** 开屏视图 view 在 container 里缩成浮窗，动画结束时 callback.onEnd() */
    public void prepare(View view, ViewGroup container, ClickEyeCallback callback) {
        if (view != null && container != null) {
            shrinkIntoCorner(view, container, callback);
        }
    }

    /** 浮窗入场 */
    public void show() {
        // Only makes an existing window visible and sets showing; before a window exists, it does
        // nothing.
        if (clickEyeView != null) {
            clickEyeView.setVisibility(View.VISIBLE);
            showing = true;
        }
    }

    public void release() {
        ScreenUtils2.removeFromParent(clickEyeView);
        splashAd = null;
        splashView = null;
        decorView = null;
        clickEyeView = null;
        clickEyeReady = false;
        showing = false;
    }

    private ViewGroup shrinkIntoCorner(View view, ViewGroup target, ClickEyeCallback callback) {
        // The size comes from the target, or from the decor view while the target is not yet laid
        // out (width 0). With neither, it is 0.
        int width = target.getWidth() > 0 ? target.getWidth() : (decorView != null ? decorView.getWidth() : 0);
        int height = target.getHeight() > 0 ? target.getHeight() : (decorView != null ? decorView.getHeight() : 0);
        FrameLayout eye = new FrameLayout(target.getContext());
        // The view is detached from its old parent first, because a view that still has a parent
        // cannot be added to another.
        ScreenUtils2.removeFromParent(view);
        eye.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        target.addView(eye, new FrameLayout.LayoutParams(width, height));
        clickEyeView = eye;
        if (callback != null) {
            // onStart runs once the window is added, before the animation starts, and receives its
            // 300 ms length. onEnd comes from the animation's end action.
            callback.onStart(ANIMATION_DURATION);
        }
        // A 16 dp margin in pixels; at density 3 it is 48 px.
        int margin = Math.round(16 * target.getResources().getDisplayMetrics().density);
        // With the pivot at the top-left, the translation alone places the scaled window. On a
        // 1080 x 1920 target with a 48 px margin, it moves 1080 - 324 - 48 = 708 and 1920 - 576 -
        // 48 = 1296, so its bottom-right corner ends 48 px inside the target's.
        eye.setPivotX(0);
        eye.setPivotY(0);
        eye.animate()
                .scaleX(EYE_SCALE)
                .scaleY(EYE_SCALE)
                .translationX(width - width * EYE_SCALE - margin)
                .translationY(height - height * EYE_SCALE - margin)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(() -> {
                    if (callback != null) {
                        callback.onEnd();
                    }
                })
                .start();
        return eye;
    }
}
