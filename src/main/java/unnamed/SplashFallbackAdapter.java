/*
 * Reuses KsInterstitialAdapter unchanged, differing only in the log tag set at construction.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class SplashFallbackAdapter extends KsInterstitialAdapter {
    public SplashFallbackAdapter(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer adContainer, String str) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, str);
        // Runs after super, so it replaces any logTag set by the superclass constructor.
        this.logTag = TextCodec.decode("");
    }
}
