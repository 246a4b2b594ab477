/*
 * Shrinks the source bitmap by the sampling factor into a pooled ARGB_8888 bitmap, then blurs that
 * smaller copy with FastBlur at the given radius. equals, hashCode and updateDiskCacheKey are all
 * derived from radius and sampling, so Glide treats instances with the same pair as the same
 * transformation.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private static final String BLUR_KEY = "jp.wasabeef.glide.transformations.BlurTransformation.1";

    private static final int VERSION = 1;

    /**
     * Defaults give radius 25 and sampling 1, which means no downscaling before the blur.
     */
    private static int DEFAULT_RADIUS = 25;
    private static int DEFAULT_SAMPLING = 1;
    private int radius;

    private int sampling;

    public BlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal radius and sampling always give equal hashes; for example, radius 25 and sampling
        // 1 give 737513610 + 25000 + 10 = 737538620.
        return 737513610 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division, so sampling must be positive; for example, a 1080x720 source with
        // sampling 4 becomes 270x180.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source, drawn at the origin, land shrunk into the
        // smaller bitmap, and the filter flag smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // outWidth and outHeight are not used, so the result keeps the downsampled size.
        bitmap = FastBlur.blur(bitmap, radius, true);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius then sampling are appended to the fixed key, and the bytes in CHARSET feed the
        // digest.
        String string = BLUR_KEY + radius + sampling;
        byte[] stringbytes = string.getBytes(CHARSET);
        messageDigest.update(stringbytes);
    }
}
