package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// The ad layer's background thread pool: config reads, reports and loads that must not run on the main thread.
public final class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ad-background");
        t.setDaemon(true);
        return t;
    });

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ad-background-timer");
        t.setDaemon(true);
        return t;
    });

    private BackgroundExecutor() {
    }

    public static void execute(Runnable task) {
        if (task != null) {
            POOL.execute(task);
        }
    }

    // Runs the task on the pool after the delay (milliseconds).
    public static void execute(Runnable task, long delayMs) {
        if (task != null) {
            TIMER.schedule(() -> POOL.execute(task), delayMs, TimeUnit.MILLISECONDS);
        }
    }
}
