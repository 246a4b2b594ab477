package unnamed;

import android.graphics.Bitmap;

import java.util.Collection;

/** A memory cache of bitmaps by key (ReferenceBitmapCache keeps them through references). */
public interface BitmapCache {

    boolean put(String key, Bitmap value);

    Bitmap get(String key);

    Bitmap remove(String key);

    Collection<String> keys();

    void clear();
}
