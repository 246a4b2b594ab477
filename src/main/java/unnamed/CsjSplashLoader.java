/*
 * Loads one splash ad through the ad SDK, shows it in the request's container, and can add a
 * floating "click eye" view over the window after the splash closes. refreshState starts an
 * asynchronous load with a 5000 ms timeout. Only render success stores the ad in splashAd,
 * notifies the listener and wires the show, click and close callbacks. showAd does nothing until
 * that has happened; when useIcon is set it also passes the splash view to a SplashClickEyeHelper
 * and to the shared SplashAdManager instance. Load or render failure clears splashAd and reports
 * through reportFailure. getSlotId and getBiddingInfo provide the bidding token and the parsed ad
 * response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * 穿山甲开屏广告加载器（含浮标额外能力）
 */
public class CsjSplashLoader extends CsjBiddingAdLoader {

    /** 开屏广告实体对象 */
    private CSJSplashAd splashAd;

    /** 浮标 UI */
    private SplashAdManager clickEyeManager;
    /**
     * Both click-eye fields stay null until showAd runs with useIcon set, and showSplashClickEye
     * then fills them; reportClickEyeState treats a null manager as "nothing to report".
     */
    private SplashClickEyeHelper clickEyeHelper;

    /** 是否启用闪屏浮标 */
    private final boolean useIcon;

    /**
     * All arguments go straight to the bidding loader parent, which supplies context, adContainer,
     * adListener, positionId, adm and TAG used below.
     */
    public CsjSplashLoader(
            Context ctx,
            AdRequest request,
            PositionConfigBean.PositionConfigItem slot,
            AdListener2 listener,
            AdContainer container,
            String adm
    ) {
        super(ctx, request, slot, listener, container, adm);
        // Read once from the slot config. It decides which AdSlot buildAdSlot4 builds, whether
        // showAd attaches the floating view, and whether the close callback calls
        // SplashAdManager.show().
        this.useIcon = slot.isUseIcon();
    }

    /**
     * Called from the close callback. It logs whether the floating view is on screen, and in debug
     * mode it also shows a toast when it is not. If useIcon is true but clickEyeManager is still
     * null because showAd never reached showSplashClickEye, neither branch runs and nothing is
     * logged.
     */
    private void reportClickEyeState() {
        long _gmTs = System.currentTimeMillis();
        if (useIcon && clickEyeManager != null) {
            boolean showing = clickEyeManager.isClickEyeShowing();
            String msg = StringCodec.decode("") + showing;
            AppLogger.warn(null, msg);
            // The toast appears only in debug mode and only in the not-showing case, so a working
            // floating view produces a log line but no toast.
            if (AppSdkFacade.isDebugEnabled() && !showing) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            AppLogger.debug(null, StringCodec.decode(""));
        }
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
    }

    /**
     * Requires a non-null ad and view and otherwise returns with no state change. It registers the
     * helper on the ad so the SDK's floating-view events reach it, then stores the shared manager
     * in clickEyeManager and attaches the ad and view there together with the window's decor view.
     */
    private void showSplashClickEye(Activity activity, CSJSplashAd splashAd, View clickEyeView) {
        long _ts=System.currentTimeMillis();
        if (splashAd == null || clickEyeView == null) {
            if (System.currentTimeMillis() - _ts > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _ts + "");
            }
            return;
        }

        // The only caller sits inside an if (useIcon) block, so the helper's clickEyeEnabled flag
        // is always true when it is built here.
        clickEyeHelper = new SplashClickEyeHelper(activity, splashAd, adContainer.getContainerView(), clickEyeView, useIcon);
        splashAd.setSplashClickEyeListener(clickEyeHelper);
        // The same getInstance result is also used directly by the close callback and by the
        // helper, so all three share one manager's state.
        clickEyeManager = SplashAdManager.getInstance();
        clickEyeManager.attach(splashAd, clickEyeView, activity.getWindow().getDecorView());
        if (System.currentTimeMillis() - _ts > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _ts + "");
        }
    }

    /**
     * Returns silently when no rendered ad is held (before onSplashRenderSuccess, or after a
     * failure cleared splashAd) or when the container or its view is missing. The splash is shown
     * before the floating view is set up, so getSplashView is read from an ad that is already in
     * the container.
     */
    @Override
    public void showAd(Activity activity) {
        long _gmTs = System.currentTimeMillis();
        if (splashAd == null || adContainer == null || adContainer.getContainerView() == null) {
            if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _gmTs + "");
            }
            return;
        }

        // 真正展示
        splashAd.showSplashView(adContainer.getContainerView());

        // 闪屏浮标（可选）
        if (useIcon) {
            AppLogger.warn(TAG, StringCodec.decode(""));
            // If getSplashView returns null, showSplashClickEye returns early and no floating view
            // is created for this ad.
            showSplashClickEye(activity, splashAd, splashAd.getSplashView());
        } else {
            AppLogger.info(TAG, StringCodec.decode(""));
        }
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
    }

    /**
     * Asynchronous: it returns right away, and the outcome arrives only through the callbacks
     * below. The last argument to loadSplashAd is the SDK's load timeout in milliseconds.
     */
    @Override
    public void refreshState() {
        long _gmTs = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot4();

        createAdNative2()
                .loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        long _gmTs = System.currentTimeMillis();
                        AppLogger.info(TAG, StringCodec.decode(""));

                        // The ad is kept here and not in onSplashLoadSuccess, so showAd,
                        // getAdObject and buildBidJson see it only after rendering has succeeded.
                        splashAd = ad;
                        applyExtras(ad.getMediaExtraInfo());
                        if (adListener != null) adListener.onAdLoaded();
                        // Only ads whose interaction type equals 4 get a download listener bound
                        // to this loader; other ads keep none.
                        if (ad.getInteractionType() == 4) {
                            final AdDownloadListener downloadListener = new AdDownloadListener(CsjSplashLoader.this);
                            ad.setDownloadListener(downloadListener);
                        }

                        // Registered after onAdLoaded has fired, and it reports splash display,
                        // click and close events to adListener.
                        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdShow(CSJSplashAd ad) {
                                long _gmTs = System.currentTimeMillis();
                                AppLogger.info(TAG, StringCodec.decode(""));
                                if (adListener != null) adListener.onAdShown();
                                if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                                    System.out.println(System.currentTimeMillis() - _gmTs + "");
                                }
                            }

                            @Override
                            public void onSplashAdClick(CSJSplashAd ad) {
                                long _gmTs = System.currentTimeMillis();
                                AppLogger.info(TAG, StringCodec.decode(""));
                                if (adListener != null) adListener.onAdClicked();
                                if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                                    System.out.println(System.currentTimeMillis() - _gmTs + "");
                                }
                            }

                            // Every close type gives exactly one onAdClosed when a listener
                            // exists. Types 2 and 4 report onSkippedVideo first. Types 1 and 3
                            // only log a different message, and any other value falls through to a
                            // bare onAdClosed.
                            @Override
                            public void onSplashAdClose(CSJSplashAd ad, int type) {
                                long _gmTs = System.currentTimeMillis();
                                AppLogger.info(TAG, StringCodec.decode("") + type);

                                // 浮标状态上报
                                reportClickEyeState();

                                if (type == 1) {
                                    AppLogger.info(TAG, StringCodec.decode(""));
                                    if (adListener != null) adListener.onAdClosed();
                                } else if (type == 2 || type == 4) {
                                    AppLogger.info(TAG, StringCodec.decode(""));
                                    if (adListener != null) {
                                        adListener.onSkippedVideo();
                                        adListener.onAdClosed();
                                    }
                                } else if (type == 3) {
                                    AppLogger.info(TAG, StringCodec.decode(""));
                                    if (adListener != null) adListener.onAdClosed();
                                } else {
                                    if (adListener != null) adListener.onAdClosed();
                                }

                                // The shared manager is looked up again here instead of using
                                // clickEyeManager, so this check runs even if showAd never set
                                // that field. With useIcon set, show() is called only when the
                                // floating view is not already showing, so it is never called
                                // twice.
                                boolean showing = SplashAdManager.getInstance().isClickEyeShowing();

                                if (useIcon) {
                                    if (!showing) {
                                        SplashAdManager.getInstance().show();
                                    }
                                }
                                if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                                    System.out.println(System.currentTimeMillis() - _gmTs + "");
                                }
                            }
                        });
                        if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                            System.out.println(System.currentTimeMillis() - _gmTs + "");
                        }
                    }

                    // Drops the held ad so later showAd, getAdObject and buildBidJson calls see
                    // null. The error text is the SDK code, then a decoded string, then the SDK
                    // message.
                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError err) {
                        long _gmTs = System.currentTimeMillis();
                        dismissSplash();
                        reportRenderFailure(err.getCode() + StringCodec.decode("") + err.getMsg());
                        AppLogger.info(TAG, StringCodec.decode(""));
                        if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                            System.out.println(System.currentTimeMillis() - _gmTs + "");
                        }
                    }

                    // Intentionally empty: a loaded ad is ignored until the SDK reports a
                    // successful render.
                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                        long _gmTs = System.currentTimeMillis();
                        if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                            System.out.println(System.currentTimeMillis() - _gmTs + "");
                        }
                    }

                    // Follows the same path as a render failure: clear the ad, report code plus
                    // message, then log.
                    @Override
                    public void onSplashLoadFail(CSJAdError err) {
                        long _gmTs = System.currentTimeMillis();
                        dismissSplash();
                        reportLoadFailure(err.getCode() + StringCodec.decode("") + err.getMsg());
                        AppLogger.info(TAG, StringCodec.decode(""));
                        if (System.currentTimeMillis() - _gmTs > 1752558880937L) {
                            System.out.println(System.currentTimeMillis() - _gmTs + "");
                        }
                    }
                }, 5000);
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long _gmTs = System.currentTimeMillis();
        AdSourceType tmp_ret = AdSourceType.SPLASH;
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
        return tmp_ret;
    }

    /**
     * Returns null before the first render success and after any load or render failure.
     */
    @Override
    public Object getAdObject() {
        long _gmTs = System.currentTimeMillis();
        CSJSplashAd tmp_ret = splashAd;
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
        return tmp_ret;
    }

    /**
     * Returns an SDK bidding token, not a position id. Each call builds a new AdSlot, so with
     * useIcon set the requested size follows the container's size at the moment of the call.
     */
    @Override
    public String getSlotId() {
        long _gmTs = System.currentTimeMillis();
        String tmp_ret = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 3);
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
        return tmp_ret;
    }

    /**
     * With useIcon set, it builds the slot by hand: code id, an image size, the bid payload when
     * adm is non-empty, then applyBuilderConfig. The 1080x1920 default survives only when
     * adContainer or its view is null. A measured 1080x2200 container gives 1080x2200, and a
     * container not yet laid out (width or height 0) gives the app screen size. Without useIcon
     * the parent's buildAdSlot is used unchanged.
     */
    private AdSlot buildAdSlot4() {
        long _gmTs = System.currentTimeMillis();
        AdSlot tmp_ret;
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(positionId);

            final int defaultW = 1080;
            final int defaultH = 1920;
            builder.setImageAcceptedSize(defaultW, defaultH);

            // 按容器尺寸适配，容器尚未测量时退回屏幕尺寸
            AdContainer container = adContainer;
            if (container != null) {
                ViewGroup containerView = container.getContainerView();
                if (containerView != null) {
                    int w = containerView.getWidth();
                    int h = containerView.getHeight();
                    // A zero or negative side means the view has not been measured yet, and
                    // sending that size would request an empty image, so the screen size is used
                    // instead.
                    if (w <= 0 || h <= 0) {
                        builder.setImageAcceptedSize(
                                ScreenUtils.getAppScreenWidth(),
                                ScreenUtils.getAppScreenHeight()
                        );
                    } else {
                        builder.setImageAcceptedSize(w, h);
                    }
                }
            }

            // bid
            if (!TextUtils.isEmpty(adm)) builder.withBid(adm);
            applyBuilderConfig(builder);

            tmp_ret = builder.build();
        } else {
            tmp_ret = buildAdSlot();
        }
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
        return tmp_ret;
    }

    /**
     * Returns the same JSON as buildBidJson, so it depends on splashAd having been set by a
     * successful render.
     */
    @Override
    public Object getBiddingInfo() throws Throwable {
        long _gmTs = System.currentTimeMillis();
        JSONObject buildBidJson = buildBidJson();
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
        return buildBidJson;
    }

    /**
     * Parses the currently held splashAd; before render success, or after a failure, that
     * reference is null.
     */
    public JSONObject buildBidJson() throws Throwable {
        long _gmTs = System.currentTimeMillis();
        JSONObject tmp_ret = parseResponse(splashAd);
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
        return tmp_ret;
    }

    /**
     * 开屏加载或渲染失败：丢弃这条开屏广告
     */
    private void dismissSplash() {
        // Only the reference is cleared; no SDK object is destroyed and any floating-view state in
        // SplashAdManager stays as it is.
        splashAd = null;
    }

    /**
     * Render and load failures take the same reporting path through reportFailure; only the caller
     * differs.
     */
    private void reportRenderFailure(String err) {
        long _gmTs = System.currentTimeMillis();
        reportFailure(err);
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
    }

    private void reportLoadFailure(String err) {
        long _gmTs = System.currentTimeMillis();
        reportFailure(err);
        if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
            System.out.println(System.currentTimeMillis() - _gmTs + "");
        }
    }

    /**
     * 穿山甲开屏广告闪屏浮标监听
     */
    public static class SplashClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {

        /**
         * Decoded once when the class is initialised and shared by all helper instances.
         */
        private static final String logTag = StringCodec.decode("");

        private ViewGroup container;
        private View view;

        /**
         * A SoftReference, so the helper does not keep the activity alive. Once it is collected,
         * showClickEyeView returns early.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;

        /**
         * The false default is always overwritten by the constructor.
         */
        private boolean clickEyeEnabled =
                false;

        public SplashClickEyeHelper(Activity activity, CSJSplashAd splashAd, ViewGroup container, View clickEyeView,
        boolean clickEyeEnabled) {
            this.activityRef =
                    new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.view = clickEyeView;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        /**
         * The manager is marked ready before showClickEyeView runs its checks, so the flag is set
         * even when that method then returns early.
         */
        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            long _gmTs = System.currentTimeMillis();
            AppLogger.debug(logTag, StringCodec.decode(""));
            SplashAdManager.getInstance().setClickEyeReady(true);
            showClickEyeView(ad);
            if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _gmTs + "");
            }
        }

        @Override
        public void onSplashClickEyeClick() {
            long _gmTs = System.currentTimeMillis();
            AppLogger.debug(logTag, StringCodec.decode(""));

            if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _gmTs + "");
            }
        }

        /**
         * When the SDK reports the floating view closed, this releases the shared manager that
         * showSplashClickEye attached and the close callback may have shown.
         */
        @Override
        public void onSplashClickEyeClose() {
            long _gmTs = System.currentTimeMillis();
            AppLogger.debug(logTag, StringCodec.decode(""));
            SplashAdManager m = SplashAdManager.getInstance();
            m.isClickEyeShowing();
            m.release();

            if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _gmTs + "");
            }
        }

        /**
         * Returns early if the activity has been collected, no ad was given at construction, the
         * container is null, or the helper is disabled. Otherwise the manager prepares the view
         * over the container; onStart is ignored, and onEnd puts the SDK's floating view into the
         * container and then calls show().
         */
        private void showClickEyeView(CSJSplashAd splashAd) {
            long _ts = System.currentTimeMillis();
            if (activityRef.get() == null
                    || this.splashAd == null
                    || container == null) {
                if (System.currentTimeMillis() - _ts > 1752558880938L) {
                    System.out.println(System.currentTimeMillis() - _ts + "");
                }
                return;
            }

            if (!clickEyeEnabled) {
                if (System.currentTimeMillis() - _ts > 1752558880938L) {
                    System.out.println(System.currentTimeMillis() - _ts + "");
                }
                return;
            }

            SplashAdManager.getInstance()
                    .prepare(
                            view,
                            container,
                            new SplashAdManager.ClickEyeCallback() {
                                @Override
                                public void onStart(int stage) {
                                }

                                @Override
                                public void onEnd() {
                                    long _gmTs = System.currentTimeMillis();
                                    // splashAd here is this method's parameter, the ad passed to
                                    // onSplashClickEyeReadyToShow, not the field checked at the
                                    // top of the method.
                                    splashAd.showSplashClickEyeView(container);
                                    // 浮标入场
                                    SplashAdManager.getInstance().show();
                                    if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                                        System.out.println(System.currentTimeMillis() - _gmTs + "");
                                    }
                                }
                            }
                    );
            if (System.currentTimeMillis() - _ts > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _ts + "");
            }
        }

        private void finishActivity() {
            long _gmTs = System.currentTimeMillis();
            if (activityRef.get() == null) {
                if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                    System.out.println(System.currentTimeMillis() - _gmTs + "");
                }
                return;
            }

            activityRef.get().finish();
            if (System.currentTimeMillis() - _gmTs > 1752558880938L) {
                System.out.println(System.currentTimeMillis() - _gmTs + "");
            }
        }
    }
}
