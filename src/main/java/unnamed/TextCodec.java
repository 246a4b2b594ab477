/*
 * Wraps one shared KeyedCodec, so decode, verify and encode all use the same fixed key string.
 */
package unnamed;

public final class TextCodec {
  private static final KeyedCodec decoder = new KeyedCodec();
  public static String decode(String encoded) {
    return decoder.decodeWithKey(encoded, "-1698403795");
  }
  public static boolean verify(String token) {
    return decoder.checkWithKey(token, "-1698403795");
  }
  public static String encode(String value) {
    return decoder.encodeWithKey(value, "-1698403795");
  }
}
