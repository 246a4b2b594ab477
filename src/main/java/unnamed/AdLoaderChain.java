/*
 * Builds the ad items for a position from its config entries and otherwise passes its overrides
 * through to AdItemLoaderImpl. createItems walks the position's config, resolves each entry's
 * platform to a price zone with lookupPlatform and the manager's priceMap, and matches the entry's
 * eCPM price to strategy info. It keeps only entries that pass a lower-bound check. bindLoader
 * later hands each item's zone and eCPM info to its loader, and logLoadState records the item
 * count for the current request. Every method times itself and prints the elapsed milliseconds
 * only when they exceed a fixed constant.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AdLoaderChain extends AdItemLoaderImpl {
    /**
     * Held with its concrete type so lookupPlatform can read priceMap; the same object is also
     * handed to the superclass constructor.
     */
    public BaseAdManager manager;

    public AdLoaderChain(BaseAdManager manager2, PositionConfigBean configBean, AdContext adController, boolean adManager) {
        super(manager2, configBean, adController, adManager);
        this.manager = manager2;
    }

    @Override
    public List fetchLoaders(List items) {
        long begin = System.currentTimeMillis();
        List<AdItem> l = super.fetchLoaders(items);
        long l1 = System.currentTimeMillis() - begin;
        if (l1 > 1752558881954l)
            System.out.println(l1 + "");
        return l;
    }

    @Override
    public void setPositionConfig(PositionConfigBean configBean) {
        long begin = System.currentTimeMillis();
        super.setPositionConfig(configBean);
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558881954l)
            System.out.println(l + "");
    }

    @Override
    public void setLogInfo(String positionKey, String msg) {
        long begin = System.currentTimeMillis();
        super.setLogInfo(positionKey, msg);
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558881954l)
            System.out.println(l + "");
    }

    @Override
    public void bindLoader(AdItem item, AdLoader adLoader) {
        long begin = System.currentTimeMillis();
        super.bindLoader(item, adLoader);
        // Runs after the superclass binding so the loader also receives the zone and eCPM info
        // that createItems chose for this item.
        adLoader.attachResult(item.zone, item.ecpmInfo);
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558881954l)
            System.out.println(l + "");
    }

    @Override
    public void loadAds(@MainThread ResultCallback callback) {
        long begin = System.currentTimeMillis();
        super.loadAds(callback);
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558881954l)
            System.out.println(l + "");
    }

    @Override
    public List sortItems(List items, Comparator comparator) {
        long begin = System.currentTimeMillis();
        List<AdItem> l = super.sortItems(items, comparator);
        long l23 = System.currentTimeMillis() - begin;
        if (l23 > 1752558881954l)
            System.out.println(l23 + "");
        return l;
    }

    @Override
    public List<AdItem> createItems() {
        long begin = System.currentTimeMillis();
        List<AdItem> newItems = new ArrayList<>();
        // A null or empty config list skips the loop and yields an empty, non-null result.
        ArrayList<PositionConfigBean.PositionConfigItem> configItems = positionConfig.getAdConfig();
        if (configItems != null) {
            if (configItems.size() > 0) {
                for (PositionConfigBean.PositionConfigItem configItem : configItems) {
                    double price = configItem.getEcpmPrice();
                    // Unknown platform names fall back to a shared entry inside lookupPlatform, so
                    // range is null only when that entry is missing too.
                    PlaceRangeResolver.ZoneRange range = this.lookupPlatform(configItem.getAdPlatform());
                    StrategyConfig.EcpmInfo ecpmInfo = null;
                    if (range != null) {
                        // ecpmInfo stays null when no range was found, and the branches below use
                        // that to tell the failure cases apart.
                        ecpmInfo = PlaceRangeResolver.findNearbyRange(price, range);
                    }

                    if (ecpmInfo != null) {
                        double min = range.lower;
                        // A lower bound of 0 or less turns the check off. Example: lower 2.0 with
                        // price 1.5 logs a warning and drops the entry, while price 3.0, or any
                        // price when lower is 0, becomes an item.
                        if (min > 0.0D && price < min) {
                            AppLogger.warn(logTag, logPrefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + range.position + StringDecoder.decode("") + price + StringDecoder.decode("") + min + StringDecoder.decode(""));
                        } else {
                            // The item carries the zone and eCPM info that bindLoader passes on to
                            // its loader.
                            AdItem item = new AdItem();
                            item.zone = range;
                            item.configItem = configItem;
                            item.ecpmInfo = ecpmInfo;
                            newItems.add(item);

                            // The guard keeps the long log string from being built when logging is
                            // off.
                            if (AppLogger.isEnabled()) {
                                AppLogger.info(logTag, logPrefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode("") + price + StringDecoder.decode("") + range.position + StringDecoder.decode("") + ecpmInfo.getPrice() + StringDecoder.decode("") + ecpmInfo.getType() + StringDecoder.decode(""));
                            }
                        }
                    } else if (range == null) {
                        // Neither the platform nor the fallback key has a zone, so the entry is
                        // dropped.
                        if (AppLogger.isEnabled()) {
                            AppLogger.warn(logTag, logPrefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode("") + price + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode(""));
                        }
                    } else if (AppLogger.isEnabled()) {
                        // A zone exists but no eCPM info matched the price, so the entry is
                        // dropped.
                        AppLogger.warn(logTag, logPrefix + StringDecoder.decode("") + configItem.getAdId() + StringDecoder.decode("") + configItem.getAdPlatform() + StringDecoder.decode("") + price + StringDecoder.decode("") + range.position + StringDecoder.decode(""));
                    }
                }
            }
        }

        long l2 = System.currentTimeMillis() - begin;
        if (l2 > 1752558881954l)
            System.out.println(l2 + "");
        return newItems;
    }

    public PlaceRangeResolver.ZoneRange lookupPlatform(String platformName) {
        long begin = System.currentTimeMillis();
        // A missing platform name is swapped for one fixed fallback key, so every unknown platform
        // shares a zone; the lookup below returns null if that key is absent as well.
        if (!this.manager.priceMap.containsKey(platformName)) {
            platformName = StringDecoder.decode("");
        }

        PlaceRangeResolver.ZoneRange range = this.manager.priceMap.get(platformName);
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558881954l)
            System.out.println(l + "");
        return range;
    }

    @Override
    public void logLoadState(List<AdItem> remoteItems) {
        long begin = System.currentTimeMillis();
        super.logLoadState(remoteItems);
        // Stores how many items this load produced under the controller's current request id; a
        // null list throws here, after the superclass call has already run.
        adController.getAdRequest().recordCount(adController.requestId, remoteItems.size());
        long l = System.currentTimeMillis() - begin;
        if (l > 1752558881954l)
            System.out.println(l + "");
    }

    @Override
    public List assignRanks(List localValues) {
        long begin = System.currentTimeMillis();
        List<AdItem> l = super.assignRanks(localValues);
        long l1 = System.currentTimeMillis() - begin;
        if (l1 > 1752558881954l)
            System.out.println(l1 + "");
        return l;
    }


}
