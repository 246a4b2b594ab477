// Stand-in for com.baidu.mobads.sdk.api.ExpressResponse of the Baidu ad SDK: only the members this app calls. Never handed out: loading finds no ad.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;
import java.util.LinkedHashMap;

public interface ExpressResponse {
    interface ExpressInteractionListener {
        void onAdClick();
        void onAdExposed();
        void onAdRenderFail(View view, String reason, int code);
        void onAdRenderSuccess(View view, float width, float height);
        void onAdUnionClick();
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();
        void onDislikeItemClick(String reason);
        void onDislikeWindowClose();
    }

    interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    String getPECPM();
    String getECPMLevel();
    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);
    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
    void setInteractionListener(ExpressInteractionListener listener);
    void setAdDislikeListener(ExpressDislikeListener listener);
    void setAdCloseListener(ExpressCloseListener listener);
    void render();
    boolean isAdAvailable();
    View getExpressAdView();
    int getStyleType();
    void bindInteractionActivity(Activity activity);
}
