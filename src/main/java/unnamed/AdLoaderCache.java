/*
 * Maps string-keyed loader requests onto the AdCacheManager base: each key is joined to
 * StringDecoder output and the joined key is passed to the inherited cache methods. Retrieval
 * builds an AdRequestBuilder request whose consume flag separates taking a loader from only
 * looking at it. Storing runs through a chain: cacheLoader calls removeLoader(String, AdLoader),
 * which calls putLoader, which resets the loader and hands it to cacheLoader2. The class also
 * reports itself as feature-disabled. On each poll interval it asks BottomAdPoolManager to fetch
 * its configuration.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache extends AdCacheManager implements AdLoaderRegistry2 {

    /**
     * Extends the inherited logTag with decoded text; the tag-taking constructor at the end of the
     * class does not do this.
     */
    public AdLoaderCache() {
        logTag = logTag + StringDecoder.decode("");
    }

    /**
     * Hard-wired to false, whatever the cache holds.
     */
    @Override
    public boolean isFeatureEnabled() {
        final long startTime = ((System.currentTimeMillis()));
        final boolean r = false;
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return r;
    }

    /**
     * Each call, whatever the interval, logs and triggers a configuration fetch on the
     * BottomAdPoolManager singleton.
     */
    @Override
    public void onPollInterval(final int interval) {
        final long startTime = ((System.currentTimeMillis()));
        AppLogger.debug(logTag, StringDecoder.decode(""));
        BottomAdPoolManager.getInstance().fetchConfig();
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores by way of removeLoader(String, AdLoader), which forwards to putLoader. The key is
     * joined with decoded text here and again in putLoader, so it reaches cacheLoader2 with both
     * additions.
     */
    @Override
    public void cacheLoader(final String a桌面底部悬浮, final AdLoader 客户端 ) {
        final long startTime = ((System.currentTimeMillis()));
        removeLoader(StringDecoder.decode("") + a桌面底部悬浮, 客户端 );
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void putLoader(final String a桌面底部悬浮, final AdLoader 客户端 ) {
        final long startTime = ((System.currentTimeMillis()));
        // resetLoader runs before storage, so every path from this class into cacheLoader2 hands
        // over a loader that has just been reset.
        客户端 .resetLoader();
        cacheLoader2(StringDecoder.decode("") + a桌面底部悬浮, 客户端 );
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Takes a loader with consume set to true. The caller's loader becomes the request's fallback,
     * and closeTemporarily becomes its cache-enabled setting. The result is whatever acquireLoader
     * returns.
     */
    @Override
    public AdLoader obtainLoader(final String a桌面底部悬浮, @Nullable final AdLoader 客户端 , final boolean closeTemporarily) {
        final long startTime = ((System.currentTimeMillis()));
        final AdLoader adLoader = acquireLoader(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("") + a桌面底部悬浮)
                .setConsume(true).setFallbackLoader(客户端).setCacheEnabled(closeTemporarily)
                .build());
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    @Override
    public AdLoader getLoader(final String a桌面底部悬浮) {
        final long startTime = ((System.currentTimeMillis()));
        // Same as obtainLoader with no fallback loader and the cache-enabled setting false.
        final AdLoader adLoader = obtainLoader(a桌面底部悬浮, null, false);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    @Override
    public AdLoader peekLoader(final String a桌面底部悬浮) {
        final long startTime = ((System.currentTimeMillis()));
        // Differs from obtainLoader only in consume being false and in leaving the fallback and
        // cache-enabled settings unset.
        final AdLoader adLoader = acquireLoader(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("") + a桌面底部悬浮)
                .setConsume(false).build());
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    /**
     * Forwards to putLoader, so calling it resets the loader and passes it to cacheLoader2 rather
     * than deleting anything here.
     */
    @Override
    public void removeLoader(final String a桌面底部悬浮, final AdLoader adLoader) {
        final long startTime = ((System.currentTimeMillis()));
        putLoader(a桌面底部悬浮, adLoader);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdLoader findLoader(final String a桌面底部悬浮, final String key, final int index) {
        final long startTime = ((System.currentTimeMillis()));
        final String s = StringDecoder.decode("") + a桌面底部悬浮;
        final AdLoader adLoader = super.findLoader(s, key, index);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }

    /**
     * Array form of obtainLoader: source type and app id are set to null, and shouldBackup is set
     * to true before acquireLoaders runs.
     */
    @Override
    public AdLoader[] getLoaders(final String a桌面底部悬浮, @Nullable final AdLoader 客户端 , final boolean closeTemporarily) {
        final long startTime = ((System.currentTimeMillis()));
        final AdLoader[] array = acquireLoaders(AdRequestBuilder.Builder.forPosition(StringDecoder.decode("") + a桌面底部悬浮)
                .setConsume(true).setSourceType(null).setAppId(null)
                .setFallbackLoader(客户端).setCacheEnabled(closeTemporarily).setShouldBackup(true)
                .build());
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return array;
    }

    /**
     * Same as getLoaderSet with flag false.
     */
    @Override
    public Set<TimedLoaderEntry> getLoaders(final String a桌面底部悬浮) {
        final long startTime = ((System.currentTimeMillis()));
        final Set<TimedLoaderEntry> set = super.getLoaderSet(StringDecoder.decode("") + a桌面底部悬浮, false);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return set;
    }

    @Override
    public Set<TimedLoaderEntry> getLoaderSet(final String a桌面底部悬浮, final boolean flag) {
        final long startTime = ((System.currentTimeMillis()));
        final Set<TimedLoaderEntry> set = super.getLoaderSet(StringDecoder.decode("") + a桌面底部悬浮, flag);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return set;
    }

    /**
     * Returns countLoaders for the joined key, which is a count and not a position.
     */
    @Override
    public int getLoaderIndex(final String a桌面底部悬浮, final boolean flag) {
        final long startTime = ((System.currentTimeMillis()));
        final int countLoaders = countLoaders(StringDecoder.decode("") + a桌面底部悬浮, flag);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return countLoaders;
    }

    @Override
    public boolean hasLoader(final String a桌面底部悬浮, final boolean flag) {
        final long startTime = ((System.currentTimeMillis()));
        final boolean contains = super.hasLoader(StringDecoder.decode("") + a桌面底部悬浮, flag);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return contains;
    }

    @Override
    public void putLoaders(final String a桌面底部悬浮, final AdLoaderProvider2 provider) {
        final long startTime = ((System.currentTimeMillis()));
        // the provider is queried with the unprefixed key
        putLoaders(StringDecoder.decode("") + a桌面底部悬浮, provider.getLoaders(a桌面底部悬浮));
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Clears every entry stored under the joined key through clearLoaders.
     */
    @Override
    public void releaseLoader(final String a桌面底部悬浮) {
        final long startTime = ((System.currentTimeMillis()));
        clearLoaders(StringDecoder.decode("") + a桌面底部悬浮);
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads loaderCache directly. A missing key yields only the builder's starting text. Otherwise
     * the joined key is followed by each entry's position id, each with a decoded separator after
     * it, in the skip-list set's sorted order.
     */
    @Override
    public String describeCache(final String a桌面底部悬浮) {
        final long startTime = ((System.currentTimeMillis()));
        final String s = StringDecoder.decode("") + a桌面底部悬浮;
        final StringBuilder sb = new StringBuilder(StringDecoder.decode(""));
        final ConcurrentSkipListSet<TimedLoaderEntry> set = loaderCache.get(s);
        if (set != null) {
            sb.append(StringDecoder.decode(""));
            sb.append(s);
            sb.append(StringDecoder.decode(""));
            for (final TimedLoaderEntry entry3 : set) {
                sb.append(entry3.loader.getPositionId());
                sb.append(StringDecoder.decode(""));
            }
        }
        final String string = sb.toString();
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return string;
    }

    /**
     * Passes getAllLoaderSets through as a raw Collection, so the element type is not checked
     * here.
     */
    @Override
    public Collection<? extends SortedSet<TimedLoaderEntry>> getAllEntries() {
        final long startTime = ((System.currentTimeMillis()));
        final Collection allLoaderSets = getAllLoaderSets();
        final long elapsed = (System.currentTimeMillis()) - startTime;
        if (elapsed > 1752558881968L) {
            System.out.println(elapsed + "");
        }
        return allLoaderSets;
    }

    /**
     * Hands the tag to the base without the logTag extension that the no-arg constructor applies.
     */
    public AdLoaderCache(String tag) {
        super(tag);
    }
}
