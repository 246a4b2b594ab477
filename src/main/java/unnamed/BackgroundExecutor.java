package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The ad layer's background thread pool: config reads, reports and loads that must not run on the main thread.
public final class BackgroundExecutor {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ad-background");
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
}
