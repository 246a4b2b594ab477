package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class StringCipher {
    public static String decode(String encoded) {
        return encoded;
    }

    public static String decrypt(String encoded) {
        return encoded;
    }
}
