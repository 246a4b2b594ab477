/*
 * Counts ad loads that reach load state 6 or 4, keeps the running total in an MMKV store so it
 * survives restarts, and hands each new total to the ReportSink as a string. Only onAdLoaded
 * changes state. getPriority returns a fixed 5, and onAdShown does nothing with its sink.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 按广告状态计数并持久化
 */
public class AdLoadTracker implements AdEventListener {

    private static final String logTag = TextCodec.decode("");

    private static final String storageKey = TextCodec.decode("");

    private static final String countKey = TextCodec.decode("");

    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();

    private final MMKV kvStore = KvStore.open(TextCodec.decode(""));

    /**
     * Starts from the stored count, or from 0 when the store holds none under that key.
     */
    private int loadCount = kvStore.getInt(TextCodec.decode(""), 0);

    @Override
    public int getPriority() {
        long start = System.currentTimeMillis();
        long consumed = (System.currentTimeMillis() - start);
        if (consumed > 1752558882016L) {
            System.out.println(consumed + "");
        }
        return 5;
    }

    @Override
    public void onAdShown(ReportSink sink) {
        long start = System.currentTimeMillis();
        long consumed = (System.currentTimeMillis() - start);
        if (consumed > 1752558882016L) {
            System.out.println(consumed + "");
        }
    }

    @Override
    public void onAdLoaded(AdLoader loader, ReportSink sink) {
        long start = System.currentTimeMillis();
        // A null loader is ignored, so nothing is counted, reported or stored.
        if(loader == null) {
            long consumed = (System.currentTimeMillis() - start);
            if (consumed > 1752558882016L) {
                System.out.println(consumed + "");
            }
            return;
        }
        int state = loader.getLoadState();

        // 状态为 6 或 4 时计数加一，并上报和持久化
        if (state == 6 || state == 4) {
            // The write lock keeps the increment, the report and the persisted value in step when
            // several loaders call back at once. For example, a count of 3 becomes 4, then 4 is
            // reported and 4 is written.
            rwLock.writeLock().lock();
            try {
                loadCount++;

                String adItem = loader.getAdItem();
                AppLogger.debug(logTag, TextCodec.decode("") + adItem);
                AppLogger.debug(logTag, TextCodec.decode("") + loadCount);
                sink.report(String.valueOf(loadCount));

                kvStore.encode(countKey, loadCount);
            } finally {
                rwLock.writeLock().unlock();
            }
        }
        long consumed = (System.currentTimeMillis() - start);
        if (consumed > 1752558882016L) {
            System.out.println(consumed + "");
        }
    }
}
