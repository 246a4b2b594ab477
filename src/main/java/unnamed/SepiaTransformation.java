/*
 * Glide transformation that applies a GPUImage sepia-tone filter at a chosen intensity, 1 by
 * default. The constructor sets that intensity on the filter it hands to the superclass.
 * updateDiskCacheKey joins FILTER_KEY with the intensity, so cached images differ per intensity.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Filter the image sepia.
 */

public class SepiaTransformation extends GPUFilterTransformation {

    private static final String FILTER_KEY = "jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation.1";
    private static final int VERSION = 1;

    private float intensity;

    public SepiaTransformation() {
        this(1f);
    }

    public SepiaTransformation(float intensity) {
        super(new GPUImageSepiaToneFilter());
        this.intensity = intensity;
        ((GPUImageSepiaToneFilter) getFilter()).setIntensity(this.intensity);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SepiaTransformation;
    }

    @Override
    public int hashCode() {
        // The intensity is scaled by ten and truncated. For example, 0.5 gives 895516065 + 5 =
        // 895516070, and 0.55 gives the same value.
        return 895516065 + (int) (intensity * 10);
    }

    @Override
    public String toString() {
        return "SepiaFilterTransformation(intensity=" + intensity + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With intensity 1 the key text is FILTER_KEY followed by "1.0", ending in
        // "...SepiaFilterTransformation.11.0".
        messageDigest.update((FILTER_KEY + intensity).getBytes(CHARSET));
    }
}
