// Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA OAID SDK: only the members this app calls. No OAID
// provider is on this device: the SDK answers "device not supported" and calls the listener with no supplier.
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's result code for a device without an OAID provider. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.onSupport(false, null);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
