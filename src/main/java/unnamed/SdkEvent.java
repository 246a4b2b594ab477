package unnamed;

/** Posted on the EventBus once per process when the SDK's login source is first set (AppSdkFacade.addParamChain). */
public class SdkEvent {
    private final String type;

    public SdkEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
