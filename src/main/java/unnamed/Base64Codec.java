package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class Base64Codec {
    public static String 解码(String encoded) {
        return encoded;
    }
}
