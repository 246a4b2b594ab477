package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Hands on the first result only: a request answered both by its own callback and by a timeout (DelayedResultListener)
 * reaches its listener once.
 */
public class CallbackWrapper<T> implements ResultCallback<T> {
    private final ResultCallback<T> listener;
    private final AtomicBoolean delivered = new AtomicBoolean(false);

    public CallbackWrapper(ResultCallback<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(T data) {
        if (listener != null && delivered.compareAndSet(false, true)) {
            listener.onResult(data);
        }
    }
}
