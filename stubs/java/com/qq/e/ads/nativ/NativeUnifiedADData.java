// Stand-in for com.qq.e.ads.nativ.NativeUnifiedADData of the GDT (Tencent) ad SDK: only the members this app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.AdData;
import java.util.List;

public interface NativeUnifiedADData extends AdData {
    List<String> getImgList();
    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    int getAdPatternType();
    boolean isAppAd();
    NativeUnifiedADAppMiitInfo getAppMiitInfo();
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<android.view.View> clickViews);
    void setNativeAdEventListener(NativeADEventListener listener);
    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);
    void destroy();
}
