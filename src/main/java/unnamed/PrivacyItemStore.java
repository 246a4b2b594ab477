package unnamed;

/** Keeps the privacy item the app's start-up config names (AdRequestConfig.getPrivacyItem). */
public final class PrivacyItemStore {
    private static final String STORE = TextCodec.decode("");
    private static final String KEY = TextCodec.decode("");

    private PrivacyItemStore() {
    }

    public static void save(String item) {
        KvStore.getStore(STORE).encode(KEY, item);
    }
}
