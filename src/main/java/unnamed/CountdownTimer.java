package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread: {@link #onProgress} every interval with the time left, {@link #onTick} when the
 * time has run out (or at once on {@link #finish}). {@link #cancel} and {@link #stop} drop what is pending.
 */
public abstract class CountdownTimer {
    private final long millisInFuture;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTime;
    private final Runnable step = this::step;

    public CountdownTimer(long millisInFuture, long intervalMillis) {
        this.millisInFuture = millisInFuture;
        this.intervalMillis = intervalMillis;
    }

    /** The countdown has run out. */
    public abstract void onTick(long remaining);

    /** An interval has passed; remaining is the time left. */
    public abstract void onProgress(long remaining);

    public synchronized CountdownTimer start() {
        handler.removeCallbacks(step);
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(step);
        return this;
    }

    public synchronized void cancel() {
        handler.removeCallbacks(step);
    }

    public synchronized void stop() {
        handler.removeCallbacks(step);
    }

    public synchronized CountdownTimer finish() {
        handler.removeCallbacks(step);
        onTick(0);
        return this;
    }

    private void step() {
        long left = stopTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            onTick(0);
            return;
        }
        onProgress(left);
        handler.postDelayed(step, Math.min(left, Math.max(1, intervalMillis)));
    }
}
