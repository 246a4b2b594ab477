package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

// Makes the loader for one config entry of a position, or null when the entry is not its network's.
public interface AdLoaderProvider {
    AdLoader createLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem,
                          AdListener2 adListener, AdContainer adContainer, String adUnitId);
}
