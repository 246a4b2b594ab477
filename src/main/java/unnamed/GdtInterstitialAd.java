/*
 * Wraps the com.qq.e unified interstitial SDK as a full-screen ad inside the reward-video adapter
 * base class. refreshState starts a load when an activity is available. initInterstitialAd then
 * builds the SDK object with an event listener, applies mute options and requests a full-screen
 * ad. SDK callbacks write shared base state (bid price, extras, loadSucceeded) and forward load,
 * show, click, complete and close events to adListener. showAd(Activity) displays the loaded ad,
 * reportFinish and showAd(String, int) send win and loss notifications, and destroy releases the
 * SDK object after the base class.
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
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 腾讯插屏广告
 */
public class GdtInterstitialAd extends RewardVideoAdapter2 {

    /**
     * Created anew on each initInterstitialAd call and null until the first load starts, so every
     * use outside the listener is guarded.
     */
    private UnifiedInterstitialAD interstitialAD;

    public GdtInterstitialAd(Context context, AdRequest adRequest,
                             PositionConfigBean.PositionConfigItem positionConfig,
                             AdListener2 callback, AdContainer adContainer, String logTag) {
        super(context, adRequest, positionConfig, callback, adContainer, logTag);
    }

    /**
     * Needs a non-null activity, which refreshState checks before calling this; the listener is
     * built first because the SDK constructor takes it.
     */
    private void initInterstitialAd() {

        Activity activity = getActivity();

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            // 加载成功
            @Override
            public void onADReceive() {
                AppLogger.info(null, StringDecoder.decode(""));

                // Price and extras are stored before loadSucceeded is set and onAdLoaded fires, so
                // code reacting to the load already sees them.
                updateBidPrice(interstitialAD.getECPM(), interstitialAD.getECPMLevel());

                setExtras(interstitialAD.getExtraInfo());

                loadSucceeded = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                //设置播放状态回掉;
                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AppLogger.info(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long l) {
                        AppLogger.info(null, StringDecoder.decode("") + l);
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

                        // Video completion is reported here, and closing the ad reports completion
                        // again in onADClosed.
                        if (adListener != null) {
                            adListener.onAdCompleted();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        AppLogger.info(null, StringDecoder.decode("") + (adError != null
                                ? StringDecoder.decode("") + adError.getErrorMsg()
                                + StringDecoder.decode("") + adError.getErrorCode() : ""));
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

            // 视频素材缓存完成
            @Override
            public void onVideoCached() {
                AppLogger.info(null, StringDecoder.decode(""));
            }

            // 广告已曝光
            @Override
            public void onADExposure() {
                AppLogger.info(null, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShown();
                }
            }

            // 广告被点击
            @Override
            public void onADClicked() {

                AppLogger.info(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            // 广告关闭
            @Override
            public void onADClosed() {
                AppLogger.info(null, StringDecoder.decode(""));

                if (adListener != null) {
                    // Completion is signalled before close, so listeners get onAdCompleted even
                    // when the ad is closed before the video finishes.
                    adListener.onAdCompleted();
                    adListener.onAdClosed();
                }
            }

            // 广告加载失败
            @Override
            public void onNoAD(AdError ad) {
                // The loss is reported first, then loadNext runs before onLoadFailed receives the
                // error code and message joined into one string.
                reportLoss("", 0, 3);
                AppLogger.info(null, StringDecoder.decode("") + ad.getErrorMsg());

                loadNext();

                onLoadFailed(ad.getErrorCode() + StringDecoder.decode("") + ad.getErrorMsg());
            }

            // 即将离开应用, 跳转内嵌浏览器或其他应用
            @Override
            public void onADLeftApplication() {
            }

            // 广告打开
            @Override
            public void onADOpened() {
                AppLogger.info(null, StringDecoder.decode(""));
            }

            // 渲染成功
            @Override
            public void onRenderSuccess() {
            }

            // 渲染失败
            @Override
            public void onRenderFail() {
            }
        };

        // With no slot id the shorter constructor is used; otherwise slotId is passed along with a
        // null fourth argument.
        if (TextUtils.isEmpty(slotId)) {
            interstitialAD = new UnifiedInterstitialAD(activity, positionId, listener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, positionId, listener, null, slotId);
        }
        // Options are applied after construction and before loadFullScreenAD, since they need the
        // SDK object to exist.
        applyVideoOption();

        interstitialAD.loadFullScreenAD();
    }


    private void applyVideoOption() {
        if (interstitialAD != null) {
            // 0: 不设置; 1: 静音; 其他: 不静音
            if (muteMode != 0) {
                // For example, muteMode 2 gives muted false, so both autoplay and the detail page
                // play with sound.
                boolean muted = muteMode == 1;
                VideoOption option = new VideoOption.Builder()
                        .setAutoPlayMuted(muted)
                        .setDetailPageMuted(muted)
                        .build();
                interstitialAD.setVideoOption(option);
            }
        }
    }

    @Override
    public boolean canPreload() {
        return true;
    }

    /**
     * Returns true even before a load succeeds; showAd itself skips a null SDK object.
     */
    @Override
    public boolean canShow() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        // Bidding info is the JSON built from the current SDK object via buildAdJson.
        return buildAdJson();
    }

    public JSONObject buildAdJson() throws Throwable {
        return buildJsonResult(interstitialAD);
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reports the reward-video source type, matching the base class, even though the SDK
        // object is an interstitial.
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void refreshState() {

        // initInterstitialAd needs an activity for the SDK constructor, so without one the load
        // fails at once, with loadNext running before onLoadFailed as in onNoAD.
        if (getActivity() == null) {
            String tips = StringDecoder.decode("");
            AppLogger.info(TAG, tips);
            loadNext();

            onLoadFailed(tips);
            // Debug mode also shows a toast with the position id.
            if (AppSdkFacade.getSdkConfig().isDebugMode()) {
                Toast.makeText(context, StringDecoder.decode("") + positionId + " " + tips, Toast.LENGTH_SHORT)
                        .show();
            }
            return;
        }

        initInterstitialAd();
    }

    @Override
    public void showAd(String extCode, int extCustom) {

        if (interstitialAD != null) {
            AppLogger.debug(TAG,
                    StringDecoder.decode("")
                            + interstitialAD
                            .getECPM()
                            + StringDecoder.decode("") + positionId
                            + StringDecoder.decode("") + extCode
                            + StringDecoder.decode("") + extCustom);

            // After logging the eCPM, forwards extCustom and extCode to the SDK's loss
            // notification; nothing is sent if no ad was created.
            interstitialAD.sendLossNotification(extCustom, 1, extCode);
        }
    }

    @Override
    public void reportFinish() {

        if (interstitialAD != null) {
            // Sends a win notification with the base class's currentPrice; skipped when no ad was
            // created.
            interstitialAD.sendWinNotification(currentPrice);
        }
    }

    @Override
    public void destroy() {
        // The base class is torn down first, then the SDK object is released.
        super.destroy();

        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }
}
