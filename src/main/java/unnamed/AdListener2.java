package unnamed;

// What an ad position tells its caller: loaded, shown, clicked, closed, failed, rewarded, bidding results.
// AdListener and AdConfig are other names for it; NoOpAdListener and AdCallbackAdapter implement it.
public interface AdListener2 {
    default void onAdClicked() { }
    default void onAdClosed() { }
    default void onAdFailed(String reason) { }
    default void onAdLoaded() { }
    default void onSkippedVideo() { }
    default void onAdExposed() { }
    default void onAdCompleted() { }
    default void onBidResult(AdSlotInfo slotInfo) { }
    default void onAdRendered() { }
    default void onAdError() { }
    // the ad failed, the slot info says why
    default void onAdError(AdSlotInfo slotInfo) { onAdError(); }
    default void onBidWin(AdSlotInfo slotInfo) { }
    default void onAdShowEnd() { }
    default void onAdCallback(AdErrorInfo errorInfo) { }
    default void onAdRewarded() { }
    default void onAdPayload(Object payload) { }
    default void onAdShown() { }
    default void onAdPreloaded() { }
    default void onAdComplete() { }
    default void onVideoStart() { }
    // A splash counts down its skip time (SplashAdapter).
    default void onAdTick() { }
}
