package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class EncryptedStringStorage {
    public static String get(String encoded) {
        return encoded;
    }
}
