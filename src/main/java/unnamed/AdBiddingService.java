package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Comparator;
import java.util.List;

// Makes a position's ad items from its config and loads them (AdItemLoaderImpl); the items come back sorted and ranked.
public interface AdBiddingService {
    List<AdItem> fetchLoaders(List<AdItem> items);

    void setPositionConfig(PositionConfigBean config);

    void setLogInfo(String logTag, String logPrefix);

    void loadAds(ResultCallback<List<AdItem>> callback);

    List<AdItem> sortItems(List<AdItem> items, Comparator<AdItem> comparator);

    List<AdItem> createItems();

    List<AdItem> assignRanks(List<AdItem> items);
}
