/*
 * Adds a fixed decoded prefix to every position key before handing it to the inherited
 * AdCacheManager cache, so loaders registered through this class sit in their own key space of
 * loaderCache. Stores go through putLoader, which marks the loader cached and calls
 * super.cacheLoader2. Lookups either build an AdRequestBuilder request for acquireLoader or
 * acquireLoaders, or call the matching super method with the prefixed key. Each public method
 * times itself and prints the elapsed milliseconds only above a fixed threshold. The calls written
 * as super must stay that way, since cacheLoader2 and putLoader call each other and getLoaderSet
 * adds the prefix itself.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdCacheManager3 extends AdCacheManager implements AdLoaderRegistry {
    public AdCacheManager3() {
        super();
        // The no-argument constructor extends the inherited logTag with a decoded suffix;
        // String.valueOf turns a null logTag into the text "null" instead of throwing.
        String tag = StringDecoder.decode("");
        logTag = String.valueOf(logTag) + tag;
    }

    /**
     * Passes the tag to the superclass, and this constructor adds no suffix to logTag.
     */
    public AdCacheManager3(String tag) {
        super(tag);
    }

    @Override
    public void putLoader(String name, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Marking comes before the store, so the loader is already flagged by the time it becomes
        // visible in the cache.
        loader.markCached();

        String position = StringDecoder.decode("");
        String baseKey = position + name;

        // Must call the superclass version: this class overrides cacheLoader2 to call putLoader,
        // so an unqualified call would recurse until the stack overflows. For example, name "A" is
        // stored under the prefix followed by "A".
        super.cacheLoader2(baseKey, loader);

        // Elapsed-time check repeated in every method here: the duration goes to stdout only when
        // it exceeds the constant, and nothing else depends on it.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
    }

    @Override
    public void putLoaders(String position, AdLoaderProvider2 loaderProvider) {
        long startTime = System.currentTimeMillis();

        String cacheKey = StringDecoder.decode("") + position;
        // The provider is queried with the raw position while the overload receives the prefixed
        // key, so the two lookups use different strings.
        putLoaders(cacheKey, loaderProvider.getLoaders(position));

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
    }

    @Override
    public String describeCache(String key) {
        long startTime = System.currentTimeMillis();

        // The builder starts with decoded header text; when no set exists for the key, that header
        // alone is returned.
        StringBuilder result = new StringBuilder(StringDecoder.decode(""));
        String cacheKey = StringDecoder.decode("") + key;
        // A missing key yields null rather than an empty set, which the check below handles.
        ConcurrentSkipListSet<TimedLoaderEntry> loaders = loaderCache.get(cacheKey);

        if (loaders != null) {
            result.append(StringDecoder.decode(""));
            result.append(cacheKey);
            result.append(StringDecoder.decode(""));

            // ConcurrentSkipListSet iterates in ascending sort order and tolerates concurrent
            // changes, so the text follows the set's ordering and may miss loaders added during
            // the loop.
            for (TimedLoaderEntry timedLoader : loaders) {
                result.append(timedLoader.loader.getPositionConfig());
                result.append(StringDecoder.decode(""));
            }
        }

        String resultString = result.toString();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return resultString;
    }

    @Override
    public AdLoader findLoader(String slotId, String provider, int state) {
        long startTime = System.currentTimeMillis();

        String cacheKey = StringDecoder.decode("") + slotId;
        // Only the slot key gets the prefix; provider and the int state pass through untouched.
        AdLoader result = super.findLoader(cacheKey, provider, state);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }


    @Override
    public AdLoader[] getLoaders(String positionId, @Nullable String aliasFilter, @Nullable String providerFilter,
                                 @Nullable AdLoader excludeLoader, boolean requireReady) {
        long startTime = System.currentTimeMillis();

        // Parameters map onto the builder by position: aliasFilter to setSourceType,
        // providerFilter to setAppId, excludeLoader to setFallbackLoader and requireReady to
        // setCacheEnabled, with consume and backup fixed to true.
        AdLoader[] result = acquireLoaders(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("")
                + positionId).setConsume(true).setSourceType(aliasFilter).setAppId(providerFilter)
                .setFallbackLoader(excludeLoader).setCacheEnabled(requireReady).setShouldBackup(true)
                .build());

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public AdLoader getLoader(String cacheKey, @Nullable String sourceType, @Nullable String appId,
                              @Nullable AdLoader fallbackLoader, boolean isCacheEnabled, boolean shouldBackup) {
        long startTime = System.currentTimeMillis();

        // Same request shape as the array form, but shouldBackup comes from the caller and a
        // single loader is returned through acquireLoader.
        AdLoader result = acquireLoader(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("")
                + cacheKey).setConsume(true).setSourceType(sourceType).setAppId(appId)
                .setFallbackLoader(fallbackLoader).setCacheEnabled(isCacheEnabled).setShouldBackup(shouldBackup)
                .build());

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public boolean hasLoader(String cacheKey, String sourceType) {
        long startTime = System.currentTimeMillis();

        // A null sourceType returns false before any map access, because the map key is built from
        // it.
        if (sourceType == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558881966L) System.out.println(duration + "");
            return false;
        }

        // The map key comes from sourceType, not cacheKey; cacheKey is instead compared against
        // each loader's controller position key further down.
        String cacheKey2 = StringDecoder.decode("") + sourceType;

        if (loaderCache.containsKey(cacheKey2)) {
            ConcurrentSkipListSet<TimedLoaderEntry> loaders = loaderCache.get(cacheKey2);
            AbstractSet<TimedLoaderEntry> refreshableLoaders = loaders;

            // filterLoaders runs only on a non-empty set; an empty set goes straight to the scan,
            // which then finds nothing and returns false.
            if (refreshableLoaders != null && !loaders.isEmpty()) {
                loaders = filterLoaders(loaders);
                refreshableLoaders = loaders;
            }

            if (AppSdkFacade.isDebugEnabled()) {
                AppLogger.info(logTag,
                        StringDecoder.decode("") + cacheKey2 + StringDecoder.decode("") + loaders.toString());
            }

            // With refresh enabled, idle loaders are left out of the lookup
            if (AdConfigManager.getInstance2().shouldRefresh()) {
                // Copying into a HashSet drops the skip-list ordering, which does not matter here
                // because the scan only asks whether any entry matches.
                HashSet<TimedLoaderEntry> activeLoaders = new HashSet<>();
                for (TimedLoaderEntry item : loaders) {
                    if (isIdleLoader(item.loader)) {
                        continue;
                    }
                    activeLoaders.add(item);
                }
                refreshableLoaders = activeLoaders;
            }

            Iterator<TimedLoaderEntry> iterator = refreshableLoaders.iterator();

            while (iterator.hasNext()) {
                // Loaders without a controller are skipped; the first controller whose position
                // key equals cacheKey ends the scan with true.
                AdLoadController controller = iterator.next().loader.getLoadController();
                if (controller != null && controller.getPositionKey().equals(cacheKey)) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1752558881966L) System.out.println(duration + "");
                    return true;
                }
            }
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return false;
    }

    @Override
    public Set<TimedLoaderEntry> getLoaders(String cacheKey) {
        long startTime = System.currentTimeMillis();

        // Calls super.getLoaderSet, not this class's override, which would add the prefix a second
        // time; the flag is fixed at false.
        Set<TimedLoaderEntry> result = super.getLoaderSet(StringDecoder.decode("") + cacheKey, false);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public Collection<? extends SortedSet<TimedLoaderEntry>> getAllEntries() {
        long startTime = System.currentTimeMillis();

        // No key or prefix is passed here; which sets come back is decided by the superclass.
        Collection<? extends SortedSet<TimedLoaderEntry>> result = getAllLoaderSets();

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public void removeLoaders(String cacheKey) {
        long startTime = System.currentTimeMillis();

        clearLoaders(StringDecoder.decode("") + cacheKey);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
    }

    @Override
    public void setLoader(String cacheKey, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Passes the prefixed key and the given loader to removeLoader.
        removeLoader(StringDecoder.decode("") + cacheKey, loader);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
    }

    @Override
    public void cacheLoader2(String cacheKey, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Routing through putLoader gives cacheLoader2 callers the markCached step and the prefix;
        // putLoader then calls super.cacheLoader2, which ends the chain.
        putLoader(cacheKey, loader);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
    }


    @Override
    public AdLoader obtainLoader(String cacheKey, @Nullable String sourceType, @Nullable String appId, boolean isCacheEnabled) {
        long startTime = System.currentTimeMillis();

        // isCacheEnabled feeds setShouldBackup, while the cache-enabled and fallback settings stay
        // at the builder's defaults.
        AdLoader result = acquireLoader(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("")
                + cacheKey).setConsume(true).setSourceType(sourceType).setAppId(appId)
                .setShouldBackup(isCacheEnabled).build());

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public boolean canLoad(String cacheKey, @Nullable String sourceType, @Nullable String appId) {
        long startTime = System.currentTimeMillis();

        // Adds the prefix and hands the filters to canLoadPlacement unchanged.
        boolean result = canLoadPlacement(StringDecoder.decode("") + cacheKey, sourceType, appId);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public AdLoader findLoader(String cacheKey, @Nullable String sourceType, @Nullable String appId) {
        long startTime = System.currentTimeMillis();

        // The only request in this class built with setConsume(false); no fallback, cache or
        // backup setting is applied.
        AdLoader result = acquireLoader(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("")
                + cacheKey).setConsume(false).setSourceType(sourceType).setAppId(appId)
                .build());

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

    @Override
    public Set<TimedLoaderEntry> getLoaderSet(String cacheKey, boolean isRefreshable) {
        long startTime = System.currentTimeMillis();

        // The prefix is added here, so callers pass keys without it.
        Set<TimedLoaderEntry> result = super.getLoaderSet(StringDecoder.decode("") + cacheKey, isRefreshable);

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558881966L) System.out.println(duration + "");
        return result;
    }

}
