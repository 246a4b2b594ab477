/*
 * Loads and shows an express interstitial ad from the Baidu SDK for one ad position and maps the
 * SDK's callbacks onto the shared AdListener2 and the base class's failure and bidding hooks.
 * loadAd must run before showAd: it builds the ad object, attaches the load listener and the
 * request parameters, and only then starts the load. The loader tells its listener that the ad is
 * loaded only when the SDK reports a cache success, and it reports the bid price first. On a no-ad
 * or failed callback it records the failure and then moves on with loadNext. The static accessors
 * let the anonymous listener reach the loader's TAG, its listener and its ad object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class BaiduInterstitialLoader extends BiddingAdLoader2 {

    private ExpressInterstitialAd interstitialAd;

    public BaiduInterstitialLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener2 adListener, AdContainer container, String adSlotId2) {
        super(context, adRequest, item, adListener, container, adSlotId2);
    }

    // Static accessors used by the load listener
    public static String getAdSlotId(BaiduInterstitialLoader loader) {
        // Every String getter in this group returns the same TAG field and every AdListener2
        // getter returns the same adListener field, so the callbacks log under one tag and notify
        // one listener whichever getter they use.
        return loader.TAG;
    }

    public static String getPlacementId(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static String getAdUnitCode(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static String getSlotKey(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static ExpressInterstitialAd getInterstitialAd(BaiduInterstitialLoader loader) {
        return loader.interstitialAd;
    }

    public static AdListener2 getAdListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getLoadListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getClickListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static String getClickTag(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static AdListener2 getCloseListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static String getCacheSuccessTag(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static AdListener2 getLifeListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static void handleAdFailed(BaiduInterstitialLoader loader, int code, String message) {
        // Code and message are joined with no separator, so code 3 with message "timeout" is
        // passed as "3timeout".
        loader.onLoadFailed(code + message);
    }

    public static AdListener2 getCloseCallback(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static String getLpCloseTag(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static String getCloseTag(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static String getLoadedTag(BaiduInterstitialLoader loader) {
        return loader.TAG;
    }

    public static void handleNoAd(BaiduInterstitialLoader loader, int code, String message) {
        loader.onLoadFailed(code + message);
    }

    public static AdListener2 getLoadedListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getExposeListener(BaiduInterstitialLoader loader) {
        return loader.adListener;
    }

    public static void dispatchFailure(BaiduInterstitialLoader loader) {
        // Called after handleAdFailed has recorded the failure, so the failure is reported before
        // the next loader runs.
        loader.loadNext();
    }

    public static void dispatchNoAd(BaiduInterstitialLoader loader) {
        loader.loadNext();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public void loadAd() {
        // Each call builds a new SDK ad object and replaces any earlier one, using the context and
        // positionId the base class holds.
        interstitialAd = new ExpressInterstitialAd(context, positionId);
        // The app sid comes from the global SDK config, so that config must be ready before the
        // load starts.
        interstitialAd.setAppSid(AppSdkFacade.getSdkConfig().getAppSid());
        interstitialAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onNoAd(int code, String message) {
                // Logs the no-ad result, records it as a load failure and then moves on to the
                // next loader, in that order.
                AppLogger.info(getSlotKey(BaiduInterstitialLoader.this), TextCodec.decode(""));
                handleNoAd(BaiduInterstitialLoader.this, code, message);
                dispatchNoAd(BaiduInterstitialLoader.this);
            }

            @Override
            public void onADLoaded() {
                // Only logs; the listener is not told the ad is loaded until onAdCacheSuccess.
                AppLogger.info(getLoadedTag(BaiduInterstitialLoader.this), TextCodec.decode(""));
            }

            @Override
            public void onAdFailed(int code, String message) {
                AppLogger.info(getPlacementId(BaiduInterstitialLoader.this), TextCodec.decode(""));
                handleAdFailed(BaiduInterstitialLoader.this, code, message);
                dispatchFailure(BaiduInterstitialLoader.this);
            }

            @Override
            public void onLpClosed() {
                AppLogger.info(getLpCloseTag(BaiduInterstitialLoader.this), TextCodec.decode(""));
            }

            @Override
            public void onADExposed() {
                AppLogger.info(getAdSlotId(BaiduInterstitialLoader.this), TextCodec.decode(""));
                // A null check on the shared listener, so an exposure with no listener attached is
                // ignored.
                if (getClickListener(BaiduInterstitialLoader.this) != null) {
                    getExposeListener(BaiduInterstitialLoader.this).onAdExposed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure is reported as a load failure prefixed with -100, and unlike
                // onNoAd it does not call loadNext.
                onLoadFailed(-100 + TextCodec.decode(""));
            }

            @Override
            public void onAdClick() {
                AppLogger.info(getClickTag(BaiduInterstitialLoader.this), TextCodec.decode(""));
                if (getAdListener(BaiduInterstitialLoader.this) != null) {
                    getCloseCallback(BaiduInterstitialLoader.this).onAdClicked();
                }
            }

            @Override
            public void onAdClose() {
                AppLogger.info(getCloseTag(BaiduInterstitialLoader.this),
                        TextCodec.decode(""));
                if (getCloseListener(BaiduInterstitialLoader.this) != null) {
                    getLifeListener(BaiduInterstitialLoader.this).onAdClosed();
                }
            }

            @Override
            public void onAdCacheSuccess() {
                // The ad's price and ECPM level are reported before the loaded notification and
                // are reported even when no listener is attached.
                reportBidPrice(getInterstitialAd(BaiduInterstitialLoader.this).getPECPM(), getInterstitialAd(BaiduInterstitialLoader.this).getECPMLevel());
                if (getLoadListener(BaiduInterstitialLoader.this) != null) {
                    AppLogger.info(getCacheSuccessTag(BaiduInterstitialLoader.this), TextCodec.decode(""));
                    getLoadedListener(BaiduInterstitialLoader.this).onAdLoaded();
                }
            }

            @Override
            public void onAdCacheFailed() {
                // A cache failure is only logged: no failure is recorded and loadNext is not
                // called.
                AppLogger.info(getAdUnitCode(BaiduInterstitialLoader.this), TextCodec.decode(""));
            }
        });
        interstitialAd.setRequestParameters(createRequestParameters().build());
        interstitialAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        // The ad is shown only if loadAd has run and the SDK says it is ready; otherwise a -100
        // failure is reported.
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.show(activity);
        } else {
            onLoadFailed(-100 + TextCodec.decode(""));
        }
    }

    @Override
    public Object getAdObject() {
        // Returns null until loadAd has been called.
        return interstitialAd;
    }

    @Override
    public Object extractRawResult() throws Throwable {
        // Reads a nested field of the SDK ad object via reflection
        Object o = ReflectUtils.reflect(interstitialAd).field(TextCodec.decode("")).get();
        // Reads a field of the object taken from the ad in the line above; any reflection failure
        // reaches the caller through the throws clause.
        return ReflectUtils.reflect(o).field(TextCodec.decode("")).get();
    }

    @Override
    public boolean shouldReport() {
        // Passes the base class's decision through unchanged.
        return super.shouldReport();
    }
}
