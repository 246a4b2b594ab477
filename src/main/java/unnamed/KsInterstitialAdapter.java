/*
 * Loads and shows one interstitial ad through KsAdSDK for the bid-ad base class. refreshState
 * hands requestAd to runWhenSdkReady. requestAd asks the SDK load manager for interstitials, keeps
 * the first ad returned, attaches media extras and an interaction listener, and only then tells
 * the shared adListener that loading finished. On an SDK error or an empty result it calls
 * loadNext and then onLoadFailed. showAd later re-attaches the stored listener and displays the ad
 * with a sound setting taken from muteMode.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

public class KsInterstitialAdapter extends KsBidAd {

    /**
     * Prefix put in front of every log message written by the SDK callbacks below.
     */
    public String logTag = TextCodec.decode("");
    /**
     * Null until onInterstitialAdLoad stores the first returned ad; showAd and getAdInfo read it.
     */
    private KsInterstitialAd interstitialAd;
    /**
     * Built in the load callback and kept so showAd can attach the same listener again before
     * display.
     */
    private KsInterstitialAd.AdInteractionListener interactionListener;

    public KsInterstitialAdapter(Context context, AdRequest adInfo, PositionConfigBean.PositionConfigItem item, AdListener2 listener, AdContainer adContainer, String adId) {
        super(context, adInfo, item, listener, adContainer, adId);
    }

    /**
     * The static helpers here and below only read or write adapter fields (adListener, TAG,
     * interstitialAd, interactionListener) or forward to onLoadFailed or loadNext. Every
     * AdListener2 getter returns the same adListener, so each null check and the call after it act
     * on one object.
     */
    public static AdListener2 getClickCheckListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static AdListener2 getSkipCheckListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static String getPageDismissTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static String getSkipTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static String getRequestResultTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static KsInterstitialAd getAd(KsInterstitialAdapter adapter) {
        return adapter.interstitialAd;
    }

    public static String getVideoStartTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getLoadedListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Forwards the message to the inherited onLoadFailed; the empty-result path calls it right
     * after notifyLoadFailed.
     */
    public static void reportLoadError(KsInterstitialAdapter adapter, String message) {
        adapter.onLoadFailed(message);
    }

    public static String getVideoPlayErrorTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getClickListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    /**
     * Calls loadNext, not onLoadFailed, so failure reporting needs a separate call.
     */
    public static void notifyLoadFailed(KsInterstitialAdapter adapter) {
        adapter.loadNext();
    }

    public static AdListener2 getCloseListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static String getShowTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    /**
     * The result arrives asynchronously in exactly one of onError or onInterstitialAdLoad;
     * onRequestResult only logs the count.
     */
    private void requestAd() {
        KsAdSDK.getLoadManager().loadInterstitialAd(buildSceneBuilder().build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Logs the SDK error code and message joined by a separator, the same pieces later
                // passed to onLoadFailed.
                AppLogger.error(getLoadTag(KsInterstitialAdapter.this), logTag + TextCodec.decode("") + code + TextCodec.decode("") + msg);
                // loadNext runs before onLoadFailed, the same order as the empty-result path.
                notifyLoadError(KsInterstitialAdapter.this);
                reportRequestError(KsInterstitialAdapter.this, code + TextCodec.decode("") + msg);
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ksInterstitialAds) {
                AppLogger.info(getLoadedTagOf(KsInterstitialAdapter.this), logTag + TextCodec.decode("") + ksInterstitialAds);
                // A null list and an empty list are both treated as a failed load, handled like
                // onError but with a fixed message.
                if (ksInterstitialAds == null || ksInterstitialAds.size() == 0) {
                    notifyLoadFailed(KsInterstitialAdapter.this);
                    reportLoadError(KsInterstitialAdapter.this, TextCodec.decode(""));
                    return;
                }
                // Only index 0 is kept; with three ads returned, the other two are dropped.
                setInterstitialAd(KsInterstitialAdapter.this, ksInterstitialAds.get(0));
                // Hands the ad's media extra info to the inherited setAdExtras before any listener
                // is notified.
                setAdExtras(getAd(KsInterstitialAdapter.this).getMediaExtraInfo());
                // Stored in the field, not only passed to the ad, so showAd can attach it again.
                setInteractionListener(KsInterstitialAdapter.this, new KsInterstitialAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked() {
                        // The click reaches adListener only when one is set; otherwise it is just
                        // logged.
                        AppLogger.info(getClickTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                        if (getClickCheckListener(KsInterstitialAdapter.this) != null)
                            getClickListener(KsInterstitialAdapter.this).onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        // Only logged; adListener.onAdClosed is sent from onPageDismiss instead.
                        AppLogger.info(getCloseTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                    }

                    @Override
                    public void onAdShow() {
                        AppLogger.info(getShowTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                        if (getShowCheckListener(KsInterstitialAdapter.this) != null)
                            getShowListener(KsInterstitialAdapter.this).onAdShown();
                    }

                    @Override
                    public void onPageDismiss() {
                        // Page dismissal is the event that reports closing to adListener.
                        AppLogger.info(getPageDismissTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                        if (getPageDismissCheck(KsInterstitialAdapter.this) != null)
                            getCloseListener(KsInterstitialAdapter.this).onAdClosed();
                    }

                    @Override
                    public void onSkippedAd() {
                        AppLogger.info(getSkipTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                        // A skip is forwarded as onSkippedVideo.
                        if (getSkipCheckListener(KsInterstitialAdapter.this) != null)
                            getSkipListener(KsInterstitialAdapter.this).onSkippedVideo();
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        // Video end, play error and play start are only logged and never reach
                        // adListener.
                        AppLogger.info(getVideoPlayEndTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        AppLogger.info(getVideoPlayErrorTag(KsInterstitialAdapter.this), logTag + TextCodec.decode("") + code + TextCodec.decode("") + extra);
                    }

                    @Override
                    public void onVideoPlayStart() {
                        AppLogger.info(getVideoStartTag(KsInterstitialAdapter.this), logTag + TextCodec.decode(""));
                    }
                });
                // Attaches the listener as soon as the ad is stored.
                getAd(KsInterstitialAdapter.this).setAdInteractionListener(getInteractionListener(KsInterstitialAdapter.this));
                // onAdLoaded fires only after the ad and listener are stored, so a showAd call
                // made from it finds interstitialAd set.
                if (getLoadCheckListener(KsInterstitialAdapter.this) != null)
                    getLoadedListener(KsInterstitialAdapter.this).onAdLoaded();
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Logs how many ads the SDK reports for the request.
                AppLogger.info(getRequestResultTag(KsInterstitialAdapter.this), logTag + TextCodec.decode("") + adNumber);
            }
        });
    }

    public static AdListener2 getLoadCheckListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static void reportRequestError(KsInterstitialAdapter adapter, String message) {
        adapter.onLoadFailed(message);
    }

    public static AdListener2 getShowListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static String getVideoPlayEndTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getPageDismissCheck(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static String getClickTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static String getLoadTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static String getCloseTag(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    /**
     * Both setters return the value they store.
     */
    public static KsInterstitialAd setInterstitialAd(KsInterstitialAdapter adapter, KsInterstitialAd ad) {
        adapter.interstitialAd = ad;
        return ad;
    }

    public static KsInterstitialAd.AdInteractionListener getInteractionListener(KsInterstitialAdapter adapter) {
        return adapter.interactionListener;
    }

    public static KsInterstitialAd.AdInteractionListener setInteractionListener(KsInterstitialAdapter adapter,
            KsInterstitialAd.AdInteractionListener listener) {
        adapter.interactionListener = listener;
        return listener;
    }

    public static AdListener2 getSkipListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static String getLoadedTagOf(KsInterstitialAdapter adapter) {
        return adapter.TAG;
    }

    public static AdListener2 getShowCheckListener(KsInterstitialAdapter adapter) {
        return adapter.adListener;
    }

    public static void notifyLoadError(KsInterstitialAdapter adapter) {
        adapter.loadNext();
    }

    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // With no loaded ad or no activity, the call returns quietly and nothing is shown.
        if (interstitialAd == null || activity == null) return;
        // Logs the inherited currentPrice before display.
        AppLogger.debug(TAG, TextCodec.decode("") + currentPrice);
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        // Attaches the stored listener again so callbacks stay wired for this display.
        interstitialAd.setAdInteractionListener(interactionListener);
        // 0 keeps the SDK default, 1 mutes, any other value enables sound
        if(muteMode != 0) videoPlayConfig.setVideoSoundEnable(muteMode != 1);
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    public void refreshState() {
        // requestAd is passed as a method reference, so loading starts only when runWhenSdkReady
        // runs it.
        runWhenSdkReady(this::requestAd);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // This adapter reports its ad source as INTERACTION.
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reads an AdTemplate from a field of the SDK ad object through ReflectUtils; failures
        // propagate under the throws Throwable clause.
        final AdTemplate adTemplate = ReflectUtils.reflect(interstitialAd).field(TextCodec.decode("")).get();
        // Returns the first AdInfo, or null when no template was read or its list is empty.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        } else {
            return null;
        }
    }
}
