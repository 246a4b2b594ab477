/*
 * Converts any object leniently through its trimmed toString(). A null input or a parse failure
 * yields the given default, or 0 for the one-argument forms.
 */
package unnamed;

public class ValueParser {
    public static float toFloat(Object object) {

        return ValueParser.toFloatOr(object, 0);
    }

    public static double toDouble(Object object) {

        return ValueParser.toDoubleOr(object, 0);
    }

    public static int toInt(Object object) {

        return ValueParser.toIntOr(object, 0);
    }

    public static long toLong(Object object) {

        return ValueParser.toLongOr(object, 0);
    }

    /**
     * A null input makes toString throw, which is caught, so the result is "".
     */
    public static String toStr(Object object) {
        String string = "";
        try {
            string = object.toString();
        } catch (Exception exception) {
        }
        return string;
    }

    /**
     * Null gives false whatever bl is. Any text other than exactly "false" gives true, e.g.
     * "FALSE" or "0". bl is used only when toString throws.
     */
    public static boolean toBoolean(Object object, boolean bl) {

        if (object == null) {
            return false;
        }
        boolean bl2 = false;
        try {
            bl2 = !"false".equals(object.toString().trim().trim());
        } catch (Exception exception) {
            bl2 = bl;
        }
        return bl2;
    }

    public static int toIntOr(Object object, int n) {

        String text;
        if (object == null) {
            return n;
        }
        int n2 = n;
        try {
            text = object.toString().trim();
            // Cuts at the last dot, so "12.7" gives 12, while "1.2.3" leaves "1.2", which fails to
            // parse and returns n.
            if (text.contains(".")) {
                n2 = Integer.parseInt(text.substring(0, text.lastIndexOf(".")));
            } else {
                n2 = Integer.parseInt(text);
            }
        } catch (Exception exception) {
        }
        return n2;
    }

    public static float toFloatOr(Object object, long l) {

        if (object == null) {
            return l;
        }
        float f = l;
        try {
            f = Float.parseFloat(object.toString().trim());
        } catch (Exception exception) {
        }
        return f;
    }

    public static boolean toBooleanDefault(Object object) {

        return ValueParser.toBoolean(object, false);
    }

    public static double toDoubleOr(Object object, int n) {

        if (object == null) {
            return n;
        }
        double d = n;
        try {
            d = Double.parseDouble(object.toString().trim());
        } catch (Exception exception) {
        }
        return d;
    }

    public static long toLongOr(Object object, long l) {

        String text;
        if (object == null) {
            return l;
        }
        long l2 = l;
        try {
            text = object.toString().trim();
            // Same truncation as toIntOr, so "9.99" gives 9.
            if (text.contains(".")) {
                l2 = Long.parseLong(text.substring(0, text.lastIndexOf(".")));
            } else {
                l2 = Long.parseLong(text);
            }
        } catch (Exception exception) {
        }
        return l2;
    }

    public static <T> T orDefault(Object object, T t) {

        if (object == null) {
            return t;
        }
        // The cast is unchecked, so a wrong type fails only where the caller uses the result.
        return (T)object;
    }
}
