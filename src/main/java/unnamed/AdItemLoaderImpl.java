/*
 * Builds the ordered list of ad loaders for one ad position from its configured sources. loadAds
 * moves the work to a background thread, where loadAndDispatch creates one AdItem per configured
 * source. It then sorts the items by eCPM, highest first, gives neighbours with an equal price a
 * shared rank, and hands them to fetchLoaders. The surviving items are delivered to the callback
 * on the main thread. fetchLoaders binds each created AdLoader to its item and appends it to the
 * controller, so the controller accumulates loaders as a side effect of every load.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdItemLoaderImpl implements AdBiddingService {
    public String logTag;
    public String logPrefix;
    public boolean preloadEnabled;
    /**
     * Source list read by createItems; it must be non-null when a load runs, since it is
     * dereferenced without a check.
     */
    public PositionConfigBean positionConfig;
    /**
     * Supplies the request fields and receives every loader that fetchLoaders creates.
     */
    public AdListenerHolder adController;
    public AdContext adSource;

    public AdItemLoaderImpl(AdListenerHolder controller, PositionConfigBean config, AdContext source, boolean preload) {
        this.preloadEnabled = preload;
        this.positionConfig = config;
        this.adController = controller;
        this.adSource = source;
    }

    private void loadAndDispatch(final ResultCallback<List<AdItem>> callback) {
        final long callId = System.currentTimeMillis();

        AppLogger.debug(this.logTag, this.logPrefix + TextCodec.decode(""));
        // The steps run in this order because assignRanks relies on a sorted list: a rank only
        // advances when the price changes between neighbours.
        List<AdItem> items = this.createItems();
        List<AdItem> sortedItems = this.sortItems(items, new EcpmComparator());
        List<AdItem> ranked = this.assignRanks(sortedItems);
        AppLogger.debug(this.logTag, this.logPrefix + TextCodec.decode("") + ranked.size());
        // Still on the background thread; only the callback below is moved to the main thread.
        List<AdItem> loaders = this.fetchLoaders(ranked);
        // The callback runs on the main thread even though the loading happened in the background.
        HandlerUtils.postToMainThread(() -> {
            long start = System.currentTimeMillis();
            callback.onResult(loaders);
            long end = System.currentTimeMillis();
            if (end - start > 1752558881959L) {
                System.out.println(end - start + "");
            }
        });

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
    }

    @Override
    public List<AdItem> fetchLoaders(List<AdItem> items) {
        long callId = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this.logPrefix + TextCodec.decode(""));
        List<AdItem> itemList = new ArrayList<>();
        // Looked up once per call and shared by every item in the loop.
        AdConfig2.AdPositionItem configItem = AdConfigManager.getInstance2().getConfigItem(this.adController.getAdType());
        // Without accepted privacy consent no platform filter is built, and null is passed on to
        // the dispatcher.
        AdPlatformFilter filter = AppSdkFacade.isPrivacyAccepted() ? new AdPlatformFilter() : null;
        LoaderBinder placementBinder = new LoaderBinder(this.adController.getPlacementId());
        // Built once, so all items in this batch share the same request parameters.
        AdLoaderDispatcher.AdRequestParams requestParams = this.buildRequestParams();
        boolean loadFailed = false;

        for (AdItem adItem : items) {
            AdLoaderDispatcher.AdResult result = this.loadItem(adItem.configItem, configItem, requestParams, filter);
            // Accumulates with OR, so one skipped item is enough to trigger the single report
            // after the loop.
            loadFailed = loadFailed | result.skipped;
            AdLoader loader = result.adLoader;
            // Items without a loader are dropped, so the returned list can be shorter than the
            // input but keeps its sorted order.
            if (loader == null) {
                continue;
            }

            this.bindLoader(adItem, loader);
            itemList.add(adItem);
            // bindLoader runs first, so the loader already carries the item's rank when the binder
            // and the controller receive it.
            placementBinder.applyToLoader(loader);
            this.adController.appendLoader(loader);
        }

        if (loadFailed) {
            EventReporter3.report(AppSdkFacade.getApplicationContext(), TextCodec.decode(""));
        }

        // Reading ai.loader is safe here because only items that went through bindLoader were
        // added.
        if (AppLogger.isEnabled() && itemList.size() > 0) {
            for (AdItem ai : itemList) {
                AppLogger.info(this.logTag, this.logPrefix + TextCodec.decode("") + ai.configItem.getAdId() + TextCodec.decode("") + ai.loader.getSourceName() + TextCodec.decode("") + (ai.loader.rank) + TextCodec.decode(""));
            }
        }

        // The caller receives a read-only view; adding or removing elements throws
        // UnsupportedOperationException.
        List<AdItem> modifiableList = Collections.unmodifiableList(itemList);
        this.logLoadState(modifiableList);

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
        return modifiableList;
    }

    @Override
    public void setPositionConfig(PositionConfigBean config) {
        long callId = System.currentTimeMillis();
        this.positionConfig = config;
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
    }

    @Override
    public void setLogInfo(String key2, String msg) {
        long callId = System.currentTimeMillis();
        this.logPrefix = msg;
        this.logTag = key2;
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
    }

    /**
     * Copies the controller's current request state and this loader's preload flag and position
     * config into a fresh object; a later setPositionConfig does not alter params already built.
     */
    public AdLoaderDispatcher.AdRequestParams buildRequestParams() {
        long callId = System.currentTimeMillis();
        AdLoaderDispatcher.AdRequestParams params = new AdLoaderDispatcher.AdRequestParams();
        params.sceneId = this.adController.requestId;
        params.preload = this.preloadEnabled;
        params.context = this.adController.appContext;
        params.positionConfig = this.positionConfig;
        params.requestConfig = this.adController.adRequest;
        params.listener = this.adController.snapshot.getStyle();
        params.timeout = this.adController.snapshot.getTimestamp();

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
        return params;
    }

    public void bindLoader(AdItem item, AdLoader loader) {
        long callId = System.currentTimeMillis();
        // The rank from assignRanks travels with the loader, and the item keeps a back link to its
        // loader for the logging in fetchLoaders.
        loader.rank = item.rank;
        item.loader = loader;
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
    }

    @Override
    public void loadAds(@MainThread final ResultCallback<List<AdItem>> callback) {
        long callId = System.currentTimeMillis();
        // Returns at once; the callback fires later on the main thread.
        HandlerUtils.executeInBackground(() -> this.loadAndDispatch(callback));
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
    }

    public AdLoaderDispatcher.AdResult loadItem(PositionConfigBean.PositionConfigItem configItem, AdConfig2.AdPositionItem configItem2, AdLoaderDispatcher.AdRequestParams params, @Nullable AdPlatformFilter callback) {
        long callId = System.currentTimeMillis();
        // Both branches return the dispatcher result unchanged; the only difference is that a
        // missing loader logs its fail message when one is given.
        AdLoaderDispatcher.AdResult result = AdLoaderDispatcher.prepareAdResult(params, configItem, configItem2, callback);
        if (result.adLoader == null) {
            if (!TextUtils.isEmpty(result.failMessage)) {
                AppLogger.debug(this.logTag, this.logPrefix + result.failMessage);
            }

            long callEnd = System.currentTimeMillis();
            if (callEnd - callId > 1752558881959L) {
                System.out.println(callEnd - callId + "");
            }
            return result;
        } else {
            long callEnd = System.currentTimeMillis();
            if (callEnd - callId > 1752558881959L) {
                System.out.println(callEnd - callId + "");
            }
            return result;
        }
    }

    @Override
    public List<AdItem> sortItems(List<AdItem> items, Comparator<AdItem> comparator) {
        long callId = System.currentTimeMillis();
        // Always sorts by eCPM, highest first; the passed comparator is not used
        Collections.sort(items, new EcpmComparator());
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
        // Sorts in place and returns the same list object, so the caller's list is reordered too.
        return items;
    }

    @Override
    public List<AdItem> createItems() {
        long callId = System.currentTimeMillis();
        List<AdItem> itemList = new ArrayList<>();
        // A null or empty source list gives an empty item list, and every later step then has
        // nothing to do.
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = this.positionConfig.getAdConfig();

        if (configItems != null && configItems.size() > 0) {
            // Items keep their config order here; ordering is applied later by sortItems.
            for (PositionConfigBean.PositionConfigItem configItem : configItems) {
                AdItem adItem = new AdItem();
                adItem.configItem = configItem;
                itemList.add(adItem);
            }
        }

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
        return itemList;
    }

    public void logLoadState(List<AdItem> items) {
        long callId = System.currentTimeMillis();
        AppLogger.debug(this.logTag, this.logPrefix + TextCodec.decode(""));
        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
    }

    @Override
    public List<AdItem> assignRanks(List<AdItem> items) {
        long callId = System.currentTimeMillis();
        int currentRank = 0;
        // A start value that differs from the first price makes the first item open rank 1. For
        // example, prices 5.0, 5.0, 3.0, 3.0 and 1.0 get ranks 1, 1, 2, 2 and 3.
        double previousEcpm = -999.0;

        // Consecutive items with the same eCPM share one rank
        for (AdItem item : items) {
            double ecpm = item.configItem.getEcpmPrice();
            // Exact double comparison: prices must match exactly to share a rank.
            if (previousEcpm != ecpm) {
                ++currentRank;
            }

            item.rank = currentRank;
            if (AppLogger.isEnabled()) {
                AppLogger.debug(this.logTag, this.logPrefix + TextCodec.decode("") + item.configItem.getAdId() + TextCodec.decode("") + ecpm + TextCodec.decode("") + currentRank);
            }

            previousEcpm = ecpm;
        }

        long callEnd = System.currentTimeMillis();
        if (callEnd - callId > 1752558881959L) {
            System.out.println(callEnd - callId + "");
        }
        return items;
    }

    /**
     * Raw Comparator, so each argument is cast to AdItem, and any other element type throws
     * ClassCastException.
     */
    public final static class EcpmComparator implements Comparator {
        @Override
        public int compare(Object obj1, Object obj2) {
            long callId = System.currentTimeMillis();
            int result = this.compareEcpm((AdItem) obj1, (AdItem) obj2);
            long callEnd = System.currentTimeMillis();
            if (callEnd - callId > 1752558881959L) {
                System.out.println(callEnd - callId + "");
            }
            return result;
        }

        public int compareEcpm(AdItem left, AdItem right) {
            long callId = System.currentTimeMillis();
            double leftEcpm = left.configItem.getEcpmPrice();
            double rightEcpm = right.configItem.getEcpmPrice();
            // An identity check, not a price check: only the same object yields 0.
            if (left == right) {
                long callEnd = System.currentTimeMillis();
                if (callEnd - callId > 1752558881959L) {
                    System.out.println(callEnd - callId + "");
                }
                return 0;
            } else {
                // A higher price sorts first: comparing 4.0 with 2.5 gives -1, so the 4.0 item
                // goes ahead.
                int comparison = leftEcpm > rightEcpm ? -1 : 1;
                long callEnd = System.currentTimeMillis();
                if (callEnd - callId > 1752558881959L) {
                    System.out.println(callEnd - callId + "");
                }
                return comparison;
            }
        }
    }
}
