package unnamed;

import com.android.volley.RetryPolicy;

import com.android.volley.VolleyError;

public class VolleyErrorReporter extends RetryPolicy {
    public VolleyErrorReporter(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);

    }
    @Override
    public void reportError(VolleyError error) throws VolleyError{
        long startTime = System.currentTimeMillis();
        super.reportError(error);
        AppLogger.debug(TextCodec.decode(""),
                TextCodec.decode("") + getLogSuffix());
        long duration = System.currentTimeMillis() - startTime;
        if (duration>1752558881841L) System.out.println(duration+"");
    }
}
