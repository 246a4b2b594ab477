/*
 * Handles ad loaders for one placement. The constructor builds a log prefix from ad type, author,
 * placement and layer, and the overrides decide which loaders reach the base manager. Loading and
 * showing are declined or left empty.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderHandler extends BaseAdManager {


    public AdLoaderHandler(AdContext adLog) {
        super(adLog);

        String adsType = TextCodec.decode("");
        String layerName = "";

        // The checks run in order and only the first true one applies. Only the fourth branch also
        // replaces adsType, and when none match, layerName keeps its initial value.
        if (AdInfoStore.isPrimary()) {
            layerName = TextCodec.decode("");
        }
        else if (AdInfoStore.isSecondary()) {
            layerName = TextCodec.decode("");
        }
        else if (AdInfoStore.isTertiary()) {
            layerName = TextCodec.decode("");
        }
        else if (AdInfoStore.isQuaternary()) {
            layerName = TextCodec.decode("");
            adsType = TextCodec.decode("");
        }

        logPrefix =
                adsType +
                        TextCodec.decode("") +
                        getAdType() +
                        TextCodec.decode("") +
                        adLog.getAuthor() +
                        TextCodec.decode("") +
                        placementId +

                        TextCodec.decode("") +
                        layerName +
                        TextCodec.decode("");
    }

    @Override
    public void notifyLoaderReady(AdLoader adLoader) {
        AppLogger.infoFlag(logTag, logPrefix + TextCodec.decode(""), verbose);
        // With no current loader, the new one is only reported. Otherwise it is removed, reported
        // and added again, so it stays in the loader set after the report.
        if (currentLoader == null) {

            reportLoader(layerName, adLoader);
        } else {
            debugLog.append(TextCodec.decode(""));
            removeLoader(adLoader,false);

            reportLoader(layerName, adLoader);
            addLoader(adLoader);
        }

        super.notifyLoaderReady(adLoader);
    }

    @Override
    public boolean canLoad() {
        return false;
    }

    @Override
    public void showAd(Activity activity, int layer) {

    }

    @Override
    public void appendLoader(AdLoader adLoader) {
        // Loaders that are not ready are logged and dropped here, so the base class never receives
        // them.
        if (!adLoader.isReady()) {
            AppLogger.info(logTag, logPrefix + adLoader + TextCodec.decode(""));
            return;
        }

        super.appendLoader(adLoader);
    }

    @Override
    public boolean tryShowLoader(AdLoader adLoader) {
        return false;
    }
}
