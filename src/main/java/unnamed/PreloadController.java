package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

// Drives the preloading of a position's loaders (AdPreloadManager): the queue of ad items, which loads start, the
// order between loaders, failures and the status text for the log.
public interface PreloadController {
    void destroy();

    boolean comparePriority(AdLoader first, AdLoader second);

    boolean isStarted();

    void reset();

    void requestLoad(AdLoader loader, boolean manual);

    void markStarted();

    void setLastMessage(String message);

    void setLoaderQueue(List<AdItem> queue);

    void start();

    boolean processQueue(AdLoader triggered);

    void cancelLoad(AdLoader loader, boolean manual);

    void onLoadFailed(AdLoader failed, int failureCode);

    void configure(String appId, String logPrefix, String debugTag);

    String buildStatus(AdLoader loader);

    // a reward position's load: whether its price matched the strategy, and the price zone it fell in
    void reportLoadStatus(String requestId, boolean bestPrice);

    void reportLoadResult(String requestId, PlaceRangeResolver.ZoneRange result);
}
