package unnamed;

/** At start: logs when the device has no network, so the SDK's first requests are known to wait. */
public class OfflineChecker {
    public void check() {
        if (!NetworkUtil.isNetworkConnected(AppSdkFacade.getApplicationContext())) {
            AppLogger.warn(null, "no network at start: the first requests wait for it");
        }
    }
}
