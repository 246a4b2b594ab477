// Stand-in for com.qq.e.ads.interstitial2.UnifiedInterstitialAD of the GDT (Tencent) ad SDK: only the members this app calls. Loading finds no ad: the listener hears onNoAD; nothing is ever shown.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.NoFill;
import java.util.Map;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, Object> params, String token) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void loadFullScreenAD() {
        NoFill.report(listener::onNoAD);
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
        mediaListener = null;
    }
}
