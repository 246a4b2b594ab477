package unnamed;

/** Re-syncs the ad strategy config every interval seconds (AdRequestConfig.getSyncInterval, when not negative). */
public final class SyncScheduler {
    private static final SyncScheduler instance = new SyncScheduler();
    private final RepeatingTask task = new RepeatingTask();

    private SyncScheduler() {
    }

    public static SyncScheduler getInstance() {
        return instance;
    }

    public void start(int intervalSeconds) {
        long interval = Math.max(1, intervalSeconds) * 1000L;
        task.schedule(() -> AdConfigManager.getInstance2().scheduleReload(), interval, interval);
    }
}
