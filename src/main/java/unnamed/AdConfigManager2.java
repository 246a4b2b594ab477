package unnamed;

// The ad layer's event tracking switch as the SDK facade turns it: on (startTracking), off (stopTracking), and allowed
// or not (setEnabled); tracking runs only while it is both started and allowed.
public final class AdConfigManager2 {
    private static final AdConfigManager2 INSTANCE = new AdConfigManager2();
    private volatile boolean enabled = true;
    private volatile boolean started;

    public static AdConfigManager2 getInstance() { return INSTANCE; }

    private AdConfigManager2() { }

    public void startTracking() { started = true; }

    public void stopTracking() { started = false; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isTracking() { return started && enabled; }
}
