// Stand-in for com.qq.e.ads.rewardvideo.RewardVideoAD of the GDT (Tencent) ad SDK: only the members this app calls. Loading finds no ad: the listener hears onError; nothing is ever shown.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.NoFill;

public class RewardVideoAD extends LiteAbstractAD {
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions verificationOptions;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, false, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        verificationOptions = options;
    }

    public void loadAD() {
        NoFill.report(listener::onError);
    }

    public boolean hasShown() {
        return false;
    }

    public void showAD() {
    }
}
