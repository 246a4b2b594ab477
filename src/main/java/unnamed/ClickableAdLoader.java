package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The loader of a clickable ad entry (kind 1) of its network (AdLoaderFactory4). No network library is bundled for it:
 * a load ends as the base's failed load (the listener hears the failure and the chain goes on to its next loader).
 */
public class ClickableAdLoader extends AdLoader {

    public ClickableAdLoader(Context context, AdSource request, PositionConfigBean.PositionConfigItem item,
                             AdListener2 listener, AdContainer container, String tag) {
        super(context, request instanceof AdRequest ? (AdRequest) request : null, item, listener, container, tag);
    }
}
