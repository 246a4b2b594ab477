/*
 * Lazily creates one Handler on the main looper and one on a dedicated background HandlerThread,
 * then hands Runnables to them to run now, post, post with a delay or cancel. Both handlers are
 * static, shared by all callers and never released once made. Only postToBackgroundDelayed creates
 * the background thread, so removeFromBackground does nothing before that method has run.
 * executeInBackground bypasses that thread and gives work to BackgroundExecutor. Every method that
 * takes a task returns without effect when it is null.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerUtils {

    /**
     * Main-looper handler, created by whichever of initMainHandler or runOnMainThread runs first.
     */
    private static Handler mainHandler;

    /**
     * Owns the background looper; no method here quits it, so once started it lives as long as the
     * process.
     */
    private static HandlerThread backgroundThread;

    private static Handler backgroundHandler;

    /**
     * Double-checked creation: the outer test skips the lock once the handler exists, and the
     * inner test stops two racing callers from each starting a thread.
     */
    private static void initBackgroundHandler() {
        long st = System.currentTimeMillis();
        if (backgroundHandler == null) {
            synchronized (HandlerUtils.class) {
                if (backgroundHandler == null) {
                    backgroundThread = new HandlerThread(TextCodec.decode(""));
                    // The thread must be started before getLooper(), which blocks until the thread
                    // has prepared its looper.
                    backgroundThread.start();
                    backgroundHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }

    public static void executeInBackground(Runnable task) {
        long st = System.currentTimeMillis();
        if (task == null) {
            long ct = System.currentTimeMillis() - st;
            if (ct > 1752558873556L) {
                System.out.println(ct + "");
            }
            return;
        }
        // Runs on BackgroundExecutor rather than backgroundThread, so removeFromBackground cannot
        // cancel tasks submitted here.
        BackgroundExecutor.execute(task);
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }
    
    /**
     * Locks the class object, the same monitor runOnMainThread uses for its own lazy creation, so
     * the two paths cannot both create a handler.
     */
    private static synchronized void initMainHandler() {
        long st = System.currentTimeMillis();
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }
    
    /**
     * Passes alwaysPost as true, so the task is queued behind pending main-thread messages even
     * when the caller is already on the main thread.
     */
    public static void postToMainThread(Runnable task) {
        long st = System.currentTimeMillis();
        runOnMainThread(task, true);
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }

    /**
     * With alwaysPost false and the caller on the main looper, the task runs synchronously before
     * this returns; in every other case it is queued and runs later.
     */
    public static void runOnMainThread(Runnable task, boolean alwaysPost) {
        long st = System.currentTimeMillis();
        if (task == null) {
            long ct = System.currentTimeMillis() - st;
            if (ct > 1752558873556L) {
                System.out.println(ct + "");
            }
            return;
        }
        if (mainHandler == null) {
            synchronized (HandlerUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // Compares loopers rather than threads; a thread with no looper gets null from myLooper(),
        // which falls through to posting.
        if (Looper.myLooper() == Looper.getMainLooper() && !alwaysPost) {
            task.run();
        } else {
            mainHandler.post(task);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }

    /**
     * The delay is in milliseconds; Handler.postDelayed treats zero or a negative value as run as
     * soon as possible.
     */
    public static void postToMainDelayed(Runnable task, long delay) {
        long st = System.currentTimeMillis();
        if (task == null) {
            long ct = System.currentTimeMillis() - st;
            if (ct > 1752558873556L) {
                System.out.println(ct + "");
            }
            return;
        }
        initMainHandler();
        mainHandler.postDelayed(task, delay);
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }
    
    public static void postToBackgroundDelayed(Runnable task, long delay) {
        long st = System.currentTimeMillis();
        if (task == null) {
            long ct = System.currentTimeMillis() - st;
            if (ct > 1752558873556L) {
                System.out.println(ct + "");
            }
            return;
        }
        initBackgroundHandler();
        backgroundHandler.postDelayed(task, delay);
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }

    /**
     * Removes only still-pending posts of this exact Runnable instance; a task that is running or
     * finished is unaffected.
     */
    public static void removeFromBackground(Runnable task) {
        long st = System.currentTimeMillis();
        if (task != null && backgroundHandler != null) {
            backgroundHandler.removeCallbacks(task);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }

    /**
     * Same rule as removeFromBackground; before any main handler exists there is nothing queued,
     * so nothing is done.
     */
    public static void removeFromMain(Runnable task) {
        long st = System.currentTimeMillis();
        if (task != null && mainHandler != null) {
            mainHandler.removeCallbacks(task);
        }
        long ct = System.currentTimeMillis() - st;
        if (ct > 1752558873556L) {
            System.out.println(ct + "");
        }
    }

}
