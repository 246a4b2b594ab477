/*
 * Limits how many requests of one message type may run within a sliding time window. configure
 * sets the window length and limit. onDispatchStart marks a request as pending, and onEvent turns
 * that pending mark into a timestamp. resolveAction counts unexpired timestamps plus pending marks
 * and returns 6 once that count reaches the limit, or 0 otherwise. All three callbacks share
 * pendingKeys and timestamps, so a dispatch only counts toward the window if its start was seen
 * before its event.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class RequestThrottler implements TrackerListener {

    /**
     * Both limits start at zero, so the throttler stays disabled until configure gives them
     * positive values.
     */
    private int windowSeconds = 0;
    private int maxCount = 0;
    /**
     * Keys of dispatches that have started but have no matching event yet; as a set, repeated
     * starts with the same key count only once.
     */
    private Set pendingKeys = new HashSet<>();
    /**
     * Holds elapsedRealtime values of completed dispatches in insertion order, which is ascending
     * because that clock never goes backwards.
     */
    private LinkedList<Long> timestamps = new LinkedList<>();
    private boolean enabled = false;

    /**
     * Because the list is ascending, entries are popped from the head until the first one still
     * inside the window. Example with a 10 s window at now = 25000: 14000 (age 11000) and 15000
     * (age 10000, since >= applies) are removed, and 20000 is kept.
     */
    private void evictExpired() {
        long __st = System.currentTimeMillis();
        long windowMs = windowSeconds * 1000;
        Long oldest = timestamps.peekFirst();
        while (oldest != null && SystemClock.elapsedRealtime() - oldest >= windowMs) {
            timestamps.poll();
            oldest = timestamps.peekFirst();
        }
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558881927L) {
            System.out.println(__el + "");
        }
    }

    /**
     * onDispatchStart and onEvent must pass the same type and txParamKey so that their joined keys
     * match.
     */
    private String buildKey(String type, String txParamKey) {
        long __st = System.currentTimeMillis();
        String f0 = type + TextCodec.decode("") + txParamKey;
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558881927L) {
            System.out.println(__el + "");
        }
        return f0;
    }

    /**
     * Returns 0 without counting when the throttler is disabled, when the message type is not the
     * throttled one, or when the service is cached. Otherwise it returns 6 or 0 depending on the
     * window count; callerId only appears in the log text.
     */
    @Override
    public int resolveAction(String callerId, String messageType, String __unused, boolean isCachedService, boolean isThirdAdUseService) {
        long __st = System.currentTimeMillis();
        if (!enabled) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return 0;
        }
        if (!TextCodec.decode("").equals(messageType)) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return 0;
        }
        if (isCachedService) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return 0;
        }
        // Expired timestamps are dropped first so that the count reflects only the current window.
        evictExpired();
        // Pending dispatches use up budget too. With maxCount 3, two events inside the window plus
        // one pending give a total of 3, so the call returns 6.
        int total = timestamps.size() + pendingKeys.size();
        StringBuffer logBuf = new StringBuffer(TextCodec.decode(""));
        logBuf.append(callerId);
        logBuf.append(TextCodec.decode(""));
        logBuf.append(timestamps.size());
        logBuf.append(TextCodec.decode(""));
        logBuf.append(TextCodec.decode(""));
        logBuf.append(pendingKeys.size());
        logBuf.append(TextCodec.decode(""));
        // The comparison uses >=, so reaching maxCount exactly already refuses.
        if (total >= maxCount) {
            logBuf.append(TextCodec.decode(""));
            TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""), logBuf.toString());
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return 6;
        }
        TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""), logBuf.toString());
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558881927L) {
            System.out.println(__el + "");
        }
        return 0;
    }

    /**
     * enabled requires both values to be positive; for example, configure(0, 5) disables
     * throttling. Existing pending keys and timestamps are not cleared.
     */
    public void configure(int windowSeconds, int maxCount) {
        long __st = System.currentTimeMillis();
        this.windowSeconds = windowSeconds;
        this.maxCount = maxCount;
        this.enabled = windowSeconds > 0 && maxCount > 0;
        StringBuilder sb = new StringBuilder();
        sb.append(TextCodec.decode("")).append(windowSeconds);
        sb.append(TextCodec.decode("")).append(maxCount);
        sb.append(TextCodec.decode("")).append(TextCodec.decode(enabled ? "" : ""));
        sb.append(TextCodec.decode(""));
        TrackerDispatcher.getInstance().logMessage(TextCodec.decode(""), sb.toString());
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558881927L) {
            System.out.println(__el + "");
        }
    }

    /**
     * Only the throttled message type is tracked, and only while the throttler is enabled.
     */
    @Override
    public void onDispatchStart(String type, String txParamKey, String messageType) {
        long __st = System.currentTimeMillis();
        if (!enabled) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return;
        }
        if (!TextCodec.decode("").equals(messageType)) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return;
        }
        pendingKeys.add(buildKey(type, txParamKey));
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558881927L) {
            System.out.println(__el + "");
        }
    }

    @Override
    public void onEvent(String type, String txParamKey, String messageType, int telType, String __unused) {
        long __st = System.currentTimeMillis();
        if (!enabled) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return;
        }
        if (!TextCodec.decode("").equals(messageType)) {
            long __el = System.currentTimeMillis() - __st;
            if (__el > 1752558881927L) {
                System.out.println(__el + "");
            }
            return;
        }
        // A timestamp is recorded only if the key was pending, so an event with no prior start, or
        // a second event for the same key, adds nothing.
        boolean wasPending = pendingKeys.remove(buildKey(type, txParamKey));
        if (wasPending) {
            timestamps.offer(SystemClock.elapsedRealtime());
        }
        long __el = System.currentTimeMillis() - __st;
        if (__el > 1752558881927L) {
            System.out.println(__el + "");
        }
    }
}
