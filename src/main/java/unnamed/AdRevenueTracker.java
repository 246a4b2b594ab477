/*
 * Keeps a stored running total of ad revenue and a figure derived from it, and sends that figure
 * to a ReportSink when it changes during the first day after install. onAdLoaded passes the
 * loader's source id and eCPM to reportRevenue. reportRevenue drops the event once a day has
 * passed since install; otherwise it hands the eCPM to AdRevenueTracker2 with applyRevenue as the
 * callback. applyRevenue updates the count and totals under a write lock and writes them as JSON
 * through AdStats into an MMKV store, which the constructor reads back.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker implements AdEventListener {
    private static final String logTag = TextCodec.decode("");

    private static final String storeKey = TextCodec.decode("");

    /**
     * Only the write lock is ever taken, so it serializes applyRevenue calls and makes increment,
     * sum, compare and persist one step for each revenue value.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV store;
    private int showCount;
    /**
     * Running sum of every revenue value passed to applyRevenue, restored from storage at
     * construction.
     */
    private BigDecimal accumulativeArpu;
    /**
     * Last figure computed by applyRevenue, kept so a new figure is reported only when it differs
     * from this one.
     */
    private BigDecimal accumulativeEcpm;

    public AdRevenueTracker() {
        store = KvStore.getStore(TextCodec.decode(""));
        showCount = 0;
        // Saved stats are read back here; when nothing is stored or parsing yields null, both
        // totals fall through to zero below.
        String statsJson = store.decodeString(TextCodec.decode(""), null);

        if (!TextUtils.isEmpty(statsJson)) {
            AdStats temp = JSON.parseObject(statsJson, AdStats.class);
            if (temp != null) {
                showCount = temp.showCount;
                // The JSON fields are read crosswise, so the value stored under accumulativeEcpm
                // becomes the running total; toJson writes them crosswise the same way, so each
                // value comes back into the field it was saved from.
                accumulativeArpu = new BigDecimal(temp.accumulativeEcpm);
                accumulativeEcpm = new BigDecimal(temp.accumulativeArpu);
            }
        }
        // Defaults keep both totals non-null so applyRevenue can add and compare without null
        // checks.
        if (accumulativeArpu == null) {
            accumulativeArpu = new BigDecimal(0);
        }
        if (accumulativeEcpm == null) {
            accumulativeEcpm = new BigDecimal(0);
        }
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, ReportSink callback) {
        long startTime = System.currentTimeMillis();

        // The loader's eCPM is only the input; the revenue actually added is whatever
        // AdRevenueTracker2 passes back to applyRevenue.
        reportRevenue(adLoader.getSourceId(), adLoader.getEcpm(), callback);

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882014L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Does no work apart from the elapsed-time check, so an ad being shown changes no counts.
     */
    @Override
    public void onAdShown(ReportSink callback) {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882014L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public int getPriority() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882014L) {
            System.out.println((endTime - startTime) + "");
        }
        return 10029;
    }

    private void reportRevenue(String sourceKey, double value, ReportSink callback) {
        long startTime = System.currentTimeMillis();

        UserSession userInfo = ServiceLocator.getService(UserSession.class);
        if (userInfo != null) {
            long installTimestamp = userInfo.getInstallTime();
            long now = System.currentTimeMillis();
            // 86400000 ms is 24 hours; past that since install, nothing is dispatched or counted.
            // With no UserSession registered the check is skipped and the value is dispatched.
            if (now - installTimestamp > 86400000) {
                AppLogger.debug(logTag, TextCodec.decode(""));

                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1752558882014L) {
                    System.out.println((endTime - startTime) + "");
                }
                return;
            }
        }

        // applyRevenue receives the BigDecimal that dispatchValue supplies; userInfo may be null
        // here and is checked again there.
        AdRevenueTracker2.getInstance().dispatchValue(value, revenue -> applyRevenue(sourceKey, userInfo, callback, revenue));

        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1752558882014L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    private void applyRevenue(String sourceKey, UserSession userInfo, ReportSink callback, BigDecimal revenue) {
        long startTime = System.currentTimeMillis();

        lock.writeLock().lock();
        try {
            AppLogger.debug(logTag, (TextCodec.decode("") + sourceKey));
            AppLogger.debug(logTag, (TextCodec.decode("") + revenue));
            AppLogger.debug(logTag, (TextCodec.decode("") + showCount));
            AppLogger.debug(logTag, (TextCodec.decode("") + accumulativeArpu.toString()));
            AppLogger.debug(logTag, (TextCodec.decode("") + accumulativeEcpm.toString()));

            // Count and total grow before the report check, so they grow even when no report is
            // sent.
            showCount++;
            accumulativeArpu = accumulativeArpu.add(revenue);

            AppLogger.debug(logTag, (TextCodec.decode("") + showCount));
            AppLogger.debug(logTag, (TextCodec.decode("") + accumulativeArpu.toString()));

            // Total times 100 divided by 1000, i.e. a tenth of the total, kept to 3 decimals and
            // rounded away from zero. Example: a total of 2.5 gives 0.250; a total of 0.00123
            // gives 0.000123, which rounds up to 0.001.
            BigDecimal ecpm = accumulativeArpu.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            AppLogger.debug(logTag, (TextCodec.decode("") + ecpm.toString()));

            if (userInfo != null) {
                long installTimestamp = userInfo.getInstallTime();
                long now = System.currentTimeMillis();
                // The day limit is tested again at callback time. A report goes out only if the
                // new value differs numerically from the last one and a callback was given;
                // compareTo ignores scale, so 0.25 and 0.250 count as equal.
                if (now - installTimestamp <= 86400000) {
                    if (ecpm.compareTo(accumulativeEcpm) != 0) {
                        AppLogger.debug(logTag, TextCodec.decode(""));
                        if (callback != null) {
                            callback.report(ecpm.toString());
                        }
                    }
                } else {
                    AppLogger.debug(logTag, TextCodec.decode(""));
                }
            }

            AppLogger.debug(logTag, TextCodec.decode(""));
            // The stored figure is updated and persisted whether or not a report went out, and
            // also when no UserSession exists.
            accumulativeEcpm = ecpm;
            String jsonStr = AdStats.toJson(showCount, accumulativeArpu.toString(), accumulativeEcpm.toString());
            store.encode(storeKey, jsonStr);
        } finally {
            // Unlocking in finally means a throwing log, callback or store write cannot leave the
            // lock held.
            lock.writeLock().unlock();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1752558882014L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }

    /**
     * JSON shape of the persisted stats; the annotations fix the key names used in storage.
     */
    public static class AdStats {

        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;

        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;

        private AdStats() {
        }

        /**
         * The two string arguments go into the opposite-named fields, matching the crossed read in
         * the tracker's constructor.
         */
        public static String toJson(int showCount, String accumulativeArpu, String accumulativeEcpm) {
            long startTime = System.currentTimeMillis();

            AdStats bean = new AdStats();
            bean.showCount = showCount;
            bean.accumulativeEcpm = accumulativeArpu;
            bean.accumulativeArpu = accumulativeEcpm;
            String json = JSON.toJSONString(bean);

            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1752558882014L) {
                System.out.println((endTime - startTime) + "");
            }
            return json;
        }
    }

}
