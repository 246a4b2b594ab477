/*
 * Wraps an AdSource so that overlapping load requests start its initialization once and share the
 * result. The first load flips the loading flag and calls the delegate's init. Loads that arrive
 * while the flag is set only queue their listener. When the delegate answers, dispatchResult
 * records success or failure and clears the flag. It then sends the same outcome to the first
 * caller's listener and to every queued one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PendingAdLoader extends AdRequest {
    private final AdSource delegate;

    /**
     * True from the winning load call until dispatchResult runs; compareAndSet lets exactly one
     * concurrent caller start init.
     */
    private final AtomicBoolean loading;

    /**
     * Listeners from loads that arrived while a load was in progress; emptied after each result.
     */
    private final List<AdRequest.InitListener> pendingCallbacks;

    public PendingAdLoader(AdSource delegate) {
        this.delegate = delegate;
        this.loading = new AtomicBoolean();
        this.pendingCallbacks = new ArrayList<>();
    }

    /**
     * Does nothing; all setup happens in load.
     */
    @Override
    @Deprecated
    public void initialize(Context context, AdRequestConfig adLoaderConfig) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882026L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        long startTime = System.currentTimeMillis();

        delegate.setActivity(activity);

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882026L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Reports ready without asking the delegate.
     */
    @Override
    public boolean isReady() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882026L) {
            System.out.println((endTime - startTime) + "");
        }
        return true;
    }

    @Override
    public String getSourceName() {
        long startTime = System.currentTimeMillis();

        String name = delegate.getName();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882026L) {
            System.out.println((endTime - startTime) + "");
        }
        return name;
    }

    @Override
    public void load(Context context, AdRequestConfig config, InitListener listener) {
        long startTime = System.currentTimeMillis();

        AppLogger.debug(TextCodec.decode(""), (TextCodec.decode("") + getSourceName()));

        // Example: two loads at once. The first sets the flag and calls init; the second sees it
        // set, queues its listener and returns. Both later get the same success flag and message.
        boolean requestLoading = loading.compareAndSet(false, true);
        if (!requestLoading) {
            pendingCallbacks.add(listener);
            AppLogger.debug(TextCodec.decode(""), (TextCodec.decode("") + getSourceName() + TextCodec.decode("")));

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1752558882026L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }

        // The first caller's listener travels in the lambda, not the queue, so dispatchResult
        // notifies it separately.
        delegate.init(context, config, (success, msg) -> dispatchResult(listener, success, msg));

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882026L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    private void dispatchResult(AdRequest.InitListener initListener, boolean success, String msg) {
        long startTime = System.currentTimeMillis();

        if (success) {
            onInitSuccess();
        } else {
            onInitFailure();
        }
        // Clearing the flag before notifying lets a listener start a fresh load from inside its
        // callback.
        loading.set(false);

        if (initListener != null) {
            initListener.onResult(success, msg);
        }

        // Queued listeners get the same outcome, then the list is cleared so a later result does
        // not notify them again.
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (AdRequest.InitListener listener : pendingCallbacks) {
                    listener.onResult(success, msg);
                }
                pendingCallbacks.clear();
            }
        }

        AppLogger.debug(TextCodec.decode(""), (TextCodec.decode("") + getSourceName() + TextCodec.decode("")));

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882026L) {
            System.out.println((endTime - startTime) + "");
        }
    }

}
