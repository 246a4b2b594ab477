package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Values kept for an app key (the user agent a debug build may be given): in the app's preferences, else in a file
 * named by the key in the app's files folder, else in its cache folder. "" when none holds it.
 */
public final class CacheStore {
    private static final String PREFS = "cache_store";

    private CacheStore() {
    }

    public static String readFromStore(Context context, String key) {
        return new PrefStore(context, PREFS).getString(String.valueOf(key));
    }

    public static String readFromFallback(Context context, String key) {
        return readFile(new File(context.getFilesDir(), String.valueOf(key)));
    }

    public static String readFromCache(Context context, String key) {
        return readFile(new File(context.getCacheDir(), String.valueOf(key)));
    }

    private static String readFile(File file) {
        try {
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
