package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches the activities the ad networks open while their ads show: a loader registers, before it shows, the
 * class-name tags of its network's ad pages; when the ad reports it is shown, unregisterShow tells whether such a page
 * was opened. The activity callbacks (registered by AppSdkFacade) keep the class names of the opened activities and
 * whether the app is in the foreground.
 */
public final class AdManager3 {

    private static final AdManager3 INSTANCE = new AdManager3();

    private final Map<String, List<String>> shows = new ConcurrentHashMap<>();
    private final Map<String, Integer> showStarts = new ConcurrentHashMap<>();
    private final List<String> openedActivities = new ArrayList<>();
    private int resumedCount;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (openedActivities) {
                openedActivities.add(activity.getClass().getName());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedCount++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedCount = Math.max(0, resumedCount - 1);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    private AdManager3() {
    }

    public static AdManager3 getInstance() {
        return INSTANCE;
    }

    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return INSTANCE.callbacks;
    }

    /** Before an ad shows: the tags of its network's ad pages, under the ad's key. */
    public void registerShow(String key, List<String> tags) {
        if (key == null) {
            return;
        }
        shows.put(key, tags != null ? new ArrayList<>(tags) : new ArrayList<>());
        synchronized (openedActivities) {
            showStarts.put(key, openedActivities.size());
        }
    }

    /** Ends a show: whether one of its network's ad pages was opened since registerShow. */
    public boolean unregisterShow(String key) {
        if (key == null) {
            return false;
        }
        List<String> tags = shows.remove(key);
        Integer start = showStarts.remove(key);
        if (tags == null || start == null) {
            return false;
        }
        synchronized (openedActivities) {
            for (String name : openedActivities.subList(Math.min(start, openedActivities.size()), openedActivities.size())) {
                for (String tag : tags) {
                    if (tag != null && !tag.isEmpty() && name.contains(tag)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether an opened activity's class name contains both parts. */
    public boolean containsEntry(String group, String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        synchronized (openedActivities) {
            for (String activity : openedActivities) {
                if ((group == null || activity.contains(group)) && activity.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether one of the app's activities is in the foreground. */
    public boolean isEnabled() {
        return resumedCount > 0;
    }
}
