/*
 * Fans ad tracking calls out to two listeners, a RequestThrottler and an AdEventTracker2, held by
 * a lazily created singleton. Calls reach them in list order, and dispatchOptions gives each one
 * its own settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TrackerDispatcher {
    private static volatile TrackerDispatcher instance;
    private ArrayList<TrackerListener> listeners;

    public static TrackerDispatcher getInstance() {

        if (instance == null) {
            synchronized (TrackerDispatcher.class) {
                if (instance == null) {
                    instance = new TrackerDispatcher();
                }
            }
        }

        return instance;
    }

    public TrackerDispatcher() {
        // List order matters: queryFirstResult asks RequestThrottler first, so a positive answer
        // from it wins.
        listeners = new ArrayList<>();
        listeners.add(new RequestThrottler());
        listeners.add(new AdEventTracker2());
    }

    public void dispatchEvent(String adPosition, String scene, String adType, int listenerType, String filter) {
        for (TrackerListener listener: listeners) {
            listener.onEvent(adPosition, scene, adType, listenerType, filter);
        }
    }

    public void dispatchStart(String adPosition, String scene, String adType) {
        for (TrackerListener listener: listeners) {
            listener.onDispatchStart(adPosition, scene, adType);
        }
    }

    public void logMessage(String name, String msg) {
        AppLogger.info(TextCodec.decode("") + name, msg);
    }

    /**
     * Returns the first positive result in list order, or 0 when none is positive. For example, if
     * RequestThrottler returns 0 and AdEventTracker2 returns 3, the result is 3. A 2 from
     * RequestThrottler would return 2 without asking the second listener.
     */
    public int queryFirstResult(String adPosition, String scene, String adType, boolean layer, boolean name) {
        for (TrackerListener listener: listeners) {
            int extracted = listener.resolveAction(adPosition, scene, adType, layer, name);
            if (extracted > 0) return extracted;
        }

        return 0;
    }

    /**
     * Only type and time reach RequestThrottler, and only count and spaceIds reach
     * AdEventTracker2.
     */
    public void dispatchOptions(int type, int time, int count, List<String> spaceIds) {
        for (TrackerListener listener: listeners) {
            if (listener instanceof RequestThrottler) {
                ((RequestThrottler)listener).configure(type, time);
            } else if (listener instanceof AdEventTracker2) {
                ((AdEventTracker2)listener).configure(count, spaceIds);
            }
        }
    }
}
