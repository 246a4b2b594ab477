/*
 * Static logging front end over android.util.Log that writes nothing until setEnabled(true) is
 * called. Once enabled, every call passes through isLoggable, which asks the shared TagFilter
 * singleton whether the tag is filtered. A call that passes has its tag normalised by formatTag
 * and is dropped if the message is null. The level-aware paths then ask TagFilter.shouldLog
 * whether the level passes. Convenience methods such as info, warn, debug and verbose pass
 * NO_LEVEL to their level-taking counterparts, and the info, debug and verbose writers split long
 * messages into fixed-size pieces.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

public class AppLogger {
    /**
     * Prefix that formatTag uses to recognise tags that already carry it; such tags are returned
     * unchanged.
     */
    private final static String TAG_PREFIX = TextCodec.decode("");
    /**
     * Level handed to TagFilter.shouldLog by the convenience methods that take no level; how this
     * value is judged is decided inside TagFilter.
     */
    private final static int NO_LEVEL = -1;
    /**
     * Global switch read by isLoggable. It starts false, so every writer is silent until
     * setEnabled(true) runs.
     */
    private static boolean enabled = false;
    /**
     * Size of each piece written when a message is split. The check is strictly greater-than, so a
     * message of exactly 4000 characters is logged whole.
     */
    public final static int MAX_CHUNK_LENGTH = 4000;
    /**
     * The split loops continue while the piece count is at most this value, so up to five full
     * pieces (20,000 characters) are split off before the rest goes out in one call.
     */
    public final static int MAX_EXTRA_CHUNKS = 4;
    
    public static boolean isEnabled() {
        final long startTime = System.currentTimeMillis();
        boolean returnedValue;
        try {
            returnedValue = enabled;
        } finally {
            // In each method the finally block measures wall-clock time since entry and prints it
            // to standard output only above this fixed threshold. It also runs when the body
            // returns early.
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
        return returnedValue;
    }
    
    public static void setEnabled(boolean e){
        final long startTime = System.currentTimeMillis();
        try {
            enabled = e;
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * An empty or null tag is replaced by a decoded default. A tag already starting with
     * TAG_PREFIX is returned as is. Any other tag gets a decoded prefix in front.
     */
    private static String formatTag(String tag) {
        final long startTime = System.currentTimeMillis();
        String returnValue;
        try {
            if (TextUtils.isEmpty(tag)) {
                returnValue = TextCodec.decode("");
            } else if (tag.startsWith(TAG_PREFIX)) {
                returnValue = tag;
            } else {
                returnValue = TextCodec.decode("") + tag;
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
        return returnValue;
    }

    /**
     * Error-level write with no file copy; delegates to errorWithFile with writeToFile false.
     */
    public static void error(String tag, String msg) {
        final long startTime = System.currentTimeMillis();
        try {
            errorWithFile( tag, msg, false);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Logs the exception's message at error level. When the message is null, the stack trace is
     * printed to standard error instead of going through Log. isLoggable runs here and again
     * inside error, so the enabled flag and the tag filter gate both routes.
     */
    public static void logException(String tag, Throwable exception) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                final String errString = exception.getMessage();
                if (errString == null) {
                    exception.printStackTrace();
                } else {
                    error(tag, errString);
                }
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * Unlike the info, warn, debug and verbose paths, this never calls TagFilter.shouldLog, so
     * errors are held back only by the enabled flag and isFiltered. When writeToFile is true, a
     * line made of decoded separators, the formatted tag and the message, ending in CRLF, is
     * handed to FileUtils2 for a background write under the app directory.
     */
    public static void errorWithFile(String tag, String msg, boolean writeToFile) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                tag = formatTag(tag);
                // A null message writes nothing, to Log or to the file.
                if (msg == null) {
                    return;
                }
                
                Log.e(tag, msg);
                if (writeToFile) {
                    String errInfo = TextCodec.decode("") + tag + TextCodec.decode("") + msg + "\r\n";
                    FileUtils2.writeTextInBackground(StorageConstants.StoragePaths.appDir, errInfo);
                }
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    public static void warn(final String tag, final String msg) {
        final long startTime = System.currentTimeMillis();
        try {
            logWarn(tag, msg, NO_LEVEL);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Checks the level filter against the formatted tag but, unlike the info, debug and verbose
     * writers, never splits long messages.
     */
    public static void logWarn(final String tag, final String msg, final int level) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                final String tag0 = formatTag(tag);
                if (msg == null) {
                    return;
                }
                
                if (!TagFilter.getInstance().shouldLog(tag0, level)) {
                    return;
                }
                
                Log.w(tag0, msg);
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Info-level write with NO_LEVEL, routed through infoFlag with the flag false.
     */
    public static void info(String tag, String msg) {
        final long startTime = System.currentTimeMillis();
        try {
            infoFlag( tag, msg, false);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Info-level write that passes the caller's level to TagFilter.shouldLog.
     */
    public static void infoAtLevel(String tag, String msg, int level) {
        final long startTime = System.currentTimeMillis();
        try {
            logInfo(tag, msg, level, false);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    public static void infoFlag(String tag, String msg, boolean writeToFile) {
        final long startTime = System.currentTimeMillis();
        try {
            logInfo(tag, msg, NO_LEVEL, writeToFile);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }

    /**
     * Info-level writer shared by info, infoAtLevel and infoFlag. After the isLoggable gate, a
     * null message is dropped, then shouldLog decides on the formatted tag and level before
     * anything is written.
     */
    public static void logInfo(String tag, String msg, int level, boolean writeToFile) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                tag = formatTag(tag);
                if (msg == null) {
                    return;
                }
                
                if (!TagFilter.getInstance().shouldLog(tag, level)) {
                    return;
                }
                
                // Long messages are split into chunks; whatever remains after the chunk limit is logged at once
                if (msg.length() > MAX_CHUNK_LENGTH) {
                    // For a 9,000-character message this writes 4,000 and 4,000, then the last
                    // 1,000 below. For 25,000 it writes five 4,000-character pieces, then the
                    // remaining 5,000 in one call.
                    int chunkCount = 0; 
                    while (msg.length() > MAX_CHUNK_LENGTH && chunkCount <= MAX_EXTRA_CHUNKS) {
                        String chunk = msg.substring(0, MAX_CHUNK_LENGTH);
                        msg = msg.substring(MAX_CHUNK_LENGTH);
                        Log.i(tag, chunk);
                        chunkCount++;
                    }
                }
                
                // Writes either the whole short message or the tail left after splitting.
                Log.i(tag, msg);
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Verbose-level write with NO_LEVEL through logVerbose.
     */
    public static void verbose(String tag, String msg) {
        final long startTime = System.currentTimeMillis();
        try {
            logVerbose(tag, msg, NO_LEVEL);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Writes a five-line block at info level, with the message on the middle line after a decoded
     * prefix. Each line goes through info separately, so each is gated and filtered on its own.
     */
    public static void banner2(String tag, String msg){
        final long startTime = System.currentTimeMillis();
        try {
            info(tag, TextCodec.decode(""));
            info(tag, TextCodec.decode(""));
            info(tag, TextCodec.decode("") + msg);
            info(tag, TextCodec.decode(""));
            info(tag, TextCodec.decode(""));
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Same five-line layout as banner2, but at warn level through warn.
     */
    public static void banner(String tag, String msg) {
        final long startTime = System.currentTimeMillis();
        try {
            warn(tag, TextCodec.decode(""));
            warn(tag, TextCodec.decode(""));
            warn(tag, TextCodec.decode("") + msg);
            warn(tag, TextCodec.decode(""));
            warn(tag, TextCodec.decode(""));
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Debug write that attaches a throwable. It skips TagFilter.shouldLog and the splitting, and a
     * null message drops the throwable as well.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable t) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                tag = formatTag(tag);
                if (msg == null) {
                    return;
                }
                
                Log.d(tag, msg, t);
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Debug-level write with NO_LEVEL through logDebug.
     */
    public static void debug(String tag, String msg) {
        final long startTime = System.currentTimeMillis();
        try {
            logDebug( tag, msg, NO_LEVEL);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Debug counterpart of logInfo: same gate, level check and 4000-character splitting, written
     * with Log.d.
     */
    public static void logDebug(String tag, String msg, int level) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                tag = formatTag(tag);
                if (msg == null) {
                    return;
                }
                
                if (!TagFilter.getInstance().shouldLog(tag, level)) {
                    return;
                }
                
                if (msg.length() > MAX_CHUNK_LENGTH) {
                    int chunkCount = 0; 
                    while (msg.length() > MAX_CHUNK_LENGTH && chunkCount <= MAX_EXTRA_CHUNKS) {
                        String chunk = msg.substring(0, MAX_CHUNK_LENGTH);
                        msg = msg.substring(MAX_CHUNK_LENGTH);
                        Log.d(tag, chunk);
                        chunkCount++;
                    }
                }
                
                Log.d(tag, msg);
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * Builds a new TagLogger on every call, with nothing cached; the tag may be null.
     */
    public static TagLogger forTag(@Nullable String tag) {
        final long startTime = System.currentTimeMillis();
        TagLogger returnedValue;
        try {
            returnedValue = new TagLogger(tag);
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
        return returnedValue;
    }

    /**
     * Verbose counterpart of logInfo: same gate, level check and splitting, written with Log.v.
     */
    public static void logVerbose(String tag, String msg, int level) {
        final long startTime = System.currentTimeMillis();
        try {
            if (isLoggable(tag)) {
                tag = formatTag(tag);
                if (msg == null) {
                    return;
                }
                
                if (!TagFilter.getInstance().shouldLog(tag, level)) {
                    return;
                }
                
                if (msg.length() > MAX_CHUNK_LENGTH) {
                    int chunkCount = 0; 
                    while (msg.length() > MAX_CHUNK_LENGTH && chunkCount <= MAX_EXTRA_CHUNKS) {
                        String chunk = msg.substring(0, MAX_CHUNK_LENGTH);
                        msg = msg.substring(MAX_CHUNK_LENGTH);
                        Log.v(tag, chunk);
                        chunkCount++;
                    }
                }
                
                Log.v(tag, msg);
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
    }
    
    /**
     * First gate for every writer. It returns false while logging is disabled, without touching
     * TagFilter. Otherwise it returns true unless TagFilter reports the tag as filtered.
     */
    private static boolean isLoggable(String tag) {
        final long startTime = System.currentTimeMillis();
        boolean returnValue;
        try {
            if (!enabled) {
                returnValue = false;
            } else {
                // The raw, unformatted tag is checked here, because callers run formatTag only
                // after this returns true. TagFilter therefore sees the raw tag in isFiltered and
                // the formatted tag in shouldLog.
                returnValue = !TagFilter.getInstance().isFiltered(tag);
            }
        } finally {
            if (((System.currentTimeMillis() - startTime) > 1752558873553L)) {
                System.out.println((System.currentTimeMillis() - startTime) + "");
            }
        }
        return returnValue;
    }

}
