/*
 * Static log helper built on android.util.Log. It tags each line with "FileDownloader." plus the
 * simple class name of the caller's object or class, and formats the message with
 * FileDownloadUtils.formatString. Messages below WARN are dropped unless debugEnabled is set.
 */
package unnamed;

import android.util.Log;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class FileDownloadLogger {


    /**
     * A public mutable switch that enables verbose, debug and info output; warn and error are
     * always written.
     */
    public static boolean debugEnabled = false;

    private static final String LOG_PREFIX = "FileDownloader.";

    private static String buildTag(Object object) {
        // Takes a Class or an instance, so Foo.class and new Foo() both give the tag
        // "FileDownloader.Foo". A null object throws a NullPointerException on getClass.
        final Class<?> cls = (object instanceof Class<?>) ?
                (Class) (object) : object.getClass();

        String str = cls.getSimpleName();

        return LOG_PREFIX + str;
    }

    private static void log(int priority, Object object, String format, Object... args) {
        printLog(priority, object, null, format, args);
    }

    private static void printLog(int priority, Object object, Throwable throwable, String format, Object... args) {
        // Log priorities rise from VERBOSE (2) through DEBUG and INFO to WARN (5) and ERROR (6),
        // so this check filters only the lower three.
        if (priority < Log.WARN && !debugEnabled) return;
        String msg;
        msg = FileDownloadUtils.formatString(format, args);

        Log.println(priority, buildTag(object), msg);
        if (throwable != null) {
            // The stack trace goes to standard error, separately from the Log line and without its
            // tag.
            throwable.printStackTrace();
        }
    }

    public static void warn(Object object, String format, Object... args) {
        log(Log.WARN, object, format, args);
    }


    public static void verbose(Object object, String format, Object... args) {
        log(Log.VERBOSE, object, format, args);
    }

    public static void error(Object object, String format, Object... args) {
        log(Log.ERROR, object, format, args);
    }

    public static void errorWithThrowable(Object object, Throwable throwable, String format, Object... args) {
        printLog(Log.ERROR, object, throwable, format, args);
    }

    public static void info(Object object, String format, Object... args) {
        log(Log.INFO, object, format, args);
    }

    public static void debug(Object object, String format, Object... args) {
        log(Log.DEBUG, object, format, args);
    }
}
