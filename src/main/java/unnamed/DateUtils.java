/*
 * Formats dates and epoch milliseconds into strings, and compares times against a reference time
 * parsed with the default pattern. Every public path reaches getFormatter, which hands out one
 * SimpleDateFormat per thread for each pattern-and-locale pair from a shared cache, so no
 * formatter instance is handed to two threads. Failures are absorbed: an unusable pattern or a
 * reported format error yields an empty string, and a ParseException makes the comparison methods
 * return false.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 日期工具类
 */
public class DateUtils {

    public static final String presetText = StringDecoder.decode("");

    /**
     * 默认格式的时间格式化
     */
    public static final String defaultPattern = StringDecoder.decode("");

    /**
     * Keyed by the pattern joined to the locale's string form, so a null locale gives a key ending
     * in "null". That key is distinct from the default locale's key, even though both build with
     * the default locale. Each value is a ThreadLocal, so each thread lazily gets its own
     * formatter. The map itself is a plain HashMap and is only read or written inside the
     * synchronized getFormatter.
     */
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new HashMap<String, ThreadLocal<SimpleDateFormat>>();

    /**
     * 对日期做默认样式做格式化
     *
     * @param date 日期
     * @return 格式化后的日期字符串
     */
    public static String formatDateDefault(Date date) {
        long start = System.currentTimeMillis();
        // Goes through formatDateWithPattern, so the default locale is used.
        String s = formatDateWithPattern(date, defaultPattern);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return s;
    }

    /**
     * Synchronized on the class so lookups and inserts into formatCache never interleave; the
     * formatter it returns belongs to the calling thread alone.
     */
    private static synchronized SimpleDateFormat getFormatter(final String pattern, final Locale locale) {
        long start = System.currentTimeMillis();
        ThreadLocal<SimpleDateFormat> stringThreadLocal = formatCache.get(pattern + locale);
        if (stringThreadLocal == null) {
            // The anonymous ThreadLocal captures pattern and locale, so any thread that later
            // reaches this cache entry builds the same kind of formatter on its first get.
            stringThreadLocal = new ThreadLocal<SimpleDateFormat>() {

                @Override
                public SimpleDateFormat initialValue() {
                    long start = System.currentTimeMillis();
                    SimpleDateFormat formatter = createFormatter();
                    long t = System.currentTimeMillis() - start;
                    if (t > 1752558882110L) {
                        System.out.println(t + "");
                    }
                    return formatter;
                }

                public SimpleDateFormat createFormatter() {
                    long start = System.currentTimeMillis();
                    SimpleDateFormat formatter = null;
                    try {
                        // A null locale falls back to Locale.getDefault() at construction time; an
                        // invalid pattern makes the constructor throw, which is swallowed so the
                        // formatter stays null.
                        formatter = (locale == null) ? new SimpleDateFormat(pattern, Locale.getDefault())
                                : new SimpleDateFormat(pattern, locale);
                    } catch (Exception ex) {
                    }
                    long t = System.currentTimeMillis() - start;
                    if (t > 1752558882110L) {
                        System.out.println(t + "");
                    }
                    return formatter;
                }
            };
            // This get runs initialValue for the current thread, and only a non-null formatter
            // gets the entry cached, so a bad pattern is never stored and is tried again on every
            // call.
            if (stringThreadLocal.get() != null) {
                formatCache.put(pattern + locale, stringThreadLocal);
            }
        }
        SimpleDateFormat simpleDateFormat = null;
        // Returns the instance just built by the check above when the entry is new, or builds one
        // on this thread's first access otherwise; it is null for a bad pattern.
        simpleDateFormat = stringThreadLocal.get();
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return simpleDateFormat;
    }

    /**
     * 对日期做默认样式做格式化
     *
     * @param date   日期
     * @param locale 本地化语言
     * @return 格式化后的日期字符串
     */
    public static String formatDateLocale(Date date, Locale locale) {
        long start = System.currentTimeMillis();
        // A null locale is accepted here: getFormatter then keys the cache with "null" and builds
        // with the default locale.
        String s = formatDate(date, defaultPattern, locale);
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return s;
    }


    /**
     * 判断时间是否在参考时间之后
     *
     * @param date 输入时间
     * @return 是否，解析失败返回false
     */
    public static boolean isAfterReferenceDate(Date date) {
        long start = System.currentTimeMillis();
        try {
            // The reference string is parsed with the default pattern in the default locale on
            // every call; Date.after is strict, so a date equal to the reference returns false.
            boolean after = date.after(getFormatter(defaultPattern, Locale.getDefault()).parse(StringDecoder.decode("")));
            long t = System.currentTimeMillis() - start;
            if (t > 1752558882110L) {
                System.out.println(t + "");
            }
            return after;
        } catch (ParseException e) {
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return false;
    }

    /**
     * 根据日期、样式、本地化语言对日期做格式化
     *
     * @param date    日期
     * @param pattern 格式化样式
     * @param locale  本地化语言
     * @return 格式化后的日期字符串
     */
    public static String formatDate(Date date, String pattern, Locale locale) {
        long start = System.currentTimeMillis();
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the default
        // pattern.
        if (TextUtils.isEmpty(pattern)) {
            pattern = defaultPattern;
        }
        SimpleDateFormat formatter = getFormatter(pattern, locale);
        if (formatter == null) {
            long t = System.currentTimeMillis() - start;
            if (t > 1752558882110L) {
                System.out.println(t + "");
            }
            // Callers get an empty string rather than null when no formatter could be built.
            return "";
        }
        String s = "";
        try {
            // A format failure reported as IllegalArgumentException leaves s as the empty string.
            s = formatter.format(date);
        } catch (IllegalArgumentException e) {
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return s;
    }

    /**
     * @return 解析出的参考时间的时间戳是否比该时间戳要小，如小于则返回true，解析失败或不符合条件返回false
     */
    public static boolean isBeforeMillis(long milli) {
        long start = System.currentTimeMillis();
        try {
            Date parse = getFormatter(defaultPattern, Locale.getDefault()).parse(StringDecoder.decode(""));
            if (parse != null) {
                // Strict comparison in epoch milliseconds: with the reference parsed to 1000 and
                // milli 2000 the result is true, while milli 1000 gives false.
                boolean before = parse.getTime() < milli;
                long t = System.currentTimeMillis() - start;
                if (t > 1752558882110L) {
                    System.out.println(t + "");
                }
                return before;
            }
        } catch (ParseException e) {
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return false;
    }

    /**
     * 对日期进行自定义格式化
     *
     * @param date    日期
     * @param pattern 格式化格式
     * @return 格式化后的日期字符串
     */
    public static String formatDateWithPattern(Date date, String pattern) {
        long start = System.currentTimeMillis();
        String s = formatDate(date, pattern, Locale.getDefault());
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return s;
    }

    /**
     * 对日期毫秒格式化
     *
     * @param millis  毫秒数
     * @param pattern 格式化格式
     * @return 格式化后的日期字符串
     */
    public static String formatMillis(long millis, String pattern) {
        long start = System.currentTimeMillis();
        // Same empty-pattern fallback as formatDate, but the locale here is always the default
        // one.
        if (TextUtils.isEmpty(pattern)) {
            pattern = defaultPattern;
        }
        SimpleDateFormat formatter = getFormatter(pattern, Locale.getDefault());
        if (formatter == null) {
            long t = System.currentTimeMillis() - start;
            if (t > 1752558882110L) {
                System.out.println(t + "");
            }
            return "";
        }
        String s = "";
        try {
            // The long is boxed to a Long, which DateFormat.format(Object) treats as epoch
            // milliseconds; for example, 0 formats as the epoch start in the formatter's default
            // time zone.
            s = formatter.format(millis);
        } catch (IllegalArgumentException e) {
        }
        long t = System.currentTimeMillis() - start;
        if (t > 1752558882110L) {
            System.out.println(t + "");
        }
        return s;
    }
}
