package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class StringDecryptor {
    public static String decrypt(String encoded) {
        return encoded;
    }
}
