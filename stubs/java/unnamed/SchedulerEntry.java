// Stand-in for the strategy-scheduler entry of the app's ad SDK (com.yao.guang; package lost, no registry serves
// it): start() marks the SDK's scheduled work as running; the work itself (config sync) is SyncScheduler's.
package unnamed;

public final class SchedulerEntry {
    private static boolean started;

    private SchedulerEntry() {
    }

    public static void start() {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
