// Stand-in for com.yao.guang.base.utils.MiitHelper of the ad, privacy-consent, sign-in and payment SDK (com.yao.guang): only the members this app calls.
// Reads the device's OAID through the MSA SDK; that SDK is not on this device, so the callback gets an error.
package com.yao.guang.base.utils;

import android.content.Context;
import androidx.annotation.NonNull;

public class MiitHelper {
    public interface MiitCallback {
        void onSuccess(@NonNull String id);

        void onError(int errorCode);
    }

    /** The MSA SDK's answer when the device offers no OAID provider. */
    public static final int ERROR_DEVICE_NOSUPPORT = 1008612;

    private final MiitCallback callback;

    public MiitHelper(MiitCallback callback) {
        this.callback = callback;
    }

    public void fetch(Context context) {
        callback.onError(ERROR_DEVICE_NOSUPPORT);
    }
}
