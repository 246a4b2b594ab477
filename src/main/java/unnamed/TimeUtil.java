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

    /** Whether the two times fall on the same calendar day (the daily counters' period). */
    public static boolean isWithinPeriod(long time, long other) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.setTimeInMillis(time);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTimeInMillis(other);
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }
}
