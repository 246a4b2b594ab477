/*
 * Holds string parameters keyed by name, accepting int, boolean and string values, and can embed
 * them as one nested JSON object in an outgoing payload. Each put stores the value, logs it at
 * debug level, then runs reportValue, which logs a banner while a config request or preload is in
 * progress. Backed by a ConcurrentHashMap, so puts and reads from several threads need no outside
 * locking.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamStore {

    /**
     * ConcurrentHashMap rejects null keys and values, so putString with a null key or value, or
     * remove with a null key, throws NullPointerException.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * key and value are not used. One banner is logged for each of the two in-progress states that
     * holds, so a single put can log both.
     */
    private void reportValue(String key, Object value) {
        long currentTimeMillis = System.currentTimeMillis();
        if (ConfigRepository.isRequesting()) {
            String decodedMsg = TextCodec.decode("");
            AppLogger.banner(TextCodec.decode(""), decodedMsg);
        }
        if (PreLoadManager.getInstance().isLoading()) {
            String decodedMsg = TextCodec.decode("");
            AppLogger.banner(TextCodec.decode(""), decodedMsg);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
    }

    public void putInt(String key, int value) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ints and booleans are stored as text, for example 42 as "42" and true as "true", so
        // readers always get strings back.
        this.values.put(key, String.valueOf(value));
        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + TextCodec.decode("") + value);
        reportValue(key, Integer.valueOf(value));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
    }

    public boolean hasValues() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.values.size() > 0;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
        return z;
    }

    public void remove(String key) {
        long currentTimeMillis = System.currentTimeMillis();
        this.values.remove(key);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
    }

    public void putBoolean(String key, boolean value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.values.put(key, String.valueOf(value));
        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + TextCodec.decode("") + value);
        reportValue(key, Boolean.valueOf(value));
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
    }

    public void writeTo(JSONObject json) {
        long currentTimeMillis = System.currentTimeMillis();
        // An empty store adds nothing, so the nested key is absent rather than holding an empty
        // object.
        if (this.values.size() > 0) {
            try {
                json.put(TextCodec.decode(""), new JSONObject(this.values));
            } catch (JSONException e) {
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
    }

    public void putString(String key, String value) {
        long currentTimeMillis = System.currentTimeMillis();
        this.values.put(key, value);
        AppLogger.debug(TextCodec.decode(""), TextCodec.decode("") + key + TextCodec.decode("") + value);
        reportValue(key, value);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
    }

    public Map<String, String> getValues() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the live map, not a copy. Writes through it change the store directly and skip
        // the logging and reportValue.
        Map<String, String> map = this.values;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1752558882013L) {
            System.out.println(elapsed + "");
        }
        return map;
    }
}
