/*
 * Loads a Baidu full-screen video ad for one position and relays the SDK's callbacks to the shared
 * adListener. loadAd builds the FullScreenVideoAd with an inline listener, sets the request
 * parameters and app SID, and then starts the load. showAd relies on the ad object that loadAd
 * creates, so it must come after loadAd. Failures go to onLoadFailed and then loadNext, and a
 * finished video download reports the bid price before signalling onAdLoaded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * 百度全屏视频广告加载器
 *
 * 功能特点：
 * 1. 支持百度全屏视频广告
 * 2. 处理视频下载和播放流程
 * 3. 支持广告跳过和完成回调
 * 4. 支持竞价模式
 */
public class FullScreenAdLoader extends BiddingAdLoader2 {

    /**
     * Assigned only in loadAd, and showAd dereferences it, so loadAd has to run first.
     */
    private FullScreenVideoAd fullScreenAd;

    public FullScreenAdLoader(Context context, AdRequest request,
                             PositionConfigBean.PositionConfigItem positionConfig,
                             AdListener2 listener,
                             AdContainer adContainer,
                             String adUnitId) {
        super(context, request, positionConfig, listener, adContainer, adUnitId);
    }

    @Override
    public void loadAd() {
        fullScreenAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                AppLogger.info(positionId, TextCodec.decode(""));
                if (adListener != null) {
                    adListener.onAdShown();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AppLogger.info(positionId, TextCodec.decode(""));
                // The price is taken from the SDK's ECPM values once the video has downloaded, and
                // it is reported before onAdLoaded so bidding sees it before the listener reacts.
                reportBidPrice(fullScreenAd.getPECPM(), fullScreenAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AppLogger.error(positionId, TextCodec.decode(""));
                // A failed video download counts as a load failure: the failure is recorded first,
                // then loadNext moves on to the next source.
                onLoadFailed(TextCodec.decode(""));
                loadNext();
            }

            @Override
            public void playCompletion() {
                AppLogger.info(positionId, TextCodec.decode(""));
                if (adListener != null) {
                    adListener.onAdCompleted();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                AppLogger.info(positionId, TextCodec.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdClick() {
                AppLogger.info(positionId, TextCodec.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                AppLogger.error(positionId, TextCodec.decode("") + reason);
                // An SDK load error takes the same path as a failed download, passing the SDK's
                // reason string through.
                onLoadFailed(reason);
                loadNext();
            }

            @Override
            public void onAdLoaded() {
                // This only logs, because the listener is told the ad is loaded only after the
                // video download succeeds.
                AppLogger.info(positionId, TextCodec.decode(""));
            }

            @Override
            public void onAdSkip(float playScale) {
                AppLogger.info(positionId, TextCodec.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }
        }, false);

        // The parameters come from the parent's builder and must be set before load() so the
        // request carries them.
        RequestParameters params = createRequestParameters().build();
        fullScreenAd.setRequestParameters(params);
        fullScreenAd.setAppSid(AppSdkFacade.getSdkConfig().getAppSid());
        fullScreenAd.load();
    }

    @Override
    public void showAd(Activity activity) {
        fullScreenAd.show();
    }

    /**
     * 通过反射读取 SDK 内部持有的原始广告数据
     */
    @Override
    public Object extractRawResult() throws Throwable {
        // Reads two fields in turn, first on the SDK ad object and then on the object held in that
        // field, and any reflection failure propagates as the declared Throwable.
        Object realResult = ReflectUtils.reflect(fullScreenAd).field(TextCodec.decode("")).get();
        return ReflectUtils.reflect(realResult).field(TextCodec.decode("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object getAdObject() {
        return fullScreenAd;
    }
}
