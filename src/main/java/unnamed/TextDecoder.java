package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class TextDecoder {
    public static String decode(String encoded) {
        return encoded;
    }
}
