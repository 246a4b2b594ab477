/*
 * Wraps a GPUImage brightness filter as a Glide transformation whose identity is its brightness
 * value. The constructor pushes the value into the filter given to the superclass, and equals,
 * hashCode and the disk cache key all come from that same float.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * An image transformation that applies a {@link GPUImageBrightnessFilter}
 * with the given brightness value.
 */
public class BrightnessTransformation extends GPUFilterTransformation {

    private static final int VERSION = 1;
    /**
     * The brightness is appended to this prefix in updateDiskCacheKey, so raising VERSION changes
     * every stored key.
     */
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation." + VERSION;

    private float brightness;

    public BrightnessTransformation() {
        this(0.0f);
    }

    /**
     * Constructor with a specified brightness value.
     *
     * @param brightness The brightness value to apply to the image.
     */
    public BrightnessTransformation(float brightness) {
        super(new GPUImageBrightnessFilter());
        this.brightness = brightness;
        ((GPUImageBrightnessFilter) getFilter()).setBrightness(this.brightness);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BrightnessTransformation
                && ((BrightnessTransformation) o).brightness == brightness;
    }

    @Override
    public int hashCode() {
        // Equal brightness gives equal hashes. For 0.5f: -1311211954 + (int)(1.5 * 10) =
        // -1311211939. 0.55f also truncates to 15, so the two only collide.
        return -1311211954
                + (int) ((brightness + 1.0f) * 10.0f);
    }

    @Override
    public String toString() {
        return "BrightnessFilterTransformation(brightness=" + brightness + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + brightness).getBytes(CHARSET));
    }
}
