package unnamed;

/** Posted on the EventBus when the app comes to the foreground (1) or goes to the background (2). */
public class AppStateEvent {
    private final int state;

    public AppStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
