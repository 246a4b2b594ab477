package unnamed;

import org.json.JSONObject;

// Where a statistics event goes: the sink's tag, and one event with its fields (BaseAdRequester sends them on).
public interface EventSink {
    String getAdTag();

    void onEvent(String eventName, JSONObject param);
}
