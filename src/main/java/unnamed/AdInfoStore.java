package unnamed;

// A loader's timing record (when its bid or load took place), and the cache layer that the ad layer's handlers
// name in their logs (primary .. quaternary; none set until the layer is chosen).
public class AdInfoStore {
    public static final int LAYER_NONE = 0;
    public static final int LAYER_PRIMARY = 1;
    public static final int LAYER_SECONDARY = 2;
    public static final int LAYER_TERTIARY = 3;
    public static final int LAYER_QUATERNARY = 4;
    private static volatile int layer = LAYER_NONE;

    private long recordedTime;

    public void recordTime(long time) { recordedTime = time; }

    public long getRecordedTime() { return recordedTime; }

    public static void setLayer(int value) { layer = value; }

    public static boolean isPrimary() { return layer == LAYER_PRIMARY; }

    public static boolean isSecondary() { return layer == LAYER_SECONDARY; }

    public static boolean isTertiary() { return layer == LAYER_TERTIARY; }

    public static boolean isQuaternary() { return layer == LAYER_QUATERNARY; }
}
