package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * The GDT interstitial ad loader of a position entry of kind 22 (AdLoaderFactory). No network library is bundled for it: a load ends as the base's failed load (the
 * listener hears the failure and the chain goes on to its next loader).
 */
public class InterstitialAdLoader extends AdLoader {

    public InterstitialAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                AdListener2 callback, AdContainer container, String positionId) {
        super(context, request, item, callback, container, positionId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }
}
