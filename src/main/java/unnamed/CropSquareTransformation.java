/*
 * A Glide bitmap transformation that center-crops each image to a square whose side is the larger
 * of the requested width and height.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation.1";
    private static final int VERSION = 1;

    /**
     * Side length of the square. It stays 0 until transform runs, and equals, hashCode and the
     * disk cache key all read it.
     */
    private int size;

    @Override
    public boolean equals(Object object) {
        return object instanceof CropSquareTransformation
                && ((CropSquareTransformation) object).size == size;
    }

    @Override
    public int hashCode() {
        return -789843280 + size * 10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(
            @NonNull Context context,
            @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform,
            int outWidth,
            int outHeight) {
        // For outWidth 200 and outHeight 120 the side is 200, so the image is scaled and cropped
        // to 200×200.
        size = Math.max(outWidth, outHeight);
        return TransformationUtils.centerCrop(pool, toTransform, size, size);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID followed by the decimal size, encoded with the inherited CHARSET, so
        // transforms with different sizes get different disk cache entries.
        messageDigest.update((ID + size).getBytes(CHARSET));
    }
}
