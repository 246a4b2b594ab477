/*
 * Glide transformation that runs a GPUImage toon filter over bitmaps, configured with a threshold
 * and a quantization level count. Both values are pushed to the filter at construction. They also
 * define equality, the hash code and the disk cache key, so Glide caches results of different
 * settings separately.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class ToonFilterTransformation extends GPUFilterTransformation {
    private static final int VERSION = 1;
    private static final String TRANSFORMATION_ID = "jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation." + VERSION;
    private float threshold;
    private float quantizationLevels;

    public ToonFilterTransformation() {
        this(0.2f, 10.0f);
    }

    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
        // getFilter returns the filter passed to super, so the cast holds.
        GPUImageToonFilter filter = (GPUImageToonFilter) this.getFilter();
        filter.setThreshold(threshold);
        filter.setQuantizationLevels(quantizationLevels);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ToonFilterTransformation) {
            ToonFilterTransformation that = (ToonFilterTransformation) o;
            return that.threshold == this.threshold && that.quantizationLevels == this.quantizationLevels;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // With the defaults 0.2 and 10.0, this adds 200 and 100 to the base. Truncation lets
        // nearby values share a hash, and equals still tells them apart.
        return 1209810327
                + (int) (this.threshold * 1000)
                + (int) (this.quantizationLevels * 10);
    }

    @Override
    public String toString() {
        return "ToonFilterTransformation(threshold="
                + this.threshold + ",quantizationLevels=" + this.quantizationLevels + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For the default settings the key is the ID followed by 0.2 and 10.0, encoded with
        // Glide's CHARSET.
        String input = TRANSFORMATION_ID + this.threshold + this.quantizationLevels;
        messageDigest.update(input.getBytes(CHARSET));
    }
}
