// Stand-in for com.baidu.mobads.sdk.api.NativeResponse of the Baidu ad SDK: only the members this app calls. Never handed out: loading finds no ad.
package com.baidu.mobads.sdk.api;

import android.view.View;
import java.util.LinkedHashMap;
import java.util.List;

public interface NativeResponse {
    interface AdInteractionListener {
        void onADExposed();
        void onADExposureFailed(int reason);
        void onADStatusChanged();
        void onAdClick();
        void onAdUnionClick();
    }

    void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener);
    void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener);
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getMultiPicUrls();
    String getBrandName();
    String getBaiduLogoUrl();
    String getVideoUrl();
    int getDuration();
    int getAdActionType();
    void recordImpression(View view);
    void registerViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
}
