// Stand-in for com.baidu.mobads.sdk.api.BaiduNativeManager of the Baidu ad SDK: only the members this app calls. Loading finds no ad: the listener hears onNoAd.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.List;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);
        void onNoAd(int code, String message, ExpressResponse response);
        void onNativeFail(int code, String message, ExpressResponse response);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    private String appSid;

    public BaiduNativeManager(Context context, String adPlaceId) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        BaiduAdObject.noFill(() -> listener.onNoAd(ExpressInterstitialAd.NO_FILL, "no ad to fill", null));
    }
}
