/*
 * Builds the shared Volley queue lazily with double-checked locking; the volatile field lets other
 * threads see the queue only once it is fully built.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue, made on first use. */
public final class AppInfo3 {
    private static volatile RequestQueue queue;

    private AppInfo3() {
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            synchronized (AppInfo3.class) {
                if (queue == null) {
                    // Uses the application context, so the queue holds no Activity; the context
                    // passed on later calls is ignored.
                    queue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }
        return queue;
    }
}
