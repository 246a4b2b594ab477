/*
 * Adapts the banner SDK view to the app's ad pipeline. refreshState builds a UnifiedBannerView for
 * the current Activity, sets its refresh interval and starts loading. The anonymous listener
 * passes only the first receive and the first exposure to adListener, and passes on every close
 * and click while adListener is set. A no-ad result takes the failure path once, guarded by
 * adFailed. showAd(Activity) acts only after refreshState has created the view. Bidding results go
 * back to the SDK as win or loss notifications, and getBiddingInfo reads the ad's JSON by
 * reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAd extends RewardVideoAdapter2 {
    /**
     * These count the SDK's exposure and receive callbacks, so only the call that makes a count
     * reach 1 is forwarded and later calls are only logged.
     */
    private final AtomicInteger exposeCount;
    private final AtomicInteger receiveCount;
    private UnifiedBannerView bannerView;
    /**
     * Set by the first onNoAD, so a repeated no-ad callback does not run reportLoss, loadNext and
     * onLoadFailed again.
     */
    private boolean adFailed;

    public BannerAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adItem, AdListener2 listener, AdContainer container, String tag) {
        super(context, adRequest, adItem, listener, container, tag);
        this.receiveCount = new AtomicInteger();
        this.exposeCount = new AtomicInteger();
    }

    /**
     * These static accessors let the anonymous listener in refreshState reach this instance;
     * several return the same adListener or TAG under different names.
     */
    public static AdListener2 getConfigBean(BannerAd ad) {

        return ad.adListener;
    }

    public static String getLogTag(BannerAd ad) {

        return ad.TAG;
    }

    public static String getPageKey(BannerAd ad) {

        return ad.TAG;
    }

    public static AtomicInteger getReceiveCounter(BannerAd ad) {

        return ad.receiveCount;
    }

    public static AdListener2 getAdListener(BannerAd ad) {

        return ad.adListener;
    }

    public static AdListener2 getCloseListener(BannerAd ad) {

        return ad.adListener;
    }

    public static void reportError(BannerAd ad, String message) {

        ad.onLoadFailed(message);
    }

    public static AdListener2 getRefreshTarget(BannerAd ad) {

        return ad.adListener;
    }

    public static AdListener2 getLoadListener(BannerAd ad) {

        return ad.adListener;
    }

    public static UnifiedBannerView getAdView(BannerAd ad) {

        return ad.bannerView;
    }

    public static AdListener2 getAdInfo(BannerAd ad) {

        return ad.adListener;
    }

    /**
     * Calls loadNext; the listener uses it on the no-ad path.
     */
    public static void clearAdView(BannerAd ad) {

        ad.loadNext();
    }

    public static String getTagKey(BannerAd ad) {

        return ad.TAG;
    }

    public static String getErrorTag(BannerAd ad) {

        return ad.TAG;
    }

    public static AdListener2 getClickListener(BannerAd ad) {

        return ad.adListener;
    }

    public static AdListener2 getClosedListener(BannerAd ad) {

        return ad.adListener;
    }

    /**
     * Stores the flag and returns the same value.
     */
    public static boolean setAdFailed(BannerAd ad, boolean failed) {
        ad.adFailed = failed;
        return failed;
    }

    public static boolean isAdFailedStatic(BannerAd ad) {

        return ad.adFailed;
    }

    public static AtomicInteger getExposeCounter(BannerAd ad) {

        return ad.exposeCount;
    }

    public static String getDebugTag(BannerAd ad) {

        return ad.TAG;
    }

    /**
     * Always reports ready; showAd itself skips the work when no view exists yet.
     */
    @Override
    public boolean canShow() {

        return true;
    }

    @Override
    public void showAd(Activity activity) {

        // The banner is added only once it exists, the container view exists and the banner has no
        // parent, so a second call does not add it again (Android throws when a view that already
        // has a parent is added).
        if (this.bannerView != null && this.adContainer != null && this.adContainer.getContainerView() != null && this.bannerView.getParent() == null) {
            this.adContainer.getContainerView().addView(this.bannerView);
            // Registers this::destroy with ViewRemoveListeners for the container and the banner.
            ViewRemoveListeners.attachRemoveListener(this.adContainer.getContainerView(), this.bannerView, this::destroy);
        }
    }

    @Override
    public void refreshState() {

        // UnifiedBannerView needs an Activity, so without one the load is abandoned: loadNext
        // runs, then onLoadFailed.
        if (this.getActivity() == null) {
            String message = StringDecoder.decode("");
            AppLogger.info(this.TAG, message);
            this.loadNext();
            this.onLoadFailed(message);
            if (AppSdkFacade.getSdkConfig().isDebugEnabled()) {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.context, StringDecoder.decode("") + this.positionId + " " + message, 0).show();
            }
            return;
        }
        UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener(){

            @Override
            public void onADReceive() {

                // Every receive is logged with its eCPM and level, but the count decides whether
                // it is forwarded.
                int n = BannerAd.getReceiveCounter(BannerAd.this).incrementAndGet();
                AppLogger.info(BannerAd.getDebugTag(BannerAd.this), StringDecoder.decode("") + n + StringDecoder.decode("") + BannerAd.getAdView(BannerAd.this).getECPM() + StringDecoder.decode("") + BannerAd.getAdView(BannerAd.this).getECPMLevel());
                // Only the first receive is reported.
                if (n > 1) {
                    return;
                }
                // The price and extra info are recorded before onAdLoaded fires.
                BannerAd.this.updateBidPrice(BannerAd.getAdView(BannerAd.this).getECPM(), BannerAd.getAdView(BannerAd.this).getECPMLevel());
                BannerAd.this.setExtras(BannerAd.getAdView(BannerAd.this).getExtraInfo());
                // getRefreshTarget and getAdListener both return adListener, so this null check
                // covers the call below.
                if (BannerAd.getRefreshTarget(BannerAd.this) != null) {
                    BannerAd.getAdListener(BannerAd.this).onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {

                AppLogger.info(BannerAd.getErrorTag(BannerAd.this), StringDecoder.decode("") + adError.getErrorCode());
                if (BannerAd.isAdFailedStatic(BannerAd.this)) {
                    return;
                }
                // Order on failure: report the loss, call loadNext, pass the error code and
                // message to onLoadFailed, then set the flag.
                BannerAd.this.reportLoss("", 0, 3);
                BannerAd.clearAdView(BannerAd.this);
                BannerAd.reportError(BannerAd.this, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                BannerAd.setAdFailed(BannerAd.this, true);
            }

            @Override
            public void onADExposure() {

                // Same first-only rule as onADReceive, using its own counter.
                int n = BannerAd.getExposeCounter(BannerAd.this).incrementAndGet();
                AppLogger.info(BannerAd.getLogTag(BannerAd.this), StringDecoder.decode("") + n);
                if (n > 1) {
                    return;
                }
                if (BannerAd.getAdInfo(BannerAd.this) != null) {
                    BannerAd.getLoadListener(BannerAd.this).onAdExposed();
                }
            }

            @Override
            public void onADClosed() {

                AppLogger.info(BannerAd.getTagKey(BannerAd.this), StringDecoder.decode(""));
                // getClickListener and getCloseListener return the same adListener.
                if (BannerAd.getClickListener(BannerAd.this) != null) {
                    BannerAd.getCloseListener(BannerAd.this).onAdClosed();
                }
            }

            @Override
            public void onADClicked() {

                AppLogger.info(BannerAd.getPageKey(BannerAd.this), StringDecoder.decode(""));
                if (BannerAd.getConfigBean(BannerAd.this) != null) {
                    BannerAd.getClosedListener(BannerAd.this).onAdClicked();
                }
            }

            // Leaving the application is not forwarded.
            @Override
            public void onADLeftApplication() {

            }
        };
        Activity activity = this.getActivity();
        // TextUtils.isEmpty is true for null or "", and then the constructor without slotId is
        // used.
        if (TextUtils.isEmpty(this.slotId)) {
            this.bannerView = new UnifiedBannerView(activity, this.positionId, unifiedBannerADListener);
        } else {
            this.bannerView = new UnifiedBannerView(activity, this.positionId, unifiedBannerADListener, null, this.slotId);
        }
        if (AppSdkFacade.getSdkConfig() != null) {
            // A negative interval is clamped, e.g. -5 becomes 0 and 30 stays 30; with no SDK
            // config the refresh is set to 0.
            int n = AppSdkFacade.getSdkConfig().getRefreshInterval();
            AppLogger.info(this.TAG, StringDecoder.decode("") + n);
            this.bannerView.setRefresh(Math.max(n, 0));
        } else {
            this.bannerView.setRefresh(0);
        }
        // Loading is asynchronous, and the result arrives through the listener above.
        this.bannerView.loadAD();
    }

    @Override
    public void showAd(String adnId, int price) {

        // Despite its name, this only sends a loss notification carrying the winner's adnId and
        // price, and only when a view was built.
        if (this.bannerView != null) {
            AppLogger.debug(this.TAG, StringDecoder.decode("") + this.getAdContainer().getContainerView() + StringDecoder.decode("") + this.positionId + StringDecoder.decode("") + adnId + StringDecoder.decode("") + price);
            this.bannerView.sendLossNotification(price, 1, adnId);
        }
    }

    @Override
    public Object getBiddingInfo() throws Throwable {

        // May return null when any step of the reflective walk finds nothing.
        return this.readExtraData();
    }

    @Override
    public void reportFinish() {

        // Sends a win notification at currentPrice, and only if the view exists.
        if (this.bannerView != null) {
            this.bannerView.sendWinNotification(this.currentPrice);
        }
    }

    @Override
    public void destroy() {

        // The parent's cleanup runs first; the SDK view is destroyed only if refreshState created
        // one.
        super.destroy();
        AppLogger.info(null, StringDecoder.decode(""));
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
    }

    // Walks the SDK's private fields by reflection to reach the ad's JSON data.
    public JSONObject readExtraData() throws Throwable {

        JSONObject jSONObject;
        // The first private field must hold a View array; only element 0 is followed.
        View[] viewArray = (View[])ReflectUtils.reflect(this.bannerView).field(StringDecoder.decode("")).get();
        if (viewArray == null || viewArray.length == 0) {
            return null;
        }
        View view = viewArray[0];
        if (view == null) {
            return null;
        }
        Object inner = ReflectUtils.reflect(view).field(StringDecoder.decode("")).get();
        if (inner == null) {
            return null;
        }
        // Each hop returns null as soon as a link is missing, and the last field is cast to
        // JSONObject.
        Object holder = ReflectUtils.reflect(inner).field(StringDecoder.decode("")).get();
        if (holder != null) {
            jSONObject = (JSONObject)ReflectUtils.reflect(holder).field(StringDecoder.decode("")).get();
        } else {
            return null;
        }
        return jSONObject;
    }

}
