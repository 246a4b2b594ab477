/*
 * Adapts a rewarded video ad from the com.qq.e ads SDK (RewardVideoAD) to the RewardVideoAdapter2
 * contract. refreshState builds a RewardVideoADListener that turns SDK events (load, show, expose,
 * click, reward, completion, close, error) into calls on the inherited adListener and position
 * config, then creates the ad and starts loading. showAd(Activity) later plays it once. The
 * adLoaded and showPending flags are shared between the listener and the show path: adLoaded
 * decides whether an error counts as a load failure or a show failure, and showPending blocks any
 * second show. Bidding runs through getBiddingInfo, reportFinish (win notice) and showAd(String,
 * int) (loss notice).
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each instance wraps one ad. Its cacheKey links the registration made in showAd to the
 * unregistration done when the SDK reports the show or an error.
 */
public class RewardVideoAdHolder extends RewardVideoAdapter2 {

    /**
     * Stays null until refreshState creates it, which is why the show, bidding and finish paths
     * check it for null.
     */
    private RewardVideoAD rewardVideoAd;

    /**
     * Set to true by the first onADLoad. After that, later onADLoad calls return early and onError
     * is treated as a show failure instead of a load failure.
     */
    private boolean adLoaded = false;

    /**
     * Set on the first showAd(Activity) that reaches showAD and never cleared in this class. It
     * rejects later show calls and keeps isRewarded true.
     */
    private boolean showPending = false;

    /**
     * Key under which this holder registers and unregisters its show with AdManager3.
     */
    private String cacheKey;
    
    /**
     * Tags passed to AdManager3.registerShow together with cacheKey.
     */
    private ArrayList<String> tagList;

    public RewardVideoAdHolder(Context context,
        AdRequest request,
        PositionConfigBean.PositionConfigItem config,
        AdListener2 callback,
        AdContainer container,
        String token) {
        super(context, request, config, callback, container, token);

        // Built from a decoded prefix, the position type and this.hashCode(). The hash part keeps
        // holders that share a position type under separate keys.
        cacheKey = TextCodec.decode("") + config.getAdPositionType()
                + this.hashCode();

        // Filled once here with four decoded tags and reused on every registerShow call.
        tagList = new ArrayList<>();
        tagList.add(TextCodec.decode(""));
        tagList.add(TextCodec.decode(""));
        tagList.add(TextCodec.decode(""));
        tagList.add(TextCodec.decode(""));
    }

    // Static accessors used by the reward video listener.

    public static String getPositionId(RewardVideoAdHolder holder) {
        // The anonymous listener reads holder state only through these static methods. Many of
        // them return the same field; for example, every position getter returns positionId and
        // every callback getter returns adListener.
        return holder.positionId;
    }

    public static String getRequestId(RewardVideoAdHolder holder) {
        return holder.sessionId;
    }

    public static AdListener2 getCallback(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static AdListener2 getAdCallback(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static AdListener2 getRewardCallback(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static String getPositionName(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static String getPositionKey(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static void reportLoadError(RewardVideoAdHolder holder, String message) {
        // Used by onError when no load has succeeded; it reports through onLoadFailed.
        holder.onLoadFailed(message);
    }

    public static AdListener2 getLoaderCallback(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static String getAdSource(RewardVideoAdHolder holder) {
        return holder.getSourceName();
    }

    public static AdListener2 getCallbackRef(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static AdPositionConfig getLoaderInfo(RewardVideoAdHolder holder) {
        return holder.positionConfig;
    }

    public static RewardVideoAD getRewardVideoAd(RewardVideoAdHolder holder) {
        return holder.rewardVideoAd;
    }

    public static boolean setAdReady(RewardVideoAdHolder holder, boolean ready) {
        // Writes the inherited ready flag and returns the value it was given.
        holder.ready = ready;
        return ready;
    }

    public static AdListener2 getCallbackOwner(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static AdListener2 getListener(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static String getAdSourceName(RewardVideoAdHolder holder) {
        return holder.getSourceName();
    }

    public static String getCacheKey(RewardVideoAdHolder holder) {
        return holder.cacheKey;
    }

    public static AdListener2 getCallbackSlot(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static void logErrorMessage(RewardVideoAdHolder holder, String message) {
        // Used by onError after a successful load; it reports the message through onShowFailed.
        holder.onShowFailed(message);
    }

    public static boolean isAdLoaded(RewardVideoAdHolder holder) {
        return holder.adLoaded;
    }

    public static String getAdSourceId(RewardVideoAdHolder holder) {
        return holder.getSourceName();
    }

    public static String getPositionLabel(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static void clearState(RewardVideoAdHolder holder) {
        // Calls loadNext, which lets the load-failure branch of onError move on after this ad
        // fails.
        holder.loadNext();
    }

    public static String getPositionTag(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static String getPositionUrl(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static String getPositionTitle(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static String getRequestTag(RewardVideoAdHolder holder) {
        return holder.sessionId;
    }

    public static AdPositionConfig getLoaderRef(RewardVideoAdHolder holder) {
        return holder.positionConfig;
    }

    public static String getPositionExtra(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static AdPositionConfig getLoaderAlt(RewardVideoAdHolder holder) {
        return holder.positionConfig;
    }

    public static AdListener2 getCallbackHandle(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static String getAdSourceToken(RewardVideoAdHolder holder) {
        return holder.getSourceName();
    }

    public static AdListener2 getCallbackWrapper(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static boolean setAdLoaded(RewardVideoAdHolder holder, boolean loaded) {
        // Writes adLoaded and returns the value it was given.
        holder.adLoaded = loaded;
        return loaded;
    }

    public static String getPositionKind(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static String getRequestKind(RewardVideoAdHolder holder) {
        return holder.sessionId;
    }

    public static AdListener2 getCallbackProxy(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static AdPositionConfig getLoaderProxy(RewardVideoAdHolder holder) {
        return holder.positionConfig;
    }

    public static AdListener2 getCallbackFallback(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    public static String getRequestLabel(RewardVideoAdHolder holder) {
        return holder.sessionId;
    }

    public static String getPositionHint(RewardVideoAdHolder holder) {
        return holder.positionId;
    }

    public static AdPositionConfig getLoaderHint(RewardVideoAdHolder holder) {
        return holder.positionConfig;
    }

    public static AdListener2 getCallbackAlt(RewardVideoAdHolder holder) {
        return holder.adListener;
    }

    @Override
    public void refreshState() {
        // Each callback runs on whatever thread the SDK uses and reaches holder state only through
        // the static accessors above.
        RewardVideoADListener listener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                AppLogger.debug(getPositionExtra(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode("")
                                + getRequestKind(RewardVideoAdHolder.this)
                                + TextCodec.decode("")
                                + getAdSourceId(RewardVideoAdHolder.this));

                /*防止加载成功回调多次*/
                if (isAdLoaded(RewardVideoAdHolder.this)) {
                    // Guards against a repeated load callback, so the bid price, extras and
                    // onAdLoaded are applied only once per holder.
                    return;
                }

                // The flag is set before any other work. A re-entrant onADLoad fired while this
                // method is still running then also returns at the check above.
                setAdLoaded(RewardVideoAdHolder.this, true);

                // Copies the SDK's eCPM and eCPM level into the adapter's bid state, so it is in
                // place before the listener hears onAdLoaded.
                updateBidPrice(getRewardVideoAd(RewardVideoAdHolder.this).getECPM(),
                        getRewardVideoAd(RewardVideoAdHolder.this).getECPMLevel());

                setExtras(getRewardVideoAd(RewardVideoAdHolder.this).getExtraInfo());

                // Ready is marked before the listener is notified, so a listener that reacts to
                // onAdLoaded already sees the ad as ready.
                setAdReady(RewardVideoAdHolder.this, true);
                if (getListener(RewardVideoAdHolder.this) != null) {
                    getCallbackSlot(RewardVideoAdHolder.this).onAdLoaded();
                }
            }

            @Override
            public void onVideoCached() {
                AppLogger.debug(getPositionUrl(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode(""));
            }

            @Override
            public void onADShow() {
                AppLogger.debug(getPositionTag(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode("")
                                + getRequestId(RewardVideoAdHolder.this)
                                + TextCodec.decode("")
                                + getAdSourceToken(RewardVideoAdHolder.this));
                // Removes the registration made in showAd under the same cacheKey and records on
                // the position config whether it succeeded.
                boolean status = AdManager3.getInstance()
                        .unregisterShow(getCacheKey(RewardVideoAdHolder.this));
                getLoaderInfo(RewardVideoAdHolder.this).setShowRegistered(
                        status);
                // Checks whether AdManager3 holds an entry for this position's alias under a
                // decoded key, and stores the result as the config's matched flag.
                boolean reward = AdManager3.getInstance()
                        .containsEntry(TextCodec.decode(""),
                                getLoaderRef(RewardVideoAdHolder.this).getAlias());
                getLoaderAlt(RewardVideoAdHolder.this).setMatched(reward);

                // The null check and the call use different accessors, but both return adListener.
                if (getLoaderCallback(RewardVideoAdHolder.this) != null) {
                    getAdCallback(RewardVideoAdHolder.this).onAdShown();
                }
            }

            @Override
            public void onADExpose() {
                AppLogger.debug(getPositionId(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode("")
                                + getRequestLabel(RewardVideoAdHolder.this)
                                + TextCodec.decode("")
                                + getAdSource(RewardVideoAdHolder.this));
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AppLogger.debug(getPositionName(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode(""));
                // The reward value is read from the SDK map only for logging. The map is
                // dereferenced without a null check.
                Object reward = map.get(TextCodec.decode(""));
                AppLogger.debug(getPositionHint(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + reward);

                if (getCallbackOwner(RewardVideoAdHolder.this) != null) {
                    getCallbackRef(RewardVideoAdHolder.this).onAdRewarded();
                }
            }

            @Override
            public void onADClick() {
                AppLogger.debug(getPositionKey(RewardVideoAdHolder.this),
                        TextCodec.decode(""));
                if (getCallbackProxy(RewardVideoAdHolder.this) != null) {
                    // The position config's enabled flag is refreshed from AdManager3 before the
                    // click is forwarded. This happens only when a listener exists.
                    getLoaderProxy(RewardVideoAdHolder.this).setEnabled(
                            AdManager3.getInstance().isEnabled());
                    getCallbackFallback(RewardVideoAdHolder.this).onAdClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                AppLogger.debug(getPositionKind(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode(""));
                if (getCallbackHandle(RewardVideoAdHolder.this) != null) {
                    getCallbackAlt(RewardVideoAdHolder.this)
                            .onAdCompleted();
                }
            }

            @Override
            public void onADClose() {
                AppLogger.debug(getPositionTitle(RewardVideoAdHolder.this), RewardVideoAdHolder.this.toString() + TextCodec.decode(""));

                if (getCallbackWrapper(RewardVideoAdHolder.this) != null) {
                    // The same adListener gets onAdClosed both before and after the config's
                    // enabled flag is refreshed from AdManager3.
                    getCallback(RewardVideoAdHolder.this).onAdClosed();
                    getLoaderHint(RewardVideoAdHolder.this).setEnabled(
                            AdManager3.getInstance().isEnabled());
                    getRewardCallback(RewardVideoAdHolder.this).onAdClosed();
                }
            }

            @Override
            public void onError(AdError error) {

                // These defaults apply only when error is null. In that case the method just logs,
                // so they are never forwarded.
                int errorCode = 500;
                String errorMsg = "";
                if (error != null) {
                    errorCode = error.getErrorCode();
                    errorMsg = error.getErrorMsg();
                }

                AppLogger.debug(getPositionLabel(RewardVideoAdHolder.this),
                        RewardVideoAdHolder.this.toString() + TextCodec.decode("")
                                + getRequestTag(RewardVideoAdHolder.this)
                                + TextCodec.decode("")
                                + getAdSourceName(RewardVideoAdHolder.this)
                                + TextCodec.decode("")
                                + (error != null ? error.getErrorMsg() : ""));

                // A null error produces only the log line above; no failure is reported.
                if (error != null) {

                    // adLoaded picks the branch. After a successful load the error is a show
                    // failure; otherwise the load itself failed. For example, an error before any
                    // onADLoad takes the else branch and calls loadNext.
                    if (isAdLoaded(RewardVideoAdHolder.this)) {
                        // Drops any show registration for this holder, since the show did not
                        // complete normally.
                        AdManager3.getInstance().unregisterShow(getCacheKey(RewardVideoAdHolder.this));

                        logErrorMessage(RewardVideoAdHolder.this,
                                error.getErrorCode() + TextCodec.decode("") + error.getErrorMsg());
                        // Passes the code and message (or the defaults above) to the adapter's
                        // onAdError after the show failure is reported.
                        onAdError(errorCode, errorMsg);
                    } else {
                        // Reports a loss with an empty platform and a zero price before reporting
                        // the load failure.
                        reportLoss("", 0, 3);

                        reportLoadError(RewardVideoAdHolder.this,
                                error.getErrorCode() + TextCodec.decode("")
                                        + error.getErrorMsg());

                        // Moves on through loadNext once the failure is reported; nothing else
                        // here retries this ad.
                        clearState(RewardVideoAdHolder.this);
                    }
                }
            }
        };

        // The ad is created with this holder's positionId and slotId, and all its events go to the
        // listener built above. loadAD starts the load, and the result arrives later through
        // onADLoad or onError.
        rewardVideoAd = createRewardVideoAd(context,
                positionId,
                listener,
                slotId);
        rewardVideoAd.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        // A second call, even one made before the SDK reports the show, is rejected with only a
        // warning.
        if (showPending) {
            AppLogger.warn(null,
                    TextCodec.decode(""));
            return;
        }

        if (rewardVideoAd != null) {
            // hasShown lets through only an ad that has not played yet. showPending is set before
            // registering and calling showAD so that any call arriving meanwhile is rejected at
            // the top.
            if (!rewardVideoAd.hasShown()) {
                showPending = true;

                // Registration comes before showAD so that the unregisterShow in onADShow or
                // onError finds this key.
                AdManager3.getInstance().registerShow(cacheKey, tagList);
                rewardVideoAd.showAD();
            } else {
                AppLogger.warn(null,
                        TextCodec.decode(""));
            }
        }
    }

    @Override
    public void showAd(String platform, int price) {
        // When the ad exists, this overload only logs and sends a loss notification carrying the
        // given platform and price; it shows nothing.
        if (rewardVideoAd != null) {
            AppLogger.debug(positionId,
                    TextCodec.decode("") + getSourceName()
                            + TextCodec.decode("")
                            + adSource + TextCodec.decode("") + platform
                            + TextCodec.decode("") + price);

            rewardVideoAd.sendLossNotification(price, 1, platform);
        }
    }

    @Override
    public boolean supportsBidding() {
        // Always true, so callers use the bidding methods below.
        return true;
    }

    @Override
    public Object getBiddingInfo() throws Throwable {
        // Delegates to buildBidJson, which reads from rewardVideoAd.
        return buildBidJson();
    }

    @Override
    public void reportFinish() {
        if (rewardVideoAd != null) {
            // Sends a win notification with the inherited currentPrice, but only once the ad has
            // been created.
            rewardVideoAd.sendWinNotification(currentPrice);
        }
    }

    public JSONObject buildBidJson() throws Throwable {
        // Converts the SDK ad into the bid JSON. rewardVideoAd is null until refreshState has run.
        return buildJsonResult(rewardVideoAd);
    }

    @Override
    public boolean isRewarded() {
        // True once a show has been started or the SDK reports the ad as shown. This includes a
        // show that later failed in onError, because showPending is never reset.
        return showPending || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    public boolean canShow() {
        // Always true; the show path itself checks hasShown and showPending.
        return true;
    }

    @Override
    public boolean hasActivity() {
        // Always true for this adapter.
        return true;
    }
}
