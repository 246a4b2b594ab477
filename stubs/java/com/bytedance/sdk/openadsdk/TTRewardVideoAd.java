// Stand-in for com.bytedance.sdk.openadsdk.TTRewardVideoAd of the Pangle (CSJ) ad SDK: only the members this app calls. Never handed out: loading finds no ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import java.util.Map;

public interface TTRewardVideoAd {
    interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle);
        void onSkippedVideo();
    }

    Map<String, Object> getMediaExtraInfo();
    long getExpirationTimestamp();
    void setDownloadListener(TTAppDownloadListener listener);
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity);
}
