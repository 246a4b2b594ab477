/*
 * Wraps a result callback with a timed fallback: the constructor posts a task to the main thread
 * that delivers a preset result after the given delay. A real result passed to onResult first
 * removes that pending task, then forwards to the wrapped listener.
 */
package unnamed;

public class DelayedResultListener<T> implements ResultCallback<T> {
    private final ResultCallback<T> listener;
    private Runnable completionAction;
    private final Runnable deliverTask;

    public DelayedResultListener(ResultCallback<T> listener, int delayMs, T result) {
        this.listener = listener;
        this.deliverTask = () -> deliverResult(result);
        // Scheduling happens in the constructor, so the delay counts from construction.
        HandlerUtils.postToMainDelayed(deliverTask, delayMs);
    }

    private void deliverResult(T result) {
        long startTime = System.currentTimeMillis();
        // Goes through onResult, so the wrapped listener receives the preset result; the
        // completion action runs only on this timed path.
        this.onResult(result);
        if (this.completionAction != null) {
            this.completionAction.run();
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882020L) {
            System.out.println(endTime - startTime + "ms)");
        }
    }

    @Override
    public void onResult(T result) {
        long startTime = System.currentTimeMillis();
        // Cancel the pending delayed delivery once a result arrives
        HandlerUtils.removeFromMain(deliverTask);
        if (this.listener != null) {
            this.listener.onResult(result);
        }

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882020L) {
            System.out.println(endTime - startTime + "ms)");
        }
    }

    public void setCompletionAction(Runnable action) {
        long startTime = System.currentTimeMillis();
        this.completionAction = action;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882020L) {
            System.out.println(endTime - startTime + "ms)");
        }
    }
}
