/*
 * Glide transformation that runs images through a GPUImage sketch filter. Any two instances are
 * equal and share a fixed hash, and the disk cache key comes from a constant id, so cached results
 * are reused across instances.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

public class SketchFilterTransformation extends GPUFilterTransformation {

    private static final String TRANSFORM_ID =
            "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1";
    private static final int VERSION = 1;

    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override public boolean equals(Object o) {
        return o instanceof SketchFilterTransformation;
    }

    @Override public int hashCode() {
        return -1790215191;
    }

    /**
     * Only the bytes of TRANSFORM_ID feed the key, so changing that id invalidates previously
     * cached outputs.
     */
    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(TRANSFORM_ID.getBytes(CHARSET));
    }

    @Override public String toString() {
        return SketchFilterTransformation.class.getSimpleName() + "()";
    }
}
