// Stand-in for com.baidu.mobads.sdk.api.FullScreenVideoAd of the Baidu ad SDK: only the members this app calls. Loading finds no ad: the listener hears onAdFailed; nothing is ever shown.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends BaiduAdObject {
    public interface FullScreenVideoAdListener {
        void onAdShow();
        void onAdClick();
        void onAdClose(float playScale);
        void onAdFailed(String reason);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void playCompletion();
        void onAdSkip(float playScale);
        void onAdLoaded();
    }

    private final FullScreenVideoAdListener listener;
    private RequestParameters requestParameters;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    // useSurfaceView: how a loaded video would be drawn; nothing is loaded here.
    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void setRequestParameters(RequestParameters params) {
        requestParameters = params;
    }

    public void load() {
        noFill(() -> listener.onAdFailed("no ad to fill"));
    }

    public void show() {
    }
}
