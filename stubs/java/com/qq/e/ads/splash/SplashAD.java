// Stand-in for com.qq.e.ads.splash.SplashAD of the GDT (Tencent) ad SDK: only the members this app calls. Fetching finds no ad: the listener hears onNoAD.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.NoFill;

public class SplashAD extends LiteAbstractAD {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        NoFill.report(listener::onNoAD);
    }
    // Shows a fetched ad in the container: none was fetched, so nothing is shown.
    public void showAd(ViewGroup container) {
    }
}
