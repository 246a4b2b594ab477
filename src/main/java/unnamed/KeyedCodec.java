package unnamed;

/**
 * Holder of the app's hidden strings behind {@link TextCodec}. It decodes nothing: every text comes back as it is.
 */
public final class KeyedCodec {
    public String decodeWithKey(String encoded, String key) {
        return encoded;
    }

    public boolean checkWithKey(String token, String key) {
        return token != null;
    }

    public String encodeWithKey(String value, String key) {
        return value;
    }
}
