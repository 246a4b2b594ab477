package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Which load controller is requesting each ad position right now, so that a second request for the same position
// waits for the first instead of loading twice.
public final class AdCacheManager2 {
    private static final AdCacheManager2 INSTANCE = new AdCacheManager2();
    private final Map<String, AdLoadController> requests = new ConcurrentHashMap<>();

    public static AdCacheManager2 getInstance() {
        return INSTANCE;
    }

    // true when another controller already requests this position; otherwise the controller takes the position
    public boolean isCached(String key, AdLoadController controller) {
        AdLoadController holder = requests.putIfAbsent(key, controller);
        return holder != null && holder != controller;
    }

    // a controller may load when it holds no position or holds its own
    public boolean isLoadAllowed(AdLoadController controller) {
        for (AdLoadController holder : requests.values()) {
            if (holder == controller) {
                return true;
            }
        }
        return false;
    }

    public void releaseRequest(AdLoadController controller) {
        requests.values().remove(controller);
    }
}
