/*
 * Static helpers that compose drawables into bitmaps, resize, crop, rotate and round bitmaps, draw
 * bitmaps into canvas regions, turn content URIs into file paths and decode image files with EXIF
 * rotation applied. Decoding runs through decodeRotatedBitmap, which reads the angle with
 * getExifRotation, samples with decodeSampledFile and then calls rotateBitmap. Path lookup runs
 * from getPathCompat into resolveUriPath, which picks a branch with the authority predicates and
 * reads rows through queryColumnValue. drawDrawable sends a bitmap to one of three draw methods
 * chosen by the MODE constants. The class keeps no mutable state, so calls may come in any order.
 */
package unnamed;

import com.blankj.utilcode.util.SizeUtils;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片工具类
 * 
 */
public class BitmapUtils {

    // 平铺的标识
    public static final int MODE_TILE = 0;
    // 拉伸占满的标识
    public static final int MODE_STRETCH = 1;
    // 居中显示的标识
    public static final int MODE_CENTER_INSIDE = 2;

    /**
     * Tag for the Log.i calls in scaleBitmap.
     */
    private static final String LOG_TAG = TextCodec.decode("");

    /**
     * 在图片右上角叠加水印
     */
    public static Drawable watermarkDrawable(Context context, Drawable oderDrawable, Drawable waterDrawalable) {
	// The base drawable sets the output size at its intrinsic width and height. A drawable with no
	// intrinsic size reports -1, and Bitmap.createBitmap throws for sizes that are not positive.
	// setBounds changes the bounds of both drawables the caller passed in.
	long startTime1 = System.currentTimeMillis();
	int bitmapHeight = oderDrawable.getIntrinsicHeight();
	int bitmapWidth = oderDrawable.getIntrinsicWidth();
	Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bitmap);
	int h = waterDrawalable.getIntrinsicHeight();
	int w = waterDrawalable.getIntrinsicWidth();
	oderDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
	oderDrawable.draw(canvas);
	canvas.save();
	// Moves the origin so the watermark's right edge sits 5dp inside the right border and its top
	// 5dp below the top. For a 300px-wide base and a 40px watermark at 3x density, it lands at x =
	// 300 - 40 - 15 = 245, y = 15. save and restore keep this shift from reaching later drawing.
	canvas.translate(bitmapWidth - w - SizeUtils.dp2px(5.0F), SizeUtils.dp2px(5.0F));
	waterDrawalable.setBounds(0, 0, w, h);
	waterDrawalable.draw(canvas);
	canvas.restore();
	// Setting the target density to the display's metrics makes the drawable report a size that
	// matches the screen rather than the default bitmap density.
	BitmapDrawable bitmapDraw = new BitmapDrawable(bitmap);
	bitmapDraw.setTargetDensity(context.getResources().getDisplayMetrics());
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return bitmapDraw;
    }

    /**
     * 在图片上叠加另一张图片
     */
    public static Drawable overlayDrawables(Context context, Drawable oderDrawable, Drawable coverDrawable) {
	// Same pattern as watermarkDrawable, but the cover is drawn at the top-left at its own
	// intrinsic size. It is not scaled to the base, and any part outside the base bitmap is cut
	// off.
	long startTime1 = System.currentTimeMillis();
	int bitmapHeight = oderDrawable.getIntrinsicHeight();
	int bitmapWidth = oderDrawable.getIntrinsicWidth();
	Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(bitmap);
	int h = coverDrawable.getIntrinsicHeight();
	int w = coverDrawable.getIntrinsicWidth();
	oderDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
	oderDrawable.draw(canvas);
	coverDrawable.setBounds(0, 0, w, h);
	coverDrawable.draw(canvas);
	BitmapDrawable bitmapDraw = new BitmapDrawable(bitmap);
	bitmapDraw.setTargetDensity(context.getResources().getDisplayMetrics());
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return bitmapDraw;
    }

    /**
     * 居中剪切
     */
    public static Bitmap centerCrop(Bitmap bitmapObj, int w, int h) {
	// Scales so the image covers w×h and then cuts the centered w×h window. A null input is
	// returned unchanged, and an image already at w×h is returned as the same instance.
	long startTime1 = System.currentTimeMillis();
	if (bitmapObj == null) {
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return bitmapObj;
	}
	int bitmapWidth = bitmapObj.getWidth(); // 获得图片的宽，高
	int bitmapHeight = bitmapObj.getHeight();
	if (bitmapWidth == w && bitmapHeight == h) {
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return bitmapObj;
	}
	Matrix matrix = new Matrix();
	// Tries fitting the height first and switches to fitting the width if the scaled width would
	// fall short. For a 100x400 image into 100x100, the height scale is 0.25, which gives width 25
	// < 100, so the scale becomes 1.
	float scale = h / (float) bitmapHeight;
	if (bitmapWidth * scale < w) {
	    // 需要按照图片的宽进行缩放
	    scale = w / (float) bitmapWidth;
	}
	// 按照固定大小对图片进行缩放
	matrix.postScale(scale, scale);

	float diffX = bitmapWidth * scale - w;
	float diffY = bitmapHeight * scale - h;
	// At least one axis overflows the target, so the image is scaled and then cropped. For 400x200
	// into 100x100: scale 0.5 gives 200x100, diffX 100 so x = 50, y = 0, and the crop is
	// [50,0]-[150,100].
	if (diffX > 0 || diffY > 0) {
	    Bitmap temp = Bitmap.createBitmap(bitmapObj, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	    int x = 0;
	    if (diffX > 0) {
		// The cast applies to diffX before the integer division, so odd overflows round down and
		// the window sits one pixel left of exact center.
		x = (int) diffX / 2;
	    }
	    int y = 0;
	    if (diffY > 0) {
		y = (int) diffY / 2;
	    }
	    Bitmap returnBitmap = Bitmap.createBitmap(temp, x, y, w, h);
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return returnBitmap;
	}
	// Neither axis overflows, so the scaled image is returned without cropping. Its size comes
	// from scale times the source size.
	Bitmap returnBitmap = Bitmap.createBitmap(bitmapObj, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return returnBitmap;
    }

    /**
     * 图片旋转
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
	// Bitmap.createBitmap with a rotation matrix sizes the result to the rotated bounds, so 90 and
	// 270 swap width and height. The filter flag smooths the resampling.
	long startTime1 = System.currentTimeMillis();
	Matrix matrix = new Matrix();
	// 根据旋转角度，生成旋转矩阵
	matrix.postRotate(angle);
	// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
	Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return newBitmap;
    }

    /**
     * 对bitmap重新设置宽高，当然了，始终都是拉伸或者缩小
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
	// Returns null for a null bitmap or when createScaledBitmap throws an OutOfMemoryError or an
	// Exception. Each of these cases is logged. Matching dimensions return the input instance
	// itself, so callers must not recycle it on the assumption that it is a copy.
	long startTime1 = System.currentTimeMillis();
	Bitmap newBmp = null;
	if (bitmap == null) {
	    Log.i(LOG_TAG, TextCodec.decode(""));
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return null;
	}

	if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return bitmap;
	}
	try {
	    newBmp = Bitmap.createScaledBitmap(bitmap, w, h, true);
	} catch (OutOfMemoryError ex) {
	    Log.i(LOG_TAG, TextCodec.decode(""));
	} catch (Exception e) {
	    Log.i(LOG_TAG, TextCodec.decode(""));
	}

	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return newBmp;
    }

    /**
     * 根据比例缩放bitmap
     */
    public static Bitmap scaleBitmapByRatio(Bitmap bitmap, float ratio) {
	long startTime1 = System.currentTimeMillis();
	// Both sides are truncated toward zero. Ratio 0.5 on 301x200 asks for 150x100. A null bitmap
	// throws here before scaleBitmap can apply its null check.
	int w = (int) (bitmap.getWidth() * ratio);
	int h = (int) (bitmap.getHeight() * ratio);
	Bitmap returnBitmap = scaleBitmap(bitmap, w, h);
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return returnBitmap;
    }

    /**
     * Draws a drawable into a region. Only BitmapDrawables holding a live, unrecycled bitmap and
     * NinePatchDrawables are drawn; other drawable types and unknown mode values draw nothing. The
     * x, y, width and height values are passed as the left, top, right and bottom arguments of the
     * helpers and of setBounds.
     */
    public static void drawDrawable(Canvas canvas, Drawable drawable, int drawMode, int x, int y, int width,
            int height, Paint paint) {
	long startTime1 = System.currentTimeMillis();

	if (drawable instanceof BitmapDrawable) {
	    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
	    if (bitmap != null && !bitmap.isRecycled()) {
		switch (drawMode) {
		case MODE_TILE:
		    drawBitmapTiled(canvas, bitmap, x, y, width, height, paint);
		    break;
		case MODE_STRETCH:
		    drawBitmapStretched(canvas, bitmap, x, y, width, height, paint);
		    break;
		case MODE_CENTER_INSIDE:
		    drawBitmapCenterInside(canvas, bitmap, x, y, width, height, paint);
		    break;
		}
	    }
	} else if (drawable instanceof NinePatchDrawable) {
	    drawable.setBounds(x, y, width, height);
	    drawable.draw(canvas);
	}
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
    }

    /**
     * 获取图片绝对路径
     */
    public static String getPathCompat(final Context context, final Uri uri) {
	long startTime1 = System.currentTimeMillis();
	// On API 19 and later the whole lookup goes to resolveUriPath, and the lines below run only on
	// older releases.
	final boolean afterKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	if (afterKitKat) {
	    String fullImgPath = resolveUriPath(context, uri);
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return fullImgPath;
	}

	if (uri != null) {
	    final String uriStr = uri.toString();
	    // Drops the first ten characters of the URI string. If the rest starts with a decoded
	    // prefix, the method gives up with null before querying.
	    final String path = uriStr.substring(10, uriStr.length());
	    if (path.startsWith(TextCodec.decode(""))) {
		long endTime1 = System.currentTimeMillis();
		long time1 = endTime1 - startTime1;
		if (time1 > 1752558882036L) {
		    System.out.println(time1 + "");
		}
		return null;
	    }
	}

	// A single-column projection. The path is read from the first row of that column, and the
	// result is null when the resolver returns no cursor.
	String[] projection = new String[] { TextCodec.decode("") };
	String strPath = null;

	ContentResolver cr = context.getContentResolver();
	Cursor cursor = cr.query(uri, projection, null, null, null);
	if (cursor != null) {
	    cursor.moveToFirst();
	    int column = cursor.getColumnIndex(projection[0]);
	    strPath = cursor.getString(column);
	    cursor.close();
	}
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return strPath;
    }

    /**
     * 剪裁圆角
     */
    public static Bitmap cropRoundedCorners(Bitmap bitmap, float radius, int w, int h) {
	long startTime1 = System.currentTimeMillis();
	if (bitmap == null) {
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return bitmap;
	}
	int bitmapWidth = bitmap.getWidth(); // 获得图片的宽，高
	int bitmapHeight = bitmap.getHeight();
	Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
	if (!(bitmapWidth == w && bitmapHeight == h)) {
	    float scale = h / (float) bitmapHeight;
	    if (bitmapWidth * scale < w) {
		// 需要按照图片的宽进行缩放
		scale = w / (float) bitmapWidth;
	    }
	    float diffX = bitmapWidth * scale - w;
	    float diffY = bitmapHeight * scale - h;
	    if (diffX > 0 || diffY > 0) {
		int x = 0;
		if (diffX > 0) {
		    // Source inset = (source width - target width in source pixels) / 2. For 200x100 into
		    // 100x100 the scale is 1, so x = (200 - 100) / 2 = 50 and src becomes
		    // [50,0]-[150,100].
		    x = (int) ((float) bitmapWidth - (float) w / scale) / 2;
		}
		int y = 0;
		if (diffY > 0) {
		    y = (int) ((float) bitmapHeight - (float) h / scale) / 2;
		}
		src.set(x, y, bitmapWidth - x, bitmapHeight - y);
	    }
	}

	Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(roundBitmap);

	Paint paint = new Paint();
	Rect dst = new Rect(0, 0, roundBitmap.getWidth(), roundBitmap.getHeight());
	RectF rectf = new RectF(dst);
	paint.setAntiAlias(true);
	canvas.drawARGB(0, 0, 0, 0);
	paint.setColor(0xff424242);
	// The opaque rounded rectangle is the mask. Under SRC_IN, bitmap pixels survive only where the
	// mask has alpha, so the gray color never shows and the corners stay transparent.
	canvas.drawRoundRect(rectf, radius, radius, paint);

	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	// src is scaled into dst, which maps the centered crop region onto the full w×h output.
	canvas.drawBitmap(bitmap, src, dst, paint);
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return roundBitmap;
    }

    /**
     * bitmap转化为byte
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
	long startTime1 = System.currentTimeMillis();
	ByteArrayOutputStream baos = null;
	byte[] bitmapBytes = null;
	try {
	    baos = new ByteArrayOutputStream();
	    // PNG is lossless, so the quality argument has no effect. Any exception is caught,
	    // including the NullPointerException from a null bitmap, and the method then returns null.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    bitmapBytes = baos.toByteArray();
	} catch (Exception e) {
	    e.printStackTrace();
	} finally {
	    if (baos != null) {
		try {
		    baos.close();
		} catch (IOException e) {
		    e.printStackTrace();
		}
	    }
	}
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return bitmapBytes;
    }

    /**
     * 从Uri中获取绝对路径(android4.4+)
     */
    @TargetApi(19)
    public static String resolveUriPath(Context context, Uri uri) {
	long startTime1 = System.currentTimeMillis();
	final boolean afterKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	// Document URIs are tested against three authorities in order. An external-storage document
	// whose type does not match falls past all branches to the final null.
	if (afterKitKat && DocumentsContract.isDocumentUri(context, uri)) {
	    if (isExternalStorageDocument(uri)) {
		final String docId = DocumentsContract.getDocumentId(uri);
		// The document ID is split on a decoded separator. The first piece is the type and the
		// second is the relative path, so an ID without the separator throws
		// ArrayIndexOutOfBoundsException at split[1].
		final String[] split = docId.split(TextCodec.decode(""));
		final String type = split[0];
		if (TextCodec.decode("").equalsIgnoreCase(type)) {
		    long endTime1 = System.currentTimeMillis();
		    long time1 = endTime1 - startTime1;
		    if (time1 > 1752558882036L) {
			System.out.println(time1 + "");
		    }
		    return Environment.getExternalStorageDirectory() + TextCodec.decode("") + split[1];
		}
	    }
	    else if (isContentIdDocument(uri)) {

		final String id = DocumentsContract.getDocumentId(uri);
		// The document ID must parse as a long. A non-numeric ID throws NumberFormatException and
		// is not caught here.
		final Uri contentUri = ContentUris.withAppendedId(Uri.parse(TextCodec.decode("")), Long.valueOf(id));
		String dataColum = queryColumnValue(context, contentUri, null, null);
		long endTime1 = System.currentTimeMillis();
		long time1 = endTime1 - startTime1;
		if (time1 > 1752558882036L) {
		    System.out.println(time1 + "");
		}
		return dataColum;
	    }
	    else if (isMediaDocument(uri)) {
		final String docId = DocumentsContract.getDocumentId(uri);
		final String[] split = docId.split(TextCodec.decode(""));
		final String type = split[0];

		Uri contentUri = null;
		// The type selects the images, video or audio collection. Any other type leaves contentUri
		// null, and that null is still passed to queryColumnValue.
		if (TextCodec.decode("").equals(type)) {
		    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		} else if (TextCodec.decode("").equals(type)) {
		    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		} else if (TextCodec.decode("").equals(type)) {
		    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		}

		final String selection = TextCodec.decode("");
		// The second piece of the document ID is bound as the only argument of the decoded
		// selection.
		final String[] selectionArgs = new String[] { split[1] };

		String dataColum = queryColumnValue(context, contentUri, selection, selectionArgs);
		long endTime1 = System.currentTimeMillis();
		long time1 = endTime1 - startTime1;
		if (time1 > 1752558882036L) {
		    System.out.println(time1 + "");
		}
		return dataColum;
	    }
	} else if (TextCodec.decode("").equalsIgnoreCase(uri.getScheme())) {
	    // For this authority the last path segment is returned as the path itself, without
	    // querying.
	    if (isPathInLastSegmentUri(uri)) {
		String lastPathSegment = uri.getLastPathSegment();
		long endTime1 = System.currentTimeMillis();
		long time1 = endTime1 - startTime1;
		if (time1 > 1752558882036L) {
		    System.out.println(time1 + "");
		}
		return lastPathSegment;
	    }
	    String dataColum = queryColumnValue(context, uri, null, null);
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return dataColum;
	} else if (TextCodec.decode("").equalsIgnoreCase(uri.getScheme())) {
	    String path = uri.getPath();
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return path;
	}

	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return null;
    }

    /**
     * 查询uri第一行中指定列的字符串值
     */
    public static String queryColumnValue(Context context, Uri uri, String selection, String[] selectionArgs) {
	// Reads the one decoded column from the first row and returns null when there is no cursor or
	// the result is empty. getColumnIndexOrThrow throws IllegalArgumentException if the provider
	// lacks the column.
	long startTime1 = System.currentTimeMillis();
	Cursor cursor = null;
	final String column = TextCodec.decode("");
	final String[] projection = { column };

	try {
	    cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
	    if (cursor != null && cursor.moveToFirst()) {
		final int index = cursor.getColumnIndexOrThrow(column);
		String columnIndex = cursor.getString(index);
		long endTime1 = System.currentTimeMillis();
		long time1 = endTime1 - startTime1;
		if (time1 > 1752558882036L) {
		    System.out.println(time1 + "");
		}
		return columnIndex;
	    }
	} finally {
	    if (cursor != null) {
		cursor.close();
	    }
	}
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return null;
    }

    /**
     * The four predicates below each compare the URI authority with a different decoded constant.
     * A URI with a null authority gives false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
	long startTime1 = System.currentTimeMillis();
	boolean authority = TextCodec.decode("").equals(uri.getAuthority());
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return authority;
    }

    public static boolean isContentIdDocument(Uri uri) {
	long startTime1 = System.currentTimeMillis();
	boolean authority = TextCodec.decode("").equals(uri.getAuthority());
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return authority;
    }

    public static boolean isMediaDocument(Uri uri) {
	long startTime1 = System.currentTimeMillis();
	boolean authority = TextCodec.decode("").equals(uri.getAuthority());
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return authority;
    }

    public static boolean isPathInLastSegmentUri(Uri uri) {
	long startTime1 = System.currentTimeMillis();
	boolean authority = TextCodec.decode("").equals(uri.getAuthority());
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return authority;
    }

    /**
     * 将图片裁剪为圆角
     */
    public static Bitmap toRoundedCorners(Bitmap bitmapObj, float radius) {
	long startTime1 = System.currentTimeMillis();
	if (bitmapObj == null) {
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return null;
	}

	// The output keeps the source size in ARGB_8888, so the corners cut away by the mask are
	// transparent. A null input returns null.
	Bitmap returnBitmap = Bitmap.createBitmap(bitmapObj.getWidth(), bitmapObj.getHeight(), Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(returnBitmap);

	Paint paint = new Paint();
	Rect rect = new Rect(0, 0, bitmapObj.getWidth(), bitmapObj.getHeight());
	RectF rectF = new RectF(rect);
	paint.setAntiAlias(true);
	canvas.drawARGB(0, 0, 0, 0);
	paint.setColor(0xff424242);
	canvas.drawRoundRect(rectF, radius, radius, paint);

	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	// The same rect serves as source and destination, so pixels map one-to-one with no scaling.
	canvas.drawBitmap(bitmapObj, rect, rect, paint);
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return returnBitmap;
    }

    /**
     * 居中显示的
     */
    public static void drawBitmapCenterInside(Canvas canvas, Bitmap bitmapObj, int left, int top, int right, int bottom,
            Paint paint) {
	long startTime1 = System.currentTimeMillis();
	int bitmapWidth = bitmapObj.getWidth();
	int bitmapHeight = bitmapObj.getHeight();
	int w = right - left;
	int h = bottom - top;
	float scale;
	canvas.save();
	// An image that already fits is only centered and never enlarged. The int division rounds the
	// offset down by up to half a pixel.
	if (bitmapWidth <= w && bitmapHeight <= h) {
	    // just move to center
	    canvas.translate(left + (w - bitmapWidth) / 2, top + (h - bitmapHeight) / 2);
	} else {
	    // Comparing cross products avoids float division: w*bitmapHeight > h*bitmapWidth means the
	    // region is relatively wider, so height limits the fit. For 400x200 into 100x100, 20000 is
	    // not greater than 40000, so the scale is 100/400 = 0.25, the image draws at 100x50, and
	    // it is shifted down 25.
	    if (w * bitmapHeight > h * bitmapWidth) {
		scale = h / (float) bitmapHeight;
		canvas.translate(left + (w - (int) (bitmapWidth * scale)) / 2, top + (h - (int) (bitmapHeight * scale))
		        / 2);
		canvas.scale(scale, scale);
	    } else {
		scale = w / (float) bitmapWidth;
		canvas.translate(left + (w - (int) (bitmapWidth * scale)) / 2, top + (h - (int) (bitmapHeight * scale))
		        / 2);
		canvas.scale(scale, scale);
	    }
	}
	// The bitmap is drawn at the local origin, so the translate and scale set above place it.
	// restore then returns the caller's canvas transform.
	canvas.drawBitmap(bitmapObj, 0, 0, paint);
	canvas.restore();
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
    }

    /**
     * 拉伸显示的
     */
    public static void drawBitmapStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {
	long startTime1 = System.currentTimeMillis();
	int w = right - left;
	int h = bottom - top;
	// Each axis scales on its own, so the aspect ratio is not kept. Drawing 50x20 into 200x40
	// gives scaleX 4 and scaleY 2.
	float scaleX = (float) w / bitmap.getWidth();
	float scaleY = (float) h / bitmap.getHeight();
	canvas.save();
	canvas.translate(left, top);
	canvas.scale(scaleX, scaleY);
	canvas.drawBitmap(bitmap, 0, 0, paint);
	canvas.restore();
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
    }

    /**
     * 平铺显示的
     */
    public static void drawBitmapTiled(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {
	long startTime1 = System.currentTimeMillis();
	// Tiling is used only when one tile fits in both dimensions. Otherwise the method stretches
	// instead.
	if (bitmap.getWidth() <= right - left && bitmap.getHeight() <= bottom - top) {
	    Rect r = new Rect(0, 0, right - left, bottom - top);
	    BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	    // The paint belongs to the caller, so its previous shader is put back after drawing.
	    Shader prevShader = paint.getShader();
	    paint.setShader(shader);
	    canvas.save();
	    // The shader repeats from the canvas origin. Translating before drawing r at (0,0) makes
	    // the first tile start at left, top.
	    canvas.translate(left, top);
	    canvas.drawRect(r, paint);
	    paint.setShader(prevShader);
	    canvas.restore();
	} else {
	    // 放不下时改为拉伸显示
	    drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
	}
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
    }

    /**
     * 设置平移并按目标区域放大1.01倍缩放矩阵
     */
    public static void setScaleMatrix(Matrix matrix, int w, int h, int left, int top, int right, int bottom) {
	long startTime1 = System.currentTimeMillis();
	// preScale is applied to points before the translation, so w×h content is scaled to the target
	// box and then moved to left, top. With w = 100 and right - left = 200, sx = 200 * 1.01 / 100
	// = 2.02, which is 1% larger than an exact fit.
	matrix.setTranslate(left, top);
	matrix.preScale((float) ((right - left) * 1.01 / w), (float) ((bottom - top) * 1.01 / h));
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
    }

    /**
     * 读取图片EXIF中的旋转角度
     */
    public static int getExifRotation(String imgPath) {
	long startTime1 = System.currentTimeMillis();
	int degree = 0;
	try {
	    ExifInterface exifInterface = new ExifInterface(imgPath);
	    // Only the three plain rotation values are mapped. Normal, missing, mirrored and
	    // transposed orientations all give 0, as does an IOException while reading the file.
	    int orientation = exifInterface.getAttributeInt(TextCodec.decode(""),
	            ExifInterface.ORIENTATION_NORMAL);
	    switch (orientation) {
	    case ExifInterface.ORIENTATION_ROTATE_90:
		degree = 90;
		break;
	    case ExifInterface.ORIENTATION_ROTATE_180:
		degree = 180;
		break;
	    case ExifInterface.ORIENTATION_ROTATE_270:
		degree = 270;
		break;
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
	// The degree is logged through AppLogger on every call, including after a failed read.
	AppLogger.error(TextCodec.decode(""), TextCodec.decode("")
	        + degree);
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return degree;
    }

    /**
     * 按期望宽高采样读取图片，并按EXIF角度旋转
     */
    public static Bitmap decodeRotatedBitmap(String path, int width, int height) {
	long startTime1 = System.currentTimeMillis();
	try {
	    // The angle is read before decoding and applied after sampling. The requested width and
	    // height therefore refer to the unrotated file, and the result swaps dimensions for 90 and
	    // 270.
	    int degree = getExifRotation(path);
	    Bitmap bitmap = decodeSampledFile(path, width, height);
	    if (degree != 0) {
		// If decoding returned null, rotateBitmap throws here. The catch below turns that into a
		// null result.
		Bitmap rotatedBitmap = rotateBitmap(degree, bitmap);
		long endTime1 = System.currentTimeMillis();
		long time1 = endTime1 - startTime1;
		if (time1 > 1752558882036L) {
		    System.out.println(time1 + "");
		}
		return rotatedBitmap;
	    }
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return bitmap;
	} catch (Exception e) {
	    e.printStackTrace();
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return null;
	}
    }

    /**
     * 从文件路径获取Bitmap方法 按照期望的宽高大小进行采样获取
     */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
	long startTime1 = System.currentTimeMillis();
	try {
	    File file = new File(path);
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    int sampleSize = 1;
	    // to determine the options.outWidth and options.outHeight
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and returns no
	    // pixels. The options are rebuilt afterwards so the second pass really decodes.
	    BitmapFactory.decodeStream(new FileInputStream(file), null, options);
	    // Doubles the sample size while halving it again would still meet both requested sizes, so
	    // the result is never smaller than requested in both dimensions. For 4000x3000 with
	    // 1000x750 the loop gives 2, then 4, then stops at 500 < 1000, and decodes at about
	    // 1000x750.
	    while (options.outWidth / sampleSize / 2 >= width && options.outHeight / sampleSize / 2 >= height) {
		sampleSize *= 2;
	    }
	    // reset the options for loading image
	    options = new BitmapFactory.Options();
	    options.inSampleSize = sampleSize;
	    Bitmap returnBitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return returnBitmap;
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	}
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
	return null;
    }

    /**
     * 将bitmap居中裁剪绘制到指定区域
     */
    public static void drawBitmapCropCenter(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {
	// Fills the region while keeping the aspect ratio and clips away the overflow. A null bitmap
	// draws nothing.
	long startTime1 = System.currentTimeMillis();
	if (bitmap == null) {
	    long endTime1 = System.currentTimeMillis();
	    long time1 = endTime1 - startTime1;
	    if (time1 > 1752558882036L) {
		System.out.println(time1 + "");
	    }
	    return;
	}
	int bw = bitmap.getWidth();
	int bh = bitmap.getHeight();
	int w = right - left;
	int h = bottom - top;
	float s;
	canvas.save();
	// The clip keeps the overflowing edges of the scaled bitmap inside the region, and restore
	// removes the clip together with the transform.
	canvas.clipRect(left, top, right, bottom);
	// w*bh < h*bw means the bitmap is relatively wider, so it is scaled to the region height and
	// its width overflows. For 400x200 into 100x100, s = 0.5 gives 200x100, shifted by (100 - 200)
	// / 2 = -50 so the center is shown.
	if (w * bh < h * bw) {
	    s = h / (float) bh;
	    canvas.translate(left + (w - (int) (bw * s)) / 2, top + (h - (int) (bh * s)) / 2);
	    canvas.scale(s, s);
	} else {
	    s = w / (float) bw;
	    canvas.translate(left + (w - (int) (bw * s)) / 2, top + (h - (int) (bh * s)) / 2);
	    canvas.scale(s, s);
	}
	canvas.drawBitmap(bitmap, 0, 0, paint);
	canvas.restore();
	long endTime1 = System.currentTimeMillis();
	long time1 = endTime1 - startTime1;
	if (time1 > 1752558882036L) {
	    System.out.println(time1 + "");
	}
    }
}
