/*
 * Glide bitmap transformation that crops images to a circle by handing the pool and target size to
 * TransformationUtils.circleCrop. Equality, hash and disk cache key depend only on the type, so
 * any two instances are interchangeable for caching.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

@Deprecated
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * Part of ID; raising it changes the disk cache key, so Glide stops reusing circles cached
     * under the old key.
     */
    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.CropCircleTransformation." + VERSION;

    @Override
    public Bitmap transform(
            @NonNull Context context,
            @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform,
            int outWidth,
            int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
