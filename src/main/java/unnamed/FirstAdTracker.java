package unnamed;

import com.tencent.mmkv.MMKV;

// Which ad position types have shown and which positions have been requested on this install: the config request
// tells the server whether it is the first time (AdConfigBidder).
public final class FirstAdTracker {
    private static final String STORE_ID = "first_ad_tracker";

    private FirstAdTracker() { }

    private static MMKV store() { return KvStore.getStore(STORE_ID); }

    public static boolean isPositionTypeShown(int positionType) {
        MMKV mmkv = store();
        return mmkv != null && mmkv.decodeBool("type_" + positionType, false);
    }

    public static void markPositionTypeShown(int positionType) {
        MMKV mmkv = store();
        if (mmkv != null) mmkv.encode("type_" + positionType, true);
    }

    public static boolean isPositionRequested(String positionId) {
        MMKV mmkv = store();
        return mmkv != null && positionId != null && mmkv.decodeBool("pos_" + positionId, false);
    }

    public static void markPositionRequested(String positionId) {
        MMKV mmkv = store();
        if (mmkv != null && positionId != null) mmkv.encode("pos_" + positionId, true);
    }
}
