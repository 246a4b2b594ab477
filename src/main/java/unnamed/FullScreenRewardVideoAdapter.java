/*
 * Adapts the ad SDK's full-screen video ad to the loading, bidding and showing contract inherited
 * from CsjBiddingAdLoader, and reports it as a reward-video source. refreshState builds an AdSlot
 * with createAdSlot and starts an asynchronous load. On success the callback stores the returned
 * ad and a newly built interaction listener in this class's two fields, and showAd later reads
 * both fields to put the ad on screen. On failure the adapter is destroyed, and the failure is
 * reported before loadNext is called. For bidding, getSlotId requests a token for a freshly built
 * slot and getBiddingInfo turns the stored ad into JSON, while the static accessors at the end are
 * how the anonymous callbacks read and write adapter state.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 全屏激励视频广告适配器实现
 */
public class FullScreenRewardVideoAdapter extends CsjBiddingAdLoader {

    // 穿山甲全屏激励视频广告数据对象
    private TTFullScreenVideoAd fullScreenVideoAd;

    // 全屏视频交互监听对象
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Adds no state of its own beyond the two ad fields, which stay null until a load succeeds in
     * refreshState.
     */
    public FullScreenRewardVideoAdapter(Context context, AdRequest request,
                                        PositionConfigBean.PositionConfigItem positionConfig,
                                        AdListener2 adListener2, AdContainer loadCallback,
                                        String codeId) {
        super(context, request, positionConfig, adListener2, loadCallback, codeId);
    }


    /**
     * 构建并返回一个配置好的AdSlot对象，用于广告的加载与竞价。
     *
     * @return AdSlot 对象，包含了广告位id、期望的视图大小、方向等信息。
     */
    private AdSlot createAdSlot() {
        // 创建AdSlot构建器，并设置相关参数
        long currentTimeMillis = System.currentTimeMillis();
        // positionId must already hold the slot's code id when this runs, because it is read at
        // build time. The express size is a fixed 500 by 500, deep links are allowed and
        // orientation is passed as 1 unchanged.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder()
                //广告位id
                .setCodeId(positionId)
                //期望的广告视图大小
                .setExpressViewAcceptedSize(500.0F, 500.0F).setSupportDeepLink(true)
                .setOrientation(1);

        // 如果竞价信息不为空，为构建器添加竞价信息
        if (!TextUtils.isEmpty(adm)) {
            // The bid payload is attached only when adm is non-empty, so a null or empty adm
            // yields a plain request without bid data.
            adSlotBuilder.withBid(adm);
        }

        // 构建AdSlot对象并返回
        applyBuilderConfig(adSlotBuilder);
        // build runs after applyBuilderConfig, so whatever that base-class hook sets on the
        // builder ends up in the slot. Each call makes a new slot, so getSlotId and refreshState
        // never share one instance.
        AdSlot adSlot = adSlotBuilder.build();
        long l = System.currentTimeMillis() - currentTimeMillis;
        // This timing pattern recurs in the methods that follow: the elapsed time is printed only
        // when it exceeds the fixed constant, and the method's result never depends on it.
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adSlot;
    }

    /**
     * 展示广告
     *
     * @param activity 用于展示广告的页面
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        // Nothing happens when no ad has loaded yet or activity is null, and the caller gets no
        // failure signal in either case.
        if (fullScreenVideoAd != null && activity != null) {
            //调用展示广告的方法，展示广告
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Shows with the GAME_GIFT_BONUS scene and a null custom scene string.
            fullScreenVideoAd.showFullScreenVideoAd(activity,
                    TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
    }

    /**
     * 刷新并加载全屏激励视频广告
     * <p>
     * 本方法负责加载全屏激励视频广告，并处理加载成功、加载失败、缓存完成等回调事件
     * 它通过调用广告接口加载广告数据，并设置相应的交互监听器，以处理用户的交互行为
     * </p>
     */
    @Override
    public void refreshState() {
        long currentTimeMillis = System.currentTimeMillis();
        // 创建广告请求参数
        AdSlot adSlot = createAdSlot();
        // createAdNative2 comes from the base loader. The load below is asynchronous, so
        // refreshState returns before any callback runs, and every outcome arrives through the
        // anonymous listener.
        TTAdNative ttAdNative = createAdNative2();
        // 加载全屏视频广告
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            /**
             * 广告加载失败回调方法
             * 当广告加载失败时，此方法将被调用，用于处理相关错误信息。
             * @param code 错误码，用于标识错误的具体原因。
             * @param message 错误描述信息，提供关于错误的更详细说明。
             */
            @Override
            public void onError(int code, String message) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // The log line is tagged with sessionId and carries positionId twice (through
                // getAdTitle3 and getCodeId2), followed by the error code and message.
                AppLogger.error(getRequestId5(FullScreenRewardVideoAdapter.this), toString() + TextCodec.decode("")  + getAdTitle3(FullScreenRewardVideoAdapter.this) + TextCodec.decode("") + getCodeId2(FullScreenRewardVideoAdapter.this) + TextCodec.decode("") + code + TextCodec.decode("") + message);
                // The adapter is destroyed before the failure is reported, so whatever notifyError
                // triggers already sees the cleaned-up state.
                clearAd(FullScreenRewardVideoAdapter.this);
                // The reported reason joins code and message around a TextCodec separator;
                // notifyError then records the failure and moves on with loadNext.
                notifyError(FullScreenRewardVideoAdapter.this, code + TextCodec.decode("") + message);
                long l2 = System.currentTimeMillis() - currentTimeMillis2;
                if (l2 > 1752558880934L) {
                    System.out.println(l2 + "");
                }
            }

            // This overload ignores its ad argument. The adapter keeps only the ad handed to
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // 视频缓存完成，不需要立即调用show，预加载完毕
                long l2 = System.currentTimeMillis() - currentTimeMillis2;
                if (l2 > 1752558880934L) {
                    System.out.println(l2 + "");
                }
            }

            // The no-argument cache callback only logs. Neither cache callback notifies the
            // listener, so callers learn of readiness from onAdLoaded.
            @Override
            public void onFullScreenVideoCached() {
                long currentTimeMillis2 = System.currentTimeMillis();
                // 视频缓存完毕，不需要立即调用show，预加载完毕
                AppLogger.info(getRequestId6(FullScreenRewardVideoAdapter.this), toString() + TextCodec.decode(""));
                long l2 = System.currentTimeMillis() - currentTimeMillis2;
                if (l2 > 1752558880934L) {
                    System.out.println(l2 + "");
                }
            }

            /**
             * 广告加载成功回调方法
             * 当广告成功加载时，此方法将被调用，用于保存广告并设置监听。
             * @param ad 加载成功的广告数据对象。
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                long currentTimeMillis2 = System.currentTimeMillis();
                // Logs the load with sessionId as the tag and positionId twice.
                AppLogger.info(getRequestId8(FullScreenRewardVideoAdapter.this), toString() + TextCodec.decode("") + getAdTitle(FullScreenRewardVideoAdapter.this) + TextCodec.decode("") + getCodeId3(FullScreenRewardVideoAdapter.this));
                // The new ad replaces any earlier one. It must be stored first because every
                // following line reads it back through getFullScreenVideoAd.
                setFullScreenVideoAd(FullScreenRewardVideoAdapter.this, ad);
                // The ad's media extra info is handed to the base-class applyExtras.
                FullScreenRewardVideoAdapter.this.applyExtras(getFullScreenVideoAd(FullScreenRewardVideoAdapter.this).getMediaExtraInfo());
                // Each attach creates a new AdDownloadListener, and showAd creates yet another one
                // before showing.
                getFullScreenVideoAd(FullScreenRewardVideoAdapter.this).setDownloadListener(new AdDownloadListener(FullScreenRewardVideoAdapter.this));
                // 设置全屏视频的交互监听回调
                setInteractionListener(FullScreenRewardVideoAdapter.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    /**
                     * 广告展示回调方法
                     * 当广告展示时，此方法将被调用，用于处理相关广告展示逻辑。
                     * 在此通知广告展示成功
                     */
                    @Override
                    public void onAdShow() {
                        // Runs when the ad appears on screen. It notifies the listener and then
                        // passes the container's page id to SdkManager.
                        long currentTimeMillis3 = System.currentTimeMillis();
                        AppLogger.info(getRequestId2(FullScreenRewardVideoAdapter.this), TextCodec.decode("") + getAdTitle2(FullScreenRewardVideoAdapter.this) + TextCodec.decode("") + getSourceIdForLog(FullScreenRewardVideoAdapter.this));
                        // The null check and the call use different accessors, but both read the
                        // same adListener field.
                        if (getAdCallback3(FullScreenRewardVideoAdapter.this) != null) {
                            getAdCallback6(FullScreenRewardVideoAdapter.this).onAdShown();
                        }
                        // The SdkManager comes from the inherited application field. setAppKey
                        // receives the container's page id, or an empty string when no container
                        // is held.
                        SdkManager sdkManager = SdkManager.getInstance(getApplication(FullScreenRewardVideoAdapter.this));
                        sdkManager.setAppKey(getLoadCallback2(FullScreenRewardVideoAdapter.this) != null ? getLoadCallback(FullScreenRewardVideoAdapter.this).getPageId() : "");
                        long l3 = System.currentTimeMillis() - currentTimeMillis3;
                        if (l3 > 1752558880933L) {
                            System.out.println(l3 + "");
                        }
                    }

                    /**
                     * 广告关闭回调方法
                     * 当广告关闭时，此方法将被调用，用于处理相关广告关闭逻辑。
                     * 在此通知广告关闭
                     */
                    @Override
                    public void onAdClose() {
                        // On close the listener gets onAdShowEnd first and onAdClosed second, and
                        // neither fires if no listener is set.
                        long currentTimeMillis3 = System.currentTimeMillis();
                        AppLogger.info(getRequestId3(FullScreenRewardVideoAdapter.this), TextCodec.decode(""));
                        if (getAdCallback12(FullScreenRewardVideoAdapter.this) != null) {
                            getAdCallback4(FullScreenRewardVideoAdapter.this).onAdShowEnd();
                            getAdCallback2(FullScreenRewardVideoAdapter.this).onAdClosed();
                        }
                        long l3 = System.currentTimeMillis() - currentTimeMillis3;
                        if (l3 > 1752558880933L) {
                            System.out.println(l3 + "");
                        }
                    }

                    /**
                     * 广告跳过回调方法
                     * 当广告跳过时，此方法将被调用，用于处理相关广告跳过逻辑。
                     * 在此通知广告跳过
                     */
                    @Override
                    public void onSkippedVideo() {
                        // Only logs and forwards the skip to the listener when one is present.
                        long currentTimeMillis3 = System.currentTimeMillis();
                        AppLogger.info(getRequestId7(FullScreenRewardVideoAdapter.this), TextCodec.decode(""));
                        if (getAdCallback7(FullScreenRewardVideoAdapter.this) != null) {
                            getAdCallback8(FullScreenRewardVideoAdapter.this).onSkippedVideo();
                        }
                        long l3 = System.currentTimeMillis() - currentTimeMillis3;
                        if (l3 > 1752558880933L) {
                            System.out.println(l3 + "");
                        }
                    }

                    /**
                     * 视频播放完成回调方法
                     * 当视频播放完成时，此方法将被调用。
                     * 在此通知视频播放完成
                     */
                    @Override
                    public void onVideoComplete() {
                        // The listener hears onAdCompleted before SdkManager.release runs, and
                        // release runs even when no listener is set.
                        long currentTimeMillis3 = System.currentTimeMillis();
                        AppLogger.info(getRequestId4(FullScreenRewardVideoAdapter.this), TextCodec.decode(""));
                        if (getAdCallback9(FullScreenRewardVideoAdapter.this) != null) {
                            getAdCallback10(FullScreenRewardVideoAdapter.this).onAdCompleted();
                        }
                        SdkManager sdkManager = SdkManager.getInstance(getApplication2(FullScreenRewardVideoAdapter.this));
                        sdkManager.release();
                        long l3 = System.currentTimeMillis() - currentTimeMillis3;
                        if (l3 > 1752558880933L) {
                            System.out.println(l3 + "");
                        }
                    }

                    /**
                     * 广告展示点击回调方法
                     * 当广告展示点击时，此方法将被调用，用于处理相关广告展示点击逻辑。
                     * 在此通知广告点击
                     */
                    @Override
                    public void onAdVideoBarClick() {
                        // The click is logged under the sessionId read by getSourceIdAlt and then
                        // forwarded as onAdClicked.
                        long currentTimeMillis3 = System.currentTimeMillis();
                        AppLogger.info(getSourceIdAlt(FullScreenRewardVideoAdapter.this), TextCodec.decode(""));
                        if (getAdCallback11(FullScreenRewardVideoAdapter.this) != null) {
                            getAdCallback(FullScreenRewardVideoAdapter.this).onAdClicked();
                        }
                        long l3 = System.currentTimeMillis() - currentTimeMillis3;
                        if (l3 > 1752558880933L) {
                            System.out.println(l3 + "");
                        }
                    }
                });
                // 为广告设置交互监听
                getFullScreenVideoAd(FullScreenRewardVideoAdapter.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenRewardVideoAdapter.this));
                // onAdLoaded fires only after the ad, its extras and both listeners are in place.
                // A listener that calls showAd from inside onAdLoaded therefore finds the ad
                // ready.
                if (getAdCallback13(FullScreenRewardVideoAdapter.this) != null) {
                    getAdCallback5(FullScreenRewardVideoAdapter.this).onAdLoaded();
                }
                long l2 = System.currentTimeMillis() - currentTimeMillis2;
                if (l2 > 1752558880934L) {
                    System.out.println(l2 + "");
                }
            }
        });
        // Only the synchronous part of refreshState is timed, since the load callbacks run later.
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        // Always reports REWARD_VIDEO for this adapter, whatever the loaded ad.
        AdSourceType adSourceType = AdSourceType.REWARD_VIDEO;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adSourceType;
    }

    /**
     * Returns true unconditionally, including before any load has finished. The null check in
     * showAd is what keeps an absent ad from being shown.
     */
    @Override
    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return true;
    }

    public JSONObject buildBiddingJson() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Passes the stored ad to the base-class parseResponse. Before onFullScreenVideoAdLoad has
        // run the field is null, and that null is what parseResponse receives.
        JSONObject parseResponse = parseResponse(fullScreenVideoAd);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return parseResponse;
    }

    @Override
    public String getSlotId() {
        long currentTimeMillis = System.currentTimeMillis();
        // Builds a fresh slot, so the token request carries the current adm and builder config.
        // The arguments true and 8 are passed to the SDK as they stand.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return biddingToken;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Only wraps buildBiddingJson, so any Throwable from parseResponse propagates to the
        // caller unchanged.
        JSONObject buildBiddingJson = buildBiddingJson();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return buildBiddingJson;
    }

    /**
     * Static accessor reading sessionId. It supplies the log tag in onAdVideoBarClick.
     */
    public static String getSourceIdAlt(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Reads sessionId for the onAdShow log tag.
     */
    public static String getRequestId2(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    public static void notifyError(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // onLoadFailed runs before loadNext, so the failure is recorded before the base loader
        // moves on.
        fullScreenRewardVideoAdapter.onLoadFailed(str); fullScreenRewardVideoAdapter.loadNext();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reads the inherited application field, which onAdShow uses to obtain the SdkManager.
     */
    public static Application getApplication(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        Application context = fullScreenRewardVideoAdapter.application;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return context;
    }

    /**
     * Despite its name it returns positionId, which appears in the load-success log.
     */
    public static String getAdTitle(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Reads sessionId for the onAdClose log tag.
     */
    public static String getRequestId3(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Reads sessionId for the onVideoComplete log tag.
     */
    public static String getRequestId4(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns adContainer for the getPageId call in onAdShow, which follows the null check done
     * through getLoadCallback2.
     */
    public static AdContainer getLoadCallback(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer adContainer = fullScreenRewardVideoAdapter.adContainer;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adContainer;
    }

    /**
     * Returns adListener for the onAdClicked call in onAdVideoBarClick.
     */
    public static AdListener2 getAdCallback(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Returns adListener for the onAdClosed call in onAdClose.
     */
    public static AdListener2 getAdCallback2(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Returns adListener for the null check in onAdShow.
     */
    public static AdListener2 getAdCallback3(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Reads the stored interaction listener, which is attached to the ad right after it is built
     * in onFullScreenVideoAdLoad.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = fullScreenRewardVideoAdapter.interactionListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return fullScreenVideoAdInteractionListener;
    }

    /**
     * Returns adListener for the onAdShowEnd call in onAdClose.
     */
    public static AdListener2 getAdCallback4(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Writes the ad field and returns the same value. The only caller is onFullScreenVideoAdLoad.
     */
    public static TTFullScreenVideoAd setFullScreenVideoAd(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter, TTFullScreenVideoAd tTFullScreenVideoAd) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenRewardVideoAdapter.fullScreenVideoAd = tTFullScreenVideoAd;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return tTFullScreenVideoAd;
    }

    /**
     * Writes the interaction-listener field and returns the value assigned. showAd later
     * reattaches whatever this stored.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenRewardVideoAdapter.interactionListener = fullScreenVideoAdInteractionListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return fullScreenVideoAdInteractionListener;
    }

    /**
     * Calls the inherited destroy. It is used only on the load-error path.
     */
    public static void clearAd(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        fullScreenRewardVideoAdapter.destroy();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns positionId for the error log in onError.
     */
    public static String getCodeId2(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns positionId for the load-success log.
     */
    public static String getCodeId3(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns positionId for the onAdShow log.
     */
    public static String getSourceIdForLog(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns adListener for the null check in onAdClose.
     */
    public static AdListener2 getAdCallback12(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Reads the ad field, which is null until setFullScreenVideoAd has run.
     */
    public static TTFullScreenVideoAd getFullScreenVideoAd(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        TTFullScreenVideoAd tTFullScreenVideoAd = fullScreenRewardVideoAdapter.fullScreenVideoAd;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return tTFullScreenVideoAd;
    }

    /**
     * Returns adListener for the onAdLoaded call after a successful load.
     */
    public static AdListener2 getAdCallback5(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Returns adListener for the onAdShown call in onAdShow.
     */
    public static AdListener2 getAdCallback6(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Reads sessionId for the onError log tag.
     */
    public static String getRequestId5(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns adContainer for the null check that chooses between the page id and an empty string.
     */
    public static AdContainer getLoadCallback2(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer adContainer = fullScreenRewardVideoAdapter.adContainer;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adContainer;
    }

    /**
     * Returns adListener for the null check in onSkippedVideo.
     */
    public static AdListener2 getAdCallback7(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Returns positionId for the onAdShow log.
     */
    public static String getAdTitle2(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Reads sessionId for the log in the no-argument cache callback.
     */
    public static String getRequestId6(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns adListener for the onSkippedVideo forward.
     */
    public static AdListener2 getAdCallback8(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Reads sessionId for the onSkippedVideo log tag.
     */
    public static String getRequestId7(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns positionId for the first position in the error log.
     */
    public static String getAdTitle3(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns adListener for the null check in onVideoComplete.
     */
    public static AdListener2 getAdCallback9(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Returns adListener for the onAdCompleted call.
     */
    public static AdListener2 getAdCallback10(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Reads the application field used to obtain the SdkManager that onVideoComplete releases.
     */
    public static Application getApplication2(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        Application context = fullScreenRewardVideoAdapter.application;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return context;
    }

    /**
     * Returns adListener for the null check in onAdVideoBarClick.
     */
    public static AdListener2 getAdCallback11(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }

    /**
     * Reads sessionId for the load-success log tag.
     */
    public static String getRequestId8(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = fullScreenRewardVideoAdapter.sessionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return str;
    }

    /**
     * Returns adListener for the null check that guards onAdLoaded.
     */
    public static AdListener2 getAdCallback13(FullScreenRewardVideoAdapter fullScreenRewardVideoAdapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adListener2 = fullScreenRewardVideoAdapter.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1752558880934L) {
            System.out.println(l + "");
        }
        return adListener2;
    }
}
