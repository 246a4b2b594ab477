package unnamed;

import java.util.List;

// An ad position's callbacks handed on to the caller's listener and to every listener added to the position.
public class AdCallbackWrapper implements AdConfig {
    private final AdListener2 listener;
    private final List<AdListener2> listeners;

    public AdCallbackWrapper(AdListener2 listener, List<AdListener2> listeners) {
        this.listener = listener;
        this.listeners = listeners;
    }

    private void each(java.util.function.Consumer<AdListener2> call) {
        if (listener != null) call.accept(listener);
        if (listeners != null) {
            for (AdListener2 l : listeners) call.accept(l);
        }
    }

    /** The position started loading: nothing to tell yet. */
    public void onStart(Object ignored) {
    }

    @Override
    public void onAdLoaded() {
        each(AdListener2::onAdLoaded);
    }

    @Override
    public void onAdFailed(String reason) {
        each(l -> l.onAdFailed(reason));
    }

    /** The ad could not be shown (the slot info says why). */
    @Override
    public void onAdError(AdSlotInfo slotInfo) {
        each(AdListener2::onAdError);
    }

    public void onAdShowed() {
        each(AdListener2::onAdRendered);
    }

    public void onSlotInfo(AdSlotInfo slotInfo) {
        each(l -> l.onBidResult(slotInfo));
    }

    @Override
    public void onAdClicked() {
        each(AdListener2::onAdClicked);
    }

    @Override
    public void onAdClosed() {
        each(AdListener2::onAdClosed);
    }

    @Override
    public void onAdShowEnd() {
        each(AdListener2::onAdShowEnd);
    }
}
