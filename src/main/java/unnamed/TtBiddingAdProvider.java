/*
 * A bidding ad source built on CsjBiddingAdLoader. getSlotId returns a bidding token fetched for
 * the slot from buildAdSlot instead of a fixed id, showAd does nothing, and refreshState reports
 * this source as failed and moves on.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * 穿山甲竞价广告源
 */
public class TtBiddingAdProvider extends CsjBiddingAdLoader {

    public TtBiddingAdProvider(Context context, AdRequest adRequest,
                               PositionConfigBean.PositionConfigItem positionConfigItem,
                               AdListener2 listener,
                               AdContainer adContainer,
                               String positionId) {
        super(context, adRequest, positionConfigItem, listener, adContainer, positionId);
    }

    @Override
    public void showAd(Activity activity) {
        final long id = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558880925L) {
            System.out.println(time + "");
        }
    }

    @Override
    public void refreshState() {
        final long id = System.currentTimeMillis();
        // The failure is recorded before loadNext, so the chain marks this source failed before it
        // advances to the next one.
        onLoadFailed(TextCodec.decode(""));
        loadNext();
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558880925L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String getSlotId() {
        final long id = System.currentTimeMillis();
        // The token is fetched fresh on each call, so repeated calls may return different values.
        AdSlot adSlot = buildAdSlot();
        String value = TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 2);
        long end = System.currentTimeMillis();
        long time = end - id;
        if (time > 1752558880925L) {
            System.out.println(time + "");
        }
        return value;
    }
}
