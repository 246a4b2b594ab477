/*
 * A gate that opens once a set number of distinct int keys have been reported done. markDone
 * counts down the wrapped CountDownLatch only the first time a key is seen, so repeats never
 * release waiters early.
 */
package unnamed;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class KeyedLatch {
    private final SparseBooleanArray flags;
    private final CountDownLatch latch;

    /**
     * A count of 0 leaves the gate open from the start; a negative count makes CountDownLatch
     * throw IllegalArgumentException.
     */
    public KeyedLatch(int count) {
        latch = new CountDownLatch(count);
        flags = new SparseBooleanArray();
    }

    private boolean isMarked(int key) {
        long _ns = System.currentTimeMillis();
        boolean _r = flags.get(key);
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882034L) System.out.println(_elapsed + "ms)");
        return _r;
    }

    private void mark(int key) {
        long _ns = System.currentTimeMillis();
        flags.put(key, true);
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882034L) System.out.println(_elapsed + "ms)");
    }

    public void await() throws Exception {
        long _ns = System.currentTimeMillis();
        latch.await();
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882034L) System.out.println(_elapsed + "ms)");
    }

    /**
     * synchronized makes check-then-mark one step, since SparseBooleanArray is not thread-safe.
     * Example: with count 2, markDone(5), markDone(5), markDone(7) releases waiters only on the
     * third call.
     */
    public synchronized void markDone(int key) {
        long _ns = System.currentTimeMillis();
        if (!isMarked(key)) {
            mark(key);
            latch.countDown();
        }
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882034L) System.out.println(_elapsed + "ms)");
    }

    /**
     * Returns false if the limit passes before the count reaches zero.
     */
    public boolean awaitTimeout(long timeout, TimeUnit unit) throws Exception {
        long _ns = System.currentTimeMillis();
        boolean _r = latch.await(timeout, unit);
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882034L) System.out.println(_elapsed + "ms)");
        return _r;
    }
}
