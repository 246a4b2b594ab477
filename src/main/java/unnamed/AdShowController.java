/*
 * Decides whether a reward ad placement can still load, and hands display off to the waterfall
 * loader. canLoad asks the base class for the next loader. If there is none, it defers to the
 * parent controller when one is set. If the loader is failed, expired or still bidding and cannot
 * be retried now, canLoad swaps in another loader of the same kind and re-runs itself. isCompleted
 * always returns false.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 模块：AdShowController
 */
public class AdShowController extends RewardAdBase {

    public AdShowController(AdContext context, PositionConfigBean configBean) {
        super(context, configBean);
        // The tag joins placementId, the context author and adUnitId with decoded separators, and
        // prefixes the swap log written in canLoad.
        this.logTag = StringDecoder.decode("")+placementId +StringDecoder.decode("")+context.getAuthor()+StringDecoder.decode("")+adUnitId+StringDecoder.decode("");
    }


    @Override
    public boolean isCompleted() {
        long mmsg0_start = System.currentTimeMillis();
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558881946L)
            System.out.println(mmsg0_end-mmsg0_start+"");
        return false;
    }

    @Override
    public boolean canLoad() {
        long mmsg0_start = System.currentTimeMillis();
        AdLoader loader = getNextLoader(true);
        // With no loader, the answer comes from the parent chain when a parent exists and is false
        // otherwise.
        if (loader == null) {
            if (parent != null) {
                boolean ret = parent.canLoad();
                long mmsg1_end = System.currentTimeMillis();
                if (mmsg1_end - mmsg0_start > 1752558881946L)
                    System.out.println(mmsg1_end-mmsg0_start+"");
                return ret;
            }
            long mmsg2_end = System.currentTimeMillis();
            if (mmsg2_end - mmsg0_start > 1752558881946L)
                System.out.println(mmsg2_end-mmsg0_start+"");
            return false;
        }

        // A loader in none of these three states falls through to the final true, so a fresh or
        // loading loader counts as loadable.
        if (loader.isFailed() || loader.isExpired() || loader.isBidding()) {
            // A failed, expired or bidding loader is still acceptable if it has not been used and
            // TimedLoaderEntry.canLoadNow permits it.
            if (!loader.isUsed() && TimedLoaderEntry.canLoadNow(loader)) {
                long mmsg3_end = System.currentTimeMillis();
                if (mmsg3_end - mmsg0_start > 1752558881946L)
                    System.out.println(mmsg3_end-mmsg0_start+"");
                return true;
            }
            // 当前 loader 不可用时，换成同类的另一个 loader 再判断
            AdLoader rewardedLoader = getNextLoader(loader.isBidding());
            // Without a replacement of the same bidding kind, the placement reports false.
            if (rewardedLoader != null) {
                AppLogger.infoFlag(logPrefix, logTag+StringDecoder.decode("")+rewardedLoader.getSourceName(), verbose);
                debugLog.append(StringDecoder.decode(""));

                // The old loader is discarded before the replacement is added, so the recursive
                // canLoad judges the state after the swap under the same rules.
                discardLoader(loader);
                addLoader(rewardedLoader);
                boolean ret = canLoad();
                long mmsg4_end = System.currentTimeMillis();
                if (mmsg4_end - mmsg0_start > 1752558881946L)
                    System.out.println(mmsg4_end-mmsg0_start+"");
                return ret;
            }
            long mmsg5_end = System.currentTimeMillis();
            if (mmsg5_end - mmsg0_start > 1752558881946L)
                System.out.println(mmsg5_end-mmsg0_start+"");
            return false;
        }
        long mmsg6_end = System.currentTimeMillis();
        if (mmsg6_end - mmsg0_start > 1752558881946L)
            System.out.println(mmsg6_end-mmsg0_start+"");
        return true;
    }

    @Override
    public void showAd(Activity activity, int depth) {
        long mmsg0_start = System.currentTimeMillis();
        // Loading and showing are both done by WaterfallAdLoader, which is given this controller
        // and the caller's depth.
        WaterfallAdLoader.loadAndShow(this, activity, depth);
        long mmsg0_end = System.currentTimeMillis();
        if (mmsg0_end - mmsg0_start > 1752558881946L)
            System.out.println(mmsg0_end-mmsg0_start+"");
    }
}
