package unnamed;

// The four shared loader caches a loaded ad may wait in until a position takes it: the common pool (settings),
// the shared pool (reporter), the locked pool (tracker) and the grouped pool (logger). Made on first use.
public final class LoaderPools {
    private static AdLoaderCache2 commonPool;
    private static AdLoaderCache sharedPool;
    private static AdCacheManager3 lockedPool;
    private static AdLoaderCache2 groupedPool;

    private LoaderPools() { }

    public static synchronized AdLoaderCache2 getCommonPool() {
        if (commonPool == null) commonPool = (AdLoaderCache2) AdCacheManager.createSettings("common");
        return commonPool;
    }

    public static synchronized AdLoaderCache getSharedPool() {
        if (sharedPool == null) sharedPool = (AdLoaderCache) AdCacheManager.createReporter("shared");
        return sharedPool;
    }

    public static synchronized AdCacheManager3 getLockedPool() {
        if (lockedPool == null) lockedPool = (AdCacheManager3) AdCacheManager.createTracker("locked");
        return lockedPool;
    }

    public static synchronized AdLoaderCache2 getGroupedPool() {
        if (groupedPool == null) groupedPool = (AdLoaderCache2) AdCacheManager.createSettings("grouped");
        return groupedPool;
    }
}
