/*
 * Blurs an image as a Glide bitmap transformation. transform draws the source into a pooled
 * ARGB_8888 bitmap shrunk by the sampling factor, then blurs it with RenderScript when the API
 * level allows and falls back to FastBlur otherwise. radius and sampling are the only per-instance
 * state. equals, hashCode and updateDiskCacheKey all derive from them, so transformations with the
 * same pair match in Glide's caches.
 */
package unnamed;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;
import android.renderscript.RSRuntimeException;

import java.security.MessageDigest;

public class RenderScriptBlurTransformation extends BitmapTransformation {

    private static final String CACHE_KEY = "jp.wasabeef.glide.transformations.SupportRSBlurTransformation.1";

    private static final int VERSION = 1;

    /**
     * Used by the shorter constructors: radius 25 and sampling 1 (no downscaling) when they are
     * not given.
     */
    private static int defaultRadius = 25;
    private static int defaultSampling = 1;

    private int radius;
    private int sampling;

    public RenderScriptBlurTransformation() {
        this(defaultRadius, defaultSampling);
    }

    public RenderScriptBlurTransformation(int radius) {
        this(radius, defaultSampling);
    }

    public RenderScriptBlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap source, int outWidth, int outHeight) {
        // Uses integer division: a 1080x720 source with sampling 4 gives 270x180, and a width of
        // 1081 also gives 270. Sampling must be at least 1, since 0 throws ArithmeticException.
        int scaledWidth = source.getWidth() / sampling;
        int scaledHeight = source.getHeight() / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the full-size source fit the smaller bitmap, for
        // example 0.25 for sampling 4. FILTER_BITMAP_FLAG smooths that downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        // RenderScript is used from JELLY_BEAN_MR2 on, and an RSRuntimeException falls back to
        // FastBlur, so a blurred bitmap is produced on either path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                bitmap = RSBlur.blur(context, bitmap, radius);
            } catch (RSRuntimeException e) {
                bitmap = FastBlur.blur(bitmap, radius, true);
            }
        } else {
            bitmap = FastBlur.blur(bitmap, radius, true);
        }

        // The result keeps the sampled size, not outWidth by outHeight.
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RenderScriptBlurTransformation) {
            RenderScriptBlurTransformation other = (RenderScriptBlurTransformation) o;
            return radius == other.radius && sampling == other.sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal instances share radius and sampling and so get the same hash; for example, radius
        // 25 with sampling 1 adds 25000 + 10 to the constant.
        return 1842095596 + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the constant followed by radius and sampling as decimal text; for example,
        // radius 25 with sampling 1 appends "251".
        String radiusData = CACHE_KEY + radius + sampling;
        messageDigest.update(radiusData.getBytes(CHARSET));
    }

    @NonNull
    @Override
    public String toString() {
        return "SupportRSBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
