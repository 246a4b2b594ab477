package unnamed;

import android.content.Context;

import com.pipi.wallpaper.base.DeviceInformation;

/** The device's identifiers and network type, as the request layer sends them. */
public final class IdProvider {
    private IdProvider() {
    }

    /** The advertising id (the device's OAID). */
    public static String getId(Context context) {
        return DeviceInformation.INSTANCE.getOaid();
    }

    public static String getDeviceId(Context context) {
        return NetworkUtil.getAndroidId(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }
}
