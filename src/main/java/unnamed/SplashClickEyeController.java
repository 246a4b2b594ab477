/*
 * Shows the "click eye" follow-up view of a CSJSplashAd that the SplashAdManager singleton holds.
 * showClickEye first asks the manager whether the feature is supported and releases it at once if
 * not. Otherwise createClickEyeView has the manager start the view in the activity's content root,
 * and its callback hands that root to the ad when the start phase ends. A ClickEyeListener is then
 * registered on the ad, and it removes the view and releases the manager on close. The manager's
 * splash ad must therefore be set before showClickEye is called, and release is reached from the
 * unsupported path, from onEnd and from onSplashClickEyeClose.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

/**
 * 开屏广告点睛控制类，用于管理开屏广告的点睛视图功能
 */
public class SplashClickEyeController {
    // 用于显示开屏广告和点睛视图的Activity引用
    private final Activity activity;

    /**
     * 构造函数，初始化控制器
     * @param activity 用于显示开屏广告的Activity
     */
    public SplashClickEyeController(Activity activity) {
        // The activity is held by a strong reference for as long as the controller lives.
        this.activity = activity;
    }

    /**
     * 创建点睛视图
     * 负责创建点睛视图并设置回调，处理点睛视图的显示
     * @return 点睛视图，没有开屏广告时返回null
     */
    private View createClickEyeView() {
        long startTime = System.currentTimeMillis();
        final SplashAdManager manager = SplashAdManager.getInstance();
        final CSJSplashAd splashAd = manager.getSplashAd();
        // With no ad there is nothing to animate. Returning null makes showClickEye stop before it
        // changes the transition or registers a listener.
        if (splashAd == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
            return null;
        }

        // The content root, android.R.id.content, is the container for the view. splashAd is
        // captured as a final local, so onEnd uses the ad that was fetched here.
        ViewGroup clickEyeView = manager.startClickEye(activity.findViewById(android.R.id.content), new SplashAdManager.ClickEyeCallback() {
            @Override
            public void onStart(int duration) {
                long callbackStart = System.currentTimeMillis();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1752558880921L) {System.out.println(callbackElapsed + "ms)");}
            }

            @Override
            public void onEnd() {
                long callbackStart = System.currentTimeMillis();
                // When the start phase ends, the ad gets the same content root to show its click
                // eye view, and the manager is released straight afterwards.
                splashAd.showSplashClickEyeView(getActivity(SplashClickEyeController.this).findViewById(android.R.id.content));
                manager.release();
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1752558880921L) {System.out.println(callbackElapsed + "ms)");}
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
        return clickEyeView;
    }

    /**
     * 获取Activity引用，供内部类使用
     * @param controller SplashClickEyeController实例
     * @return 关联的Activity实例
     */
    public static Activity getActivity(SplashClickEyeController controller) {
        long startTime = System.currentTimeMillis();
        Activity result = controller.activity;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
        return result;
    }

    /**
     * 显示点睛视图
     * 不支持点睛时直接释放，否则创建点睛视图并设置点睛监听
     */
    public void showClickEye() {
        long startTime = System.currentTimeMillis();
        SplashAdManager manager = SplashAdManager.getInstance();
        // When the feature is unsupported, the manager is released immediately, so it does not
        // keep holding the ad.
        if (!manager.isClickEyeSupported()) {
            manager.release();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
            return;
        }
        View clickEyeView = createClickEyeView();
        if (clickEyeView == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
            return;
        }
        // Passing 0 for both animations disables the window transition animation.
        activity.overridePendingTransition(0, 0);
        // The ad is read from the manager again and checked for null before the listener is
        // registered on it.
        CSJSplashAd splashAd = manager.getSplashAd();
        ClickEyeListener clickEyeListener = new ClickEyeListener(clickEyeView, splashAd);
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(clickEyeListener);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
    }

    /**
     * 点睛视图监听器实现类
     * 处理点睛视图的交互事件和生命周期管理
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        /** 点睛视图的软引用 */
        private SoftReference<View> viewRef;
        /** 开屏广告对象的软引用 */
        private SoftReference<CSJSplashAd> adRef;

        /**
         * 构造函数
         * @param view 点睛视图
         * @param ad 开屏广告对象
         */
        public ClickEyeListener(View view, CSJSplashAd ad) {
            // Soft references let the garbage collector reclaim the view and the ad under memory
            // pressure. If the view reference is cleared, onSplashClickEyeClose skips removing the
            // view.
            viewRef = new SoftReference<>(view);
            adRef = new SoftReference<>(ad);
        }

        /**
         * 点睛视图点击事件处理
         * 当用户点击点睛视图时触发
         */
        @Override
        public void onSplashClickEyeClick() {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
        }

        /**
         * 点睛视图关闭事件处理
         * 当点睛视图关闭时触发，清理相关资源
         */
        @Override
        public void onSplashClickEyeClose() {
            long startTime = System.currentTimeMillis();
            // The view is hidden and detached only while it is still reachable. Setting both
            // references to null afterwards makes a second close skip this block.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().setVisibility(View.GONE);
                ScreenUtils2.removeFromParent(viewRef.get());

                viewRef = null;
                adRef = null;
            }
            // The manager is released on every close, whether or not the view was still reachable.
            SplashAdManager.getInstance().release();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
        }

        /**
         * 点睛视图准备就绪事件处理
         * 当点睛视图准备好可以显示时触发
         * @param ad 开屏广告对象
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1752558880921L) {System.out.println(elapsed + "ms)");}
        }
    }


}
