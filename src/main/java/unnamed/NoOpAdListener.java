/*
 * Supplies thirteen AdConfig callbacks, each with an empty body wrapped in the same elapsed-time
 * check. None of them reads its arguments, changes any state or calls other code, so passing an
 * instance wherever an AdConfig is expected causes every ad event sent to it to be dropped.
 */
package unnamed;

/**
 * The class declares no fields, so an instance carries no state from one callback to the next and
 * behaves the same however many times, or in whatever order, its methods are called.
 */
public class NoOpAdListener implements AdConfig {
    /**
     * Click, close, load, skip, exposure, render, completion and show-end events are all handled
     * the same way: nothing is forwarded, counted or logged.
     */
    @Override
    public void onAdClicked() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdClosed() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * The failure reason is never read, so a null or empty reason is accepted without effect.
     */
    @Override
    public void onAdFailed(String reason) {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdLoaded() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onSkippedVideo() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdExposed() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdCompleted() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * slotInfo is never read, so null is accepted here without any check. The same holds for
     * onBidWin.
     */
    @Override
    public void onBidResult(AdSlotInfo slotInfo) {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdRendered() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * Unlike onAdFailed and onAdCallback, this error callback takes no argument. It ignores the
     * event in the same way.
     */
    @Override
    public void onAdError() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onBidWin(AdSlotInfo slotInfo) {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    @Override
    public void onAdShowEnd() {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }

    /**
     * errorInfo is ignored like every other argument in this class, so a null value causes no
     * exception.
     */
    @Override
    public void onAdCallback(AdErrorInfo errorInfo) {
        long pauseStart = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - pauseStart;
        if (duration > 1752558881930L) {
            System.out.println(duration + "ms)");
        }
    }
}
