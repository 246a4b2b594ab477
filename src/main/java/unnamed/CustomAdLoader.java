package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

/**
 * The GDT loader of a position entry of kind 13 (AdLoaderFactory). No network library is bundled for it: a load ends as the base's failed load (the
 * listener hears the failure and the chain goes on to its next loader).
 */
public class CustomAdLoader extends AdLoader {

    public CustomAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem item,
                AdListener2 callback, AdContainer container, String positionId) {
        super(context, request, item, callback, container, positionId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }
}
