/*
 * Keeps in-memory wall-clock times in milliseconds keyed by name, shared through one lazily built
 * instance. Values live only as long as the process and are never written to storage.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 时间戳存储管理器
 * 负责存储和管理各种操作的时间戳
 * 使用并发映射实现线程安全的时间戳存储
 */
public class TimestampStore {
    
    /** 单例实例 */
    private static volatile TimestampStore instance;
    
    /** 时间戳存储映射 */
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();

    /**
     * 获取单例实例
     * 使用双重检查锁定确保线程安全
     * 
     * @return 时间戳存储管理器实例
     */
    public static TimestampStore getInstance() {
        // The volatile field lets this double-checked lock publish a fully built instance to other
        // threads.
        if (instance == null) {
            synchronized (TimestampStore.class) {
                if (instance == null) {
                    instance = new TimestampStore();
                }
            }
        }
        return instance;
    }

    /**
     * 存储时间戳
     * 
     * @param key 时间戳键名
     */
    public void putTimestamp(String key) {
        // A null key is skipped because ConcurrentHashMap rejects null keys; a repeated key
        // overwrites the older time.
        if (key != null) {
            timestamps.put(key, System.currentTimeMillis());
        }
    }

    /**
     * 获取时间戳
     * 
     * @param key 时间戳键名
     * @return 时间戳值，如果不存在则返回0
     */
    public long getTimestamp(String key) {
        // Null and unknown keys both give 0, so callers cannot tell never set from a stored 0.
        if (key == null) {
            return 0;
        }
        Long timestamp = timestamps.get(key);
        return timestamp != null ? timestamp : 0;
    }
}
