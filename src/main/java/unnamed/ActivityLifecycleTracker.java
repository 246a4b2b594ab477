/*
 * Tracks which activity is current and whether the app is in the foreground by counting started
 * activities. The create, start and resume callbacks point the shared static weak reference at the
 * incoming activity. The destroy callback clears it only for that same activity. The started count
 * drives the foreground and background events posted on the default EventBus. An optional
 * UsageTracker exists only when the config supplies a non-empty usage key, and it receives create,
 * start and stop notifications along with the current count.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means none is
     * started. Only those two callbacks change it.
     */
    private int startedCount;
    /**
     * Null when no usage key was configured; every call on it is guarded by a null check.
     */
    private final UsageTracker activityTracker;
    private boolean firstLaunch = true;
    /**
     * Static, so every tracker instance shares it; weak, so a finished activity can still be
     * garbage collected.
     */
    private static WeakReference<Activity> currentActivity;

    public ActivityLifecycleTracker(AdRequestConfig config) {
        String key;
        // A null config is treated like an empty key, so the tracker is left null instead of the
        // constructor throwing.
        if (config == null) {
            key = null;
        } else {
            key = config.getUsageKey();
        }
        if (TextUtils.isEmpty(key)) {
            this.activityTracker = null;
        } else {
            this.activityTracker = new UsageTracker(key);
        }
    }

    public static Activity getCurrentActivity() {
        long callId = System.currentTimeMillis();
        // Reads the static field once into a local, so the null check and get() act on the same
        // reference. Returns null before any activity was seen, after the current one was
        // destroyed, or once it has been collected.
        WeakReference<Activity> ref = currentActivity;
        Activity activity;
        if (ref == null) {
            activity = null;
        } else {
            activity = ref.get();
        }

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
        return activity;
    }

    private void updateCurrentActivity(Activity activity) {
        long callId = System.currentTimeMillis();
        // Clearing the old reference makes the next check see null, so a different activity
        // replaces the previous one; passing the same activity leaves the reference untouched.
        if (currentActivity != null && currentActivity.get() != activity) {
            currentActivity.clear();
        }
        if (currentActivity == null || currentActivity.get() == null) {
            currentActivity = new WeakReference<>(activity);
        }
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        long callId = System.currentTimeMillis();
        this.updateCurrentActivity(activity);
        if (this.activityTracker != null) {
            // The tracker's resume hook is fed from creation here; onActivityResumed below does
            // not call the tracker.
            this.activityTracker.onActivityResumed(activity);
        }

        if (this.firstLaunch) {
            this.firstLaunch = false;
        }

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        long callId = System.currentTimeMillis();
        // Clears only when the destroyed activity is still the current one, so destroying a
        // background activity does not drop a newer foreground one.
        if (currentActivity != null && currentActivity.get() == activity) {
            currentActivity.clear();
        }

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        long callId = System.currentTimeMillis();
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long callId = System.currentTimeMillis();
        this.updateCurrentActivity(activity);
        // Runs on every resume, so the pending count grows once per resume, including returns from
        // another activity within the app.
        StandardChecker.checkStandard(activity);
        UsageStatsStore.getInstance().incrementPendingCount();

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        long callId = System.currentTimeMillis();
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long callId = System.currentTimeMillis();
        this.updateCurrentActivity(activity);
        // Incremented before the check, so the step from 0 to 1 is what marks the foreground.
        ++this.startedCount;
        // First started activity: the app came to the foreground
        if (this.startedCount == 1) {
            ConfigManager.getInstance().scheduleDaily();
            EventBus.getDefault().post(new AppStateEvent(1));
            ServiceLocator.get(UserSession.class).onForeground();
        }

        if (this.activityTracker != null) {
            // Receives the count after the increment, e.g. 1 for the first started activity.
            this.activityTracker.onActivityStarted(activity, this.startedCount);
        }
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        long callId = System.currentTimeMillis();
        // Decremented before the check: with two started activities, stopping one gives 1 and
        // posts nothing; stopping the last gives 0 and posts code 2.
        --this.startedCount;
        // No started activity left: the app went to the background
        if (this.startedCount == 0) {
            EventBus.getDefault().post(new AppStateEvent(2));
        }

        if (this.activityTracker != null) {
            // Receives the count after the decrement, so 0 means the last activity has just
            // stopped.
            this.activityTracker.onActivityStopped(activity, this.startedCount);
        }

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881999L) {
            System.out.println(callEnd - callId + "ms)");
        }
    }
}
