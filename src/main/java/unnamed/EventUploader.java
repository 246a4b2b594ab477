/*
 * Keeps one process-wide instance that forwards each upload, unchanged, to a single EventReporter8
 * created along with it.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Hands events to the event target, {@link EventReporter8}. */
public final class EventUploader {
    private static final EventUploader INSTANCE = new EventUploader();
    private final AdTargetActivity target = new EventReporter8();

    private EventUploader() {
    }

    public static EventUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the call straight through; any buffering or sending is up to the target's onEvent.
     */
    public void upload(Context context, String eventName, JSONObject params) {
        target.onEvent(context, eventName, params);
    }
}
