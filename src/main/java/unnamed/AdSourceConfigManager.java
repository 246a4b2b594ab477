/*
 * Holds one shared map from ad source key to AdSourceIDConfig, filled from AdConfigCache. init
 * must run before getInstance, which throws IllegalStateException otherwise. reload and clearCache
 * both rerun init to refill the map. getConfig returns null for unknown keys, and getConfigs never
 * returns null.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告源ID管理器
 * Ad source ID manager
 */
public class AdSourceConfigManager {
    /** 日志标签 / Log tag */

    public static final String TAG = TextCodec.decode("");
    /** 单例实例 / Singleton instance */
    private static AdSourceConfigManager instance;
    /** 广告源配置映射 / Ad source configuration mapping */
    private Map<String, AdSourceIDConfig> configs = new HashMap<>();

    /**
     * 私有构造函数
     * Private constructor
     */
    private AdSourceConfigManager() {}

    /**
     * 获取单例实例
     * Get singleton instance
     */
    public static AdSourceConfigManager getInstance() {
        long tryStart = System.currentTimeMillis();

try{
// getInstance never creates the instance, so calling it before init throws.
if (instance == null) {
                throw new IllegalStateException(TextCodec.decode(""));
            }return instance;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881923L) {
    System.out.println(tryCost);
}
}
}

    /**
     * 初始化广告源ID
     * Initialize ad source IDs
     */
    @Deprecated
    public static void init(Context context) {
        long tryStart = System.currentTimeMillis();

try{
// The instance is created once and then reused. Each later call replaces its map with a new result
// from AdConfigCache, so a map obtained earlier from getConfigs no longer reflects lookups.
if (instance == null) {
                instance = new AdSourceConfigManager();
            }// 使用AdConfigCache获取所有广告源配置
            // Use AdConfigCache to get all ad source configurations
            instance.configs = AdConfigCache.loadSourceIdConfigs();

            // The whole map is turned into a string only when logging is enabled.
            if (AppLogger.isEnabled()) {
                AppLogger.logDebug(TAG, TextCodec.decode("") + instance.configs.toString(), 2);
            }
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881923L) {
    System.out.println(tryCost);
}
}
}
    

    /**
     * 获取指定广告源的配置
     * Get configuration for specified ad source
     */
    public AdSourceIDConfig getConfig(String key) {
        long tryStart = System.currentTimeMillis();

try{
// configs is null if AdConfigCache returned null. That case, a missing key and a key mapped to
// null all give null, so callers must check the result.
if (configs == null) {
                return null;
            }if (!configs.containsKey(key)) {
                return null;
            }return configs.get(key);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881923L) {
    System.out.println(tryCost);
}
}
}

    /**
     * 获取所有广告源配置
     * Get all ad source configurations
     */
    public Map<String, AdSourceIDConfig> getConfigs() {
        long tryStart = System.currentTimeMillis();

try{
// When configs is null, a new empty map is returned and anything written into it is lost.
// Otherwise the live map is returned, so changes to it are seen by getConfig.
if (configs == null) {
                return new HashMap<>();
            }return configs;
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881923L) {
    System.out.println(tryCost);
}
}
}

    /**
     * 清空配置缓存
     * Clear configuration cache
     */
    public static void clearCache() {
        long tryStart = System.currentTimeMillis();

try{
// Clearing empties the current map before reload swaps in a new one, so anyone still holding the
// old map from getConfigs sees it empty.
if (instance != null) {
            instance.configs.clear();
        }reload();
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881923L) {
    System.out.println(tryCost);
}
}
}

    /**
     * 重新加载配置
     * Reload configurations
     */
    public static void reload() {
        long tryStart = System.currentTimeMillis();

try{
// Hands off entirely to init with a null context, so reload also creates the instance if init
// never ran.
init(null);
} finally {
long tryCost = System.currentTimeMillis() - tryStart;
if (tryCost > 1752558881923L) {
    System.out.println(tryCost);
}
}
}
}
