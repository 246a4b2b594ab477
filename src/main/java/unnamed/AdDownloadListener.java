/*
 * Implements the download listener interface without using any download progress. Every callback
 * reads the clock twice in a row and prints the difference with an "ms)" suffix only when it
 * exceeds the same fixed threshold. No state is kept between callbacks, so the ad SDK may call
 * them in any order.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Download listener whose callbacks only run an elapsed-time check.
 */
public class AdDownloadListener implements TTAppDownloadListener {
    /**
     * The AdLoader argument is neither stored nor used, so instances behave the same whatever
     * loader is passed, including null.
     */
    public AdDownloadListener(AdLoader adLoader) {
    }

    @Override
    public void onIdle() {
        // Nothing runs between the two clock reads, so cost covers only the reads themselves.
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558880920L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Byte counts, file name and app name are ignored here, as they are in every other
        // callback.
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558880920L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558880920L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558880920L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558880920L) {
            System.out.println(cost + "ms)");
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1752558880920L) {
            System.out.println(cost + "ms)");
        }
    }
}
