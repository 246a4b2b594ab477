/*
 * A Glide transformation that applies GPUImage's Kuwahara filter with a set radius, which defaults
 * to 25 when none is given.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;

public class KuwaharaFilterTransformation extends GPUFilterTransformation {

    private static final String ID ="jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation.1";
    private static final int VERSION = 1;

    private int radius;

    public KuwaharaFilterTransformation() {
        this(25);
    }

    public KuwaharaFilterTransformation(final int radius) {
        // Each instance creates its own filter. The radius is kept for the cache key and hash and
        // is also pushed into that filter.
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;

        ((GPUImageKuwaharaFilter) getFilter()).setRadius(radius);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof KuwaharaFilterTransformation;
    }

    @Override
    public int hashCode() {
        return -1859800423 + radius * 10;
    }

    @Override
    public String toString() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

    /**
     * The disk cache key joins the fixed ID with the radius, so bitmaps filtered with different
     * radii are cached under separate keys.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
