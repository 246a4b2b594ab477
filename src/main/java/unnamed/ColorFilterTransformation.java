/*
 * Tints a bitmap with a single color, as a Glide transformation. `transform` draws the source onto
 * a same-sized pooled bitmap through a `SRC_ATOP` color filter. `updateDiskCacheKey`, `equals` and
 * `hashCode` all depend only on `color`, so Glide caches one result per distinct color.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import jp.wasabeef.glide.transformations.BitmapTransformation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class ColorFilterTransformation extends BitmapTransformation {

  private static final String ID = "jp.wasabeef.glide.transformations.ColorFilterTransformation.1";
  private static final int VERSION = 1;

  private int color;

  public ColorFilterTransformation(int color) {

    this.color = color;
  }

  @Override public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    Bitmap source = toTransform;

    // The output keeps the source size and ignores `outWidth` and `outHeight`. A source with no
    // config falls back to `ARGB_8888`, since the pool needs a concrete config.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(),
        source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(result);

    Paint paint = new Paint();
    paint.setAntiAlias(true);
    // `SRC_ATOP` paints the color only where the source has pixels and keeps the source alpha, so
    // transparent areas stay transparent.
    paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    canvas.drawBitmap(source, 0, 0, paint);

    return result;
  }

  @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The color is appended to the ID so different tints get separate disk cache entries.
    messageDigest.update((ID + color).getBytes(CHARSET));
  }

  @Override public boolean equals(Object o) {
    return o instanceof ColorFilterTransformation
        && ((ColorFilterTransformation) o).color == color;
  }

  @Override public int hashCode() {
    // Equal colors give equal hashes, which keeps this consistent with `equals`; for example,
    // color 1 gives 705373722.
    return 705373712 + color * 10;
  }

  @Override public String toString() {
    return "ColorFilterTransformation(color=" + color + ")";
  }
}
