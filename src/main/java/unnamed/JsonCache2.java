package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object kept in the app's preferences: the common fields EventReporter7 adds to every event. */
public class JsonCache2 {
    private static final String KEY = "cache";
    private final PrefStore store = new PrefStore(AppSdkFacade.getApplicationContext(), "event_common_fields");

    public JSONObject load() {
        String text = store.getString(KEY);
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    public void save(JSONObject json) {
        store.putString(KEY, json != null ? json.toString() : null);
    }
}
