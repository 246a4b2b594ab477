/*
 * Wraps a SplashAD splash ad as an adapter. refreshState builds a listener, creates the SplashAD
 * for positionId (with slotId when one is set) and only fetches it; showAd(Activity) later renders
 * it into the container view. The listener records price, extras and a bidding flag on load, and
 * forwards click, dismiss, present and tick events to adListener. It routes fetch failures to the
 * error path or the loss path depending on that flag. refreshState must run before
 * showAd(Activity), which uses splashAd without a null check; the win and loss notifications do
 * nothing until it has.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdapter extends RewardVideoAdapter2 {
    /**
     * Set once a tick at or below 900 has been forwarded, so later ticks are not forwarded again
     * while it stays true.
     */
    private boolean tickReported;
    private SplashAD splashAd;
    /**
     * Becomes true in onADLoaded; onNoAD reads it to choose between the error/show-failed branch
     * and the loss/loadNext branch.
     */
    private boolean bidding;

    public SplashAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer adContainer, String str) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, str);
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    private void showSplashAd(Activity activity) {
        // Showing needs a container view attached to a window and an activity that is not
        // finishing; the log records the combined result.
        boolean z = (this.adContainer == null || this.adContainer.getContainerView() == null) ? false : true;
        boolean z2 = (activity == null || activity.isFinishing()) ? false : true;
        boolean z3 = z && this.adContainer.getContainerView().isAttachedToWindow() && z2;
        AppLogger.info(this.sdkTag, TextCodec.decode("") + z3);
        if (z3) {
            this.splashAd.showAd(this.adContainer.getContainerView());
        } else {
            // On failure the problem is reported twice, as an ad error with code -500 and as a
            // show failure.
            AppLogger.error(null, TextCodec.decode(""));
            onAdError(-500, TextCodec.decode(""));
            onShowFailed(TextCodec.decode(""));
        }
    }

    @Override
    public void showAd(Activity activity) {
        showSplashAd(activity);
    }

    @Override
    public void refreshState() {
        // Each callback reaches adapter state through the static accessors below, so the callbacks
        // share the adapter's fields.
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                AppLogger.info(getClickTag(SplashAdapter.this), TextCodec.decode(""));
                if (getAdPlacementListener(SplashAdapter.this) != null) {
                    getAdClickListener(SplashAdapter.this).onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                AppLogger.info(getDismissTag(SplashAdapter.this), TextCodec.decode(""));
                if (getAdDismissListener(SplashAdapter.this) != null) {
                    getAdCloseListener(SplashAdapter.this).onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                AppLogger.info(getExposureTag(SplashAdapter.this), TextCodec.decode(""));
            }

            @Override
            public void onADLoaded(long j) {
                // Stores the SDK's eCPM and level before setting bidding, so a later onNoAD takes
                // the error/show-failed branch instead of reporting a loss.
                updateBidPrice(getSplashAd(SplashAdapter.this).getECPM(), getSplashAd(SplashAdapter.this).getECPMLevel());
                setBidding(SplashAdapter.this, true);
                setExtras(getSplashAd(SplashAdapter.this).getExtraInfo());
                // The check and the call use different accessors, but both return adListener, so
                // the listener that is tested is the one that is called.
                if (getAdExposureListener(SplashAdapter.this) != null) {
                    getAdLoadListener(SplashAdapter.this).onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                AppLogger.info(getPresentTag(SplashAdapter.this), TextCodec.decode(""));
                if (getAdListener(SplashAdapter.this) != null) {
                    getAdPresentListener(SplashAdapter.this).onAdShown();
                }
            }

            @Override
            public void onADTick(long j) {
                // Forwards only the first tick at or below 900 while a listener exists; for ticks
                // 4000, 2000, 900, 0 only the 900 tick triggers onAdTick.
                if (j <= 900 && getAdBiddingListener(SplashAdapter.this) != null && !isTickReported(SplashAdapter.this)) {
                    AppLogger.info(getLogTag(SplashAdapter.this), TextCodec.decode("") + j);
                    getAdTickListener(SplashAdapter.this).onAdTick();
                    setTickReported(SplashAdapter.this, true);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null AdError falls back to code 500 and an empty message.
                int eCode = adError != null ? adError.getErrorCode() : 500;
                String errorMsg = adError != null ? adError.getErrorMsg() : "";
                AppLogger.error(getPlacementTag(SplashAdapter.this), TextCodec.decode("") + eCode + TextCodec.decode("") + errorMsg);
                setAdLoaded(SplashAdapter.this, false);
                // After a load, the failure goes out as an ad error plus a show failure; otherwise
                // a loss with reason 3 is reported, a load failure follows, and loadNext is
                // called.
                if (isBidding(SplashAdapter.this)) {
                    SplashAdapter.this.onAdError(eCode, errorMsg);
                    notifyBidError(SplashAdapter.this, eCode + TextCodec.decode("") + errorMsg);
                    return;
                }
                SplashAdapter.this.reportLoss("", 0, 3);
                sendError(SplashAdapter.this, eCode + TextCodec.decode("") + errorMsg);
                dispatchNoAd(SplashAdapter.this);
            }
        };
        // slotId is forwarded only when non-empty; otherwise the four-argument constructor is
        // used, and both receive 5000.
        if (TextUtils.isEmpty(this.slotId)) {
            this.splashAd = new SplashAD(this.context, positionId, splashADListener, 5000);
        } else {
            this.splashAd = new SplashAD(this.context, positionId, splashADListener, 5000, this.slotId);
        }
        // Only fetches; showAd(Activity) calls showAd on this same instance later.
        this.splashAd.fetchAdOnly();
    }

    @Override
    public void showAd(String str, int i) {
        if (this.splashAd != null) {
            AppLogger.debug(this.sdkTag, TextCodec.decode("") + getAdContainer().getContainerView() + TextCodec.decode("") + getEcpm() + TextCodec.decode("") + str + TextCodec.decode("") + i);
            this.splashAd.sendLossNotification(i, 1, str);
        }
    }

    @Override
    public Object getExtraData() throws Throwable {
        return buildExtraJson();
    }

    @Override
    public void reportFinish() {
        LiteAbstractAD liteAbstractAD;
        if (this.splashAd != null && (liteAbstractAD = this.splashAd) != null) {
            liteAbstractAD.sendWinNotification(this.currentPrice);
        }
    }

    /**
     * Builds the extra JSON from the SDK object via buildJsonResult; getExtraData returns this
     * result.
     */
    public JSONObject buildExtraJson() throws Throwable {
        return buildJsonResult(this.splashAd);
    }

    /**
     * These static accessors let the anonymous listener read and write adapter fields; every
     * listener getter returns the same adListener and every tag getter returns sdkTag.
     */
    public static String getLogTag(SplashAdapter splashAdapter) {
        return splashAdapter.sdkTag;
    }

    public static AdListener2 getAdListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    /**
     * Setters here return the value they stored.
     */
    public static boolean setTickReported(SplashAdapter splashAdapter, boolean z) {
        splashAdapter.tickReported = z;
        return z;
    }

    public static SplashAD getSplashAd(SplashAdapter splashAdapter) {
        return splashAdapter.splashAd;
    }

    /**
     * Writes the inherited loadSucceeded flag; onNoAD clears it on every failure.
     */
    public static boolean setAdLoaded(SplashAdapter splashAdapter, boolean z) {
        splashAdapter.loadSucceeded = z;
        return z;
    }

    public static boolean isTickReported(SplashAdapter splashAdapter) {
        return splashAdapter.tickReported;
    }

    public static AdListener2 getAdCloseListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static String getPlacementTag(SplashAdapter splashAdapter) {
        return splashAdapter.sdkTag;
    }

    public static AdListener2 getAdPlacementListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdListener2 getAdLoadListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static String getClickTag(SplashAdapter splashAdapter) {
        return splashAdapter.sdkTag;
    }

    /**
     * A no-ad result before any load continues by calling loadNext.
     */
    public static void dispatchNoAd(SplashAdapter splashAdapter) {
        splashAdapter.loadNext();
    }

    public static String getExposureTag(SplashAdapter splashAdapter) {
        return splashAdapter.sdkTag;
    }

    public static AdListener2 getAdClickListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static String getDismissTag(SplashAdapter splashAdapter) {
        return splashAdapter.sdkTag;
    }

    public static AdListener2 getAdBiddingListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static String getPresentTag(SplashAdapter splashAdapter) {
        return splashAdapter.sdkTag;
    }

    public static AdListener2 getAdPresentListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    /**
     * Routes to onLoadFailed, used by onNoAD when no load has happened.
     */
    public static void sendError(SplashAdapter splashAdapter, String str) {
        splashAdapter.onLoadFailed(str);
    }

    public static AdListener2 getAdDismissListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static boolean isBidding(SplashAdapter splashAdapter) {
        return splashAdapter.bidding;
    }

    public static boolean setBidding(SplashAdapter splashAdapter, boolean z) {
        splashAdapter.bidding = z;
        return z;
    }

    /**
     * Routes to onShowFailed, used by onNoAD after a load.
     */
    public static void notifyBidError(SplashAdapter splashAdapter, String str) {
        splashAdapter.onShowFailed(str);
    }

    public static AdListener2 getAdTickListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }

    public static AdListener2 getAdExposureListener(SplashAdapter splashAdapter) {
        return splashAdapter.adListener;
    }
}
