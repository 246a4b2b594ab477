package unnamed;

/** Posted on EventBus while an upload runs: 1 started, 2 done, 3 failed. */
public class StatusEvent {
    public final int status;

    public StatusEvent(int status) {
        this.status = status;
    }
}
