/*
 * Glide transformation that pixelates images with GPUImage's pixelation filter. The pixel size
 * defaults to 10. The size is set on the filter at construction and also goes into hashCode,
 * toString and the disk cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

public class PixelationTransformation extends GPUFilterTransformation {

    private static final int version = 1;
    private static final String transformId = "jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation.1";
    private float pixelSize;



    public PixelationTransformation() {
        this(10f);
    }
    /**
     * Instantiates a new PixelationFilterTransformation
     *
     * @param pixelSize point of the pixelation.
     *                  ex) 10.0f
     */
    public PixelationTransformation(float pixelSize) {
        // The filter must be handed to the parent first, because getFilter returns it for the
        // setPixel call below.
        super(new GPUImagePixelationFilter());

        this.pixelSize = pixelSize;
        ((GPUImagePixelationFilter) getFilter()).setPixel(pixelSize);
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof PixelationTransformation;
    }

    @Override
    public int hashCode() {
        // With pixelSize 10f this is 1525023660 + 100 = 1525023760; sizes differing by less than
        // 0.1 can produce the same value.
        return 1525023660 + (int) (pixelSize * 10);
    }

    @Override
    public String toString() {
        return "PixelationFilterTransformation(pixel=" + pixelSize + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For pixelSize 10f the hashed text is transformId followed by "10.0", so each pixel size
        // gets its own cached result.
        messageDigest.update((transformId + pixelSize).getBytes(CHARSET));
    }

}
