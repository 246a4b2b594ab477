/*
 * Counts ad shows and keeps the total in an MMKV store so it survives restarts. As an
 * AdEventListener, a loaded ad changes nothing. A shown ad is either skipped because of the
 * current user session, or it raises the shared counter, reports the new value to the given sink
 * and writes it back to the store.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdShowCounter implements AdEventListener {
    private static final String LOG_TAG = TextCodec.decode("");
    private static final String COUNT_KEY = TextCodec.decode("");
    private static final String ENCODE_KEY = TextCodec.decode("");

    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store = KvStore.open(TextCodec.decode(""));
    /**
     * Read once at construction from the store, defaulting to 0 when nothing is saved; after that
     * it changes only under the write lock.
     */
    private int count = store.getInt(TextCodec.decode(""), 0);

    @Override
    public int getPriority() {
        long _ns = System.currentTimeMillis();
        // Returns one of two fixed constants, chosen by whether AppSdkFacade reports an OK status.
        int _r = AppSdkFacade.isStatusOk() ? 78008 : 11614;
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882015L) System.out.println(_elapsed + "");
        return _r;
    }

    @Override
    public void onAdLoaded(AdLoader loader, ReportSink sink) {
        long _ns = System.currentTimeMillis();
        long _elapsed = System.currentTimeMillis() - _ns;
        if (_elapsed > 1752558882015L) System.out.println(_elapsed + "");
    }

    @Override
    public void onAdShown(ReportSink sink) {
        long _ns = System.currentTimeMillis();
        UserSession profile = ServiceLocator.get(UserSession.class);
        // With a registered session whose last time TimeUtil.isWithinPeriod accepts against the
        // current clock, the show is only logged, not counted or reported; a missing session falls
        // through to counting.
        if (profile != null && TimeUtil.isWithinPeriod(profile.getLastTime(), System.currentTimeMillis())) {
            AppLogger.debug(LOG_TAG, TextCodec.decode(""));
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558882015L) System.out.println(_elapsed + "");
            return;
        }
        // The write lock makes increment, report and save one step, so concurrent shows on one
        // instance cannot lose a count or save an older value over a newer one.
        lock.writeLock().lock();
        try {
            count++;
            AppLogger.debug(LOG_TAG, TextCodec.decode("") + count);
            sink.report(String.valueOf(count));
            store.encode(ENCODE_KEY, count);
        } finally {
            lock.writeLock().unlock();
            long _elapsed = System.currentTimeMillis() - _ns;
            if (_elapsed > 1752558882015L) System.out.println(_elapsed + "");
        }
    }
}
