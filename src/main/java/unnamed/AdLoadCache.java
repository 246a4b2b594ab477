package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// What the waterfalls ask of a loader before they hand on: whether its ad came from a cache, and whether the ad it
// holds is still fresh (loaded, not expired, not yet used).
public final class AdLoadCache {
    private AdLoadCache() { }

    public static boolean hasConfig(AdLoader loader) {
        return loader != null && (loader.isCached() || loader.isFromCache());
    }

    public static boolean isFresh(AdLoader loader) {
        return loader != null && loader.isLoaded() && !loader.isExpired() && !loader.isUsed();
    }
}
