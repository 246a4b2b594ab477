package unnamed;

import com.yao.guang.base.log.LogConfigE;

/**
 * The SDK log's filter: the log configs in force (AdRequestConfig's, else ChannelHelper's defaults). The configs
 * name no tag or level here (LogConfigE is a stand-in without members), so no tag is filtered out.
 */
public final class TagFilter {
    private static final TagFilter instance = new TagFilter();
    private LogConfigE[] logConfigs = new LogConfigE[0];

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

    public boolean shouldLog(String tag, int level) {
        return true;
    }
}
