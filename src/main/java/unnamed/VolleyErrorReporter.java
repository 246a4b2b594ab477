package unnamed;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.VolleyError;

/**
 * Volley retry policy that logs the current retry count each time a retry is granted.
 */
public class VolleyErrorReporter extends DefaultRetryPolicy {
    public VolleyErrorReporter(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);

    }
    @Override
    public void retry(VolleyError error) throws VolleyError{
        long startTime = System.currentTimeMillis();
        // The parent throws VolleyError once no attempts remain, so the log line below runs only
        // when another attempt will be made.
        super.retry(error);
        AppLogger.debug(TextCodec.decode(""),
                TextCodec.decode("") + getCurrentRetryCount());
        long duration = System.currentTimeMillis() - startTime;
        if (duration>1752558881841L) System.out.println(duration+"");
    }
}
