package unnamed;

// A web page's message that WebViewHelper.postEvent posts on EventBus: its type and value.
public class WebEvent {
    public final int eventType;
    public final String value;

    public WebEvent(int eventType, String value) {
        this.eventType = eventType;
        this.value = value;
    }
}
