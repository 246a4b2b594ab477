package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

// Leaves out the config entries of ad networks that the source manager has no source for (handleAdItem answers
// true for an entry to leave out).
public class AdPlatformFilter {
    public boolean handleAdItem(PositionConfigBean.PositionConfigItem item) {
        if (item == null || TextUtils.isEmpty(item.getAdPlatform())) return true;
        AdSourceManager manager = AdSourceManager.getInstance();
        return manager == null || !manager.getRegisteredNames().contains(item.getAdPlatform().toUpperCase());
    }
}
