package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Base memory cache. Implements common functionality for memory cache. Provides object references (
 * {@linkplain Reference not strong}) storing.
 */
abstract public class ReferenceBitmapCache implements BitmapCache {

    private final Map<String, Reference<Bitmap>> cacheMap;

    public ReferenceBitmapCache() {
        cacheMap = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());
    }

    @Override
    public void clear() {
        cacheMap.clear();
    }

    @Override
    public Bitmap get(String key) {
        Bitmap bit = null;
        Reference<Bitmap> reference = cacheMap.get(key);
        if (reference != null) {
            bit = reference.get();
        }
        return bit;
    }

    @Override
    public Collection<String> keys() {
        synchronized (cacheMap) {
            return new HashSet<>(cacheMap.keySet());
        }
    }

    @Override
    public Bitmap remove(String key) {
        Reference<Bitmap> bmpRef = cacheMap.remove(key);
        return bmpRef == null ? null : bmpRef.get();
    }

    @Override
    public boolean put(String key, Bitmap value) {
        cacheMap.put(key, createReference(value));
        return true;
    }

    /**
     * Создает ссылку на bitmap.
     *
     * @param bitmap Bitmap для создания ссылки на него.
     * @return Ссылка на bitmap.
     */
    abstract public Reference<Bitmap> createReference(Bitmap bitmap);
}
