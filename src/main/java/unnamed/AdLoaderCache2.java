/*
 * Wraps the inherited AdCacheManager store so that each page or space id given to it is first
 * prefixed with a string from ContentHandler.读取一个画面的尺寸, giving every lookup, insert and clear the
 * same key form. Read-style methods describe what they want in an AdRequestBuilder and hand it to
 * acquireLoader or acquireLoaders. The builder records whether the loader is consumed, which
 * loader serves as fallback, and the cache and backup flags. Every method times itself with
 * System.currentTimeMillis and prints the elapsed milliseconds only when they exceed a fixed
 * constant. The poll callback forwards positive intervals to HighEcpmPositionManager.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache2 extends AdCacheManager implements AdLoaderManager {

    /**
     * Extends the inherited logTag with a further string, so log lines from instances built this
     * way carry an extra suffix.
     */
    public AdLoaderCache2() {
        logTag = logTag + ContentHandler.读取一个画面的尺寸("");
    }

    /**
     * Returns countLoaders for the prefixed key, with isSpl passed through unchanged.
     */
    @Override
    public int queryLoadState(String pageId, boolean isSpl) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        int res = countLoaders(pageId, isSpl);
        long last = System.currentTimeMillis() - start;
        // The elapsed time is printed only when the call took longer than this constant, so
        // ordinary calls print nothing.
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return res;
    }

    @Override
    public void putLoaders(String pageId, AdLoaderProvider2 loader) {
        long start = System.currentTimeMillis();
        // the provider is queried with the page id as given, the store uses the prefixed key
        putLoaders(ContentHandler.读取一个画面的尺寸("") + pageId, loader.getLoaders(pageId));
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
    }

    /**
     * Builds its text from the entry set stored under the prefixed key, which this method never
     * creates.
     */
    @Override
    public String describeCache(String pageId) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        StringBuilder builder = new StringBuilder(ContentHandler.读取一个画面的尺寸(""));
        ConcurrentSkipListSet<TimedLoaderEntry> entries = loaderCache.get(pageId);
        // With no set stored for the key, the result is only the builder's initial text, without
        // the id or any entries.
        if (entries != null) {
            builder.append(ContentHandler.读取一个画面的尺寸(""));
            builder.append(pageId);
            builder.append(ContentHandler.读取一个画面的尺寸(""));
            // Entries come out in the skip-list set's sorted order, each as its loader's position
            // config followed by a separator string.
            for (TimedLoaderEntry entry : entries) {
                builder.append(entry.loader.getPositionConfig());
                builder.append(ContentHandler.读取一个画面的尺寸(""));
            }
        }
        String encode = builder.toString();
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return encode;
    }

    /**
     * Hands the prefixed id and the loader to the two-argument removeLoader, which this class does
     * not override.
     */
    @Override
    public void putLoader(String pageId, AdLoader loader) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        removeLoader(pageId, loader);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
    }

    /**
     * Requests a consuming loader with no fallback loader and caching off, and isSpl becomes the
     * backup flag; the result is whatever acquireLoader returns.
     */
    @Override
    public AdLoader obtainLoader(String pageId, boolean isSpl) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        AdRequestBuilder loaderRequest = AdRequestBuilder.Builder.forPosition(pageId)
                .setConsume(true)
                .setFallbackLoader(null)
                .setCacheEnabled(false)
                .setShouldBackup(isSpl)
                .build();
        AdLoader tmp = acquireLoader(loaderRequest);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return tmp;
    }

    @Override
    public void removeLoader(String pageId) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        clearLoaders(pageId);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
    }

    /**
     * Differs from obtainLoader in that the request does not consume the loader and sets no backup
     * flag.
     */
    @Override
    public AdLoader getLoader(String pageId) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        AdRequestBuilder loaderRequest = AdRequestBuilder.Builder.forPosition(pageId)
                .setConsume(false)
                .setFallbackLoader(null)
                .setCacheEnabled(false)
                .build();
        AdLoader tmp = acquireLoader(loaderRequest);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return tmp;
    }

    /**
     * Only the id is prefixed; type and number reach the base findLoader unchanged.
     */
    @Override
    public AdLoader findLoader(String pageId, String type, int number) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        AdLoader loaderRequest = super.findLoader(pageId, type, number);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return loaderRequest;
    }

    @Override
    public void onPollInterval(int intervalMS) {
        long start = System.currentTimeMillis();
        // Only a positive interval is logged and sent to requestPosition as a decimal string with
        // an empty second argument; zero or a negative value does nothing beyond the timing.
        if (intervalMS > 0) {
            AppLogger.debug(logTag, ContentHandler.读取一个画面的尺寸("") + intervalMS + ContentHandler.读取一个画面的尺寸(""));
            HighEcpmPositionManager.getInstance().requestPosition(String.valueOf(intervalMS), "");
        }
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
    }

    /**
     * Asks the base getLoaderSet with create set to false, so an unknown key does not make a new
     * set.
     */
    @Override
    public Set<TimedLoaderEntry> getLoaders(String pageId) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        Set<TimedLoaderEntry> res = super.getLoaderSet(pageId, false);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return res;
    }

    /**
     * No id is involved here, so no prefix is applied; the raw Collection from getAllLoaderSets is
     * returned as the wildcard type.
     */
    @Override
    public Collection<? extends SortedSet<TimedLoaderEntry>> getAllEntries() {
        long start = System.currentTimeMillis();
        Collection res = getAllLoaderSets();
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return res;
    }

    @Override
    public void replaceLoader(String pageId, AdLoader loader) {
        long start = System.currentTimeMillis();
        // The loader is prepared before it is stored under the prefixed key.
        loader.prepareForCache();
        // The super call is needed because this class's own cacheLoader2 calls replaceLoader, and
        // calling it here would recurse without end.
        super.cacheLoader2(ContentHandler.读取一个画面的尺寸("") + pageId, loader);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
    }

    /**
     * The excluded loader becomes the fallback loader, source type and app id are set to null,
     * isSpl drives the cache flag and backup is always on; the array comes from acquireLoaders.
     */
    @Override
    public AdLoader[] getAllLoaders(String pageId, @Nullable AdLoader excluded, boolean isSpl) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        AdRequestBuilder loaderRequest = AdRequestBuilder.Builder.forPosition(pageId)
                .setConsume(true)
                .setSourceType(null)
                .setAppId(null)
                .setFallbackLoader(excluded)
                .setCacheEnabled(isSpl)
                .setShouldBackup(true)
                .build();
        AdLoader[] res = acquireLoaders(loaderRequest);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return res;
    }

    @Override
    public void cacheLoader2(String pageId, AdLoader value) {
        long start = System.currentTimeMillis();
        // No prefix here, because replaceLoader adds it; adding one here as well would store under
        // a doubly prefixed key.
        replaceLoader(pageId, value);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
    }

    /**
     * Maps loader to the fallback loader, isSpl to the cache flag and ignoreLess to the backup
     * flag, always on a consuming request.
     */
    @Override
    public AdLoader selectLoader(String pageId, @Nullable AdLoader loader, boolean isSpl, boolean ignoreLess) {
        long start = System.currentTimeMillis();
        pageId = ContentHandler.读取一个画面的尺寸("") + pageId;
        AdRequestBuilder loaderRequest = AdRequestBuilder.Builder.forPosition(pageId)
                .setConsume(true)
                .setFallbackLoader(loader)
                .setCacheEnabled(isSpl)
                .setShouldBackup(ignoreLess)
                .build();
        AdLoader tmp = acquireLoader(loaderRequest);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return tmp;
    }

    /**
     * The create flag is passed through, so the base decides whether a missing set is made for the
     * prefixed key.
     */
    @Override
    public Set<TimedLoaderEntry> getLoaderSet(String spaceId, boolean create) {
        long start = System.currentTimeMillis();
        spaceId = ContentHandler.读取一个画面的尺寸("") + spaceId;
        Set<TimedLoaderEntry> res = super.getLoaderSet(spaceId, create);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return res;
    }

    @Override
    public boolean hasLoader(String spaceId) {
        long start = System.currentTimeMillis();
        spaceId = ContentHandler.读取一个画面的尺寸("") + spaceId;
        boolean res = hasLoaderFor(spaceId);
        long last = System.currentTimeMillis() - start;
        if (last>1752558881969L){
            System.out.println(last+"");
        }
        return res;
    }

    /**
     * Unlike the no-argument constructor, this one passes the tag to the base and adds no suffix
     * to logTag.
     */
    public AdLoaderCache2(String tag) {
        super(tag);
    }
}
