// Stand-in for com.baidu.mobads.sdk.api.ExpressInterstitialAd of the Baidu ad SDK: only the members this app calls. Loading finds no ad: the listener hears onNoAd; it is never ready.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends BaiduAdObject {
    /** The code this stand-in reports for every request: no ad to fill it. */
    public static final int NO_FILL = 3040002;

    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    private RequestParameters requestParameters;

    public void setRequestParameters(RequestParameters params) {
        requestParameters = params;
    }

    public void load() {
        if (listener != null) noFill(() -> listener.onNoAd(NO_FILL, "no ad to fill"));
    }

    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
