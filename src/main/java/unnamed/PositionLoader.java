/*
 * A placeholder position in the position-ad chain that never loads or shows ads itself. canLoad
 * and tryShowLoader always return false, isCompleted always returns true, and showAd does nothing.
 * appendLoader admits only loaders that report isAppendable and logs the rest. notifyLoaderReady
 * reports the ready loader under layerName and then hands it to the superclass.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 占位广告加载器 --不支持加载
 * {@link AbstractPositionAd}
 */
public class PositionLoader extends AbstractPositionAd {
    public PositionLoader(AdContext adContext, PositionConfigBean positionConfig) {
        super(adContext, positionConfig);
        // Built from placementId, priority and the adContext author, so it has to follow the super
        // call that sets those fields up.
        logTag = TextCodec.decode("")
                + placementId + TextCodec.decode("") + adContext.getAuthor() + TextCodec.decode("") + priority + TextCodec.decode("");
    }


    /**
     * 只添加满足条件的加载器，其余的仅记录日志
     *
     * @param adLoader 待添加的加载器
     */
    @Override
    public void appendLoader(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Loaders returning false from isAppendable are logged and dropped; they never reach
        // super.appendLoader.
        if (!adLoader.isAppendable()) {
            AppLogger.info(logPrefix, logTag + adLoader + TextCodec.decode(""));
            long total = System.currentTimeMillis() - currentTimeMillis;
            if (total > 1752558881946L) {
                System.out.println(total + "");
            }
            return;
        }
        super.appendLoader(adLoader);
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881946L) {
            System.out.println(total + "");
        }
    }

    @Override
    public boolean isCompleted() {
        long currentTimeMillis = System.currentTimeMillis();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881946L) {
            System.out.println(total + "");
        }
        return true;
    }

    @Override
    public boolean canLoad() {
        long currentTimeMillis = System.currentTimeMillis();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881946L) {
            System.out.println(total + "");
        }
        return false;
    }

    @Override
    public void notifyLoaderReady(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        AppLogger.infoFlag(logPrefix, logTag + TextCodec.decode(""), verbose);
        // With no current loader, the ready loader is only reported. Otherwise it is removed,
        // reported and added back, so it is registered again when this branch ends.
        if (currentLoader == null) {
            reportLoader(layerName, adLoader);
        } else {
            debugLog.append(TextCodec.decode(""));
            removeLoader(adLoader, false);
            reportLoader(layerName, adLoader);
            // 添加回去
            addLoader(adLoader);
        }
        // The superclass is notified in both branches, always after the report.
        super.notifyLoaderReady(adLoader);
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881946L) {
            System.out.println(total + "");
        }
    }

    @Override
    public void showAd(Activity activity, int rank) {
        long currentTimeMillis = System.currentTimeMillis();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881946L) {
            System.out.println(total + "");
        }
    }

    @Override
    public boolean tryShowLoader(AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        long total = System.currentTimeMillis() - currentTimeMillis;
        if (total > 1752558881946L) {
            System.out.println(total + "");
        }
        return false;
    }
}
