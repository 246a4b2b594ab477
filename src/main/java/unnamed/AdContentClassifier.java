/*
 * Sorts a native ad into one of two fixed labels by scanning its title, then its description, for
 * substrings taken from two static keyword sets, and returns null when nothing decides. classifyAd
 * drives the flow and calls containsBlockedKeyword before containsAllowedKeyword on the same text,
 * so text that matches both sets gets the blocked label. Each of the two checks runs initKeywords
 * on first use if its own set is still null, and that one call fills both sets, so whichever check
 * runs first also prepares the other. The sets and labels are static and shared by every caller.
 * Every method also times itself and prints the elapsed time only past a fixed threshold, which
 * never changes any return value.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 广告内容分类
 */
public class AdContentClassifier {
    // 准许关键词
    private static CopyOnWriteArraySet<String> allowedKeywords;
    // 拦截关键词
    private static CopyOnWriteArraySet<String> blockedKeywords;

    // 命中拦截关键词时返回的标签
    private static final String firstLabel = TextCodec.decode("");
    // 命中准许关键词时返回的标签
    private static final String secondLabel = TextCodec.decode("");

    /**
     * 对广告内容分类
     *
     * @param adLoader
     * @return 分类的标签
     */
    public static String classifyAd(AdLoader adLoader) {

        // Taken once at entry so that every return path below measures the whole classification,
        // including any lazy keyword initialization that happens on the way.
        long startTime = System.currentTimeMillis();
        // A null loader, or a loader whose getNativeAd returns null, skips both text checks and
        // falls straight through to the null result at the end.
        if (adLoader != null && adLoader.getNativeAd() != null) {
            // The title is tried first; the description is consulted only when the title is empty,
            // matches neither set, or makes a check throw.
            String imgTitle = adLoader.getNativeAd().getTitle();
            // Logging happens before the emptiness test, so a null or empty title is logged too;
            // both the tag and the prefix come from TextCodec.decode.
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("") + imgTitle);
            // TextUtils.isEmpty treats null and "" the same, so either one skips directly to the
            // description path.
            if (!TextUtils.isEmpty(imgTitle)) {
                // This try wraps both keyword checks, so any Throwable from them, including one
                // raised inside initKeywords or TextCodec.decode during first use, is swallowed
                // and control moves on to the description instead of leaving classifyAd.
                try {
                    // Blocked wins over allowed: for example, a title containing one keyword from
                    // each set returns firstLabel and containsAllowedKeyword is never called for
                    // it.
                    if (containsBlockedKeyword(imgTitle)) {
                        // Elapsed milliseconds since entry; they are printed only when above the
                        // constant below, and the label is returned either way.
                        long endTime = System.currentTimeMillis();
                        long cost = endTime - startTime;
                        if (cost > 1752558877300L) {
                            System.out.println(cost + "");
                        }
                        // Returning here means the description is never read once the title has
                        // decided the result.
                        return firstLabel;
                    }
                    // Reached only when no blocked keyword occurs anywhere in the title.
                    if (containsAllowedKeyword(imgTitle)) {
                        long endTime = System.currentTimeMillis();
                        long cost = endTime - startTime;
                        if (cost > 1752558877300L) {
                            System.out.println(cost + "");
                        }
                        // The title alone is enough; a blocked keyword that appears only in the
                        // description cannot override this result.
                        return secondLabel;
                    }
                } catch (Throwable e) {
                    // 出错时继续检查描述
                }
            }
            // Reached in three cases: an empty title, a title that matched neither set, or a
            // Throwable from the title checks. getNativeAd is called again here instead of reusing
            // the earlier result.
            String introduce = adLoader.getNativeAd().getDesc();
            // Same logging as for the title, again done before the emptiness test.
            AppLogger.info(TextCodec.decode(""),
                    TextCodec.decode("") + introduce);
            // An empty or null description skips the checks, so the method ends with null.
            if (!TextUtils.isEmpty(introduce)) {
                try {
                    // Same precedence as for the title. Example: a title that matches nothing plus
                    // a description containing a blocked keyword yields firstLabel.
                    if (containsBlockedKeyword(introduce)) {
                        long endTime = System.currentTimeMillis();
                        long cost = endTime - startTime;
                        if (cost > 1752558877300L) {
                            System.out.println(cost + "");
                        }
                        return firstLabel;
                    }
                    // Only checked after the description has been found free of blocked keywords.
                    if (containsAllowedKeyword(introduce)) {
                        long endTime = System.currentTimeMillis();
                        long cost = endTime - startTime;
                        if (cost > 1752558877300L) {
                            System.out.println(cost + "");
                        }
                        return secondLabel;
                    }
                } catch (Throwable e) {
                    // 出错时视为未分类
                }
            }
        }
        // Common exit for every case in which neither text decided the label.
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558877300L) {
            System.out.println(cost + "");
        }
        // Null means unclassified: no loader, no native ad, both texts empty, neither text
        // matching, or each attempted check throwing. Callers must handle a null label.
        return null;
    }

    /**
     * 内容是否包含拦截关键词
     *
     * @param content
     * @return true 拦截
     */
    private static boolean containsBlockedKeyword(String content) {
        // Timing starts before the guard so that even the empty-content exit is measured.
        long startTime = System.currentTimeMillis();
        // Empty or null content returns false before the keyword sets are touched, so such input
        // never triggers initialization.
        if (TextUtils.isEmpty(content)) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            if (cost > 1752558877300L) {
                System.out.println(cost + "");
            }
            return false;
        }
        // The set stays null until the first non-empty content arrives. initKeywords then rebuilds
        // both sets, replacing allowedKeywords as well.
        if (blockedKeywords == null) {
            initKeywords();
        }
        // If initKeywords throws, the exception leaves this method before this point and reaches
        // classifyAd's catch. A failure among the allowed entries leaves this field null, so the
        // next call tries initialization again.
        if (blockedKeywords != null) {
            // Plain case-sensitive substring matching with String.contains, in the set's insertion
            // order; the iterator works on a snapshot, so additions made during the loop are not
            // seen.
            for (String keyword : blockedKeywords) {
                // Example: the content "abcXYZ" and a keyword "XYZ" match here; the keyword does
                // not need word boundaries.
                if (content.contains(keyword)) {
                    long endTime = System.currentTimeMillis();
                    long cost = endTime - startTime;
                    if (cost > 1752558877300L) {
                        System.out.println(cost + "");
                    }
                    // The first match ends the scan, and the remaining keywords are not checked.
                    return true;
                }
            }
        }
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558877300L) {
            System.out.println(cost + "");
        }
        // False means that no keyword in the set is a substring of the content.
        return false;
    }

    /**
     * 内容是否包含准出词
     *
     * @param content
     * @return true 准出
     */
    private static boolean containsAllowedKeyword(String content) {
        // Mirrors containsBlockedKeyword, but reads allowedKeywords, and classifyAd calls it only
        // after the blocked check has returned false.
        long startTime = System.currentTimeMillis();
        // Empty content returns false before any initialization, as in the blocked check.
        if (TextUtils.isEmpty(content)) {
            long endTime = System.currentTimeMillis();
            long cost = endTime - startTime;
            if (cost > 1752558877300L) {
                System.out.println(cost + "");
            }
            return false;
        }
        // A null allowed set triggers the same full initKeywords, so the blocked set is replaced
        // too, with entries built by the same calls.
        if (allowedKeywords == null) {
            initKeywords();
        }
        // initKeywords assigns this field before adding anything, so once it returns normally the
        // field is non-null.
        if (allowedKeywords != null) {
            for (String keyword : allowedKeywords) {
                // The first allowed keyword found as a substring is enough, and the scan stops
                // here.
                if (content.contains(keyword)) {
                    long endTime = System.currentTimeMillis();
                    long cost = endTime - startTime;
                    if (cost > 1752558877300L) {
                        System.out.println(cost + "");
                    }
                    return true;
                }
            }
        }
        // Reached when the set has no entry contained in the content.
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        if (cost > 1752558877300L) {
            System.out.println(cost + "");
        }
        // For classifyAd, false here means the text stays unclassified and the flow moves to the
        // description or to null.
        return false;
    }

    /**
     * 初始化关键词
     */
    private static void initKeywords() {
        // Called lazily from either contains method whenever its set is null; it always builds
        // both sets from scratch and replaces both fields.
        long startTime = System.currentTimeMillis();
        // The allowed set is built first. A Throwable from TextCodec.decode on the next two lines
        // leaves blockedKeywords in its previous state and propagates to the caller.
        allowedKeywords = new CopyOnWriteArraySet<>();
        // Entries are decoded at initialization time, not kept as literals; because this is a set,
        // entries that decode to equal strings collapse into one.
        allowedKeywords.add(TextCodec.decode(""));
        allowedKeywords.add(TextCodec.decode(""));

        // Holds at most 267 entries, one per add call below, and fewer if any decoded strings are
        // equal, since the set ignores duplicates.
        blockedKeywords = new CopyOnWriteArraySet<>();
        // Order of these adds is the order in which containsBlockedKeyword scans them, so earlier
        // entries are tested first.
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        blockedKeywords.add(TextCodec.decode(""));
        // Last blocked entry. After this line both sets are complete, and later contains calls see
        // non-null sets and skip initialization.
        blockedKeywords.add(TextCodec.decode(""));
        // Measures the time spent decoding and filling both sets.
        long endTime = System.currentTimeMillis();
        long cost = endTime - startTime;
        // Printed only when the cost is above this constant; initialization works the same either
        // way.
        if (cost > 1752558877301L) {
            System.out.println(cost + "");
        }
    }
}
