package unnamed;

import org.json.JSONObject;

/** Finds the JSONObject in an object graph: yields the object searched when it is one; skips the platform's types. */
public class JsonParser implements Extractor<JSONObject> {
    @Override
    public boolean isBlocked(Class<?> type) {
        if (type == null || type.isPrimitive() || type.isArray()) {
            return true;
        }
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("kotlin.");
    }

    @Override
    public JSONObject extract(Object owner, Class<?> type) {
        return type == JSONObject.class && owner instanceof JSONObject ? (JSONObject) owner : null;
    }
}
