package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class ByteStreamCipher {
    public static String decodeString(String encoded) {
        return encoded;
    }
}
