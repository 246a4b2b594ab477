/*
 * Adapts the com.qq.e native express ad SDK to the RewardVideoAdapter2 contract. refreshState
 * sizes a NativeExpressAD to the host container and requests an ad. Its anonymous listener stores
 * the first returned NativeExpressADView, records that ad's eCPM, and forwards load, exposure,
 * click and close events to adListener. showAd(Activity) later renders the stored view into the
 * container, and the bidding methods send win or loss notices and bidding JSON for that same view.
 * The adView field links these steps: showing and win or loss notices are skipped until a load
 * callback has set it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class TencentNativeExpressAd extends RewardVideoAdapter2 {

    /**
     * Null until onADLoaded stores the first ad of a successful load through setAdView. showAd,
     * the win and loss notices and buildBidJson all read it, so they only act on an ad once a load
     * has succeeded.
     */
    private NativeExpressADView adView;

    public TencentNativeExpressAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
        AdListener2 adConfig, AdContainer container, String extraParam) {
        super(context, adRequest, positionConfigItem, adConfig, container, extraParam);
    }

    /**
     * Returns true unconditionally, whatever the load state. Callers cannot use it to tell whether
     * adView is ready; showAd guards that itself.
     */
    @Override
    public boolean canShow() {
        long methodStart = System.currentTimeMillis();
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return true;
    }

    /**
     * Shows the ad only when adView is loaded, has no parent yet and a container exists. The
     * parent check stops a second call from adding the same view twice, which Android rejects with
     * an IllegalStateException for a view that already has a parent.
     */
    @Override
    public void showAd(Activity activity) {
        long methodStart = System.currentTimeMillis();
        if (adView != null && adView.getParent() == null && adContainer != null) {
            ViewGroup adContainerView = adContainer.getContainerView();
            if (adContainerView != null) {
                // Rendering is started here at show time, not in onADLoaded, so the
                // onRenderSuccess and onRenderFail callbacks only fire after showAd.
                adView.render();
                // The wrapper spans the container's width and takes only the ad's height, centred.
                // This matches the ADSize built in refreshState, which uses the container width
                // and an automatic height.
                FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout clickAreaContainer = new FrameLayout(activity);
                layoutParams.gravity = Gravity.CENTER;
                adContainerView.addView(clickAreaContainer, layoutParams);
                FrameLayout.LayoutParams clickAreaLayoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                clickAreaLayoutParams.gravity = Gravity.CENTER;
                // The ad view goes inside the wrapper at its own size and centred, not straight
                // into the container. The remove listener below watches this wrapper.
                clickAreaContainer.addView(adView, clickAreaLayoutParams);
                // Registers a callback on the wrapper and ad view through ViewRemoveListeners. The
                // callback destroys the SDK view via destroyAdView.
                ViewRemoveListeners.attachRemoveListener(clickAreaContainer, adView, () -> {
                    destroyAdView();
                });
            }
        }
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    /**
     * Frees the SDK view's resources when the shown ad goes away. The adView field keeps its
     * reference after destroy.
     */
    private void destroyAdView() {
        long methodStart = System.currentTimeMillis();
        if (adView != null) {
            adView.destroy();
        }
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    /**
     * Builds and sends a fresh ad request. The result comes back asynchronously through the
     * listener below, which fills adView and notifies adListener.
     */
    @Override
    public void refreshState() {
        long methodStart = System.currentTimeMillis();
        // Each callback first logs against positionId. Any callback that notifies adListener
        // checks one static accessor for null and then calls through another. Both accessors
        // return the same adListener field, so the null check does guard the call.
        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForLoad(TencentNativeExpressAd.this), TextCodec.decode(""));
                // An empty or null result moves on with loadNext only. Unlike onNoAD, it calls
                // neither reportLoss nor onLoadFailed.
                if (adList == null || adList.isEmpty()) {
                    handleNoAd(TencentNativeExpressAd.this);
                } else {
                    // Only the first view is kept; any further views in the list are ignored.
                    setAdView(TencentNativeExpressAd.this, adList.get(0));
                    AdData boundData = getAdView(TencentNativeExpressAd.this).getBoundData();
                    if (boundData != null) {
                        // Passes the ad's eCPM value and eCPM level to the bidding price before
                        // the listener hears of the load. The price update is skipped when the SDK
                        // gives no bound data.
                        updateBidPrice(boundData.getECPM(), boundData.getECPMLevel());
                    }
                    setExtras(getAdView(TencentNativeExpressAd.this).getExtraInfo());
                    // The loaded flag and extras are set before onAdLoaded. A listener that reacts
                    // by querying price or state therefore already sees the new ad.
                    setAdLoaded(TencentNativeExpressAd.this, true);
                    if (getAdConfigForHolder(TencentNativeExpressAd.this) != null) {
                        getAdConfigForAdapter(TencentNativeExpressAd.this).onAdLoaded();
                    }
                }
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForRenderFail(TencentNativeExpressAd.this), TextCodec.decode(""));
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForRenderSuccess(TencentNativeExpressAd.this), TextCodec.decode(""));
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForExposure(TencentNativeExpressAd.this), TextCodec.decode(""));
                // Exposure, click and close below each forward one event to adListener. Render
                // results and leaving the app are only logged.
                if (getAdConfigForRender(TencentNativeExpressAd.this) != null) {
                    getAdConfig(TencentNativeExpressAd.this).onAdExposed();
                }
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForClick(TencentNativeExpressAd.this), TextCodec.decode(""));
                if (getAdConfigForPrice(TencentNativeExpressAd.this) != null) {
                    getAdConfigForReport(TencentNativeExpressAd.this).onAdClicked();
                }
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForClose(TencentNativeExpressAd.this), TextCodec.decode(""));
                if (getAdConfigForLoad(TencentNativeExpressAd.this) != null) {
                    getAdConfigForBid(TencentNativeExpressAd.this).onAdClosed();
                }
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForLeave(TencentNativeExpressAd.this), TextCodec.decode(""));
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }

            @Override
            public void onNoAD(AdError error) {
                long methodStart = System.currentTimeMillis();
                AppLogger.info(getPosIdForNoAd(TencentNativeExpressAd.this), TextCodec.decode(""));
                reportLoss("", 0, 3);
                reloadAd(TencentNativeExpressAd.this);
                reportFailure(TencentNativeExpressAd.this, error.getErrorCode() + TextCodec.decode("") + error.getErrorMsg());
                long methodEnd = System.currentTimeMillis() - methodStart;
                if (methodEnd > 1752558873308L) {
                    System.out.println(methodEnd + "");
                }
            }
        };
        // Prefers the current activity as the SDK context and falls back to the context given at
        // construction when there is none.
        Context context = getActivity();
        if (context == null) {
            context = this.context;
        }
        // Default ad width in dp, used when the container is missing or not yet laid out. Before
        // layout, getWidth returns 0.
        int adWidthDp = 320;
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup containerView = adContainer.getContainerView();
            // Usable width is the container's pixel width minus its horizontal padding. For
            // example, 1080 px with 30 px padding on each side gives 1020 px, which px2dp turns
            // into 340 dp at density 3.
            int availableWidth = containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight();
            // A zero or negative width, as before layout or with padding wider than the view,
            // keeps the 320 dp default.
            if (availableWidth > 0) {
                adWidthDp = SizeUtils.px2dp(availableWidth);
            }
        }
        NativeExpressAD nativeExpressAD;
        // With no slotId the four-argument constructor is used; otherwise slotId is passed as a
        // fifth argument. Both use the same size, positionId and listener.
        if (TextUtils.isEmpty(slotId)) {
            nativeExpressAD = new NativeExpressAD(context, new ADSize(adWidthDp, ADSize.AUTO_HEIGHT), positionId, nativeExpressADListener);
        } else {
            nativeExpressAD =
                new NativeExpressAD(context, new ADSize(adWidthDp, ADSize.AUTO_HEIGHT), positionId, nativeExpressADListener, slotId);
        }
        // Sets an auto-play policy and makes video ads start muted.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
            .setAutoPlayMuted(true)
            .build());
        // Starts the asynchronous request. The listener only ever uses the first returned view.
        nativeExpressAD.loadAD(1);
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    @Override
    public void showAd(String winPrice, int enumMap) {
        long methodStart = System.currentTimeMillis();
        if (adView != null) {
            AppLogger.debug(positionId, TextCodec.decode("") + getAdContainer().getContainerView() +
                TextCodec.decode("") + positionId + TextCodec.decode("") + winPrice +
                TextCodec.decode("") + enumMap);
            // The int argument goes first as the loss code, then 1, then the winning price string.
            adView.sendLossNotification(enumMap, 1, winPrice);
        }
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    /**
     * Builds the bidding JSON from the current adView through the inherited buildJsonResult. It
     * passes adView as it is, null included, before any load.
     */
    public JSONObject buildBidJson() throws Throwable {
        long methodStart = System.currentTimeMillis();
        JSONObject jsonObject = buildJsonResult(adView);
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return jsonObject;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        long methodStart = System.currentTimeMillis();
        JSONObject buildBidJson = buildBidJson();
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return buildBidJson;
    }

    @Override
    public void reportFinish() {
        long methodStart = System.currentTimeMillis();
        if (adView != null) {
            adView.sendWinNotification(currentPrice);
        }
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    /**
     * The static getPosIdFor accessors all return the same positionId field and differ only in
     * name. The anonymous listener uses them for its log tags.
     */
    public static String getPosIdForLoad(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    /**
     * The getAdConfigFor accessors, getAdConfig included, all return the same adListener field.
     * Any of them can null-check what another returns.
     */
    public static AdListener2 getAdConfigForLoad(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static String getPosIdForNoAd(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    /**
     * Reports a load failure with the given reason through the inherited onLoadFailed.
     */
    public static void reportFailure(TencentNativeExpressAd tencentNativeExpressAd, String reason) {
        long methodStart = System.currentTimeMillis();
        tencentNativeExpressAd.onLoadFailed(reason);
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    /**
     * Used when a load returns no ads. It has the same effect as reloadAd: both call loadNext.
     */
    public static void handleNoAd(TencentNativeExpressAd tencentNativeExpressAd) {
        long methodStart = System.currentTimeMillis();
        tencentNativeExpressAd.loadNext();
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    /**
     * Called from onNoAD before the failure is reported. It asks the base class to move on with
     * loadNext.
     */
    public static void reloadAd(TencentNativeExpressAd tencentNativeExpressAd) {
        long methodStart = System.currentTimeMillis();
        tencentNativeExpressAd.loadNext();
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
    }

    public static String getPosIdForRenderFail(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static String getPosIdForRenderSuccess(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static String getPosIdForExposure(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfigForRender(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfig(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfigForHolder(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfigForAdapter(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    /**
     * Stores the view in the instance's adView field and returns the stored value.
     */
    public static NativeExpressADView setAdView(TencentNativeExpressAd tencentNativeExpressAd, NativeExpressADView nativeExpressADView) {
        NativeExpressADView result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adView = nativeExpressADView;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static NativeExpressADView getAdView(TencentNativeExpressAd tencentNativeExpressAd) {
        NativeExpressADView result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adView;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfigForBid(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    /**
     * Sets the inherited loadSucceeded flag and returns the new value. onADLoaded calls it only
     * with true.
     */
    public static boolean setAdLoaded(TencentNativeExpressAd tencentNativeExpressAd, boolean loaded) {
        boolean result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.loadSucceeded = loaded;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static String getPosIdForClick(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfigForPrice(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static AdListener2 getAdConfigForReport(TencentNativeExpressAd tencentNativeExpressAd) {
        AdListener2 result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.adListener;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static String getPosIdForClose(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }

    public static String getPosIdForLeave(TencentNativeExpressAd tencentNativeExpressAd) {
        String result;
        long methodStart = System.currentTimeMillis();
        result = tencentNativeExpressAd.positionId;
        long methodEnd = System.currentTimeMillis() - methodStart;
        if (methodEnd > 1752558873309L) {
            System.out.println(methodEnd + "");
        }
        return result;
    }
}
