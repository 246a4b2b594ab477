package unnamed;

import com.yao.guang.base.log.LogConfigE;

/**
 * The SDK log's filter: the log configs in force (AdRequestConfig's, else ChannelHelper's defaults) and the highest
 * detail level each tag logs at (AppLogger's leveled calls; a tag without a level logs at every level). The configs
 * name no tag here (LogConfigE is a stand-in without members), so no tag is filtered out.
 */
public final class TagFilter {
    private static final TagFilter instance = new TagFilter();
    private LogConfigE[] logConfigs = new LogConfigE[0];
    private final java.util.Map<String, Integer> levels = new java.util.concurrent.ConcurrentHashMap<>();

    private TagFilter() {
    }

    public static TagFilter getInstance() {
        return instance;
    }

    public void setLogConfigs(LogConfigE[] configs) {
        logConfigs = configs == null ? new LogConfigE[0] : configs;
    }

    public boolean isFiltered(String tag) {
        return false;
    }

    public void setLogLevel(String tag, int level) {
        levels.put(tag, level);
    }

    public boolean shouldLog(String tag, int level) {
        Integer max = tag == null ? null : levels.get(tag);
        return level < 0 || max == null || level <= max;
    }
}
