/*
 * Counts ad loads and events per loader type, per source id and per position name, and saves each
 * count set through AdConfigCache after every change. A private getter loads each of the three
 * sets on first use. It also starts a new period when TimeUtil reports that the stored creation
 * time falls outside the current one, and then replaces that set's period maps with empty ones.
 * recordLoad feeds the type and source sets and recordEvent feeds the position set. The int
 * getters read them back and return 0 for any key not counted in the current period.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoadTracker2 {

    /**
     * Position-name counts; null until the first getStringCounts call loads them from
     * AdConfigCache.
     */
    private AdConfigCache.PositionShowCountCache stringCounts = null;

    /**
     * Holder idiom: the JVM initializes this class, and so creates the instance, on the first
     * getInstance call, and it runs class initialization only once even under concurrent access,
     * so no explicit locking is needed.
     */
    public static class InstanceHolder {
        private static final AdLoadTracker2 instance = new AdLoadTracker2();

        private InstanceHolder() {}

        public static AdLoadTracker2 getInstance() {
            long time = System.currentTimeMillis();
            AdLoadTracker2 result = instance;
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return result;
        }
    }

    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCounts() {
        long time = System.currentTimeMillis();
        // The steps run in this order: load if missing, then roll the period, then replace a null
        // map, so callers can always use the returned map directly.
        if(stringCounts == null){
            stringCounts = AdConfigCache.loadPositionShowCount();
        }
        // 进入新的统计周期时清空计数
        if(!TimeUtil.isWithinPeriod(System.currentTimeMillis(),stringCounts.creationTime)){
            // A new period only resets the creation time and map in the shared object. This method
            // does not save the emptied state; the next saveAdPositionShowCount call in
            // recordEvent does.
            stringCounts.creationTime = System.currentTimeMillis();
            stringCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get(""));
        }
        if(stringCounts.adPositionCurrentShowCountMap == null){
            stringCounts.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return stringCounts.adPositionCurrentShowCountMap;
    }

    /**
     * Type counts and source counts, each loaded lazily and checked for a new period by its own
     * getter below.
     */
    private AdConfigCache.TypeShowCountCache intStats;
    private AdConfigCache.DailySourceShowCount stringStats;

    public static AdLoadTracker2 getInstance() {
        long time = System.currentTimeMillis();
        AdLoadTracker2 result = InstanceHolder.getInstance();
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return result;
    }

    private AdLoadTracker2() {
        // 私有构造器，防止外部实例化
    }

    private AdConfigCache.TypeShowCountCache getIntStats(){
        long time = System.currentTimeMillis();
        if(intStats == null){
            intStats = AdConfigCache.loadTypeShowCount();
        }
        // A new period clears both daily type maps but leaves totalTypeShowCountMap as it is, so
        // those counts keep growing across periods.
        if(!TimeUtil.isWithinPeriod(System.currentTimeMillis(),intStats.creationTime)){
            intStats.creationTime = System.currentTimeMillis();
            intStats.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intStats.todayTypeShowCountExcludingBingomobi = new ConcurrentHashMap<>();
            AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get(""));
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return intStats;
    }

    private AdConfigCache.DailySourceShowCount getStringStats(){
        long time = System.currentTimeMillis();
        if(stringStats == null){
            stringStats = AdConfigCache.loadSourceShowCount();
        }

        // A new period replaces only the daily source map; as in the other getters, the reset is
        // saved only when the next save runs.
        if(!TimeUtil.isWithinPeriod(System.currentTimeMillis(),stringStats.creationTime)){
            stringStats.creationTime = System.currentTimeMillis();
            stringStats.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get(""));
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return stringStats;
    }

    /**
     * Adds one to up to three type counters for the loader's type and saves them. If the loader
     * has a request, it then adds one to that source id's daily count and to an aggregate entry in
     * the same map, and saves that set. Each getter checks for a new period once, at the start.
     */
    public void recordLoad(AdLoader loader) {
        long time = System.currentTimeMillis();
        int type = loader.getLoaderType();
        AdConfigCache.TypeShowCountCache stats = getIntStats();
        // 更新 type 统计
        ConcurrentHashMap<Integer, Integer> todayStats = stats.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> todayExceptStats = stats.todayTypeShowCountExcludingBingomobi;
        int todayCount;
        // A missing key starts at 1; otherwise the count is the stored value plus 1, e.g. a stored
        // 4 becomes 5.
        if (todayStats.isEmpty() || !todayStats.containsKey(type) || todayStats.get(type) == null) {
            todayCount = 1;
        } else {
            todayCount = todayStats.get(type) + 1;
        }
        todayStats.put(type, todayCount);

        int count;
        // The second daily map skips loads whose request source id equals the stored key. Loads
        // with no request are always counted in it.
        if(loader.getAdRequest() == null || !EncryptedStringStorage.get("").equals(loader.getAdRequest().getSourceId())){
            if (todayExceptStats.isEmpty() || !todayExceptStats.containsKey(type) || todayExceptStats.get(type) == null) {
                count = 1;
            } else {
                count = todayExceptStats.get(type) + 1;
            }
            todayExceptStats.put(type, count);
        }

        // count is reused here and now holds the value from the total map, which is what the
        // second log line reports.
        ConcurrentHashMap<Integer, Integer> totalStats = stats.totalTypeShowCountMap;
        if (totalStats.isEmpty() || !totalStats.containsKey(type) || totalStats.get(type) == null) {
            count = 1;
        } else {
            count = totalStats.get(type) + 1;
        }
        totalStats.put(type, count);

        AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get("") + type+EncryptedStringStorage.get("") + todayCount);
        AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get("") + type+EncryptedStringStorage.get("") + count);

        AdConfigCache.saveTypeShowCount(stats);
        // 统计每个广告位的信息（渠道） 每天
        AdRequest adRequest = loader.getAdRequest();
        // With no request there is no source id, so the source counts stay as they are; the type
        // counts were already saved above.
        if(adRequest == null) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return;
        }
        String position = adRequest.getSourceId();
        AdConfigCache.DailySourceShowCount stats2 = getStringStats();
        ConcurrentHashMap<String, Integer> sourceTotalStats = stats2.todaySourcesShowCountMap;
        // totalCount starts at 1 and adds the stored aggregate, so each load with a request raises
        // the aggregate by one. Example: an aggregate of 10 and a position count of 3 become 11
        // and 4; an empty map gives 1 and 1.
        int totalCount = 1;
        if(sourceTotalStats.isEmpty()){
            count = 1;
        }else{
            if (!sourceTotalStats.containsKey(position) || sourceTotalStats.get(position) == null) {
                count = 1;
            } else {
                count = sourceTotalStats.get(position) + 1;
            }

            if (sourceTotalStats.containsKey(EncryptedStringStorage.get("")) && sourceTotalStats.get(EncryptedStringStorage.get("")) != null) {
                totalCount += sourceTotalStats.get(EncryptedStringStorage.get(""));
            }
        }
        // Both entries are written even when the map was empty, so the aggregate entry sits beside
        // the position entries; getTotalCount reads it back through getCountByName.
        sourceTotalStats.put(EncryptedStringStorage.get(""), totalCount);
        sourceTotalStats.put(position, count);

        AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get("")
                + totalCount);

        AppLogger.info(EncryptedStringStorage.get(""), EncryptedStringStorage.get("") + position
                + EncryptedStringStorage.get("") + count);

        AdConfigCache.saveSourceShowCount(stats2);
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
    }

    /**
     * Reads the daily per-type map that leaves out the source id filtered in recordLoad; returns 0
     * for types not seen this period.
     */
    public int getSuccessCount(int type) {
        long time = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> counts = getIntStats().todayTypeShowCountExcludingBingomobi;
        if(counts.isEmpty() || !counts.containsKey(type)) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        Integer count = counts.get(type);
        if(count == null){
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return count;
    }

    /**
     * Reads a position count from the set fed by recordEvent. getStringCounts may roll the period
     * first, so a count from an earlier period reads as 0.
     */
    public int getStringCount(String position) {
        long time = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> counts = getStringCounts();
        if(counts.isEmpty() || !counts.containsKey(position)) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        Integer count = counts.get(position);
        if(count == null){
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return count;
    }

    /**
     * Daily count for a source id, or for the aggregate entry when called from getTotalCount.
     */
    public int getCountByName(String position) {
        long time = System.currentTimeMillis();
        ConcurrentHashMap<String, Integer> counts = getStringStats().todaySourcesShowCountMap;
        if(counts.isEmpty() || !counts.containsKey(position)) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        Integer count = counts.get(position);
        if(count == null){
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return count;
    }

    /**
     * Builds one entry per counted position: the name, the stored separator, the count, then two
     * newlines. ConcurrentHashMap iteration has no fixed order and may or may not show updates
     * made during the loop.
     */
    public String dumpCounts() {
        long time = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> counts = getStringCounts();
        for (String key : ((AbstractMap<String, Integer>) counts).keySet()) {
            Integer count = counts.get(key);
            if(count == null){
                continue;
            }
            sb.append(key);
            sb.append(EncryptedStringStorage.get(""));
            sb.append(count);
            sb.append("\n");
            sb.append("\n");
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return sb.toString();
    }

    public int getTotalCount() {
        long time = System.currentTimeMillis();
        int result = getCountByName(EncryptedStringStorage.get(""));
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return result;
    }

    /**
     * Reads the daily count of every load of a type, including the loads left out of the map that
     * getSuccessCount reads.
     */
    public int getRequestCount(int type) {
        long time = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> counts = getIntStats().todayTypeShowCountMap;
        if(counts.isEmpty() || !counts.containsKey(type)) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        Integer count = counts.get(type);
        if(count == null){
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return count;
    }

    /**
     * A null name is ignored. Otherwise the position's count rises by one, a missing one starting
     * at 1, and the whole position-count object is saved, creation time included.
     */
    public void recordEvent(String positionName) {
        long time = System.currentTimeMillis();
        if(positionName == null){
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return;
        }
        int count = 0;
        ConcurrentHashMap<String, Integer> stats = getStringCounts();
        if(stats.isEmpty()){
            count = 1;
        }else {
            if (!stats.containsKey(positionName)) {
                count = 1;
            } else {
                Integer value = stats.get(positionName);
                if (value != null) {
                    count = value + 1;
                } else {
                    count = 1;
                }
            }
        }
        stats.put(positionName, count);

        AppLogger.info(EncryptedStringStorage.get(""), positionName+EncryptedStringStorage.get("")+count);

        // stringCounts is non-null here because getStringCounts above loaded it.
        AdConfigCache.saveAdPositionShowCount(stringCounts);

        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");

    }

    /**
     * Reads totalTypeShowCountMap, the per-type count that a period change never clears, so it
     * keeps counting across periods.
     */
    public int getFailCount(int type) {
        long time = System.currentTimeMillis();
        ConcurrentHashMap<Integer, Integer> counts = getIntStats().totalTypeShowCountMap;
        if(counts.isEmpty() || !counts.containsKey(type)) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        Integer count = counts.get(type);
        if(count == null){
            long now=System.currentTimeMillis()-time;
            if(now>1752558881952L)System.out.println(now+"");
            return 0;
        }
        long now=System.currentTimeMillis()-time;
        if(now>1752558881952L)System.out.println(now+"");
        return count;
    }
}
