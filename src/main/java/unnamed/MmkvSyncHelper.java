package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

// Keeps the automatic price strategy that the strategy cache downloaded (StrategyConfig.AutoStrategy) in MMKV, so
// that the next start has it before the server answers: the last one stored is the one in force.
public final class MmkvSyncHelper {
    private static final String STORE_ID = "ad_auto_strategy";
    private static final String KEY_STRATEGY = "strategy";

    private MmkvSyncHelper() { }

    private static MMKV store() {
        return KvStore.getStore(STORE_ID);
    }

    public static void addItem(StrategyConfig.AutoStrategy strategy) {
        applyItem(strategy);
    }

    public static void updateItem(StrategyConfig.AutoStrategy strategy) {
        applyItem(strategy);
    }

    public static void applyItem(StrategyConfig.AutoStrategy strategy) {
        MMKV mmkv = store();
        if (strategy == null || mmkv == null) return;
        mmkv.encode(KEY_STRATEGY, JSON.toJSONString(strategy));
    }

    public static StrategyConfig.AutoStrategy getAutoStrategy() {
        MMKV mmkv = store();
        String json = mmkv == null ? null : mmkv.decodeString(KEY_STRATEGY);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return JSON.parseObject(json, StrategyConfig.AutoStrategy.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAutoStrategyEnabled() {
        StrategyConfig.AutoStrategy strategy = getAutoStrategy();
        return strategy != null && strategy.getRules() != null && !strategy.getRules().isEmpty();
    }
}
