/*
 * Acts as a chain node for bidding groups. It holds back each usable ad loader whose eCPM passes
 * the group's price test and passes every other loader to the AdChainRootNode implementation. The
 * constructor builds logPrefix once from the placement, author, priority and a price-mode label.
 * isLoaderValid and isPriceBetter form the shared filter used by reportLoader and onLoaderReady.
 * replaceLoader uses isPriceBetter alone to choose between discarding a reported loader and
 * re-reporting and re-adding it. The checks read only the PriceMode in adInfoStore and each
 * loader's eCPM.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class BiddingAdLoader extends AdChainRootNode {

    /**
     * 竞价组的价格模式（默认 / 低价 / 混合 / 高价）及其阈值；组的配置未给出时为默认模式
     */
    public final PriceMode adInfoStore = new PriceMode();

    /**
     * The mode is a plain int compared against the four constants, so a value outside 0..3 makes
     * every is*Mode check false. In that case the constructor leaves the type label empty and
     * isPriceBetter returns false. The thresholds are boxed so they can be absent, and the low and
     * high modes treat an absent threshold differently.
     */
    public static final class PriceMode {
        public static final int DEFAULT = 0;
        public static final int LOW_PRICE = 1;
        public static final int MIXED = 2;
        public static final int HIGH_PRICE = 3;

        public int mode = DEFAULT;
        public Double lowPriceThreshold;
        public Double highPriceThreshold;

        public boolean isDefaultMode() { return mode == DEFAULT; }
        public boolean isLowPriceMode() { return mode == LOW_PRICE; }
        public boolean isMixedMode() { return mode == MIXED; }
        public boolean isHighPriceMode() { return mode == HIGH_PRICE; }
        public Double getLowPriceThreshold() { return lowPriceThreshold; }
        public Double getHighPriceThreshold() { return highPriceThreshold; }
    }

    public BiddingAdLoader(AdContext config) {
        super(config);

        // prefix is replaced only in high-price mode, and type stays empty when mode matches none
        // of the four constants.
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

        // Built once here and put at the start of every log line this node writes.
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
            // A loader counts as usable when it exists and has either finished loading or is
            // cached; a null loader short-circuits before any call is made on it.
            return adLoader != null && (adLoader.isLoaded() || adLoader.isCached());
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
        }
    }

    /**
     * In low-price mode the test passes when eCPM is at or below the low threshold, with a missing
     * threshold read as 0: with a threshold of 5.0, an eCPM of 3.2 passes and 6.0 fails. In
     * high-price mode it passes only when a high threshold exists and eCPM is strictly below it,
     * so 8.0 fails against 8.0. Default and mixed modes never pass.
     */
    private boolean isPriceBetter(AdLoader adLoader) {
        long t = System.currentTimeMillis();
        try {
            // adLoader must be non-null here; each caller first checks it through isLoaderValid or
            // an explicit null test.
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
        // A usable loader that passes the price test is only logged and is not handed to the base
        // reporting path. Anything else, including null, goes to super.reportLoader.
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
        // A null reported loader leaves this node unchanged.
        if (reportLoader != null) {
            double report = reportLoader.getEcpm();
            AppLogger.info(logTag, logPrefix + CodeObfuscator.decodeAndDecode(""));
            // Passing the price test means the reported loader is discarded, and only the log text
            // depends on the mode. Default and mixed modes cannot get here, because isPriceBetter
            // is false for them.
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
                // On failing the price test, the loader is first discarded, then reported through
                // this class's reportLoader, and finally added again. reportLoader re-runs both
                // checks; with the same eCPM and thresholds the price test still fails, so the
                // call reaches the base class.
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
            // Returns false on every call, whatever the loader state.
            return false;
        } finally {
            long l = System.currentTimeMillis() - t; if (l > 1752558881947L) System.out.println(l + "");
        }
    }

    @Override
    public void onLoaderReady(AdLoader adLoader) {
        long t = System.currentTimeMillis();
        AppLogger.debug(logTag, logPrefix + CodeObfuscator.decodeAndDecode(""));
        // Uses the same filter as reportLoader: a ready loader that passes is only logged and is
        // not forwarded to super.onLoaderReady.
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
            // Returns false on every call, whatever showLoader is.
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
