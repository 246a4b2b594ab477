/*
 * Static checks of the running device's API level, Build.VERSION.SDK_INT, against fixed
 * thresholds; isNougat tests for exactly that level, the others for at-or-above or below.
 */
package unnamed;

import android.os.Build;

public class AndroidVersion {

    public static final int ANDROID_11_API_LEVEL = 30;

    public static boolean isAndroidNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isAndroidElevenOrLater() {
        // The literal 30 equals ANDROID_11_API_LEVEL; the Android 10 check below uses 29.
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N;
    }

    public static boolean isBeforeMarshmallow() {
        return Build.VERSION.SDK_INT <  Build.VERSION_CODES.M;
    }

    public static boolean isAndroidTenOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
