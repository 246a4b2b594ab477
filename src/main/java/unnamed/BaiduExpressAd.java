/*
 * Loads one Baidu express feed ad through BaiduNativeManager, renders it and adds its view to the
 * container held by the base loader. loadAd requests the ad; on success the first response is
 * kept, its price is reported, three listeners are attached and render() is called. Only a
 * successful render forwards onAdLoaded. Every failure path (no ad, native failure, empty list,
 * render failure) calls onLoadFailed and then loadNext. showAd depends on a response stored by an
 * earlier load, and the closed flag is shared by the dislike and close listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度模板信息流广告适配器
 */

public class BaiduExpressAd extends BiddingAdLoader2 {

    /**
     * Style type that showAd gives a three-quarter-screen-width layout; any other style fills the
     * container width.
     */
    private final static int EXPRESS_STYLE_TYPE = 41;

    private final BaiduNativeManager nativeManager;
    /**
     * Set from the first item of a successful load and read by showAd, getAdObject and
     * extractRawResult; null until a load succeeds.
     */
    private ExpressResponse expressResponse;
    /**
     * Shared by the dislike and close callbacks so onAdClosed reaches the listener at most once,
     * even if both callbacks fire.
     */
    private boolean closed = false;

    public BaiduExpressAd(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem adPosItem, AdListener2 adListener, AdContainer adContainer, String defaultString) {
        super(context, adRequest, adPosItem, adListener, adContainer, defaultString);
        // The manager is bound to positionId when the object is built, so each instance serves a
        // single position.
        this.nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = createRequestParameters().build();
        // The app SID is read from the SDK config on every load, not in the constructor.
        nativeManager.setAppSid(AppSdkFacade.getSdkConfig().getAppSid());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int i, String s, ExpressResponse expressResponse) {
                // The message is the error code, a decoded separator and the SDK text, so code 40
                // with text "no fill" starts with "40" and ends with "no fill".
                String errorMessage = (i + TextCodec.decode("")) + s;
                AppLogger.error(positionId, TextCodec.decode("") + errorMessage);
                onLoadFailed(errorMessage);
               
                loadNext();
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                AppLogger.info(positionId, TextCodec.decode(""));
                // A null or empty list takes the same failure path as onNoAd.
                if (list == null || list.size() == 0) {
                    onLoadFailed(TextCodec.decode(""));

                    loadNext();
                } else {
                    // Only the first response is used; any further items are ignored.
                    expressResponse = list.get(0);
                    // The price is reported before rendering, so bidding receives it even if the
                    // render later fails.
                    reportBidPrice(expressResponse.getPECPM(), expressResponse.getECPMLevel());
                    expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override
                        public void onAdClick() {
                            AppLogger.error(positionId, TextCodec.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdExposed() {
                            AppLogger.error(positionId, TextCodec.decode(""));
                            if (adListener != null) {
                                adListener.onAdShown();
                            }
                        }

                        @Override
                        public void onAdRenderFail(View view, String s, int i) {
                            String errorMessage = (i + TextCodec.decode("")) + s;
                            AppLogger.error(positionId, TextCodec.decode("") + errorMessage);
                            // A render failure reports a load failure and moves on, even though a
                            // price was already reported for this response.
                            onLoadFailed(errorMessage);
                            loadNext();
                        }

                        @Override
                        public void onAdRenderSuccess(View view, float width, float height) {
                            // The width and height are the rendered size passed in by the SDK
                            // callback.
                            AppLogger.error(positionId, TextCodec.decode("") + width + TextCodec.decode("") + height);
                            if (adListener != null) {
                                // onAdLoaded is sent here, after rendering succeeds, and not when
                                // onNativeLoad delivers the list.
                                adListener.onAdLoaded();
                            }
                        }

                        @Override
                        public void onAdUnionClick() {
                            AppLogger.error(positionId, TextCodec.decode(""));
                        }
                    });
                    expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override
                        public void onDislikeItemClick(String s) {
                            AppLogger.info(positionId, TextCodec.decode("") + s);
                            // The flag is set only after the listener is notified, and only when a
                            // listener exists.
                            if (adListener != null && !closed) {
                                adListener.onAdClosed();
                                closed = true;
                            }
                        }

                        @Override
                        public void onDislikeWindowClose() {
                            AppLogger.info(positionId, TextCodec.decode(""));
                            
                        }

                        @Override
                        public void onDislikeWindowShow() {
                            AppLogger.info(positionId, TextCodec.decode(""));
                         
                        }
                    });
                    expressResponse.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                        @Override
                        public void onAdClose(ExpressResponse expressResponse) {
                            AppLogger.info(positionId, TextCodec.decode(""));
                            // Same guard as the dislike path, so a dislike followed by a close
                            // sends a single onAdClosed.
                            if (adListener != null && !closed) {
                                adListener.onAdClosed();
                                closed = true;
                            }
                        }
                    });
                    // Rendering starts only after all three listeners are attached, so its success
                    // or failure callback goes to the interaction listener above.
                    expressResponse.render();
                }
            }

            @Override
            public void onLpClosed() {
                AppLogger.info(positionId, TextCodec.decode(""));
            }
            
            @Override
            public void onNativeFail(int i, String s, ExpressResponse expressResponse) {
                String errorMessage = (i + TextCodec.decode("")) + s;
                AppLogger.error(positionId, TextCodec.decode("") + errorMessage);
                onLoadFailed(errorMessage);
               
                loadNext();
            }
          
            @Override
            public void onVideoDownloadSuccess() {
                AppLogger.info(positionId, TextCodec.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AppLogger.info(positionId, TextCodec.decode(""));
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // A missing or no-longer-available response is reported through notifyBidFailed with code
        // -100 instead of being shown.
        if (expressResponse == null || !expressResponse.isAdAvailable()) {
            notifyBidFailed(-100, TextCodec.decode(""));
            return;
        }
        View expressAdView = expressResponse.getExpressAdView();
        if (adContainer.getContainerView() != null && expressAdView != null) {
            ViewGroup.LayoutParams layoutParams;
            if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
                // The multiplication runs before the division in int arithmetic: a 1080 px screen
                // gives 3240 / 4 = 810 px, and 1081 px gives 3243 / 4 = 810 px; the height wraps
                // the content.
                layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The activity is bound before the view is added to the container.
            expressResponse.bindInteractionActivity(activity);
            adContainer.getContainerView().addView(expressAdView, layoutParams);
        } else {
            // A missing container view or ad view gets the same -100 failure as an unavailable
            // response.
            notifyBidFailed(-100, TextCodec.decode(""));
        }
    }

    @Override
    public Object getAdObject() {
        return expressResponse;
    }

    @Override
    public Object extractRawResult() throws Throwable {
        // Reads a named field of the stored response by reflection; any reflection error, or a
        // null response, surfaces through the declared Throwable.
        return ReflectUtils.reflect(expressResponse).field(TextCodec.decode("")).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Reported as a feed source for every response, whatever its style type.
        return AdSourceType.FEED;
    }
}
