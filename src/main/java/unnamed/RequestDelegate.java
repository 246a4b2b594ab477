package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// Keeps a statistics requester's bodies that failed to send and sends them again on flush; events become bodies of
// their own (name and fields).
public final class RequestDelegate {
    private final StatDataSource owner;
    private final List<JSONObject> pending = new ArrayList<>();

    public RequestDelegate(StatDataSource owner) {
        this.owner = owner;
    }

    public synchronized void onLoadFailed(JSONObject body) {
        if (body != null) pending.add(body);
    }

    public synchronized void onResponse(JSONObject response) {
        // the server took the body: nothing waits for it any more
    }

    public void flush() {
        List<JSONObject> bodies;
        synchronized (this) {
            bodies = new ArrayList<>(pending);
            pending.clear();
        }
        for (JSONObject body : bodies) owner.loadAd(body);
    }

    public synchronized void release() {
        pending.clear();
    }

    public void onEvent(String eventName, JSONObject param) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventName);
            body.put("params", param);
        } catch (JSONException ignored) {
            return;
        }
        owner.loadAd(body);
    }
}
