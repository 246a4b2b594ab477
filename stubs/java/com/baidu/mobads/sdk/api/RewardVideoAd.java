// Stand-in for com.baidu.mobads.sdk.api.RewardVideoAd of the Baidu ad SDK: only the members this app calls. Loading finds no ad: the listener hears onAdFailed; nothing is ever shown.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends BaiduAdObject {
    public interface RewardVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
        void onRewardVerify(boolean verified);
        void onAdLoaded();
    }

    private final RewardVideoAdListener listener;
    private int downloadAppConfirmPolicy;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    private String userId;

    // The user a server-side reward verification is made for.
    public void setUserId(String userId) {
        this.userId = userId;
    }

    private String extraInfo;

    // The app's data handed back with a server-side reward verification.
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        downloadAppConfirmPolicy = policy;
    }

    private RequestParameters requestParameters;

    public void setRequestParameters(RequestParameters params) {
        requestParameters = params;
    }

    public void load() {
        noFill(() -> listener.onAdFailed("no ad to fill"));
    }

    public void show() {
    }
}
