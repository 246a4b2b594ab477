package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class CodeObfuscator {
    public static String decodeAndDecode(String encoded) {
        return encoded;
    }
}
