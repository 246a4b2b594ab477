package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// A waterfall manager's cursor over its loader chain: the loader being shown, the next one to load, and how many
// loaders have loaded against the limit the manager allows.
public class LoaderQueue {
    public AdLoader current;
    public AdLoader next;
    private int loadedCount;
    private int limit;

    public int getLoadedCount() {
        return loadedCount;
    }

    public void incrementLoadedCount() {
        loadedCount++;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
