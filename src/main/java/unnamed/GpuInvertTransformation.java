/*
 * Glide transformation that inverts image colors with GPUImageColorInvertFilter. equals, hashCode
 * and the disk cache key treat all instances as one transformation, so cached results are shared
 * between instances.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * 颜色反转
 */
public class GpuInvertTransformation extends GPUFilterTransformation {

    private static final int VERSION = 1;
    /**
     * Written into the disk cache key; changing ID or VERSION makes earlier cached results miss.
     */
    private static final String ID = "jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation." + VERSION;

    public GpuInvertTransformation() {
        super(new GPUImageColorInvertFilter());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GpuInvertTransformation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }

    @Override
    public int hashCode() {
        // A constant hash that agrees with equals, which treats every instance as equal.
        return 2014901395;
    }

    @Override
    public String toString() {
        return "InvertFilterTransformation()";
    }
}
