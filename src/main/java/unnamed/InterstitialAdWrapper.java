/*
 * Wraps a Tencent unified interstitial ad as one source in the ad-loading chain. refreshState
 * needs an activity: it builds the SDK ad with a listener that turns SDK events into calls on the
 * shared adListener and into loaded or failed state, then starts the full-screen load. Once the ad
 * is received, its eCPM feeds bidding, getBiddingInfo returns its JSON, and the win or loss result
 * goes back to the SDK through reportFinish or the two-argument showAd. destroy releases both the
 * base-class state and the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 腾讯插屏广告封装类 
 */
public class InterstitialAdWrapper extends RewardVideoAdapter2 {

    /**
     * Created anew on each refreshState call that has an activity; until then it is null, and
     * every method that uses it outside the SDK callbacks checks for that first.
     */
    private UnifiedInterstitialAD unifiedAd;

    public InterstitialAdWrapper(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener2, AdContainer adContainer, String platformPosId) {
        super(context, adRequest, positionConfigItem, adListener2, adContainer, platformPosId);
    }

    /**
     * 设置视频播放参数，包括自动播放静音
     */
    private void applyVideoOption() {
        // Sets muted autoplay and a muted detail page, doing nothing if the ad has not been
        // created yet.
        if (unifiedAd != null) {
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true)
                    .build();
            unifiedAd.setVideoOption(videoOption);
        }
    }

    @Override
    public boolean canShow() {
        // Returns true without looking at whether the ad has loaded.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad has been created, so showing before a load is silently ignored.
        if (unifiedAd != null) {
            unifiedAd.showFullScreenAD(activity);
        }
    }

    /**
     * 将广告对象转换为JSON
     */
    public JSONObject getExtraJson() throws Throwable {
        // Passes the current SDK ad, which is null before refreshState has built one, to the
        // base-class JSON builder.
        return buildJsonResult(unifiedAd);
    }

    @Override
    public void refreshState() {
        Activity activity = getActivity();
        // Without an activity, the SDK ad cannot be created, so the wrapper moves to the next
        // source, reports the failure and returns before building anything.
        if (activity == null) {
            String errorMsg = StringDecoder.decode("");
            AppLogger.info(TAG, errorMsg);
            loadNext();
            onLoadFailed(errorMsg);
            // The toast is shown only when the SDK config enables toasts, and it includes the
            // position id with the error text.
            if (AppSdkFacade.getSdkConfig().isToastEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // One listener instance per load, and each forwarding callback checks the outer adListener
        // for null because it may not be set.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {

            @Override
            public void onADExposure() {
                AppLogger.info(null, StringDecoder.decode(""));
                if (InterstitialAdWrapper.this.adListener != null) {
                    InterstitialAdWrapper.this.adListener.onAdShown();
                }
            }

            @Override
            public void onADClicked() {
                AppLogger.info(null, StringDecoder.decode(""));
                if (InterstitialAdWrapper.this.adListener != null) {
                    InterstitialAdWrapper.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                AppLogger.info(null, StringDecoder.decode(""));
                if (InterstitialAdWrapper.this.adListener != null) {
                    // Both calls are made, and show-end always comes before closed.
                    InterstitialAdWrapper.this.adListener.onAdShowEnd();
                    InterstitialAdWrapper.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onADOpened() {
                AppLogger.info(null, StringDecoder.decode(""));
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed load is reported as a loss before falling back to the next source and
                // marking this one failed.
                reportLoss("", 0, 3);
                AppLogger.info(null, StringDecoder.decode("") + adError.getErrorMsg());
                loadNext();
                onLoadFailed(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                AppLogger.info(null, StringDecoder.decode(""));
                // The eCPM value and its level are read from the received ad and passed to
                // updateBidPrice, and the ad's extra info is stored before the ad is marked
                // loaded, so both are in place by the time onAdLoaded fires.
                int extraIntValue = unifiedAd.getECPM();
                String priceLevel = unifiedAd.getECPMLevel();
                updateBidPrice(extraIntValue, priceLevel);
                setExtras(unifiedAd.getExtraInfo());
                markLoaded();
                if (InterstitialAdWrapper.this.adListener != null) {
                    InterstitialAdWrapper.this.adListener.onAdLoaded();
                }
                // The media listener is attached only once the ad has been received.
                unifiedAd.setMediaListener(new UnifiedInterstitialMediaListener() {

                    @Override
                    public void onVideoInit() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        AppLogger.info(null, StringDecoder.decode("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoComplete() {
                        AppLogger.info(null, StringDecoder.decode(""));
                        // Video completion is the only media event forwarded to adListener; the
                        // others are only logged.
                        if (InterstitialAdWrapper.this.adListener != null) {
                            InterstitialAdWrapper.this.adListener.onAdCompleted();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // The error may be null, in which case only the prefix is logged.
                        AppLogger.info(null, StringDecoder.decode("") + (error != null ? StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode() : ""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onVideoCached() {
                AppLogger.info(null, StringDecoder.decode(""));
            }
        };

        // TextUtils.isEmpty treats both null and "" as empty; only a non-empty slotId selects the
        // five-argument constructor, which passes null and the slot id.
        if (TextUtils.isEmpty(slotId)) {
            unifiedAd = new UnifiedInterstitialAD(activity, positionId, adListener);
        } else {
            unifiedAd = new UnifiedInterstitialAD(activity, positionId, adListener, null, slotId);
        }
        // Applied after construction and before loadFullScreenAD, so the muted options are set
        // when loading starts.
        applyVideoOption();

        unifiedAd.loadFullScreenAD();
    }

    /**
     * 广告竞价失败上报
     */
    @Override
    public void showAd(String adPlatformName, int winEcpm) {
        // Sends the loss with the winning platform name and its eCPM only if an SDK ad exists.
        if (unifiedAd != null) {
            AppLogger.debug(TAG, StringDecoder.decode("") + getSourceName() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + adPlatformName + StringDecoder.decode("") + winEcpm);
            unifiedAd.sendLossNotification(winEcpm, 1, adPlatformName);
        }
    }

    @Override
    public boolean supportsBidding() {
        // Marks this source as taking part in bidding, so getBiddingInfo and the win and loss
        // notifications apply to it.
        return true;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        // The bidding info is the same JSON built from the SDK ad by getExtraJson.
        return getExtraJson();
    }

    /**
     * 广告回传竞价胜出的结果
     */
    @Override
    public void reportFinish() {
        if (unifiedAd != null) {
            // The video options are applied again before the win notice, which sends the
            // currentPrice from the base class.
            applyVideoOption();
            unifiedAd.sendWinNotification(currentPrice);
        }
    }

    @Override
    public void destroy() {
        // Base-class cleanup runs first; the SDK ad is destroyed only if one was created.
        super.destroy();
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }
}
