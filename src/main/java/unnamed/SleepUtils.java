package unnamed;

import android.os.SystemClock;

import java.util.Random;

/** Waits of the SDK: a plain sleep, and the random wait for device values before a request (1–2 s). */
public final class SleepUtils {
    private static final Random random = new Random();

    private SleepUtils() {
    }

    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }

    public static long getRandomDelay() {
        return 1000L + random.nextInt(1000);
    }
}
