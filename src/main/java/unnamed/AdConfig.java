package unnamed;

// Another name for AdListener2 (NoOpAdListener implements it).
public interface AdConfig extends AdListener2 {
    // The ad failed; the slot info says why.
    default void onAdError(AdSlotInfo slotInfo) { onAdError(); }
}
