// Host stand-in for MMKV's native library (com.tencent:mmkv ships its storage engine as Android .so files only,
// which the JVM under Robolectric cannot load): the library's Java classes run as published; this shadow keeps
// each MMKV store's values in memory for the process, in place of the native calls that the app's reads and
// writes go through. Registered for every Robolectric run in robolectric.properties.
package standin;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Robolectric puts these methods in place of MMKV's native calls. Each store is a handle number
 * that maps to a plain HashMap, and every MMKV instance in the process shares these maps.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Maps a store id to its handle. Handles are given out as 1, 2, 3 in the order the ids are
     * first asked for, so 0 never names a store.
     */
    private static final Map<String, Long> handles = new HashMap<>();
    /**
     * Maps a handle to the key-value map of its store; each value keeps the boxed Java type it was
     * written with.
     */
    private static final Map<Long, Map<String, Object>> stores = new HashMap<>();

    /**
     * Robolectric calls this resetter between tests, so each test starts with no stores and handle
     * numbers start again at 1.
     */
    @Resetter
    public static synchronized void reset() {
        handles.clear();
        stores.clear();
    }

    /**
     * Loads no native library: it only writes rootDir into MMKV's static field, which MMKV's Java
     * code reads, and returns the same directory.
     */
    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader, MMKVLogLevel logLevel, boolean wantLogReDirecting) {
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    /**
     * mode, cryptKey, rootPath and expectedCapacity are ignored, so two requests for one id share
     * one map whatever options they pass. For example, the first id gets 1, a second id gets 2,
     * and asking for the first id again returns 1.
     */
    @Implementation
    protected static synchronized long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long expectedCapacity) {
        Long handle = handles.get(mmapID);
        if (handle == null) {
            // size() + 1 stays unique because entries are only removed by reset, and reset clears
            // both maps together.
            handle = (long) handles.size() + 1;
            handles.put(mmapID, handle);
            stores.put(handle, new HashMap<>());
        }
        return handle;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        // The default store is the id mmkv.default under the same handle scheme, so its data lives
        // with the named stores.
        return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
    }

    /**
     * Always returns true. A handle that getMMKVWithID did not hand out has no map, so using it
     * throws NullPointerException.
     */
    private static synchronized boolean put(long handle, String key, Object value) {
        stores.get(handle).put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T get(long handle, String key, T defaultValue) {
        Object value = stores.get(handle).get(key);
        return value == null ? defaultValue : (T) value;
    }

    /**
     * All the typed encoders write into one map per store, so encodeInt on a key replaces whatever
     * encodeString stored there before.
     */
    @Implementation protected boolean encodeBool(long handle, String key, boolean value) { return put(handle, key, value); }
    @Implementation protected boolean decodeBool(long handle, String key, boolean defaultValue) { return get(handle, key, defaultValue); }
    @Implementation protected boolean encodeInt(long handle, String key, int value) { return put(handle, key, value); }
    @Implementation protected int decodeInt(long handle, String key, int defaultValue) { return get(handle, key, defaultValue); }
    @Implementation protected boolean encodeLong(long handle, String key, long value) { return put(handle, key, value); }
    @Implementation protected long decodeLong(long handle, String key, long defaultValue) { return get(handle, key, defaultValue); }
    @Implementation protected boolean encodeFloat(long handle, String key, float value) { return put(handle, key, value); }
    @Implementation protected float decodeFloat(long handle, String key, float defaultValue) { return get(handle, key, defaultValue); }
    @Implementation protected boolean encodeDouble(long handle, String key, double value) { return put(handle, key, value); }
    @Implementation protected double decodeDouble(long handle, String key, double defaultValue) { return get(handle, key, defaultValue); }
    @Implementation protected boolean encodeString(long handle, String key, String value) { return put(handle, key, value); }
    @Implementation protected String decodeString(long handle, String key, String defaultValue) { return get(handle, key, defaultValue); }
    /**
     * String sets are kept as the array MMKV passes in. decodeStringSet and decodeBytes return
     * null for a missing key, because they have no default to give back.
     */
    @Implementation protected boolean encodeSet(long handle, String key, String[] value) { return put(handle, key, value); }
    @Implementation protected String[] decodeStringSet(long handle, String key) { return get(handle, key, null); }
    @Implementation protected boolean encodeBytes(long handle, String key, byte[] value) { return put(handle, key, value); }
    @Implementation protected byte[] decodeBytes(long handle, String key) { return get(handle, key, null); }
    @Implementation protected synchronized boolean containsKey(long handle, String key) { return stores.get(handle).containsKey(key); }
    @Implementation protected synchronized void removeValueForKey(long handle, String key) { stores.get(handle).remove(key); }
    /**
     * The keys are copied into a new HashSet before they become an array, so their order is not
     * fixed; filterExpire has no effect because nothing here expires.
     */
    @Implementation protected synchronized String[] allKeys(long handle, boolean filterExpire) { return new HashSet<>(stores.get(handle).keySet()).toArray(new String[0]); }
    @Implementation protected synchronized long count(long handle, boolean filterExpire) { return stores.get(handle).size(); }
}
