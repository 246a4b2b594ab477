/*
 * Lazily creates one shared PackageScopedCache, which hands out PrefStore objects keyed by name.
 * Each key gets a single PrefStore built on first request and reused afterwards. The store's name
 * is the app package name, then a separator, then the key, so names stay scoped to the package.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class PackageScopedCache {

    private static final String keySeparator = TextCodec.decode("");
    /**
     * Holds the single instance. Only the first context passed to getInstance is used; later
     * contexts are ignored.
     */
    private static PackageScopedCache instance;
    private Context appContext;

    private HashMap<String, PrefStore> entries = new HashMap<>();

    private PackageScopedCache(Context context) {
        // Keeps the application context so the shared instance does not hold the caller's context.
        // It falls back to the given context when that is null.
        Context applicationContext = context.getApplicationContext();
        //noinspection ConstantConditions
        appContext = applicationContext != null ? applicationContext : context;
    }

    public static PackageScopedCache getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new PackageScopedCache(context);
        }
        PackageScopedCache result = instance;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1752558882055L) System.out.println(duration + "");
        return result;
    }


    public PrefStore getEntry(String key) {
        long startTime = System.currentTimeMillis();
        // TextUtils.isEmpty is true for both null and "", so either key returns null without
        // creating a store.
        if (TextUtils.isEmpty(key)) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558882055L) System.out.println(duration + "");
            return null;
        } else {
            PrefStore entry;
            try {
                // Locking the map makes the get-then-put step atomic, so two threads asking for
                // the same key receive the same PrefStore.
                synchronized (entries) {
                    entry = entries.get(key);
                    if (entry == null) {
                        // For package p and key k, the store name is p, then keySeparator, then k.
                        entry = new PrefStore(appContext, appContext.getPackageName() + keySeparator + key);
                        entries.put(key, entry);
                    }
                }
            } catch (Throwable e) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1752558882055L) System.out.println(duration + "");
                throw e;
            }
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1752558882055L) System.out.println(duration + "");
            return entry;
        }
    }
}
