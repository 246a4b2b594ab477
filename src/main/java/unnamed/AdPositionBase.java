/*
 * Drives one ad position through a load cycle. onStart resets the preload helper and the bidding
 * log tags, then either ends early through onEmptyLoad and release when shouldReload is true, or
 * asks biddingService for ad items. The items come back through setLoaderList, which stores them,
 * gives them to loadHelper as its queue and calls prepareLoaders to start the helper at the head
 * loader. Several loader callbacks from the base class are passed on to loadHelper, which is built
 * with this position as its owner. In onLoaderReady, maxLoaders and the loaded count in
 * loaderQueue decide whether another loader is started.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public abstract class AdPositionBase extends BaseAdManager {
    public static final String LOG_TAG = TextCodec.decode("");

    /**
     * Ad items delivered by the bidding service. The field is null until the first delivery and
     * again after destroy, and isEmpty and hasLoaderSlot both treat null as no items.
     */
    public List<AdItem> adList;
    /**
     * Key of this position, used here only in log and debug text.
     */
    public String positionKey;
    /**
     * Created in the constructor with this position as its owner; it receives the item queue and
     * several of the loader callbacks.
     */
    public final PreloadController loadHelper;
    /**
     * The constructor does not set this, yet resetLoaders and onStart both call it, so it must be
     * assigned before onStart.
     */
    public AdBiddingService biddingService;
    // how many of the position's loaders may be loaded at once, and the loaders put aside while the items reload
    public int maxLoaders = 1;
    public final List<AdLoader> pendingLoaders = new java.util.ArrayList<>();

    /**
     * Positions start enabled, and each one gets its own AdPreloadManager.
     */
    public AdPositionBase(AdContext readingRecord, PositionConfigBean positionConfigBean) {
        super(readingRecord);
        enabled = true;
        loadHelper = new AdPreloadManager(this);
    }

    public abstract boolean shouldReload();

    /**
     * Always false here, so onStart can only stop early through shouldReload unless a subclass
     * overrides this.
     */
    public boolean isSkipped() {
        long l2 = System.currentTimeMillis();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return false;
    }

    public abstract boolean isCompleted();

    /**
     * Callback target of biddingService.loadAds. The helper must get the new queue before
     * prepareLoaders starts it.
     */
    private void setLoaderList(List<AdItem> list) {
        long l2 = System.currentTimeMillis();
        adList = list;
        loadHelper.setLoaderQueue(list);
        prepareLoaders();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * An empty hook left for subclasses.
     */
    public void scheduleRetry() {
        long l2 = System.currentTimeMillis();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Starts another load only while fewer than maxLoaders are loaded and some items remain. With
     * maxLoaders 1 and three items, at 0 loaded it calls loadHelper.onLoadFailed with count 0. At
     * 1 loaded the first test fails, and since maxLoaders is not above 1, only the info log runs.
     * With maxLoaders 3 and 3 of 5 loaded, only the verbose log runs.
     */
    @Override
    public void onLoaderReady(AdLoader adLoader) {
        long l2 = System.currentTimeMillis();
        if (loaderQueue.getLoadedCount() < maxLoaders && hasLoaderSlot()) {
            AppLogger.verbose(logPrefix, logTag + TextCodec.decode("") + loaderQueue.getLoadedCount() + TextCodec.decode("") + maxLoaders + TextCodec.decode(""));
            loadHelper.onLoadFailed(adLoader, loaderQueue.getLoadedCount());
        } else if (hasLoaderSlot() && maxLoaders > 1 && loaderQueue.getLoadedCount() >= maxLoaders) {
            AppLogger.verbose(logPrefix, logTag + TextCodec.decode("") + loaderQueue.getLoadedCount() + TextCodec.decode("") + maxLoaders + TextCodec.decode(""));
        } else if (hasLoaderSlot() && maxLoaders <= 1) {
            AppLogger.info(logPrefix, logTag + TextCodec.decode(""));
        }
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * resetLoaders runs first, so the helper and the bidding log tags are refreshed even when an
     * early return follows. Neither early return requests ads.
     */
    @Override
    public void onStart() {
        long l2 = System.currentTimeMillis();
        AppLogger.debug(logPrefix, logTag + TextCodec.decode("") + positionKey + TextCodec.decode(""));
        resetLoaders();
        if (isSkipped()) {
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1752558881937L) {
                System.out.println(l3 + "");
            }
            return;
        }
        if (shouldReload()) {
            AppLogger.banner2(logPrefix, positionKey + TextCodec.decode(""));
            onEmptyLoad();
            release();
            long l4 = System.currentTimeMillis() - l2;
            if (l4 > 1752558881937L) {
                System.out.println(l4 + "");
            }
            return;
        }
        // Ad items come back through setLoaderList.
        biddingService.loadAds(adItems -> setLoaderList(adItems));
        long l5 = System.currentTimeMillis() - l2;
        if (l5 > 1752558881937L) {
            System.out.println(l5 + "");
        }
    }

    /**
     * Empty hook that runs just before release when shouldReload is true.
     */
    public void onEmptyLoad() {
        long l2 = System.currentTimeMillis();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Clearing adList after the helper is destroyed makes isEmpty true and hasLoaderSlot false
     * from then on.
     */
    @Override
    public void destroy() {
        long l2 = System.currentTimeMillis();
        super.destroy();
        loadHelper.destroy();
        adList = null;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    // Empty when the base reports nothing or no ad items have been delivered.
    public boolean isEmpty() {
        long l2 = System.currentTimeMillis();
        List<AdItem> list = adList;
        boolean bl = super.isQueueEmpty() || list == null || list.size() == 0;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * Does nothing once destroyed. Otherwise it clears the loaders held aside. It then either
     * releases the position when there is nothing to load, or starts the helper and points
     * currentLoader at the first loader in the chain.
     */
    public void prepareLoaders() {
        long l2 = System.currentTimeMillis();
        if (destroyed) {
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1752558881937L) {
                System.out.println(l3 + "");
            }
            return;
        }
        pendingLoaders.clear();
        if (isEmpty()) {
            AppLogger.debug(logPrefix, logTag + TextCodec.decode(""));
            release();
            long l4 = System.currentTimeMillis() - l2;
            if (l4 > 1752558881937L) {
                System.out.println(l4 + "");
            }
            return;
        }
        debugLog.append(positionKey).append(TextCodec.decode(""));
        loadHelper.start();
        currentLoader = headLoader;
        long l5 = System.currentTimeMillis() - l2;
        if (l5 > 1752558881937L) {
            System.out.println(l5 + "");
        }
    }

    /**
     * When logging is on, walks the loader chain from headLoader through getNext and logs each
     * loader's position id, load log and helper status, then the last loader's load state. The
     * base network load follows whether logging is on or not.
     */
    @Override
    public void loadFromNetwork() {
        long l2 = System.currentTimeMillis();
        if (isLogEnabled()) {
            AppLogger.debug(getLogTag(), logTag + TextCodec.decode(""));
            AdLoader adLoader = headLoader;
            while (adLoader != null) {
                String string = loadHelper.buildStatus(adLoader);
                AppLogger.debug(getLogTag(), logTag + TextCodec.decode("") + adLoader.getPositionId() + TextCodec.decode("") + adLoader.loadLog + TextCodec.decode("") + string);
                adLoader = adLoader.getNext();
            }
            if (lastLoader != null) {
                AppLogger.info(getLogTag(), logTag + TextCodec.decode("") + lastLoader.getPositionId() + TextCodec.decode("") + lastLoader.loadLog + TextCodec.decode("") + lastLoader.getLoadState() + TextCodec.decode(""));
            }
            AppLogger.debug(getLogTag(), logTag + TextCodec.decode(""));
        }
        super.loadFromNetwork();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    public boolean isLogEnabled() {
        long l2 = System.currentTimeMillis();
        boolean bl = AppLogger.isEnabled();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * True only once the helper reports started (onIdle calls markStarted) and more than one
     * loader may load at once.
     */
    @Override
    public boolean hasOtherLoaders() {
        long l2 = System.currentTimeMillis();
        boolean bl = loadHelper.isStarted() && maxLoaders > 1;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * A loader that has already loaded counts as available even when the base check says no. The
     * loaded test runs only if the base check fails.
     */
    @Override
    public boolean isLoaderAvailable(AdLoader adLoader) {
        long l2 = System.currentTimeMillis();
        boolean bl = super.isLoaderAvailable(adLoader) || adLoader.isLoaded();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    public boolean checkLoader(AdLoader adLoader) {
        long l2 = System.currentTimeMillis();
        boolean bl = loadHelper.processQueue(adLoader);
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * The base step runs between the helper's cancelLoad and requestLoad on the same loader, with
     * true as the flag. onAdded follows the same order with false.
     */
    @Override
    public void prepareLoader(AdLoader adLoader) {
        long l2 = System.currentTimeMillis();
        loadHelper.cancelLoad(adLoader, true);
        super.prepareLoader(adLoader);
        loadHelper.requestLoad(adLoader, true);
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    @Override
    public void onAdded(AdLoader adLoader) {
        long l2 = System.currentTimeMillis();
        loadHelper.cancelLoad(adLoader, false);
        super.onAdded(adLoader);
        loadHelper.requestLoad(adLoader, false);
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * The order of two loaders is left wholly to the helper.
     */
    @Override
    public boolean isHigherPriority(AdLoader adLoader, AdLoader adLoader2) {
        long l2 = System.currentTimeMillis();
        boolean bl = loadHelper.comparePriority(adLoader, adLoader2);
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return bl;
    }

    /**
     * Marking the helper started lets hasOtherLoaders return true when maxLoaders is above 1.
     */
    public void onIdle() {
        long l2 = System.currentTimeMillis();
        loadHelper.markStarted();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Resets the helper before configuring it, then passes the same log tags to the bidding
     * service. This runs at the start of every onStart.
     */
    public void resetLoaders() {
        long l2 = System.currentTimeMillis();
        loadHelper.reset();
        loadHelper.configure(logPrefix, logTag, getLogTag());
        biddingService.setLogInfo(getLogTag(), logTag);
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Ignores its flag, does no work here and does not call the base version.
     */
    @Override
    public void clearLoaders(boolean bl) {
        long l2 = System.currentTimeMillis();
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
    }

    /**
     * Returns the class-wide LOG_TAG, which resetLoaders also passes to the helper and the bidding
     * service.
     */
    public String getLogTag() {
        long l2 = System.currentTimeMillis();
        String string = LOG_TAG;
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881937L) {
            System.out.println(l3 + "");
        }
        return string;
    }

    // Some of the position's ad items have not loaded yet.
    public boolean hasLoaderSlot() {
        // With 3 items and 2 loaded this is true. At 3 loaded, or with adList null, it is false.
        return adList != null && loaderQueue.getLoadedCount() < adList.size();
    }
}
