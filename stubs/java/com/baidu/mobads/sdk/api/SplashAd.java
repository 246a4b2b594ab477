// Stand-in for com.baidu.mobads.sdk.api.SplashAd of the Baidu ad SDK: only the members this app calls. Loading finds no ad: the listener hears onAdFailed.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class SplashAd extends BaiduAdObject {
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, RequestParameters params, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        noFill(() -> listener.onAdFailed("no ad to fill"));
    }

    // Nothing was loaded, so there is nothing to show.
    public void show(Activity activity) {
    }

    public void destroy() {
    }
}
