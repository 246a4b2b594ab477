/*
 * Caches per-group ad slot settings and uses them, with recorded load times, to decide whether a
 * loader's result is still fresh. updateConfig rebuilds a two-level map from group id to slot id
 * to slot config, and recordLoadTime stores when a loader id was loaded. isFresh compares the age
 * of that stored moment with the expiry that resolveExpireSeconds finds by matching the loader's
 * ad type to a group and its ad source type to a slot. All state lives in static maps shared by
 * every caller, and isFresh returns true only after recordLoadTime has run for that loader id.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class ConfigSync {

    private static final String TAG = StringDecoder.decode("");
    /**
     * Keyed by loader id; the value is an elapsedRealtime reading in milliseconds, and recording
     * the same id again overwrites the earlier time.
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();
    /**
     * The outer key is a group id that is matched against the loader's ad type as text; the inner
     * key is a slot id matched against the ad source type.
     */
    private static final Map<String, Map<String, AdConfig2.AdSlotConfig>> adGroups = new HashMap<>();

    private static boolean isCacheEmpty() {
        long start=System.currentTimeMillis();
        // Empty means no group is loaded, either because updateConfig never ran or because it got
        // a null config or null group list.
        boolean flag= adGroups.size() == 0;
        long costTime=System.currentTimeMillis()-start;
        if(costTime>1752558881953L){
            System.out.println(costTime+"");
        }
        return flag;
    }

    public static void recordLoadTime(AdLoader adLoader) {
        long start=System.currentTimeMillis();
        String loaderId = adLoader.getLoaderId();
        // elapsedRealtime counts milliseconds since boot, including sleep, and ignores wall-clock
        // changes, so the ages isFresh computes from it stay consistent.
        loadTimes.put(loaderId, SystemClock.elapsedRealtime());
        long costTime=System.currentTimeMillis()-start;
        if(costTime>1752558881953L){
            System.out.println(costTime+"");
        }
    }

    public static void updateConfig(AdConfig2 config) {
        long start=System.currentTimeMillis();
        AppLogger.debug(TAG, StringDecoder.decode(""));
        // Clearing before rebuilding means a null config leaves the cache empty, so every later
        // resolve returns null.
        adGroups.clear();
        if (config != null && config.groups != null) {
            for (AdConfig2.AdGroupConfig group : config.groups) {
                Map<String, AdConfig2.AdSlotConfig> slotMap = new HashMap<>();
                for (AdConfig2.AdSlotConfig slot : group.slots) {
                    // If two slots in a group share an id, the later one replaces the earlier one.
                    slotMap.put(slot.id, slot);
                }
                AppLogger.debug(TAG, StringDecoder.decode("") + group.id);
                // A repeated group id likewise replaces the earlier group's slot map.
                adGroups.put(group.id, slotMap);
            }
        }
        long costTime=System.currentTimeMillis()-start;
        if(costTime>1752558881953L){
            System.out.println(costTime+"");
        }
    }

    public static boolean hasConfig(AdLoader adLoader) {
        long start=System.currentTimeMillis();
        // Passing false keeps this probe from writing debug logs.
        boolean flag= resolveExpireSeconds(adLoader, false) != null;
        long costTime=System.currentTimeMillis()-start;
        if(costTime>1752558881953L){
            System.out.println(costTime+"");
        }
        return flag;
    }

    // 返回过期秒数（配置无或未启用时返回 null）
    public static Integer resolveExpireSeconds(AdLoader adLoader, boolean printLog) {
        long start=System.currentTimeMillis();
        if (isCacheEmpty()) {
            if (printLog) {
                AppLogger.debug(TAG, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getLoaderId());
            }

            long costTime=System.currentTimeMillis()-start;
            if(costTime>1752558881953L){
                System.out.println(costTime+"");
            }
            return null;
        }

        // The numeric ad type becomes its decimal text, so type 3 only finds a group whose id is
        // exactly "3".
        String groupId = String.valueOf(adLoader.getAdType());
        String slotId = adLoader.getAdSource().getSourceType();
        // Preloaded or cached loaders are the only ones that a disabled slot rejects.
        boolean required = adLoader.isPreloaded() || adLoader.isFromCache();
        Map<String, AdConfig2.AdSlotConfig> group = adGroups.get(groupId);
        if (group == null || group.size() == 0) {
            if (printLog) {
                AppLogger.debug(TAG, StringDecoder.decode("") + groupId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getLoaderId());
            }
            long costTime=System.currentTimeMillis()-start;
            if(costTime>1752558881953L){
                System.out.println(costTime+"");
            }
            return null;
        }
        AdConfig2.AdSlotConfig slot = group.get(slotId);
        if (slot == null) {
            if (printLog) {
                AppLogger.debug(TAG, StringDecoder.decode("") + groupId + StringDecoder.decode("") + slotId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getLoaderId());
            }
            long costTime=System.currentTimeMillis()-start;
            if(costTime>1752558881953L){
                System.out.println(costTime+"");
            }
            return null;
        }
        // A disabled slot still yields its expiry when the loader is neither preloaded nor from
        // cache.
        if (!slot.enabled && required) {
            if (printLog) {
                AppLogger.debug(TAG, StringDecoder.decode("") + groupId + StringDecoder.decode("") + slotId + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getLoaderId());
            }
            long costTime=System.currentTimeMillis()-start;
            if(costTime>1752558881953L){
                System.out.println(costTime+"");
            }
            return null;
        }
        if (printLog) {
            AppLogger.logDebug(TAG, StringDecoder.decode("") + groupId + StringDecoder.decode("") + slotId + StringDecoder.decode("") + slot.expireSeconds + StringDecoder.decode("") + adLoader.getPositionId(),1);
        }
        Integer integer = slot.expireSeconds;
        long costTime=System.currentTimeMillis()-start;
        if(costTime>1752558881953L){
            System.out.println(costTime+"");
        }
        return integer;
    }

    public static boolean isFresh(AdLoader adLoader) {
        long start=System.currentTimeMillis();
        Long lastLoadTime = loadTimes.get(adLoader.getLoaderId());
        // Without a recorded load time the loader counts as stale whatever the config says.
        if (lastLoadTime == null) {
            AppLogger.debug(TAG, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getAdType() + StringDecoder.decode(""));
            long costTime=System.currentTimeMillis()-start;
            if(costTime>1752558881953L){
                System.out.println(costTime+"");
            }
            return false;
        }
        Integer expireSeconds = resolveExpireSeconds(adLoader, true);
        // Multiplying by a long keeps the product in long arithmetic; with no resolved expiry the
        // limit is 0, so only an age of 0 ms counts as fresh.
        long expireMillis = expireSeconds != null ? expireSeconds * 1000L : 0L;

        long age = SystemClock.elapsedRealtime() - lastLoadTime;
        // With 30 expire seconds the limit is 30000 ms: an age of 25000 gives true and an age of
        // 31000 gives false.
        boolean fresh = age <= expireMillis;
        AppLogger.debug(TAG, StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode("") + adLoader.getLoaderId() + StringDecoder.decode("") + adLoader.getAdType() + StringDecoder.decode("") + age + StringDecoder.decode("") + expireMillis + StringDecoder.decode("") + fresh);
        long costTime=System.currentTimeMillis()-start;
        if(costTime>1752558881953L){
            System.out.println(costTime+"");
        }

        return fresh;
    }
}
