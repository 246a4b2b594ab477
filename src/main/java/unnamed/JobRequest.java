package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports a finished foreground session of the tracked activity: its length and the day's session count. */
public class JobRequest implements Runnable {
    private final long elapsedMs;
    private final int dailyCount;

    public JobRequest(long elapsedMs, int dailyCount) {
        this.elapsedMs = elapsedMs;
        this.dailyCount = dailyCount;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            params.put(UsageTracker.KEY_DURATION, elapsedMs);
            params.put(UsageTracker.KEY_COUNT, dailyCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter7.getInstance().reportEvent(UsageTracker.KEY_FOREGROUND, params);
    }
}
