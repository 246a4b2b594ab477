/*
 * Builds a read-only record from a string map. Three entries are copied as they are, and one of
 * them, rawData, is split into parts. The leading marker of each part decides which of four parsed
 * fields receives the rest of that part. All of the work happens in the constructor; afterwards
 * the getters return stored fields and toString joins four of them. Keys, delimiter and markers
 * are all TextCodec.decode results and are compared as exact strings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class ParsedParams {
    /**
     * primary, rawData and extra come straight from the map; prefix, parsedTail, parsedPrimary and
     * parsedSecondary are cut out of rawData. Any field that gets no match stays null.
     */
    private String extra;
    private String prefix;
    private String parsedTail;

    private String parsedPrimary;
    private String primary;
    private String parsedSecondary;
    private String rawData;


    /**
     * A null map returns at once and leaves every field null. clipEdgeQuotes is applied only to
     * the parts cut from rawData, never to the three copied entries.
     */
    public ParsedParams(Map<String, String> params, boolean clipEdgeQuotes) {
        if (params == null) {
            return;
        }

        // Map keys are unique, so each of the three fields is set at most once; keys matching none
        // of the names are ignored.
        for (String key : params.keySet()) {
            if (TextUtils.equals(key, TextCodec.decode(""))) {
                this.primary = params.get(key);
            } else if (TextUtils.equals(key, TextCodec.decode(""))) {
                this.rawData = params.get(key);
            } else if (TextUtils.equals(key, TextCodec.decode(""))) {
                this.extra = params.get(key);
            }
        }

        // rawData must be set by now: if the map had no matching key, rawData is null and split
        // throws NullPointerException. split treats its argument as a regular expression. When two
        // parts carry the same marker, the later part overwrites the earlier one.
        for (String part : this.rawData.split(TextCodec.decode(""))) {
            // The markers are tried in this order and the first match wins; a part matching none
            // of them is dropped.
            if (part.startsWith(TextCodec.decode(""))) {
                this.parsedPrimary = this.trimEdges(this.stripPrefix(TextCodec.decode(""), part), clipEdgeQuotes);
            } else if (part.startsWith(TextCodec.decode(""))) {
                this.parsedSecondary = this.trimEdges(this.stripPrefix(TextCodec.decode(""), part), clipEdgeQuotes);
            } else if (part.startsWith(TextCodec.decode(""))) {
                this.prefix = this.trimEdges(this.stripPrefix(TextCodec.decode(""), part), clipEdgeQuotes);
            } else if (part.startsWith(TextCodec.decode(""))) {
                this.parsedTail = this.trimEdges(this.stripPrefix(TextCodec.decode(""), part), clipEdgeQuotes);
            }
        }
    }

    /**
     * Removes prefix.length() characters from the front without checking that source starts with
     * prefix; for a 3-character prefix, "abcXYZ" becomes "XYZ". A source shorter than the prefix
     * throws StringIndexOutOfBoundsException.
     */
    private String stripPrefix(String prefix, String source) {
        long callStartTime = System.currentTimeMillis();

        String result = source.substring(prefix.length(), source.length());

        long callEndTime = System.currentTimeMillis();
        // Elapsed time is printed only when it exceeds this constant; every method in both classes
        // repeats this pattern around its work.
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    /**
     * Leaves value unchanged when clipping is off or value is null or empty.
     */
    private String trimEdges(String value, boolean clipEdgeQuotes) {
        long callStartTime = System.currentTimeMillis();

        if (clipEdgeQuotes && !TextUtils.isEmpty(value)) {
            if (value.startsWith(TextCodec.decode(""))) {
                // replaceFirst treats the decoded marker as a regular expression and removes its
                // first match.
                value = value.replaceFirst(TextCodec.decode(""), "");
            }
            if (value.endsWith(TextCodec.decode(""))) {
                // Drops exactly one trailing character, whatever the length of the end marker;
                // with one-character markers, "#abc#" becomes "abc".
                value = value.substring(0, value.length() - 1);
            }
        }

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return value;
    }

    @Override
    public String toString() {
        long callStartTime = System.currentTimeMillis();

        // Null fields are concatenated as the text null, so an object built from a null map still
        // prints without throwing.
        String result = TextCodec.decode("")
                + this.prefix
                + TextCodec.decode("")
                + this.primary
                + TextCodec.decode("")
                + this.extra
                + TextCodec.decode("")
                + this.rawData
                + TextCodec.decode("");

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getParsedPrimary() {
        long callStartTime = System.currentTimeMillis();

        String result = this.parsedPrimary;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getPrimary() {
        long callStartTime = System.currentTimeMillis();

        String result = this.primary;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getRawData() {
        long callStartTime = System.currentTimeMillis();

        String result = this.rawData;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getExtra() {
        long callStartTime = System.currentTimeMillis();

        String result = this.extra;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getParsedSecondary() {
        long callStartTime = System.currentTimeMillis();

        String result = this.parsedSecondary;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getPrefix() {
        long callStartTime = System.currentTimeMillis();

        String result = this.prefix;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }

    public String getParsedTail() {
        long callStartTime = System.currentTimeMillis();

        String result = this.parsedTail;

        long callEndTime = System.currentTimeMillis();
        if (callEndTime - callStartTime > 1752558879234L)
            System.out.println((callEndTime - callStartTime)+"");
        return result;
    }
}
