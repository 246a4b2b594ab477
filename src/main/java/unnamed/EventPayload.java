package unnamed;

/** The data of an EventMessage: the event type and its payload text. */
public class EventPayload {
    private final String eventType;
    private final String payload;

    public EventPayload(String eventType, String payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPayload() {
        return payload;
    }
}
