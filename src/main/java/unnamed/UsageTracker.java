/*
 * Measures how long one activity, matched by canonical class name, stays in the foreground, and
 * keeps a per-day count of its resumes in a PrefStore. The first onActivityStarted for that
 * activity creates a RepeatingTask that runs ReportTask. Each run flushes: it measures the time
 * since startTime, saves the counters and hands a JobRequest with the elapsed milliseconds and the
 * daily count to BackgroundExecutor. It then posts onTimeout to the main thread, which restarts
 * timing. onActivityStopped records elapsed time and sets pendingReset, so the next restart clears
 * startTime. The next onActivityStarted then begins a fresh session instead of continuing the old
 * one.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class UsageTracker {

    /**
     * Serves as the log tag for every AppLogger call in this class.
     */
    public static final String KEY_FOREGROUND = TextCodec.decode("");
    public static final String KEY_DURATION = TextCodec.decode("");
    public static final String KEY_COUNT = TextCodec.decode("");

    /**
     * Entries are matched as substrings by isExcluded; with the array empty, no activity name is
     * excluded.
     */
    public static final String[] excludedNames = new String[] {};

    private static final int REPORT_DELAY_MS = 60000;           // одна минута
    /**
     * Passed as the second timing argument to RepeatingTask.schedule, after the 60000 ms first
     * argument.
     */
    private static final int SESSION_TIMEOUT_MS = 180000;       // 3 минуты (180 000 мс)

    private final String activityName;
    /**
     * Bound once to onTimeout, so the same Runnable instance is posted to the main thread on every
     * report.
     */
    private final Runnable reportRunnable;

    private RepeatingTask timer;
    private PrefStore prefs;

    /**
     * Zero means no session is running; onActivityStarted opens a new session only while this is
     * zero.
     */
    private long startTime;
    /**
     * Last measured session length in milliseconds, read by getElapsedSeconds and sent by
     * stopTracking.
     */
    private long elapsedMs;
    /**
     * Resume count for the day in dayOfYear; both are persisted together by saveCounters.
     */
    private int dailyCount;
    private int dayOfYear;

    /** Флаг: нужно ли сбросить startTime перед следующим замером */
    private boolean pendingReset;

    /**
     * Конструктор трекера.
     * Важно: имя класса хранится для проверки, за каким Activity следим.
     */
    public UsageTracker(String activityName) {
        this.activityName = activityName;
        this.reportRunnable = this::onTimeout;
        this.startTime = 0;
        this.elapsedMs = 0;
        this.pendingReset = false;
        // Must run here, because saveCounters writes through prefs, which loadState creates.
        loadState();
    }

    /**
     * Static entry point that ReportTask uses to run the private stopTracking on the outer
     * tracker.
     */
    public static void flush(UsageTracker tracker) {
        long startTime = System.currentTimeMillis();
        tracker.stopTracking();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private void loadState() {
        long startTime = System.currentTimeMillis();
        prefs = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));
        dailyCount = prefs.getInt(TextCodec.decode(""));
        dayOfYear = prefs.getInt(TextCodec.decode(""));

        // A stored day that differs from today resets the count. For example, stored day 45 with
        // today 46 gives dailyCount 0 and dayOfYear 46. Nothing is written back until saveCounters
        // runs.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (dayOfYear != today) {
            dailyCount = 0;
            dayOfYear = today;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private long currentDuration() {
        long startTime = System.currentTimeMillis();
        // Milliseconds since startTime; for example, a startTime of 1000 with the clock at 61000
        // gives 60000.
        long result = System.currentTimeMillis() - this.startTime;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
        return result;
    }

    // ------------------------------------------------------------------------
    private boolean isTrackedActivity(Activity activity) {
        long startTime = System.currentTimeMillis();
        boolean result = activity.getClass().getCanonicalName().equals(activityName);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
        return result;
    }

    // ------------------------------------------------------------------------
    private void restartTiming() {
        long startTime = System.currentTimeMillis();
        // When a stop has set pendingReset, startTime is zeroed so the next onActivityStarted
        // opens a new session. Otherwise timing restarts from now, and elapsedMs is cleared in
        // both cases.
        if (pendingReset) {
            pendingReset = false;
            this.startTime = 0;
        } else {
            this.startTime = System.currentTimeMillis();
        }
        elapsedMs = 0;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private void onTimeout() {
        long startTime = System.currentTimeMillis();

        AppLogger.info(KEY_FOREGROUND, TextCodec.decode(""));
        // Runs on the main thread after each report, so the next report measures only time since
        // this restart.
        restartTiming();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private void updateDailyCount(boolean on_resume) {
        long startTime = System.currentTimeMillis();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // A resume on the same day increments the count, while any call on a new day sets it to 1.
        // For example, with day 100 and count 3, a resume on day 100 gives 4; a flush on day 101
        // gives count 1 and day 101.
        if (dayOfYear == today) {
            if (on_resume) dailyCount++;
        } else {
            dailyCount = 1;
            dayOfYear = today;
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private boolean hasTimer() {
        long startTime = System.currentTimeMillis();
        // timer is assigned only in onActivityStarted and never set back to null, so once this is
        // true it stays true.
        boolean result = timer != null;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
        return result;
    }

    // ------------------------------------------------------------------------
    private boolean isExcluded(String name) {
        long startTime = System.currentTimeMillis();
        // A substring match, so an entry "Splash" would exclude "SplashActivity" as well.
        for (String s : excludedNames) {
            if (name.contains(s)) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1752558881828L) {
                    System.out.println(duration + "");
                }
                return true;
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
        return false;
    }

    // ------------------------------------------------------------------------
    /** Таймер отчётов. */
    public class ReportTask implements Runnable {
        /**
         * Private constructor; instances are created only when onActivityStarted schedules the
         * timer.
         */
        private ReportTask() {}

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            // The flush must come before the restart: onTimeout moves startTime to now, so
            // measuring afterwards would report almost nothing.
            flush(UsageTracker.this);
            HandlerUtils.postToMainThread(UsageTracker.getReportRunnable(UsageTracker.this));

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1752558881828L) {
                System.out.println(duration + "");
            }
        }
    }

    // ------------------------------------------------------------------------
    public static Runnable getReportRunnable(UsageTracker tracker) {
        long startTime = System.currentTimeMillis();
        Runnable result = tracker.reportRunnable;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
        return result;
    }

    // ------------------------------------------------------------------------
    private void saveCounters() {
        long startTime = System.currentTimeMillis();
        // The count and its day are written as a pair so that loadState can tell whether the
        // stored count belongs to today.
        prefs.putInt(TextCodec.decode(""), dailyCount);
        prefs.putInt(TextCodec.decode(""), dayOfYear);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private void stopTracking() {
        long startTime = System.currentTimeMillis();
        // Passing false only handles a day rollover and never adds a resume. The saved counters
        // and the elapsed time then go to BackgroundExecutor as one JobRequest.
        elapsedMs = currentDuration();

        updateDailyCount(false);
        saveCounters();

        BackgroundExecutor.execute(new JobRequest(elapsedMs, dailyCount));

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    private int getElapsedSeconds() {
        long startTime = System.currentTimeMillis();
        // Truncates toward zero, so 59999 ms reports as 59 seconds.
        int result = (int) (elapsedMs / 1000);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
        return result;
    }

    // ------------------------------------------------------------------------
    public void onActivityStarted(Activity activity, int count) {
        long startTime = System.currentTimeMillis();
        // The timer is created only once, on the first start of the tracked activity; starts of
        // other activities are timed only after that.
        if (timer == null && isTrackedActivity(activity)) {
            timer = new RepeatingTask();
            timer.schedule(
                    new ReportTask(),
                    REPORT_DELAY_MS,
                    SESSION_TIMEOUT_MS
            );
            AppLogger.info(KEY_FOREGROUND, TextCodec.decode(""));
        }

        if (hasTimer()) {
            AppLogger.info(KEY_FOREGROUND, TextCodec.decode(""));
            // A non-zero startTime means a session is already running, so only elapsedMs is
            // refreshed and logged. Otherwise a session starts here unless the activity is
            // excluded.
            if (this.startTime != 0) {
                elapsedMs = currentDuration();
                AppLogger.info(KEY_FOREGROUND, TextCodec.decode("") + getElapsedSeconds()
                        + TextCodec.decode(""));
            } else {
                String simpleName = activity.getClass().getSimpleName();
                if (!isExcluded(simpleName)) {
                    // Opens the session at the current time and notifies the timer through
                    // dispatchStart.
                    this.startTime = System.currentTimeMillis();
                    if (timer != null) {
                        timer.dispatchStart();
                    }
                    AppLogger.info(KEY_FOREGROUND, TextCodec.decode(""));
                } else {
                    AppLogger.warn(KEY_FOREGROUND, TextCodec.decode("") + simpleName);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    public void onActivityResumed(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Only resumes of the tracked activity count toward dailyCount, and each one is saved
        // immediately.
        if (!isTrackedActivity(activity)) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1752558881828L) {
                System.out.println(duration + "");
            }
            return;
        }

        updateDailyCount(true);
        saveCounters();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }

    // ------------------------------------------------------------------------
    public void onActivityStopped(Activity activity, int changeConfig) {
        long startTime = System.currentTimeMillis();
        // Before the tracked activity first starts there is no timer and no session, so there is
        // nothing to measure.
        if (!hasTimer()) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1752558881828L) {
                System.out.println(duration + "");
            }
            return;
        }

        // Elapsed time is recorded before the changeConfig check, so it is logged on every path
        // that gets past the exclusion test.
        elapsedMs = currentDuration();

        // Only when changeConfig is 0 does a stop end the session. Any other value leaves the
        // session and pendingReset untouched and just logs the elapsed seconds.
        if (changeConfig == 0) {
            if (isExcluded(activity.getClass().getSimpleName())) {
                AppLogger.warn(KEY_FOREGROUND, TextCodec.decode("") + activity.getClass().getSimpleName());
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1752558881828L) {
                    System.out.println(duration + "");
                }
                return;
            } else {
                AppLogger.info(KEY_FOREGROUND, TextCodec.decode(""));
                // Set before tick(), so any restartTiming call that follows zeroes startTime
                // instead of restarting the clock.
                pendingReset = true;
                timer.tick();
            }
        }

        AppLogger.info(KEY_FOREGROUND, TextCodec.decode("") + getElapsedSeconds()
                + TextCodec.decode(""));

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1752558881828L) {
            System.out.println(duration + "");
        }
    }
}
