/*
 * Loads, bids on and shows a full-screen video ad through the TTAdSdk SDK, as a concrete loader
 * under CsjBiddingAdLoader. refreshState builds an AdSlot and asks the SDK to load it. On success
 * it stores the returned ad and a new interaction listener in two fields, which showAd later
 * reads, so showing does nothing until a load has succeeded. SDK lifecycle events are relayed to
 * the inherited adListener, each behind a null check. The static accessors at the end give the
 * anonymous listeners access to inherited and private state, and several of them return the same
 * field under different names.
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
 * 穿山甲全屏视频 SDK 竞价广告加载器
 */
public class FullVideoAdLoader extends CsjBiddingAdLoader {
    /**
     * Created on each successful load and attached to the ad right away and again in showAd; null
     * before the first load.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
    /**
     * Latest loaded ad, replaced on each successful load; while it is null, showAd returns without
     * doing anything.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    public FullVideoAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 callback, AdContainer container, String adTag) {
        super(context, adRequest, positionConfigItem, callback, container, adTag);
    }

    /**
     * 展示广告
     */
    @Override
    public void showAd(Activity activity) {
// With no loaded ad or no host activity there is nothing to show, so the call returns silently and
// no callback fires.
if (fullScreenVideoAd == null || activity == null) {
            return;
        }
        // Listeners are attached again right before showing, so the shown ad reports to the
        // listener created by the latest load.
        fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
        // 以游戏结算赠送场景展示
        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    /**
     * 构建广告策略
     */
    private AdSlot buildAdSlot3() {
// Builds the request used both for loading and for the bidding token, so both describe the same
// slot: positionId as code id, a 500 by 500 express size, deep links on and orientation 1.
AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(positionId)
                .setExpressViewAcceptedSize(500f, 500f)
                .setSupportDeepLink(true)
                //竖屏
                .setOrientation(1);
        // A non-empty adm makes the request a bid-based load; with null or empty adm the slot is
        // built without a bid payload.
        if (!TextUtils.isEmpty(adm)) {
            builder.withBid(adm);
        }
        // Superclass settings are applied after the fixed values above and before build, so they
        // see the builder in its final state.
        applyBuilderConfig(builder);
        AdSlot build = builder.build();
        return build;
    }

    /**
     * 加载全屏视频广告
     */
    @Override
    public void refreshState() {
// Starts an asynchronous load; results arrive only through the listener below, so this method
// returns before any ad exists.
AdSlot adSlot = buildAdSlot3();
        createAdNative2().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // On failure the error is logged, loadNext moves on, and then onLoadFailed
                // receives the code and message joined into one tag.
                AppLogger.error(getPositionId5(FullVideoAdLoader.this), toString() + TextCodec.decode("") + getAdTag3(FullVideoAdLoader.this) + TextCodec.decode("") + getCodeId2(FullVideoAdLoader.this) + TextCodec.decode("") + code + TextCodec.decode("") + message);
                runPendingAction(FullVideoAdLoader.this);
                setRequestTag(FullVideoAdLoader.this, code + TextCodec.decode("") + message);
            }

            // 全屏视频加载成功
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AppLogger.info(getPositionId8(FullVideoAdLoader.this), toString() + TextCodec.decode("") + getAdTag(FullVideoAdLoader.this) + TextCodec.decode("") + getCodeId3(FullVideoAdLoader.this));
                // The ad is stored first because each following step reads it back through the
                // field rather than the parameter.
                setFullScreenVideoAd(FullVideoAdLoader.this, ad);
                // Media extra info from the newly loaded ad is handed to applyExtras before any
                // callbacks are set up.
                applyExtras(getFullScreenVideoAd(FullVideoAdLoader.this).getMediaExtraInfo());
                getFullScreenVideoAd(FullVideoAdLoader.this).setDownloadListener(new AdDownloadListener(FullVideoAdLoader.this));
                // A fresh listener is built for each load; each of its callbacks forwards to
                // adListener only when adListener is non-null.
                setInteractionListener(FullVideoAdLoader.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AppLogger.info(getPositionId2(FullVideoAdLoader.this), TextCodec.decode("") + getAdTag2(FullVideoAdLoader.this) + TextCodec.decode("") + getCodeId(FullVideoAdLoader.this));
                        if (getCallback3(FullVideoAdLoader.this) != null) {
                            getCallback6(FullVideoAdLoader.this).onAdShown();
                        }
                        // After a show, the SDK manager gets the container's page id as its app
                        // key, or an empty string when no container exists.
                        SdkManager.getInstance(getApplication(FullVideoAdLoader.this)).setAppKey(getStatistics2(FullVideoAdLoader.this) != null ? getStatistics(FullVideoAdLoader.this).getPageId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AppLogger.info(getPositionId(FullVideoAdLoader.this), TextCodec.decode(""));
                        if (getCallback13(FullVideoAdLoader.this) != null) {
                            getCallback(FullVideoAdLoader.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AppLogger.info(getPositionId3(FullVideoAdLoader.this), TextCodec.decode(""));
                        if (getCallback11(FullVideoAdLoader.this) != null) {
                            // Closing reports the end of the show first and then the close, in
                            // that order, to the same listener.
                            getCallback4(FullVideoAdLoader.this).onAdShowEnd();
                            getCallback2(FullVideoAdLoader.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AppLogger.info(getPositionId4(FullVideoAdLoader.this), TextCodec.decode(""));
                        if (getCallback8(FullVideoAdLoader.this) != null) {
                            getCallback9(FullVideoAdLoader.this).onAdCompleted();
                        }
                        // Completion also releases the SDK manager for this application, whether
                        // or not a listener is present.
                        SdkManager.getInstance(getApplication2(FullVideoAdLoader.this)).release();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AppLogger.info(getPositionId7(FullVideoAdLoader.this), TextCodec.decode(""));
                        if (getCallback7(FullVideoAdLoader.this) != null) {
                            // getErrorCallback returns the same adListener that getCallback7 just
                            // checked, so a skip reaches a non-null listener.
                            getErrorCallback(FullVideoAdLoader.this).onSkippedVideo();
                        }
                    }
                });
                // The listener is attached before onAdLoaded fires, so a show started from inside
                // that callback already receives events.
                getFullScreenVideoAd(FullVideoAdLoader.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullVideoAdLoader.this));
                if (getCallback12(FullVideoAdLoader.this) != null) {
                    getCallback5(FullVideoAdLoader.this).onAdLoaded();
                }
            }

            // This cached variant ignores its argument; only the no-argument variant below logs
            // the cache event.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {
                AppLogger.info(getPositionId6(FullVideoAdLoader.this), toString() + TextCodec.decode(""));
            }
        });
    }

    @Override
    public boolean isReady() {
// Readiness is reported unconditionally; the null-ad case is handled by the guard in showAd.
return true;
    }

    public JSONObject buildBidJson() throws Throwable {
// Bid info is parsed from the current ad field, which stays null until the first successful load.
return parseResponse(fullScreenVideoAd);
    }

    @Override
    public String getSlotId() {
// The token is requested with a freshly built AdSlot, so it reflects the current positionId and
// adm.
return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot3(), true, 8);
    }

    @Override
    public AdSourceType getAdSourceType() {
return AdSourceType.FULL_VIDEO;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
// Returns the JSON from buildBidJson; any Throwable raised while parsing passes straight through.
return buildBidJson();
    }

    /**
     * Static accessors like this one let the anonymous listeners in refreshState read or change
     * loader state; each numbered positionId, codeId, adTag, callback and container variant
     * returns the same field as its siblings.
     */
    public static String getPositionId(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static String getPositionId2(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static void setRequestTag(FullVideoAdLoader loader, String tag) {
        // Passes the tag to onLoadFailed; onError calls it last, after loadNext.
        loader.onLoadFailed(tag);
    }

    public static Application getApplication(FullVideoAdLoader loader) {
        // Returns the inherited application used to look up the SDK manager.
        return loader.application;
    }

    public static String getAdTag(FullVideoAdLoader loader) {
        return loader.adTag;
    }

    public static String getPositionId3(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static String getPositionId4(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static AdContainer getStatistics(FullVideoAdLoader loader) {
        // Returns adContainer, whose page id becomes the app key after a show.
        return loader.adContainer;
    }

    public static AdListener2 getCallback(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getCallback2(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getCallback3(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullVideoAdLoader loader) {
        return loader.interactionListener;
    }

    public static AdListener2 getCallback4(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static TTFullScreenVideoAd setFullScreenVideoAd(FullVideoAdLoader loader, TTFullScreenVideoAd ad) {
        // Returns the ad it stored, so callers can use the value directly.
        loader.fullScreenVideoAd = ad;
        return ad;
    }

    public static String getCodeId(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullVideoAdLoader loader, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        // Returns the listener it stored, matching setFullScreenVideoAd.
        loader.interactionListener = listener;
        return listener;
    }

    public static void runPendingAction(FullVideoAdLoader loader) {
        // Calls loadNext; onError uses it before reporting the failure.
        loader.loadNext();
    }

    public static String getCodeId2(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static String getCodeId3(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static AdListener2 getCallback5(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static TTFullScreenVideoAd getFullScreenVideoAd(FullVideoAdLoader loader) {
        return loader.fullScreenVideoAd;
    }

    public static AdListener2 getCallback6(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static String getPositionId5(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static AdContainer getStatistics2(FullVideoAdLoader loader) {
        return loader.adContainer;
    }

    public static AdListener2 getCallback7(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static String getAdTag2(FullVideoAdLoader loader) {
        return loader.adTag;
    }

    public static String getPositionId6(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static String getPositionId7(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static String getAdTag3(FullVideoAdLoader loader) {
        return loader.adTag;
    }

    public static AdListener2 getCallback8(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getCallback9(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static Application getApplication2(FullVideoAdLoader loader) {
        return loader.application;
    }

    public static AdListener2 getCallback11(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static String getPositionId8(FullVideoAdLoader loader) {
        return loader.positionId;
    }

    public static AdListener2 getCallback12(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getCallback13(FullVideoAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener2 getErrorCallback(FullVideoAdLoader loader) {
        // Returns adListener, the same object every getCallback variant returns.
        return loader.adListener;
    }
}
