// Stand-in for com.kwad.sdk.api.KsAdSDK of the Kuaishou ad SDK: only the members this app calls. Its load manager finds no ad for any request: each listener hears onError (no fill) on the main thread.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    /** The code this stand-in reports for every request: no ad to fill it. */
    public static final int NO_FILL = 40003;
    private static final String NO_FILL_MSG = "no ad to fill";

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        private void noFill(Runnable report) {
            new Handler(Looper.getMainLooper()).post(report);
        }

        @Override
        public String getBidRequestToken(KsScene scene) {
            return "";
        }

        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadDrawAd(KsScene scene, DrawAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }
    };

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
