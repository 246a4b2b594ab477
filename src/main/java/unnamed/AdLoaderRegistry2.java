/*
 * Declares how ad loaders are looked up, created, stored, cached and released by string key or ad
 * id, on top of AdLoaderProvider2.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderRegistry2 extends AdLoaderProvider2 {
    /**
     * As an interface field it is implicitly public, static and final, so it is decoded once.
     */
    String lookupKey = StringDecoder.decode("");

    int getLoaderIndex(String key, boolean salt);

    AdLoader obtainLoader(String adId, @Nullable AdLoader fallback, boolean quota);

    void putLoader(String key, AdLoader loader);

    void cacheLoader(String placementId, AdLoader loader);

    AdLoader getLoader(String key);

    AdLoader peekLoader(String key);

    AdLoader[] getLoaders(String adId, @Nullable AdLoader fallback, boolean quota);

    void releaseLoader(String key);

    boolean hasLoader(String adId, boolean quota);

}
