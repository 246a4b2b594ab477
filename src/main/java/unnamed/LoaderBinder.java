/*
 * Binds the loaders of one ad source, matched by its source name, to an id and a slot held by this
 * binder. applyToLoader fixes the id from the first matching loader's position id and stamps that
 * loader with the id and slot. applyToLoaders copies the same pair onto every matching loader in a
 * waterfall chain, so until applyToLoader has seen a matching loader, the id it copies is null.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class LoaderBinder {

    /**
     * Stays null until applyToLoader sees a matching loader, and never changes after that.
     */
    private String cachedId = null;
    /**
     * Taken once for each binder, when it is constructed.
     */
    private int cachedSlot = SlotAllocator.nextSlot();

    public LoaderBinder(String adId) {
    }

    // Gives every loader of the matching source the shared id and slot.
    public void applyToLoaders(AdListenerHolder adWaterfall, String string) {
        long l2 = System.currentTimeMillis();
        // A null holder skips the loop, and loaders with no ad source never match.
        for (AdLoader adLoader = adWaterfall != null ? adWaterfall.headLoader : null; adLoader != null; adLoader = adLoader.getNext()) {
            String string3 = adLoader.getAdSource() != null ? adLoader.getAdSource().getSourceName() : null;
            if (!TextCodec.decode("bmJ8").equals(string3)) continue;
            adLoader.boundId = cachedId;
            adLoader.boundSlot = cachedSlot;
        }
        long l3 = System.currentTimeMillis() - l2;
        if (l3 > 1752558881957L) {
            System.out.println(l3 + "ms)");
        }
    }

    /**
     * The first matching loader sets the id, so loaders with position ids p1 and then p2 are both
     * bound to p1. Null loaders and loaders from other sources are left alone.
     */
    public void applyToLoader(AdLoader adLoader) {
        long l2 = System.currentTimeMillis();
        if (adLoader == null) {
            long l3 = System.currentTimeMillis() - l2;
            if (l3 > 1752558881957L) {
                System.out.println(l3 + "ms)");
            }
            return;
        }
        if (adLoader.getAdSource() != null && TextCodec.decode("bmJ8").equals(adLoader.getAdSource().getSourceName())) {
            if (cachedId == null) {
                cachedId = adLoader.getPositionId();
            }
            adLoader.boundId = cachedId;
            adLoader.boundSlot = cachedSlot;
        }
        long l4 = System.currentTimeMillis() - l2;
        if (l4 > 1752558881957L) {
            System.out.println(l4 + "ms)");
        }
    }
}
