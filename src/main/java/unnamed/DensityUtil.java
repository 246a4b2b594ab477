package unnamed;

import android.content.res.Resources;

/** Converts between dp and pixels with the system's display density. */
public final class DensityUtil {
    private DensityUtil() { }

    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
