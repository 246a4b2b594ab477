// Stand-in for com.kwad.sdk.api.KsNativeAd of the Kuaishou ad SDK: only the members this app calls. Never handed out: loading finds no ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.Map;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    Map<String, Object> getMediaExtraInfo();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener);

    View getVideoView(Context context, KsVideoPlayConfig config);

    List<KsImage> getImageList();

    String getAppName();

    String getAppIconUrl();

    String getAdDescription();

    String getActionDescription();

    String getAdSource();

    int getInteractionType();
}
