/*
 * Builds an ad loader only when the request's source type matches one fixed decoded value (case is
 * ignored) and otherwise logs an error and returns null. Building is delegated to
 * AdLoaderFactory.createAdLoader, and a null result from it is logged as a warning and still
 * returned.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory2 implements AdLoaderProvider {

    private static final String TAG = TextCodec.decode("");

    @Override
    public AdLoader createLoader(
            Context context,
            AdRequest request,
            PositionConfigBean.PositionConfigItem configItem,
            AdListener2 adListener,
            AdContainer adContainer,
            String adUnitId
    ) {
        // A null request is read as an empty source type, so the equalsIgnoreCase check below
        // never runs on a null request.
        String sourceType = request != null ? request.getSourceType() : "";
        // -1 stands in for a missing config item and is used only in the warning message.
        int adType = configItem != null ? configItem.getAdType() : -1;
        String tag = TextCodec.decode("") + adUnitId + TextCodec.decode("");
        if (!sourceType.equalsIgnoreCase(TextCodec.decode(""))) {
            AppLogger.error(tag,
                    TextCodec.decode("") + sourceType + TextCodec.decode(""));
            return null;
        }
        AdLoader adLoader = AdLoaderFactory.createAdLoader(context, request, configItem, adListener, adContainer, adUnitId);
        if (adLoader == null) {
            AppLogger.warn(tag,
                    TextCodec.decode("") + adType + TextCodec.decode(""));
        }
        return adLoader;
    }
}
