package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// Listens to a position's ad events to count them (loads, shows, revenue); each listener hands its value to the sink.
// Listeners run in the order of their priority.
public interface AdEventListener {
    int getPriority();

    void onAdLoaded(AdLoader loader, ReportSink sink);

    void onAdShown(ReportSink sink);
}
