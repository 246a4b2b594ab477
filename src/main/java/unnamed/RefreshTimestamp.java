/*
 * Keeps the last refresh time in memory and in a preference store. The stored value is read back
 * once the cached one is more than 30 seconds old.
 */
package unnamed;

public class RefreshTimestamp {
    private final PrefStore preferenceStore
            = new PrefStore(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));
    private long lastRefreshTime = 0;
    private static final int REFRESH_INTERVAL_MS = 30 * 1000;

    public void setLastRefreshTime(long refreshTime) {
        preferenceStore.putLong(TextCodec.decode(""), refreshTime);
        lastRefreshTime = refreshTime;
    }

    public long getRefreshInterval() {
        return REFRESH_INTERVAL_MS;
    }

    public long getLastRefreshTime() {
        // Before any set, the cached 0 is always stale, so the stored value is read.
        if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL_MS) {
            lastRefreshTime = preferenceStore.getLong(TextCodec.decode(""));
        }
        return lastRefreshTime;
    }
}
