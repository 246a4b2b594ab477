package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BiddingAdLoader extends AdChainRootNode {

    public BiddingAdLoader(AdContext config) {
        super(config);

        String prefix = CodeObfuscator.decodeAndDecode("");
        String type = "";
        if (adInfoStore.isDefaultMode()) {
            type = CodeObfuscator.decodeAndDecode("");
        } else if (adInfoStore.isLowPriceMode()) {
            type = CodeObfuscator.decodeAndDecode("");
        } else if (adInfoStore.isMixedMode()) {
            type = CodeObfuscator.decodeAndDecode("");
        } else if (adInfoStore.isHighPriceMode()) {
            type = CodeObfuscator.decodeAndDecode("");
            prefix = CodeObfuscator.decodeAndDecode("");
        }

        logPrefix = prefix +
                CodeObfuscator.decodeAndDecode("") +
                placementId +
                CodeObfuscator.decodeAndDecode("") +
                config.getAuthor() +
                CodeObfuscator.decodeAndDecode("") +
                priority +
                CodeObfuscator.decodeAndDecode("") +
                type +
                CodeObfuscator.decodeAndDecode("");
    }

    /*
     * 广告占位加载器是否有效
     */
    private boolean isLoaderValid(AdLoader adLoader) {
        long t = System.currentTimeMillis();
        try {
            return adLoader != null && (adLoader.isLoaded() || adLoader.isCached());
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
        }
    }

    private boolean isPriceBetter(AdLoader adLoader) {
        long t = System.currentTimeMillis();
        try {
            double cur = adLoader.getEcpm();
            AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode("") + cur);
            if (adInfoStore.isLowPriceMode()) {
                double first = adInfoStore.getLowPriceThreshold() != null ? adInfoStore.getLowPriceThreshold() : 0;
                AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode("") + first);
                return cur <= first;
            } else if (adInfoStore.isHighPriceMode()) {
                Double second = adInfoStore.getHighPriceThreshold();
                AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode("") + second);
                return second != null && cur < second;
            }
            return false;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
        }
    }

    @Override
    public void reportLoader(String container, AdLoader adLoader) {
        long t = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + CodeObfuscator.decodeAndDecode(""));
        if (isLoaderValid(adLoader) && isPriceBetter(adLoader)) {
            AppLogger.verbose(
                    logTag,
                    logPrefix +
                            CodeObfuscator.decodeAndDecode("") +
                            adLoader.getSourceName() +
                            CodeObfuscator.decodeAndDecode("") +
                            adLoader.getPositionId() +
                            CodeObfuscator.decodeAndDecode("") +
                            adLoader.getEcpm() +
                            CodeObfuscator.decodeAndDecode("")
            );
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
            return;
        }
        super.reportLoader(container, adLoader);
        long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
    }

    @Override
    public void replaceLoader(AdLoader reportLoader, AdLoader loader) {
        long t = System.currentTimeMillis();
        if (reportLoader != null) {
            double report = reportLoader.getEcpm();
            AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode(""));
            if (isPriceBetter(reportLoader)) {
                if (adInfoStore.isLowPriceMode()) {
                    debugLog.append(CodeObfuscator.decodeAndDecode(""));
                    AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode(""));
                } else if (adInfoStore.isHighPriceMode()) {
                    debugLog.append(CodeObfuscator.decodeAndDecode(""));
                    AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode("") +
                            reportLoader.positionId + CodeObfuscator.decodeAndDecode("") + report + CodeObfuscator.decodeAndDecode(""));
                }
                discardLoader(reportLoader);
            } else {
                debugLog.append(CodeObfuscator.decodeAndDecode(""));
                discardLoader(reportLoader);
                reportLoader(sourceName, reportLoader);
                addLoader(reportLoader);
            }
        }
        long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
    }

    @Override
    public boolean canLoad() {
        long t = System.currentTimeMillis();
        try {
            return false;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
        }
    }

    @Override
    public void onLoaderReady(AdLoader adLoader) {
        long t = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + CodeObfuscator.decodeAndDecode(""));
        if (isLoaderValid(adLoader) && isPriceBetter(adLoader)) {
            AppLogger.verbose(
                    logTag,
                    logPrefix +
                            CodeObfuscator.decodeAndDecode("") +
                            adLoader.getSourceName() +
                            CodeObfuscator.decodeAndDecode("") +
                            adLoader.getPositionId() +
                            CodeObfuscator.decodeAndDecode("") +
                            adLoader.getEcpm() +
                            CodeObfuscator.decodeAndDecode("")
            );
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
            return;
        }
        super.onLoaderReady(adLoader);
        long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
    }

    @Override
    public boolean tryShowLoader(AdLoader showLoader) {
        long t = System.currentTimeMillis();
        try {
            return false;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
        }
    }

    @Override
    public void showAd(Activity activity, int loadPriority) {
        long t = System.currentTimeMillis();
        long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
    }
}
