package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

// A pool of loaded ad loaders by key (the ad cache pools of AdCacheManager implement it): what it holds for a key,
// taking over another pool's loaders, and a description for the log.
public interface AdLoaderProvider2 {
    Set<TimedLoaderEntry> getLoaders(String key);

    void putLoaders(String key, AdLoaderProvider2 provider);

    void putLoader(String key, AdLoader loader);

    AdLoader findLoader(String key, String unitId, int mode);

    String describeCache(String key);

    // the entries kept for a key (only those whose loader is ready, when asked)
    Set<TimedLoaderEntry> getLoaderSet(String key, boolean onlyReady);

    // how many loaders the pool keeps for a key
    int countLoaders(String key, boolean mixedMode);

    Collection<? extends SortedSet<TimedLoaderEntry>> getAllEntries();
}
