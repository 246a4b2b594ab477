package unnamed;

/** Whether a start report is still pending (AppActivityTracker clears it when it reports). */
public class ActivityReporter {
    private boolean pending = true;

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
