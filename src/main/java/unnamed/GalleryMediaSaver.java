/*
 * Saves pictures and videos into the device's DCIM area, choosing one of two paths by the running
 * platform version. Below API 29 it writes or copies a real file under DCIM/<package name> and
 * asks MediaScannerConnection to index it. From API 29 it first inserts a MediaStore row, built by
 * buildImageValues or buildVideoValues, then writes the bytes through the returned content Uri and
 * finally updates that row. saveBitmap and saveBitmapFromPath lead to the picture paths, and
 * saveMediaFile leads to the video paths. Failures inside the copy steps are caught and printed,
 * and the caller sees false instead of an exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * 纯Java工具类，提供保存图片/视频文件到相册的API。
 *
 * <p>使用方式示例：
 * <pre>
 * {@code
 * // 保存Bitmap到相册
 * Context context = ...;
 * Bitmap bm = ...;
 * boolean savedBitmap = GalleryMediaSaver.saveBitmap(context, bm);
 *
 * // 保存视频文件到相册
 * String videoPath = "/sdcard/Download/video.mp4";
 * boolean savedVideo = GalleryMediaSaver.saveMediaFile(context, videoPath);
 * }
 * </pre>
 */
public class GalleryMediaSaver {

    private static final String logTag =TextCodec.decode("") ;

    /**
     * The file is streamed into the Uri only when both the running platform and the app's
     * targetSdkVersion are at least API 29. Otherwise nothing happens, and the row keeps no data
     * while the source file stays in place. An IOException from the copy reaches the caller, and
     * insertVideoViaMediaStore turns it into false.
     */
    private static void copyToMediaStore(Context context, ContentResolver contentResolver, File file,
                                         Uri uri) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                OutputStream os = contentResolver.openOutputStream(uri);
                Files.copy(file.toPath(), os);
                os.close();
                // Deleting the source turns this into a move, so the caller's original path no
                // longer exists after a successful video save.
                file.delete();
            }
        }
    }

    /**
     * 将Bitmap保存为JPEG格式到系统相册目录。
     * <p>
     * Android 10+（API 29+）使用MediaStore API插入，
     * 低于Android 10则直接写入文件。
     *
     * @param context 应用上下文
     * @param bitmap  要保存的Bitmap对象
     * @return true保存成功，false保存失败
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        // A null bitmap, which is what saveBitmapFromPath passes when decoding fails, returns
        // false before any storage is touched.
        if (bitmap == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapLegacy(context, bitmap);
        }
        return insertBitmapViaMediaStore(context, bitmap);
    }
    private static boolean saveBitmapLegacy(Context context, Bitmap bitmap) {
        // The target is DCIM/<package name>/<current millisecond count><TextCodec suffix>, so two
        // saves in the same millisecond would share a name.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(
                pictures,
                context.getPackageName() + File.separator + System.currentTimeMillis() + TextCodec.decode("")
        );
        BufferedOutputStream outputStream = null;
        boolean result = false;
        try {
            // The package folder and an empty file are created first, because FileOutputStream
            // does not create missing parent directories.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // The JPEG is written at quality 100, and the return value of compress becomes the
            // method's result.
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // On this path the caller's bitmap is recycled after writing, so it must not be drawn
            // or reused afterwards. The API 29 path leaves it alone.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The scan request sits after the try block, so it is issued even when compress returned
        // false or an IOException was caught. Its callback only logs.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                new String[]{ TextCodec.decode("")}, (path, uri) -> Log.d(logTag,TextCodec.decode("")+ path + " " + uri));
        return result;
    }

    /**
     * 将文件保存为视频格式到系统相册目录。
     * <p>
     * Android 10+（API 29+）使用MediaStore API插入，
     * 低于Android 10则使用传统文件复制方式。
     *
     * @param context 应用上下文
     * @param path  要保存的视频文件路径
     * @return true保存成功，false保存失败
     */
    public static boolean saveMediaFile(Context context, String path) {
        Log.d(logTag,TextCodec.decode("") + path + TextCodec.decode(""));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return copyFileLegacy(context, path);
        }

        return insertVideoViaMediaStore(context, path);
    }
    /**
     * The source file is kept, unlike the API 29 path, which deletes it. The copy keeps the
     * source's file name inside DCIM/<package name>.
     */
    private static boolean copyFileLegacy(Context context, String path) {
        // 传统方式：直接复制文件到DCIM目录
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File srcFile = new File(path);
        File targetFile = new File(pictures, context.getPackageName() + File.separator + srcFile.getName());

        BufferedOutputStream outputStream = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(srcFile);
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

            // Data is copied in 1 KB chunks. read returns -1 at end of stream, which ends the
            // loop.
            byte[] buf = new byte[1024];
            int count;
            while ((count = fileInputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, count);
            }

            // The scan is requested only after every chunk has been written. Returning true from
            // inside the try still runs the finally block, which closes both streams.
            MediaScannerConnection.scanFile(context, new String[]{ targetFile.getAbsolutePath() },
                    new String[]{ TextCodec.decode("") },
                    (p, uri) -> Log.d(logTag,TextCodec.decode("") + p + " " + uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
    /**
     * 构建视频ContentValues对象
     */
    public static ContentValues buildVideoValues(Context context, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(TextCodec.decode(""), Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        }
        values.put(TextCodec.decode(""), file.getName());
        values.put(TextCodec.decode(""), file.getName());
        values.put(TextCodec.decode(""), TextCodec.decode(""));
        values.put(TextCodec.decode(""), timeMillis);
        values.put(TextCodec.decode(""), timeMillis);
        values.put(TextCodec.decode(""), timeMillis);
        values.put(TextCodec.decode(""), file.length());
        return values;
    }

    /**
     * 从文件路径加载Bitmap并保存到相册的便捷方法。
     *
     * @param context  应用上下文
     * @param filePath 图片文件路径
     * @return true保存成功，false保存失败
     */
    public static boolean saveBitmapFromPath(Context context, String filePath) {
        Log.d(logTag,TextCodec.decode("")+ filePath + TextCodec.decode(""));
        Bitmap bitmap = null;
        try {
            // BitmapFactory.decodeFile returns null for a path it cannot decode, and saveBitmap
            // turns that into false. The catch handles anything thrown instead.
            bitmap = BitmapFactory.decodeFile(filePath);
            return saveBitmap(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ======================== Android 10+ MediaStore实现 ========================

    /**
     * Android 10+：通过MediaStore API将Bitmap保存为JPEG。
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean insertBitmapViaMediaStore(Context context, Bitmap bitmap) {
        // When the external storage state equals the TextCodec string, the external Images
        // collection is used. In any other state the internal one is used.
        Uri insertUri = Environment.getExternalStorageState().equals(TextCodec.decode(""))
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;

        ContentValues values = buildImageValues(context);
        // The row exists before any bytes are written. A null Uri means no row was created, so
        // there is nothing to write into.
        Uri uri = context.getContentResolver().insert(insertUri, values);
        if (uri == null) {
            return false;
        }

        OutputStream os = null;
        try {
            os = context.getContentResolver().openOutputStream(uri);
            // The return value of compress is ignored here, so true depends only on no exception
            // being thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

            // The same ContentValues object is reused. It is cleared and given a single entry of
            // 0, and the update runs only after the image bytes have been written.
            values.clear();
            values.put(TextCodec.decode(""), 0);
            context.getContentResolver().update(uri, values, null, null);
            return true;
        } catch (Exception e) {
            // On failure the row inserted above is deleted, so no entry without data is left in
            // the gallery.
            context.getContentResolver().delete(uri, null, null);
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 构建图片ContentValues对象（Android 10+）
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues buildImageValues(Context context) {
        ContentValues values = new ContentValues();
        values.put(TextCodec.decode(""), System.currentTimeMillis() + TextCodec.decode(""));
        values.put(TextCodec.decode(""), TextCodec.decode(""));
        values.put(TextCodec.decode(""),
                Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(TextCodec.decode(""), 1);
        values.put(TextCodec.decode(""), System.currentTimeMillis());
        values.put(TextCodec.decode(""), System.currentTimeMillis());
        values.put(TextCodec.decode(""), System.currentTimeMillis());
        return values;
    }

    /**
     * Android 10+：通过MediaStore API将视频文件复制到相册。
     */
    private static boolean insertVideoViaMediaStore(Context context, String filePath) {
        try {
            ContentResolver mContentResolver = context.getContentResolver();
            File file = new File(filePath);

            Uri insertUri = Environment.getExternalStorageState().equals(TextCodec.decode(""))
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Video.Media.INTERNAL_CONTENT_URI;

            // The values are built before the copy, so the size entry records the source file's
            // length while it still exists.
            ContentValues values = buildVideoValues(context, file, System.currentTimeMillis());
            Uri uri = mContentResolver.insert(insertUri, values);
            // When targetSdkVersion is below API 29, copyToMediaStore copies nothing. The row is
            // still updated and the method still returns true.
            copyToMediaStore(context, mContentResolver, file, uri);

            values.clear();
            values.put(TextCodec.decode(""), 0);
            context.getContentResolver().update(uri, values, null, null);
            // The broadcast carries the new content Uri under a TextCodec action string.
            context.sendBroadcast(new Intent(TextCodec.decode(""), uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
