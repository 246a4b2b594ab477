package unnamed;

import android.app.Application;

/** The name of the process the SDK runs in, read once at start. */
public final class ProcessHelper {
    private static String processName;

    private ProcessHelper() {
    }

    public static void init(Application application) {
        processName = PackageUtils.getCurrentProcessName(application);
    }

    public static String getProcessName() {
        return processName;
    }
}
