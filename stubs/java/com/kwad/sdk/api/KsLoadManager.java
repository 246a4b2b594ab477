// Stand-in for com.kwad.sdk.api.KsLoadManager of the Kuaishou ad SDK: only the members this app calls.
package com.kwad.sdk.api;

import androidx.annotation.Nullable;
import java.util.List;

public interface KsLoadManager {
    interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list);
        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> ads);
    }

    interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(@Nullable List<KsNativeAd> list);
    }

    interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad);
    }

    interface DrawAdListener {
        void onError(int code, String msg);
        void onDrawAdLoad(@Nullable List<KsDrawAd> ads);
    }

    String getBidRequestToken(KsScene scene);

    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);

    void loadNativeAd(KsScene scene, NativeAdListener listener);

    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);

    void loadDrawAd(KsScene scene, DrawAdListener listener);
}
