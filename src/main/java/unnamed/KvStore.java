package unnamed;

import com.tencent.mmkv.MMKV;

// The ad layer's key-value stores: one MMKV instance per store id.
public final class KvStore {
    private KvStore() {
    }

    public static MMKV getStore(String storeId) {
        return MMKV.mmkvWithID(storeId);
    }

    public static MMKV open(String storeId) {
        return getStore(storeId);
    }
}
