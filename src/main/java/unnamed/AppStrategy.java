package unnamed;

// A click on an app-download ad as the auto strategy manager records it: the app's package, when it was clicked and
// the ad's click info (kept as JSON with the record).
public class AppStrategy {
    private final String packageName;
    private final long clickTime;
    public final Object clickInfo;

    public AppStrategy(String packageName, long clickTime, Object clickInfo) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.clickInfo = clickInfo;
    }

    public String getPackageName() { return packageName; }

    public long getClickTime() { return clickTime; }
}
