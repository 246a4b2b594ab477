/*
 * Gives each listener callback shown here an empty body wrapped in the same timing guard, so an
 * instance can be passed wherever an AdListener is required and a subclass can override only the
 * events it handles. Each method records the current time, runs an empty try block, and in finally
 * prints the elapsed milliseconds followed by "ms)" only when that elapsed value exceeds the long
 * constant in the comparison. The methods share no state and may be called in any order.
 */
package unnamed;

/**
 * 广告结果的实现类
 */

public class AdCallbackAdapter implements AdListener {

    @Override
    public void onAdClicked() {
        // startTime is local to each call, so nested or concurrent callbacks each measure their
        // own span.
        long startTime = System.currentTimeMillis();
        // Event handling added in an override belongs inside this try, so the finally check still
        // runs if the body returns early or throws.
        try {

        } finally {
            // The elapsed time is read twice, once for the comparison and once for the message, so
            // the printed figure can be slightly larger than the value compared.
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdClosed() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdFailed(String error) {
        // The error text is received but not read here; the body is empty.
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdLoaded() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdRewarded() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdPayload(Object payload) {
        // payload is typed Object and is not inspected here, so an override must cast it to the
        // type its caller sends.
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdShown() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdPreloaded() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdError() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }

    @Override
    public void onAdComplete() {
        long startTime = System.currentTimeMillis();
        try {

        } finally {
            if (System.currentTimeMillis() - startTime > 1752558881930L) {
                System.out.println((System.currentTimeMillis() - startTime) + "ms)");
            }
        }
    }
}
