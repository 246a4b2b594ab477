/*
 * Keeps a per-day running total of ad eCPM in a process-wide singleton, derives a daily value from
 * it, and hands that value to a ReportSink when it changes. onAdLoaded passes the loader's eCPM
 * through dispatchValue into accumulateRevenue. Under a write lock, accumulateRevenue resets the
 * counters on a new day, adds the eCPM, recomputes the daily value and saves a JSON record to
 * MMKV. The constructor restores that record, so the counters survive a restart within the same
 * day. Whether a report goes out also depends on a separately stored date checked by
 * isDateCurrent.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 描述: 广告收益跟踪
 */
public class AdRevenueTracker2 implements AdEventListener {

    private static final String logTag = TextCodec.decode("");

    /**
     * Java runs field initialisers before this body, so storage is already open here even though
     * it is declared further down. The record's cacheDayArpu field carries the last update date,
     * matching how accumulateRevenue calls serialize. If nothing is stored, or parsing yields
     * null, the fields stay unset and the checks below apply.
     */
    private AdRevenueTracker2() {
        String recordJson = storage.getString(TextCodec.decode(""), null);
        if (!TextUtils.isEmpty(recordJson)) {
            RevenueRecord record = JSON.parseObject(recordJson, RevenueRecord.class);
            if (record != null) {
                adShowCount = record.currentAdShowCount;
                totalEcpm = new BigDecimal(record.accumulativeEcpm);
                cacheDayArpu = new BigDecimal(record.accumulativeArpu);
                lastUpdateDate = record.cacheDayArpu;
            }
        }
        // Zero defaults keep the add and compareTo calls in accumulateRevenue from ever seeing
        // null.
        if (totalEcpm == null) {
            totalEcpm = new BigDecimal(0);
        }
        if (cacheDayArpu == null) {
            cacheDayArpu = new BigDecimal(0);
        }
    }

    /**
     * Only the write lock is taken, in accumulateRevenue, which serialises updates to the counters
     * and to the stored record.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    // 用来获取当前日期，判断当前是否同一天的数据
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(TextCodec.decode(""), Locale.getDefault());
    private final MMKV storage = KvStore.open(TextCodec.decode(""));
    private static final String spareKey = TextCodec.decode("");
    private static final String dateKey = TextCodec.decode("");
    /**
     * Key under which accumulateRevenue writes the serialised RevenueRecord after each ad.
     */
    private static final String recordKey = TextCodec.decode("");
    /**
     * Ads accumulated since the start of the current day; reset to zero when the day changes.
     */
    private int adShowCount = 0;
    private BigDecimal totalEcpm;
    private BigDecimal cacheDayArpu;
    /**
     * Formatted date of the last accumulation; if it is null or empty, isDateToday returns false
     * and the counters are reset.
     */
    private String lastUpdateDate;

    /**
     * 获取广告收益跟踪器单例
     */
    public static AdRevenueTracker2 getInstance() {
        long start = System.currentTimeMillis();
        AdRevenueTracker2 result = InstanceHolder.getInstance();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * The instance is built when InstanceHolder is first initialised, which the JVM does once, so
     * the constructor's storage read happens on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final AdRevenueTracker2 instance = new AdRevenueTracker2();

        private InstanceHolder() {
        }

        public static AdRevenueTracker2 getInstance() {
            long start = System.currentTimeMillis();
            AdRevenueTracker2 result = instance;
            long end = System.currentTimeMillis();
            if (end - start > 1752558882012L){
                System.out.println(end - start + "");
            }
            return result;
        }

    }

    @Override
    public int getPriority() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
        // Fixed priority value returned to the AdEventListener contract.
        return 10;
    }

    @Override
    public void onAdLoaded(AdLoader adLoader, ReportSink report) {
        long start = System.currentTimeMillis();
        // A null loader is ignored: nothing is accumulated, stored or reported.
        if (null == adLoader) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882012L){
                System.out.println(end - start + "");
            }
            return;
        }
        // The style is only written to the debug log; the eCPM alone drives the totals.
        String adStyleStr = String.valueOf(adLoader.getAdStyle());
        double adEcpm = adLoader.getEcpm();
        reportRevenue(adStyleStr, adEcpm, report);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
    }

    /**
     * Receives the BigDecimal built by dispatchValue, synchronously on the caller's thread.
     */
    public interface ValueCallback2 {
        void accept(BigDecimal arpu);
    }

    @Override
    public void onAdShown(ReportSink report) {
        long start = System.currentTimeMillis();
        // doNothing
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
    }

    private void reportRevenue(String adStyle, double adEcpm, ReportSink report) {
        long start = System.currentTimeMillis();
        dispatchValue(adEcpm, (arpu) -> {
            accumulateRevenue(adStyle, report, arpu);
        });
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
    }

    public void dispatchValue(double firstValue, ValueCallback2 ValueCallback2) {
        long start = System.currentTimeMillis();
        // BigDecimal.valueOf uses the double's shortest decimal string, so 12.5 becomes exactly
        // 12.5 rather than its binary expansion; the callback finishes before this method returns.
        BigDecimal value = BigDecimal.valueOf(firstValue);
        ValueCallback2.accept(value);
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
    }

    private void accumulateRevenue(String adStyle, ReportSink report, BigDecimal value) {
        long start = System.currentTimeMillis();
        // 获取写锁，串行
        lock.writeLock().lock();
        try {
            // 日志
            AppLogger.debug(logTag, TextCodec.decode("") + adStyle);
            AppLogger.debug(logTag, TextCodec.decode("") + value);

            // 判断上次记录的日期是否是今天，如果不是就初始化清空数据
            if (!isDateToday(lastUpdateDate)) {
                // 哇，新的一天重新来
                adShowCount = 0;
                totalEcpm = new BigDecimal(0);
                cacheDayArpu = new BigDecimal(0);
            }
            AppLogger.debug(logTag, TextCodec.decode("") + adShowCount);
            AppLogger.debug(logTag, TextCodec.decode("") + totalEcpm.toString());
            AppLogger.debug(logTag, TextCodec.decode("") + cacheDayArpu.toString());

            adShowCount++;
            totalEcpm = totalEcpm.add(value);
            AppLogger.debug(logTag, TextCodec.decode("") + adShowCount);
            AppLogger.debug(logTag, TextCodec.decode("") + totalEcpm.toString());

            // 累计 ecpm ×100÷1000，保留三位小数向上取整
            BigDecimal newDayArpu = totalEcpm
                    .multiply(BigDecimal.valueOf(100))
                    .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);

            AppLogger.debug(logTag, TextCodec.decode("") + newDayArpu.toString());

            // 判断是否当天的数据，如果是且数值有变化就上报，否则就不上报
            if (isDateCurrent()) {
                AppLogger.debug(logTag, TextCodec.decode(""));
                // compareTo ignores scale, so 1.20 and 1.2 count as unchanged; after a day reset
                // the cache is zero, so any positive value is reported.
                if (newDayArpu.compareTo(cacheDayArpu) != 0) {
                    AppLogger.debug(logTag, TextCodec.decode(""));
                    // With a null sink the report is skipped, but the state below is still updated
                    // and saved.
                    if (null != report)
                        report.report(newDayArpu.toString());
                }
            } else {
                AppLogger.debug(logTag, TextCodec.decode(""));
            }
            AppLogger.debug(logTag, TextCodec.decode(""));
            // The cache, date and record are updated whether or not a report went out, so the next
            // comparison is against this value.
            cacheDayArpu = newDayArpu;
            lastUpdateDate = dateFormat.format(System.currentTimeMillis());
            // The daily value goes into the accumulativeArpu slot and the date into the
            // cacheDayArpu slot, mirroring how the constructor reads them back.
            String serialize = RevenueRecord.serialize(adShowCount, totalEcpm.toString(), cacheDayArpu.toString(), lastUpdateDate);
            storage.putString(recordKey, serialize);
        } finally {
            // Unlocking in finally means a failing log, format or storage call cannot leave the
            // write lock held.
            lock.writeLock().unlock();
            long end = System.currentTimeMillis();
            if (end - start > 1752558882012L){
                System.out.println(end - start + "");
            }
        }
    }

    /**
     * 存储的日期是否是当前的日期；没有存储过时写入今天并返回 true
     */
    private boolean isDateCurrent() {
        long start = System.currentTimeMillis();
        // On first use dateKey is empty, so today's date is written and true returned; after that,
        // the result is whether that stored date equals today.
        String currentDate = storage.getString(dateKey, null);
        if (TextUtils.isEmpty(currentDate)) {
            storage.putString(dateKey, dateFormat.format(System.currentTimeMillis()));
            long end = System.currentTimeMillis();
            if (end - start > 1752558882012L){
                System.out.println(end - start + "");
            }
            return true;
        }
        boolean result = currentDate.equals(dateFormat.format(System.currentTimeMillis()));
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * 传入的日期是否是今天
     */
    private boolean isDateToday(String date) {
        long start = System.currentTimeMillis();
        // Null or empty means no day was recorded, which counts as not today.
        if (TextUtils.isEmpty(date)) {
            long end = System.currentTimeMillis();
            if (end - start > 1752558882012L){
                System.out.println(end - start + "");
            }
            return false;
        }
        boolean result = date.equals(dateFormat.format(System.currentTimeMillis()));
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
        return result;
    }

    /**
     * 当天的ARPU
     */
    public BigDecimal getCacheDayArpu() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if (end - start > 1752558882012L){
            System.out.println(end - start + "");
        }
        // Zero until a record is restored or an ad is accumulated; otherwise the value last
        // computed in accumulateRevenue.
        return cacheDayArpu;
    }

    /**
     * 用于解析和序列化存储的记录
     */
    public static class RevenueRecord {
        /**
         * Each JSONField fixes the JSON key, so renaming these keys would stop records written
         * earlier from parsing in the constructor.
         */
        @JSONField(name = "currentAdShowCount")
        public int currentAdShowCount;
        @JSONField(name = "accumulativeEcpm")
        public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU")
        public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU")
        public String cacheDayArpu;

        private RevenueRecord() {
        }

        /**
         * The arguments are copied into a fresh record and rendered with fastjson; the constructor
         * reads them back by the same JSON keys.
         */
        public static String serialize(int currentAdShowCount, String accumulativeEcpm, String accumulativeArpu, String cacheDayArpu) {
            long start = System.currentTimeMillis();
            RevenueRecord record = new RevenueRecord();
            record.currentAdShowCount = currentAdShowCount;
            record.accumulativeEcpm = accumulativeEcpm;
            record.accumulativeArpu = accumulativeArpu;
            record.cacheDayArpu = cacheDayArpu;
            String result = JSON.toJSONString(record);
            long end = System.currentTimeMillis();
            if (end - start > 1752558882012L){
                System.out.println(end - start + "");
            }
            return result;
        }

    }
}
