/*
 * Measures FileDownloader speed as change in value per millisecond of uptime. start then end gives
 * an average over the whole run, while update gives rates over windows at least minInterval apart.
 */
package unnamed;

import android.os.SystemClock;

import com.liulishuo.filedownloader.IDownloadSpeed;

public class SpeedMeter implements IDownloadSpeed.Monitor, IDownloadSpeed.Lookup {
    private long startValue;
    private long startUptime;
    private long pendingTime;
    private int minInterval = 1000;
    private long lastSampleTime;
    private long lastValue;
    private int speed;

    @Override
    public void end(long value) {
        // Without a prior start, end leaves speed unchanged. Example: start(1000), then end(51000)
        // 100 ms later, gives 500; a zero span uses the raw delta.
        if (startUptime <= 0L) return;
        long delta = value - startValue;
        lastSampleTime = 0;
        long span = SystemClock.uptimeMillis() - startUptime;
        if (span <= 0) {
            speed = (int) delta;
        } else {
            speed = (int) (delta / span);
        }
    }

    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public void reset() {
        speed = 0;
        lastSampleTime = 0;
    }

    @Override
    public void start(long value) {
        startUptime = SystemClock.uptimeMillis();
        startValue = value;
    }

    @Override
    public void setMinIntervalUpdateSpeed(int interval) {
        minInterval = interval;
    }

    @Override
    public void update(long value) {
        // A non-positive interval turns sampling off.
        if (minInterval <= 0) return;
        boolean shouldUpdate = true;
        // The first sample only sets the baseline. A window shorter than minInterval is skipped
        // and keeps its old baseline, unless speed is still 0 and the window is positive.
        if (lastSampleTime != 0) {
            long span = SystemClock.uptimeMillis() - lastSampleTime;
            if (span < minInterval && (speed != 0 || span <= 0)) {
                shouldUpdate = false;
            } else {
                // Clamped at 0 if the value dropped; the long quotient is truncated to int.
                speed = Math.max(0, speed = (int) ((value - lastValue) / span));
            }
        }
        if (!shouldUpdate) return;
        lastValue = value;
        lastSampleTime = SystemClock.uptimeMillis();
    }
}
