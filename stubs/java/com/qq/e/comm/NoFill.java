// Part of the stand-in for the GDT (Tencent) ad SDK (com.qq.e): every load finds no ad; the answer comes on the main
// thread, as the SDK's callbacks do.
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;
import com.qq.e.comm.util.AdError;
import java.util.function.Consumer;

public final class NoFill {
    private NoFill() {
    }

    public static void report(Consumer<AdError> onNoAd) {
        new Handler(Looper.getMainLooper()).post(() -> onNoAd.accept(new AdError(AdError.NO_FILL, "no ad to fill")));
    }
}
