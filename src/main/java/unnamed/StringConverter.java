/*
 * Passes the input straight to StringDecoder.decode and returns its result.
 */
package unnamed;

public class StringConverter {
    public static String convertString(String input) {
        return StringDecoder.decode(input);
    }
}
