/*
 * Debounces clicks app-wide: a call within 600 ms of the last accepted click reports true and is
 * ignored.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 快速点击防护工具类
 */
public class FastClickGuard {
    // 点击间隔阈值（毫秒）
    private static final long DEBOUNCE_INTERVAL_MS = 600L;
    // 上次点击时间
    private static long lastClickTime;

    /**
     * 判断是否为快速点击
     *
     * @return true 表示快速点击，应该忽略；false 表示正常点击
     */
    public static boolean isFastClick() {
        long currentTime = SystemClock.elapsedRealtime();
        if (currentTime - lastClickTime < DEBOUNCE_INTERVAL_MS) {
            return true;
        }
        // Only accepted clicks move the reference time, so a burst of fast taps never extends the
        // window.
        lastClickTime = currentTime;
        return false;
    }
}
