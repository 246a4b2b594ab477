/*
 * Keeps ad position configs in memory under string keys, shared through one lazily created
 * instance. putConfig stores a config and getConfig reads it back; a later put with the same key
 * replaces the earlier config.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

public class AdConfigCache2 {

    private static volatile AdConfigCache2 instance;

    private LinkedTreeMap<String, AdPositionConfig> cache = new LinkedTreeMap<>();

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both saw null from each creating an instance, and the
     * volatile field lets other threads see the finished object.
     */
    public static AdConfigCache2 getInstance() {
        long time = System.currentTimeMillis();
        try {
            if (instance == null) {
                synchronized (AdConfigCache2.class) {
                    if (instance == null) {
                        instance = new AdConfigCache2();
                    }
                }
            }
            return instance;
        } finally {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881971L)System.out.println(now+"ms)");
        }

    }

    public void putConfig(String key, AdPositionConfig config) {
        long time = System.currentTimeMillis();
        cache.put(key, config);
        long now=System.currentTimeMillis()-time;
        if(now>1752558881971L)System.out.println(now+"ms)");
    }

    public AdPositionConfig getConfig(String key) {
        long time = System.currentTimeMillis();
        // A null or empty key returns null without a map lookup, the same result as a key that was
        // never stored.
        if (TextUtils.isEmpty(key)) {
            long now=System.currentTimeMillis()-time;
            if(now>1752558881971L)System.out.println(now+"ms)");
            return null;
        }
        AdPositionConfig result = cache.get(key);
        long now=System.currentTimeMillis()-time;
        if(now>1752558881971L)System.out.println(now+"ms)");
        return result;
    }

}
