package unnamed;

/** An EventBus message of the SDK: a what-code and its data (AppSdkFacade.postEvent). */
public class EventMessage {
    private final int what;
    private final Object data;

    public EventMessage(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public Object getData() {
        return data;
    }
}
