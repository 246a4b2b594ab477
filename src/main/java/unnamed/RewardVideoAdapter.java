/*
 * Wraps one TT ad SDK rewarded video for a single ad position and relays its events to the
 * adapter's listener. refreshState starts a load. On success it stores the ad, builds and attaches
 * a RewardAdInteractionListener and sends onAdLoaded; on failure it calls destroy, reports
 * onLoadFailed and moves on with loadNext. showAd registers the show with AdManager3 under slotKey
 * and plays the ad, and the interaction listener maps show, click, close, complete, error, skip
 * and reward events onto listener calls. The static accessors let those anonymous listeners reach
 * the adapter's fields. For bidding, getSlotId returns an SDK bidding token and getBiddingInfo
 * returns JSON built from the loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Reward video ad of the TT ad SDK for one ad position, with bidding token support.
 */
public class RewardVideoAdapter extends CsjBiddingAdLoader {
    /**
     * Set to true in onAdShow and read in onVideoError: once the ad has been shown, a later video
     * error no longer produces the extra reward error. Nothing in this class sets it back to
     * false.
     */
    private boolean rewarded = false;
    /**
     * Guards onAdRewarded so that it is delivered at most once per adapter instance.
     * compareAndSet(false, true) succeeds only for the first caller, even if reward callbacks
     * race. Only this class can reach the private field, and the shown code never resets it.
     */
    private final AtomicBoolean rewardSent = new AtomicBoolean(false);
    /**
     * Null until onRewardVideoAdLoad stores the loaded ad. showAd does nothing while it is null,
     * and a later successful load replaces it.
     */
    private TTRewardVideoAd rewardVideoAd;
    /**
     * Built in onRewardVideoAdLoad and attached to the ad there. showAd attaches it again right
     * before playing, so the ad shown always carries this adapter's current listener.
     */
    private TTRewardVideoAd.RewardAdInteractionListener listener;
    /**
     * Key under which showAd registers and onAdShow or onVideoError unregister the show in
     * AdManager3. Both sides must use this same value, so it is fixed once in the constructor.
     */
    private String slotKey;
    /**
     * Extra values passed to AdManager3 alongside slotKey when a show is registered. The list
     * holds a single entry set in the constructor.
     */
    private ArrayList<String> tags;

    /**
     * Passes every argument to CsjBiddingAdLoader unchanged, then derives the show-tracking key
     * and tag list that showAd uses.
     */
    public RewardVideoAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 callback, AdContainer adContainer, String publicSlotId) {
        super(context, adRequest, positionConfigItem, callback, adContainer, publicSlotId);
        // Concatenates decoded text, the position type and this instance's hashCode. Two adapters
        // for the same position type therefore get different keys whenever their hashCode values
        // differ.
        slotKey = TextCodec.decode("") + positionConfigItem.getAdPositionType() + hashCode();
        tags = new ArrayList<>();
        tags.add(TextCodec.decode(""));
    }

    /**
     * Returns adListener. onSkippedVideo calls through it after a null check made with
     * getCallback15, which reads the same field. Every method here, this one included, reads
     * currentTimeMillis before and after its work and prints the difference only when it exceeds
     * the constant; the wrapper does not change any result. The variable names say nanos, but the
     * values are milliseconds.
     */
    public static AdListener2 getCallback(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

    /**
     * Returns adListener. The reward branch for a non-zero rewardType uses it for its null check,
     * and getCallback19 for the call itself.
     */
    public static AdListener2 getCallback2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onAdVideoBarClick uses it as the null check that guards the enabled
         * update and onAdClicked.
         */
        public static AdListener2 getCallback3(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. The rewardType 0 branch calls onAdRewarded through it, after
         * getCallback17 has checked that the same field is non-null.
         */
        public static AdListener2 getCallback4(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns the stored ad, or null before a successful load. onRewardVideoAdLoad reads it
         * right after setRewardVideoAd, so it is non-null there; onVideoError checks it for null
         * before reading the expiration time.
         */
        public static TTRewardVideoAd getRewardVideoAd(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        TTRewardVideoAd returnValue = PARAM.rewardVideoAd;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Lets the anonymous interaction listener reach the private reportRewardError.
         * onVideoError uses it only when no show was recorded.
         */
        public static void dispatchRewardError(RewardVideoAdapter PARAM, int code, String msg) {
        long startTimeNanos = System.currentTimeMillis();
        PARAM.reportRewardError(code, msg);
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Returns adListener. onAdVideoBarClick calls onAdClicked through it once getCallback3 has
         * confirmed that the field is non-null.
         */
        public static AdListener2 getCallback5(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onAdShow puts it into its info log message.
         */
        public static String getPlacement(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onRewardArrived uses it as the log tag for the reward details line.
         */
        public static String getCodeId(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onAdShow uses it as the log tag.
         */
        public static String getCodeId2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns the shared AtomicBoolean itself rather than its value, so callers can run
         * compareAndSet on the real flag.
         */
        public static AtomicBoolean getRewardSent(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AtomicBoolean returnValue = PARAM.rewardSent;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns sessionId. onRewardVideoAdLoad appends it to the load success log.
         */
        public static String getRequestId(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.sessionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onRewardVideoAdLoad uses it as the log tag.
         */
        public static String getCodeId3(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionConfig. onAdShow reads its alias for the AdManager3 containsEntry
         * lookup.
         */
        public static AdPositionConfig getAdItem(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdPositionConfig returnValue = PARAM.positionConfig;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onAdClose sends onAdClosed through it, last of its three steps.
         */
        public static AdListener2 getCallback6(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns sessionId. onError appends it to the load failure log.
         */
        public static String getRequestId2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.sessionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onVideoComplete uses it as the log tag.
         */
        public static String getCodeId5(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionConfig. onAdShow stores on it whether unregisterShow succeeded.
         */
        public static AdPositionConfig getAdItem2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdPositionConfig returnValue = PARAM.positionConfig;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. The failed reward branch casts it to AdConfig to pass the ad type
         * and url on.
         */
        public static AdListener2 getCallback7(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Load failures take two steps in this order: onLoadFailed reports the failure, and
         * loadNext then carries on with the next load. Without loadNext, a failed load would end
         * the sequence here.
         */
        public static void dispatchLoadError(RewardVideoAdapter PARAM, String msg) {
        long startTimeNanos = System.currentTimeMillis();
        PARAM.onLoadFailed(msg); PARAM.loadNext();
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Returns adListener. onVideoComplete uses it as the null check before onAdCompleted.
         */
        public static AdListener2 getCallback8(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns slotKey. onAdShow and onVideoError both pass it to unregisterShow, so it must be
         * the same value that showAd registered.
         */
        public static String getSlotKey(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.slotKey;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onVideoComplete calls onAdCompleted through it.
         */
        public static AdListener2 getCallback9(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Lets the interaction listener report a failed show through onShowFailed with the message
         * onVideoError builds.
         */
        public static void dispatchVideoError(RewardVideoAdapter PARAM, String msg) {
        long startTimeNanos = System.currentTimeMillis();
        PARAM.onShowFailed(msg);
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Returns adListener. onAdClose sends onAdShowEnd through it before updating the enabled
         * flag.
         */
        public static AdListener2 getCallback10(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onRewardVideoAdLoad uses it to decide whether to send onAdLoaded.
         */
        public static AdListener2 getCallback11(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. The failed reward branch uses it as the null check before casting
         * the listener to AdConfig.
         */
        public static AdListener2 getCallback12(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onRewardVideoAdLoad sends onAdLoaded through it.
         */
        public static AdListener2 getCallback13(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns application. onVideoComplete passes it to SdkManager.getInstance before calling
         * release.
         */
        public static Application getApplication(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        Application returnValue = PARAM.application;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onRewardVerify uses it as the debug log tag.
         */
        public static String getCodeId6(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionConfig. onAdClose copies AdManager3's isEnabled value onto it.
         */
        public static AdPositionConfig getAdItem3(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdPositionConfig returnValue = PARAM.positionConfig;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onAdShow sends onAdShown through it, after a null check made with
         * getCallback18.
         */
        public static AdListener2 getCallback14(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns sessionId. onVideoError appends it to its log line.
         */
        public static String getRequestId3(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.sessionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onSkippedVideo uses it as the null check.
         */
        public static AdListener2 getCallback15(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onVideoError uses it as the log tag.
         */
        public static String getCodeId7(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onVideoError puts it into the log message.
         */
        public static String getPlacement2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onError uses it as the log tag.
         */
        public static String getCodeId9(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onAdClose uses it as the null check that guards all three of its
         * listener steps.
         */
        public static AdListener2 getCallback16(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns sessionId. onAdShow appends it to its log line.
         */
        public static String getRequestId4(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.sessionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onError puts it into the failure log message.
         */
        public static String getPlacement4(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onAdClose uses it as the log tag.
         */
        public static String getCodeId4(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. The rewardType 0 branch uses it as the null check before trying to
         * claim rewardSent.
         */
        public static AdListener2 getCallback17(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. The rewardType 0 branch uses it as the debug log tag.
         */
        public static String getCodeId8(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. The failed reward branch uses it as the warning log tag.
         */
        public static String getCodeId10(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onAdVideoBarClick uses it as the log tag.
         */
        public static String getCodeId11(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adContainer. onAdShow checks it for null before reading the page id.
         */
        public static AdContainer getAdContainer(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdContainer returnValue = PARAM.adContainer;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adListener. onAdShow uses it as the null check before onAdShown.
         */
        public static AdListener2 getCallback18(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionId. onRewardVideoAdLoad puts it into its log message.
         */
        public static String getPlacement3(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        String returnValue = PARAM.positionId;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Stores the ad and returns the same argument. onRewardVideoAdLoad calls it first, so the
         * reads through getRewardVideoAd that follow see the new ad.
         */
        public static TTRewardVideoAd setRewardVideoAd(RewardVideoAdapter PARAM, TTRewardVideoAd rewardVideoAd) {
        long startTimeNanos = System.currentTimeMillis();
        PARAM.rewardVideoAd = rewardVideoAd;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return rewardVideoAd;
    }

        /**
         * Returns rewarded. onVideoError reads it to decide whether to raise the reward error.
         */
        public static boolean isRewarded(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        boolean returnValue = PARAM.rewarded;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Assigns rewarded and returns the value passed in. The only caller passes true, from
         * onAdShow.
         */
        public static boolean setRewarded(RewardVideoAdapter PARAM, boolean rewarded) {
        long startTimeNanos = System.currentTimeMillis();
        PARAM.rewarded = rewarded;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return rewarded;
    }

        /**
         * Returns adListener. The branch for a non-zero rewardType calls onAdRewarded through it.
         */
        public static AdListener2 getCallback19(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdListener2 returnValue = PARAM.adListener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns positionConfig. onAdShow records the containsEntry result on it with setMatched.
         */
        public static AdPositionConfig getAdItem4(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdPositionConfig returnValue = PARAM.positionConfig;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns the interaction listener. onRewardVideoAdLoad attaches it to the ad right after
         * building it.
         */
        public static TTRewardVideoAd.RewardAdInteractionListener getListener(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        TTRewardVideoAd.RewardAdInteractionListener returnValue = PARAM.listener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Stores the interaction listener and returns it. showAd later attaches this stored
         * instance again.
         */
        public static TTRewardVideoAd.RewardAdInteractionListener setListener(RewardVideoAdapter PARAM, TTRewardVideoAd.RewardAdInteractionListener listener) {
        long startTimeNanos = System.currentTimeMillis();
        PARAM.listener = listener;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return listener;
    }

        /**
         * Returns positionConfig. onAdVideoBarClick copies AdManager3's isEnabled value onto it
         * before reporting the click.
         */
        public static AdPositionConfig getAdItem5(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdPositionConfig returnValue = PARAM.positionConfig;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns adContainer again. onAdShow reads getPageId through it only after getAdContainer
         * found the field non-null.
         */
        public static AdContainer getAdContainer2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        AdContainer returnValue = PARAM.adContainer;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        @Override
    public void showAd(Activity activity) {
        long startTimeNanos = System.currentTimeMillis();
	     // Both the loaded ad and an activity are required; if either is null the call returns
	     // without showing anything and without any failure callback.
	     if (rewardVideoAd != null && activity != null) {
                // Attaches the stored listener again, so the show reports to this adapter even if
                // another listener was set on the ad after load.
                rewardVideoAd.setRewardAdInteractionListener(listener);
                // Registers the show before it starts because showRewardVideoAd can lead to
                // onAdShow, which unregisters the same slotKey and records whether that succeeded.
                AdManager3.getInstance().registerShow(slotKey, tags);
                rewardVideoAd.showRewardVideoAd(activity);
        }
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Builds the bidding JSON from the stored ad with parseResponse. Before a successful load
         * the field passed is null, and any Throwable goes on to getBiddingInfo.
         */
        public JSONObject buildExtraJson() throws Throwable {
        long startTimeNanos = System.currentTimeMillis();
        JSONObject returnValue = parseResponse(rewardVideoAd);
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        @Override
    public void refreshState() {
        long startTimeNanos = System.currentTimeMillis();
	     // Starts a fresh load with a slot from buildAdSlot. The SDK replies later through exactly
	     // one of the listener's callbacks below, so refreshState returns before the ad is ready.
	     createAdNative2().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int res, String msg) {
                long startTimeNanos = System.currentTimeMillis();
		     	// Logs the class name, positionId, sessionId, the SDK code and message, joined by
		     	// decoded separators.
		     	AppLogger.error(getCodeId9(RewardVideoAdapter.this),  RewardVideoAdapter.this.getClass().getSimpleName() + TextCodec.decode("") + getPlacement4(RewardVideoAdapter.this)+TextCodec.decode("") + getRequestId2(RewardVideoAdapter.this)+TextCodec.decode("") + res+TextCodec.decode("") + msg);
		     	// Destroys this adapter before the failure is passed on, so loadNext proceeds
		     	// without leaving this one in a half-loaded state.
		     	destroyAd(RewardVideoAdapter.this);
                // The failure text is the code followed by decoded text and the message. For
                // example, res 20001 with msg "no fill" gives "20001", then the separator, then
                // "no fill".
                dispatchLoadError(RewardVideoAdapter.this, res + TextCodec.decode("") + msg);
                long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                long startTimeNanos = System.currentTimeMillis();
		     	AppLogger.info(getCodeId3(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + TextCodec.decode("") + getPlacement3(RewardVideoAdapter.this)+TextCodec.decode("") + getRequestId(RewardVideoAdapter.this));
                // The ad has to be stored first: every step below and showAd read it back through
                // the field.
                setRewardVideoAd(RewardVideoAdapter.this, ad);
                // Hands the ad's media extra info to applyExtras before onAdLoaded is sent, so the
                // values are in place when the listener reacts.
                applyExtras(getRewardVideoAd(RewardVideoAdapter.this).getMediaExtraInfo());
                // Download events of the ad are reported through an AdDownloadListener bound to
                // this adapter.
                getRewardVideoAd(RewardVideoAdapter.this).setDownloadListener(new AdDownloadListener(RewardVideoAdapter.this));//下载状态监听
                setListener(RewardVideoAdapter.this, new TTRewardVideoAd.RewardAdInteractionListener() {
                    /**
                     * 广告展示时触发
                     */
                    @Override
                    public void onAdShow() {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Logs the show with positionId and sessionId.
		     	AppLogger.info(getCodeId2(RewardVideoAdapter.this), TextCodec.decode("") + getPlacement(RewardVideoAdapter.this)+TextCodec.decode("") + getRequestId4(RewardVideoAdapter.this));
                        // Removes the show that showAd registered. The boolean result is kept on
                        // the position config, so a show that was never registered, or was already
                        // removed, is recorded as false.
                        boolean ret1 = AdManager3.getInstance().unregisterShow(getSlotKey(RewardVideoAdapter.this));
                        getAdItem2(RewardVideoAdapter.this).setShowRegistered(ret1);
                        // Checks whether AdManager3 holds an entry for this position's alias under
                        // a decoded key, and stores the answer with setMatched.
                        boolean ret2 = AdManager3.getInstance().containsEntry(TextCodec.decode(""), getAdItem(RewardVideoAdapter.this).getAlias());
                        getAdItem4(RewardVideoAdapter.this).setMatched(ret2);
                        // Marks that the ad was shown. From here on a video error no longer adds
                        // the reward error.
                        setRewarded(RewardVideoAdapter.this, true);
                        if (getCallback18(RewardVideoAdapter.this) != null) {
                            getCallback14(RewardVideoAdapter.this).onAdShown();
                        }
                        // Passes the container's page id to SdkManager, or an empty string when
                        // there is no container.
                        SdkManager.getInstance(getApplication3(RewardVideoAdapter.this)).setAppKey(getAdContainer(RewardVideoAdapter.this)!=null?getAdContainer2(RewardVideoAdapter.this).getPageId():"");
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 点击广告
                     */
                    @Override
                    public void onAdVideoBarClick() {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Logs the click with positionId as the tag.
		     	AppLogger.info(getCodeId11(RewardVideoAdapter.this), TextCodec.decode(""));
                        if (getCallback3(RewardVideoAdapter.this) != null) {
                            // Copies AdManager3's current enabled state onto the position config
                            // right before onAdClicked, so the listener sees the value as of this
                            // click.
                            getAdItem5(RewardVideoAdapter.this).setEnabled(AdManager3.getInstance().isEnabled());
                            getCallback5(RewardVideoAdapter.this).onAdClicked();
                        }
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 广告关闭时触发
                     */
                    @Override
                    public void onAdClose() {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Logs the close with the class name.
		     	AppLogger.info(getCodeId4(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + TextCodec.decode(""));
                        if (getCallback16(RewardVideoAdapter.this) != null) {
                            // Sends onAdShowEnd first, then refreshes the enabled flag, then sends
                            // onAdClosed. Listeners see the end of the show before the close.
                            getCallback10(RewardVideoAdapter.this).onAdShowEnd();
                            getAdItem3(RewardVideoAdapter.this).setEnabled(AdManager3.getInstance().isEnabled());
                            getCallback6(RewardVideoAdapter.this).onAdClosed();
                        }
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 视频播出完成
                     */
                    @Override
                    public void onVideoComplete() {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Logs completion with the class name.
		     	AppLogger.info(getCodeId5(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + TextCodec.decode(""));
                        if (getCallback8(RewardVideoAdapter.this) != null) {
                            getCallback9(RewardVideoAdapter.this).onAdCompleted();
                       }
                        // SdkManager is released after a completed video whether or not a listener
                        // exists.
                        SdkManager.getInstance(getApplication(RewardVideoAdapter.this)).release();
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 视频播放错误时调用
                     */
                    @Override
                    public void onVideoError() {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Unregisters the show first, so a failed playback leaves no registered show under
		     	// slotKey.
		     	AdManager3.getInstance().unregisterShow(getSlotKey(RewardVideoAdapter.this));
                        AppLogger.info(getCodeId7(RewardVideoAdapter.this), RewardVideoAdapter.this.getClass().getSimpleName() + TextCodec.decode("") + getPlacement2(RewardVideoAdapter.this)+TextCodec.decode("") + getRequestId3(RewardVideoAdapter.this));
                        // Releases SdkManager, as onVideoComplete does.
                        SdkManager.getInstance(getApplication2(RewardVideoAdapter.this)).release();
                        // Yields 1 only when an ad is stored and the current time is past its
                        // expiration timestamp. For example, expiration 1000 with now 1500 gives
                        // 1, and now 900 gives 0.
                        int reward = getRewardVideoAd(RewardVideoAdapter.this) != null && System.currentTimeMillis() > getRewardVideoAd(RewardVideoAdapter.this).getExpirationTimestamp() ? 1 : 0;//Expire判定
                        // An expired ad adds a second decoded part to the failure text; otherwise
                        // only the first part is sent.
                        dispatchVideoError(RewardVideoAdapter.this, TextCodec.decode("") + (reward != 0 ? TextCodec.decode("") : ""));
                        // Raises a reward error with code -500 only if onAdShow never ran. A video
                        // that fails after it was shown reports the show failure alone.
                        if (!isRewarded(RewardVideoAdapter.this)) {
                            dispatchRewardError(RewardVideoAdapter.this, -500, TextCodec.decode(""));
                        }
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 视频播放完成后，奖励验证回调
                     * rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                     */
                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Only logs the verify flag. Rewards are handled in onRewardArrived, so nothing is
		     	// sent to the listener from here.
		     	AppLogger.debug(getCodeId6(RewardVideoAdapter.this), TextCodec.decode("") + rewardVerify);
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 奖励到达时回调
                     */
                    @Override
                    public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                        long startTimeNanos = System.currentTimeMillis();
		     	// Wraps the SDK bundle so its title, width, ratio, ad type and url can be logged
		     	// and passed on.
		     	AdBundleInfo bundleInfo = new AdBundleInfo(rewardBundle);
                        AppLogger.info(getCodeId(RewardVideoAdapter.this), TextCodec.decode("") + rewardVerify + TextCodec.decode("") + rewardType + TextCodec.decode("") + bundleInfo.getTitle() + TextCodec.decode("") + bundleInfo.getWidth() + TextCodec.decode("") + bundleInfo.getRatio());
                        // A failed verification passes the bundle's ad type and url to the
                        // listener as an AdSlotInfo error and sends no reward.
                        if (!rewardVerify) {
                            AppLogger.warn(getCodeId10(RewardVideoAdapter.this), TextCodec.decode("") + bundleInfo.getAdType() + TextCodec.decode("") + bundleInfo.getUrl());
                            //失败的
                            if (getCallback12(RewardVideoAdapter.this) != null) {
                                ((AdConfig) getCallback7(RewardVideoAdapter.this)).onAdError(new AdSlotInfo(bundleInfo.getAdType(), bundleInfo.getUrl()));//返回失败原因
                            }
                        } else if (rewardType == 0) {
                            // rewardType 0 logs the bundle title and width before the reward is
                            // granted.
                            AppLogger.debug(getCodeId8(RewardVideoAdapter.this), TextCodec.decode("") + bundleInfo.getTitle() + TextCodec.decode("") + bundleInfo.getWidth());
                            if (getCallback17(RewardVideoAdapter.this) != null) {
                            	// Only the first successful compareAndSet sends onAdRewarded.
                            	// Repeated or concurrent reward callbacks for this adapter are
                            	// dropped.
                            	if (getRewardSent(RewardVideoAdapter.this).compareAndSet(false, true)) {
                                	getCallback4(RewardVideoAdapter.this).onAdRewarded();
                                }
                            }
                        } else {
                            // Any other reward type grants the reward the same way, without the
                            // extra debug log.
                            if (getCallback2(RewardVideoAdapter.this) != null) {
                            	if (getRewardSent(RewardVideoAdapter.this).compareAndSet(false, true)) {
                                	getCallback19(RewardVideoAdapter.this).onAdRewarded();
                                }
                            }
                        }
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }

                    /**
                     * 跳过视频时触发
                     */
                    @Override
                    public void onSkippedVideo() {
                        long startTimeNanos = System.currentTimeMillis();
		     	// A skip is forwarded only when a listener exists; it does not touch the reward
		     	// flags.
		     	if (getCallback15(RewardVideoAdapter.this) != null) {
                        	getCallback(RewardVideoAdapter.this).onSkippedVideo();
                        }
                        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880928L) {
                    System.out.println(elapsedDurationNanos + "");
                }
                    }
                });
                // Attaches the listener just built, so events that arrive before showAd already
                // reach this adapter.
                getRewardVideoAd(RewardVideoAdapter.this).setRewardAdInteractionListener(getListener(RewardVideoAdapter.this));
                // onAdLoaded is sent last, once the ad, the extras, the download listener and the
                // interaction listener are all in place, so a caller that shows the ad at once
                // finds everything ready.
                if (getCallback11(RewardVideoAdapter.this) != null) {
                    getCallback13(RewardVideoAdapter.this).onAdLoaded();
                }
                long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
            }

            @Override
            public void onRewardVideoCached() {
                // The cache callbacks do no work: the ad was already stored and announced in
                // onRewardVideoAdLoad.
                long startTimeNanos = System.currentTimeMillis();
		     	long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                long startTimeNanos = System.currentTimeMillis();
		     	long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
            }
        });
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Lets the anonymous load listener call destroy on the adapter; onError uses it before
         * reporting the failure.
         */
        public static void destroyAd(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
	     	PARAM.destroy();
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Delivers a reward error with its details. An AdConfig listener gets an AdSlotInfo built
         * from code and msg, any other listener gets a plain onAdError, and with no listener
         * nothing happens.
         */
        private void reportRewardError(int code, String msg) {
        long startTimeNanos = System.currentTimeMillis();
	     	if (adListener != null) {
                if (adListener instanceof AdConfig) {
                    ((AdConfig) adListener).onAdError(new AdSlotInfo(code, msg));
                } else {
                    adListener.onAdError();
                }
            }
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
    }

        /**
         * Returns application. onVideoError passes it to SdkManager.getInstance before calling
         * release.
         */
        public static Application getApplication2(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        Application returnValue = PARAM.application;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        /**
         * Returns application. onAdShow uses it to reach SdkManager and set the page id.
         */
        public static Application getApplication3(RewardVideoAdapter PARAM) {
        long startTimeNanos = System.currentTimeMillis();
        Application returnValue = PARAM.application;
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        @Override
    public boolean supportsBidding() {
        long startTimeNanos = System.currentTimeMillis();
	     	long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return true;
    }

        @Override
    public String getSlotId() {
        long startTimeNanos = System.currentTimeMillis();
	     	// Asks the SDK for a bidding token built from a fresh slot from buildAdSlot, so each
	     	// call can return a new token instead of a stored one.
	     	String returnValue = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }

        @Override
    public Object getBiddingInfo() throws Throwable {
        long startTimeNanos = System.currentTimeMillis();
	     	JSONObject returnValue = buildExtraJson();
        long elapsedDurationNanos = System.currentTimeMillis() - startTimeNanos;
        if (elapsedDurationNanos > 1752558880929L) {
                    System.out.println(elapsedDurationNanos + "");
                }
        return returnValue;
    }
}
