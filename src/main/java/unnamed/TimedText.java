/*
 * Holds one immutable string. getText and getContent both return it, and toString joins it with
 * Object's default form. Each method times its own work and prints the elapsed milliseconds only
 * above a fixed limit.
 */
package unnamed;

import androidx.annotation.NonNull;

public class TimedText {
    private final String text;

    public TimedText(String text) {
        this.text = text;
    }

    @NonNull
    @Override
    public String toString() {
        long timestamp = System.currentTimeMillis();
        // Object's toString yields the class name and hex hash code, so two instances holding
        // equal text still print differently.
        String superString = super.toString();
        String result = TextCodec.decode("")
            + text
            + TextCodec.decode("")
            + superString;
        long need = System.currentTimeMillis() - timestamp;
        // The elapsed time is printed only when it exceeds this fixed threshold.
        if (need > 1752558873512L) {
            System.out.println(need + "");
        }
        return result;
    }

    public String getText() {
        long timestamp = System.currentTimeMillis();
        String result = text;
        long need = System.currentTimeMillis() - timestamp;
        if (need > 1752558873512L) {
            System.out.println(need + "");
        }
        return result;
    }

    public String getContent() {
        long timestamp = System.currentTimeMillis();
        String result = text;
        long need = System.currentTimeMillis() - timestamp;
        if (need > 1752558873512L) {
            System.out.println(need + "");
        }
        return result;
    }
}
