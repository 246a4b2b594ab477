package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Where the event uploader hands events. */
public interface AdTargetActivity {
    void onEvent(Context context, String eventType, JSONObject params);
}
