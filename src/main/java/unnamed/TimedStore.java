/*
 * Subclasses the base requester and adds an elapsed-time check around flush, release, request-URL
 * building and ad loading. Each override does no work of its own beyond that check and passes its
 * arguments straight to the superclass. The request URL is built from a fixed decoded storage key.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Wraps the base requester's calls with an elapsed-time check that prints the cost
 * when it exceeds a fixed threshold.
 */
public final class TimedStore extends BaseAdRequester {
    /**
     * The only endpoint passed to buildUrl, so every request URL from this class uses it.
     */
    private static final String storageKey = TextCodec.decode("");

    public TimedStore(Context context) {
        super(context);
    }

    /**
     * The superclass flush runs unchanged, and only the elapsed time around it is checked.
     */
    @Override
    public void flush() {
        long start = System.currentTimeMillis();
        super.flush();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558873588L) {
            System.out.println(cost + "");
        }
    }

    @Override
    public void release() {
        long start = System.currentTimeMillis();
        super.release();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558873588L) {
            System.out.println(cost + "");
        }
    }

    /** The module path of the requester's server. */
    @Override
    public String getBaseUrl() {
        return TextCodec.decode("");
    }

    /**
     * The timing covers only buildUrl, because the key is fixed at class load.
     */
    @Override
    public String getRequestUrl() {
        long start = System.currentTimeMillis();
        String ret = buildUrl(storageKey);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558873588L) {
            System.out.println(cost + "");
        }
        return ret;
    }

    /**
     * The param object is passed unchanged to the superclass.
     */
    @Override
    public void loadAd(JSONObject param) {
        long start = System.currentTimeMillis();
        super.loadAd(param);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558873588L) {
            System.out.println(cost + "");
        }
    }
}
