/*
 * Declares scene-keyed storage and lookup for AdLoader instances. Loaders are put, obtained,
 * replaced, removed, listed and selected by scene name, and listing or selection can leave out one
 * given loader.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface AdLoaderManager extends AdLoaderProvider2 {

    /**
     * Interface constant, so it is decoded once, when the interface is initialised.
     */
    String SCENE_KEY = TextCodec.decode("");

    int queryLoadState(String sceneName, boolean checkReady);

    void putLoader(String sceneName, AdLoader loader);

    AdLoader obtainLoader(String sceneName, boolean createIfMissing);

    void removeLoader(String sceneName);

    AdLoader getLoader(String sceneName);

    void replaceLoader(String sceneName, AdLoader loader);

    AdLoader[] getAllLoaders(String sceneName, @Nullable AdLoader excludeLoader, boolean includeAll);

    AdLoader selectLoader(String sceneName, @Nullable AdLoader excludeLoader, boolean hasTimeRemaining, boolean isSpecAd);

    boolean hasLoader(String sceneName);
}
