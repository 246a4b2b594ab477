package unnamed;

import android.content.Context;

/** Reports an SDK error message to the server (the device-id check, the ad item loader). */
public final class EventReporter3 {
    private EventReporter3() {
    }

    public static void report(Context context, String message) {
        report(context, message, false);
    }

    public static void report(Context context, String message, boolean isError) {
        EventReporter5.getInstance(context).reportAndUpload(isError ? "sdk_error" : "sdk_message", message);
    }
}
