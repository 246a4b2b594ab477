/*
 * Creates an AdLoader for a source and a position config item, returning a ClickableAdLoader only
 * when the source type matches one string and the ad type is 1, and null otherwise.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器创建工厂类
 */
public class AdLoaderFactory4 {

    public static AdLoader createLoader(Context context, AdSource request, PositionConfigBean.PositionConfigItem params,
                                        AdListener2 listener, AdContainer container, String tag) {
        long start = System.currentTimeMillis();
        // A null request gives an empty type instead of throwing; a null params gives -1, which
        // never equals 1, so the result is then null.
        String type = request != null ? request.getSourceType() : "";
        int adTypeEntity = params != null ? params.getAdType() : -1;
        AdLoader adLoader = null;
        if (type.equals(ContentHandler.读取一个画面的尺寸("ZURyVlZT")) && adTypeEntity == 1) {
            adLoader = new ClickableAdLoader(context, request, params, listener, container, tag);
        }
        long last = System.currentTimeMillis() - start;
        if (last>1752558882011L){
            System.out.println(last+"ms)");
        }
        return adLoader;
    }

}
