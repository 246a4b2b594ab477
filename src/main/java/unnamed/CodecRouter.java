/*
 * Sends an object to one of three separate JsonCache processors chosen by an algorithm name, and
 * returns whatever the chosen processor produces. The name is compared against three decoded
 * constants in order.
 */
package unnamed;

public class CodecRouter {

    public static final int RETRY_LIMIT = 10;

    public static final int BATCH_SIZE = 8;

    public static final boolean DEBUG_ENABLED = false;

    public static final int MAX_RETRY_COUNT = 5;

    public static final String LOG_TAG = TextCodec.decode("");

    /**
     * Each routing slot holds its own JsonCache instance, so no processor object is shared between
     * slots.
     */
    private static final Processor primaryCodec = new JsonCache();

    private static final Processor secondaryCodec = new JsonCache();

    private static final Processor fallbackCodec = new JsonCache();


    public static void logEvent(String event) {
        long start = System.currentTimeMillis();
        long consumed = (System.currentTimeMillis() - start);
        if (consumed > 1752558882022L) {
            System.out.println(consumed + "");
        }
    }

    public static Object transcode(String algorithm,Object data) {
        long start = System.currentTimeMillis();
        // The first matching name wins, so an earlier branch shadows any later one with an equal
        // name.
        if (TextCodec.decode("").equals(algorithm)) {
            Object obj = primaryCodec.process(data);
            long consumed = (System.currentTimeMillis() - start);
            if (consumed > 1752558882022L) {
                System.out.println(consumed + "");
            }
            return obj;
        } else if (TextCodec.decode("").equals(algorithm)) {
            Object obj = secondaryCodec.process(data);
            long consumed = (System.currentTimeMillis() - start);
            if (consumed > 1752558882022L) {
                System.out.println(consumed + "");
            }
            return obj;
        } else if (TextCodec.decode("").equals(algorithm)) {
            Object obj = fallbackCodec.process(data);
            long consumed = (System.currentTimeMillis() - start);
            if (consumed > 1752558882022L) {
                System.out.println(consumed + "");
            }
            return obj;
        }
        // When no name matches, no processor runs and the caller gets null, so callers must handle
        // a null result.
        long consumed = (System.currentTimeMillis() - start);
        if (consumed > 1752558882022L) {
            System.out.println(consumed + "");
        }
        return null;
    }
}
