package unnamed;

/** Holder of hidden strings. It decodes nothing: every text comes back as it is. */
public final class ContentHandler {
    public static String 读取一个画面的尺寸(String encoded) {
        return encoded;
    }
}
