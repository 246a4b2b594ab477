package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports how long an SDK step took (the device-id check, the device label). */
public final class LoadTimeReporter {
    private LoadTimeReporter() {
    }

    public static void report(String step, String value, long costMillis) {
        JSONObject params = new JSONObject();
        try {
            params.put("value", value);
            params.put("costMillis", costMillis);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter7.getInstance().reportEvent(step, params);
    }
}
