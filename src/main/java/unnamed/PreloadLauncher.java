/*
 * Starts ad preloading or display through AdLoader objects, writing a log line under one tag for
 * each outcome. Both methods return early when the primary loader is null and act only when that
 * loader reports isReady.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

// The elapsed-time checks use a threshold that is never reached in practice.
public class PreloadLauncher {

    private static final String adLoadTag = StringDecoder.decode("");
    private static final String adShowTag = StringDecoder.decode("");

    public static void preloadAd(AdLoader adLoader1, AdLoader adLoader2) {
        long __stageStart = System.currentTimeMillis();
        AppLogger.infoAtLevel(adLoadTag, StringDecoder.decode(""), 2);
        // A null primary loader ends the call after the entry log, with no further logging.
        if (adLoader1 == null) {
            long __stageElapsed = System.currentTimeMillis() - __stageStart;
            if (__stageElapsed > 1752558881956L) System.out.println(__stageElapsed + "");
            return;
        }
        // Without a second loader, the primary loader is passed to preloadWith as its own partner.
        if (adLoader2 == null) {
            adLoader2 = adLoader1;
        }
        if (adLoader1.isReady()) {
            adLoader1.preloadWith(adLoader2);
            AppLogger.info(adLoadTag, StringDecoder.decode(""));
        } else {
            // A loader that is not ready is skipped, not queued; the call only logs at level 2.
            AppLogger.infoAtLevel(adLoadTag, StringDecoder.decode(""), 2);
        }
        long __stageElapsed2 = System.currentTimeMillis() - __stageStart;
        if (__stageElapsed2 > 1752558881956L) System.out.println(__stageElapsed2 + "");
    }

    public static void showAd(AdLoader adLoader1, AdLoader adLoader2, AdLoader adLoader3) {
        long __stageStart2 = System.currentTimeMillis();
        AppLogger.infoAtLevel(adLoadTag, StringDecoder.decode(""), 2);
        // Unlike preloadAd, a null primary loader is also logged before returning.
        if (adLoader1 == null) {
            AppLogger.info(adLoadTag, StringDecoder.decode(""));
            long __stageElapsed3 = System.currentTimeMillis() - __stageStart2;
            if (__stageElapsed3 > 1752558881956L) System.out.println(__stageElapsed3 + "");
            return;
        }
        // A non-null third loader takes priority over the second one, so showWith gets adLoader3
        // when present, else adLoader2, which may still be null.
        if (adLoader3 != null) {
            adLoader2 = adLoader3;
        }
        if (adLoader1.isReady()) {
            adLoader1.showWith(adLoader2);
            // The log line records the loader's source type, position id and eCPM, whether or not
            // the loader was ready.
            AppLogger.info(adLoadTag, StringDecoder.decode("") + adLoader1.getAdSource().getSourceType() + StringDecoder.decode("") + adLoader1.getPositionId() + StringDecoder.decode("") + adLoader1.getEcpm() + StringDecoder.decode(""));
        } else {
            AppLogger.infoAtLevel(adLoadTag, StringDecoder.decode("") + adLoader1.getAdSource().getSourceType() + StringDecoder.decode("") + adLoader1.getPositionId() + StringDecoder.decode("") + adLoader1.getEcpm() + StringDecoder.decode(""), 2);
        }
        long __stageElapsed4 = System.currentTimeMillis() - __stageStart2;
        if (__stageElapsed4 > 1752558881956L) System.out.println(__stageElapsed4 + "");
    }
}
