package unnamed;

import android.os.SystemClock;

// The server's time: the time stamp of the last user-info answer, carried forward by the time elapsed since.
public class TimeUtil {
    private static long serverTime;
    private static long recordedAt;

    public static void recordTimestamp(long timestamp) {
        if (timestamp > 0) {
            serverTime = timestamp;
            recordedAt = SystemClock.elapsedRealtime();
        }
    }

    public static long getCurrentTime() {
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - recordedAt);
    }
}
