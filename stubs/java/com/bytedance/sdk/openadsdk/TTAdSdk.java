// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk of the Pangle (CSJ) ad SDK: only the members this app calls. init and start succeed locally; the ad manager's loads find no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** The code this stand-in reports for every request: no ad to fill it. */
    public static final int NO_FILL = 20001;
    private static final String NO_FILL_MSG = "no ad to fill";

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** The SDK's ad manager: makes the loader, has no bidding token or plugin without the ad server. */
    public static class AdManager {
        public TTAdNative createAdNative(Context context) {
            return NATIVE;
        }

        public String getBiddingToken(AdSlot slot, boolean isSplash, int adType) {
            return "";
        }

        public String getPluginVersion() {
            return "";
        }
    }

    private static final TTAdNative NATIVE = new TTAdNative() {
        private void noFill(Runnable report) {
            new Handler(Looper.getMainLooper()).post(report);
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            noFill(() -> listener.onError(NO_FILL, NO_FILL_MSG));
        }

        @Override
        public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
            noFill(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MSG)));
        }
    };

    private static final AdManager AD_MANAGER = new AdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null) {
            callback.fail(4000, "init was not called");
        } else {
            callback.success();
        }
    }

    public static void updateAdConfig(TTAdConfig adConfig) {
        config = adConfig;
    }

    public static AdManager getAdManager() {
        return AD_MANAGER;
    }
}
