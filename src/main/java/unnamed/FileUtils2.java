/*
 * Static Android file helpers. They copy assets into app storage, read and write text and bytes on
 * the file system or through MediaStore, gzip and un-gzip data, extract zips, size and delete
 * trees, split path strings and format sizes. Most methods stand alone, but several chain:
 * copyFileTo uses copyStreamToFile, getFileSize and getDirectorySize recurse into each other, and
 * the external text writers all pass through writeTextFileWithOptions to writeExternalText.
 * readTextFile hands off to readStreamWithBom, and readFileAsString to readStreamAsString and
 * transferChars. The only shared state is three static strings set at class load. Most methods
 * catch their own exceptions, print the stack trace and return a default value instead of
 * throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Every member is static, so the class is used without creating an instance and keeps no
 * per-object state.
 */
public class FileUtils2 {
    /**
     * Used twice when building a path, once on each side of a decoded middle piece, in both
     * writeExternalText and readAppFile. Those two methods therefore always resolve the same name
     * to the same file.
     */
    public static final String folderName = TextCodec.decode("");
    public static final String defaultFolderName = TextCodec.decode("");
    /**
     * The only value isNotPlaceholder compares against.
     */
    private static String emptyMarker = TextCodec.decode("");

    /**
     * Filled only by getExternalStorageInfo. totalBytes counts every block of the volume, while
     * freeBytes counts only the blocks available to the app, so freeBytes never exceeds
     * totalBytes.
     */
    public static class StorageInfo {
        public long totalBytes;
        public long freeBytes;
    }

    /**
     * Copies an asset into the file that getPrivateDirFilePath resolves, which has already been
     * deleted and recreated empty, so no old content is left. The target path is assigned only
     * after the asset opens. If the open throws, null is returned; if the copy fails later, the
     * path is still returned.
     */
    public static String copyAssetToExternalFile(Context ctx, String filename) {
        long sTimes = System.currentTimeMillis();
        InputStream is = null;
        FileOutputStream fos = null;
        String targetPath = null;
        try {
            is = ctx.getAssets().open(filename);
            targetPath = getPrivateDirFilePath(ctx, filename);
            fos = new FileOutputStream(new File(targetPath));
            // Copies in 1 KB chunks until read returns -1 at the end of the asset. Each chunk is
            // flushed as soon as it is written.
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = is.read(buffer);
                if (byteCount == -1)
                    break;
                fos.write(buffer, 0, byteCount);
                fos.flush();
            }
            // The streams are closed here on success and again in the finally block. Calling close
            // a second time on an already closed file stream has no effect.
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return targetPath;
    }

    /**
     * Reports whether opening the asset succeeds. A missing asset makes open throw, so the flag
     * stays false; a successful open sets it true, and the stream is closed at once in the finally
     * block.
     */
    public static boolean assetExists(Context ctx, String filename) {
        long sTimes = System.currentTimeMillis();
        boolean exists = false;
        InputStream is = null;
        try {
            AssetManager am = ctx.getAssets();
            if (am != null) {
                is = am.open(filename);
            }
            exists = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The filename is logged whether or not the asset was found.
        Log.i(TextCodec.decode(""), TextCodec.decode("") + filename);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return exists;
    }

    /**
     * Thin wrapper over readAppFile, so a missing or unreadable file gives "" rather than null.
     */
    public static String readAppFileText(Context ctx, String name) {
        long sTimes = System.currentTimeMillis();
        String output = readAppFile(ctx, name);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873545L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * When exists is false the caller wants a fresh empty file: an existing file is deleted, or,
     * if none exists, a sibling named path plus a decoded suffix is deleted instead. When exists
     * is true, existing content is kept. In both cases parent directories and an empty file are
     * then created as needed. Creation errors are swallowed, so the returned File may not exist.
     */
    public static File ensureFile(String path, boolean exists) {
        long sTimes = System.currentTimeMillis();
        File file = new File(path);
        if (!exists) {
            if (file.exists()) {
                file.delete();
            } else {
                // Only checked when the main file is absent, so a single call deletes at most one
                // of the two paths.
                File otherFile = new File(path + TextCodec.decode(""));
                if (otherFile.exists()) {
                    otherFile.delete();
                }
            }
        }
        // After the deletion above this is true again, so the empty file is recreated.
        if (!file.exists()) {
            try {
                File pFile = file.getParentFile();
                if (pFile != null && !pFile.exists()) {
                    pFile.mkdirs();
                }
                file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return file;
    }

    /**
     * Returns false for a null, empty or whitespace-only path (for example "  "), and for a path
     * that does not exist. Otherwise it returns File.delete's own result, which is false for a
     * directory that still has entries.
     */
    public static boolean deleteFile(String path) {
        long sTimes = System.currentTimeMillis();
        boolean haveDeled = false;
        if (path != null && !"".equals(path.trim())) {
            File mFile = new File(path);
            if (mFile.exists()) {
                haveDeled = mFile.delete();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return haveDeled;
    }

    /**
     * @param parentPath 文件目录
     * @return 目录下文件的路径列表，目录不存在时返回null
     */
    public static ArrayList<String> listFilePaths(String parentPath) {
        // Lists only the regular files directly inside the directory, as absolute paths;
        // subdirectories are neither listed nor entered. Returns null when the path is missing or
        // is not a directory. If listFiles returns null, the resulting exception is caught and the
        // list built so far is returned.
        long sTimes = System.currentTimeMillis();
        ArrayList<String> pathArr = new ArrayList<String>();
        try {
            File file = new File(parentPath);
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isFile()) {
                        pathArr.add(listFiles[i].getAbsolutePath());// 路径
                    }
                }
            } else {
                pathArr = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return pathArr;
    }

    /**
     * 写入String到文件中.
     *
     * @param filePath
     * @param write_str
     */
    public static void writeStringToFile(String filePath, String write_str) {
        // Overwrites the whole file using the platform default charset, and does not create parent
        // directories. A missing parent or a null string throws inside the try, so the write is
        // silently skipped.
        long sTimes = System.currentTimeMillis();
        try {
            FileOutputStream fout = new FileOutputStream(filePath);
            byte[] bytes = write_str.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * Creates any missing parent directories and the file itself, then either appends to or
     * replaces its content with the default charset. appendText and writeTextInBackground both
     * call it with append set to true.
     */
    public static void writeTextFile(String filePath, String text, boolean append) {
        long sTimes = System.currentTimeMillis();
        try {
            File file = new File(filePath);
            File pFile = file.getParentFile();
            if (pFile != null) {
                pFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter fw = new FileWriter(filePath, append);
            fw.write(text);
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * getDirectorySize calls back into this method for each child, so the two recurse together
     * down the whole tree. Example: a directory holding a.txt (10 bytes) and sub/b.txt (5 bytes)
     * totals 15. The size of the directory entries themselves is never added.
     */
    public static long getFileSize(File f) {
        long sTimes = System.currentTimeMillis();
        long size = getDirectorySize(f, null);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return size;
    }

    /**
     * A null or missing file gives 0, and a regular file gives its length. For a directory, the
     * filter applies only to this top-level listing, because each child is sized through
     * getFileSize, which passes a null filter further down.
     */
    public static long getDirectorySize(File dir, FilenameFilter filter) {
        long sTimes = System.currentTimeMillis();
        long size = 0;
        if (null != dir && dir.exists()) {
            if (!dir.isDirectory()) {
                size = dir.length();
            } else {
                File[] flist = dir.listFiles(filter);
                // listFiles returns null when the directory cannot be read; that case adds
                // nothing.
                if (flist != null) {
                    for (File f : flist) {
                        size += getFileSize(f);
                    }
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return size;
    }

    /**
     * Builds the path from the external storage root and folderName, in the same way readAppFile
     * does, so data written here can be read back there. Missing parent directories are created
     * first. Returns true only when the write completes without an IOException; the path and the
     * written text are then logged.
     */
    private static boolean writeExternalText(Context ctx, String name, String output, boolean append, String tag) {
        long sTimes = System.currentTimeMillis();
        String filepath = Environment.getExternalStorageDirectory().getPath() + folderName + TextCodec.decode("") + folderName + name;
        boolean rs = false;
        FileWriter fw = null;
        try {
            File file = new File(filepath);
            File pFile = file.getParentFile();
            if (pFile != null && !pFile.exists()) {
                pFile.mkdirs();
            }
            fw = new FileWriter(file, append);
            //
            if (append) {
                // The tag is added only in append mode, so each appended record ends with it.
                // Example: output "abc" with tag "|" writes "abc|", and a second call leaves
                // "abc|abc|".
                output += tag;
            }
            //
            fw.write(output);
            rs = true;
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + filepath + TextCodec.decode("") + output);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fw != null)
                    fw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return rs;
    }

    /**
     * Writes text to a MediaStore item found or created by name through getOrCreateMediaUri. The
     * stream is opened with a mode chosen by the append flag. Returns false when no Uri can be
     * obtained or the resolver gives back no stream.
     */
    private static boolean writeMediaText(Context ctx, String name, String output, boolean append, String tag) {
        long sTimes = System.currentTimeMillis();
        Uri uri = getOrCreateMediaUri(ctx, name);
        if (uri == null) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
        if (AppLogger.isEnabled())
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + getDisplayNameFromUri(ctx, uri) + TextCodec.decode("") + uri.toString());
        boolean rs = false;
        OutputStream os = null;
        FileChannel fc = null;
        try {
            if (append) {
                os = ctx.getContentResolver().openOutputStream(uri, TextCodec.decode(""));
                output += tag;
            } else {
                os = ctx.getContentResolver().openOutputStream(uri, TextCodec.decode(""));
            }
            if (os != null) {
                // The cast gives access to the FileChannel, which is used both to truncate the
                // file and to write the whole buffer.
                FileOutputStream fos = (FileOutputStream) os;
                fc = fos.getChannel();
                if (!append) {
                    // Truncating to zero before an overwrite means that a new text shorter than
                    // the old one leaves none of the previous bytes behind.
                    fc.truncate(0);
                }
                // The text is encoded with the platform default charset.
                ByteBuffer buffer = ByteBuffer.wrap(output.getBytes());
                fc.write(buffer);
                rs = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream and its channel are closed separately, each in its own try, so a failure
            // closing one still lets the other be closed.
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fc != null)
                    fc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873545L) {
            System.out.println(eTimes + "");
        }
        return rs;
    }

    /**
     * Because the Uri comes from getOrCreateMediaUri, reading a name that does not exist yet
     * creates an empty entry for it. Returns "" when no Uri is obtained or the read fails.
     */
    private static String readMediaText(Context ctx, String name) {
        long sTimes = System.currentTimeMillis();
        Uri uri = getOrCreateMediaUri(ctx, name);
        if (uri == null) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873545L) {
                System.out.println(eTimes + "");
            }
            return "";
        }
        if (AppLogger.isEnabled())
            AppLogger.info(TextCodec.decode(""), TextCodec.decode("") + getDisplayNameFromUri(ctx, uri) + TextCodec.decode("") + uri.toString());
        String output = "";
        InputStream is = null;
        try {
            is = ctx.getContentResolver().openInputStream(uri);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators, and "\n" is added after every line, including the
            // last. Example: content "a\r\nb" comes back as "a\nb\n".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            output = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873545L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * Routes every external text write (overwrite or append) to the file-system writer
     * writeExternalText.
     */
    private static boolean writeTextFileWithOptions(Context ctx, String name, String writer, boolean append, String tag) {
        long sTimes = System.currentTimeMillis();
        boolean rs = writeExternalText(ctx, name, writer, append, tag);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return rs;
    }

    /**
     * Opens the source and hands off to copyStreamToFile, which replaces the destination. The
     * inner finally closes the input whether or not the copy succeeded. A missing source, or an
     * IOException while closing, makes the result false.
     */
    public static boolean copyFileTo(File src, File dst) {
        long sTimes = System.currentTimeMillis();
        try {
            InputStream in = new FileInputStream(src);
            try {
                return copyStreamToFile(in, dst);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        } finally {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
        }
    }

    /**
     * Precondition: data must hold at least two bytes, because the header is read before the try
     * block, so shorter arrays throw out of the method. If the header is not gzip, the bytes are
     * decoded as plain text.
     */
    public static String decompressText(byte[] data) {
        long sTimes = System.currentTimeMillis();
        byte[] headerBytes = new byte[2];
        headerBytes[0] = data[0];
        headerBytes[1] = data[1];
        boolean isGZipped = false;
        // Example: the bytes 0x1F 0x8B combine to (0x1F << 8) | 0x8B = 7936 | 139 = 8075.
        if (readUnsignedShort(headerBytes) == 8075) {// 0x1F8B is a gzipped file
            isGZipped = true;
        }

        String result = "";
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = new ByteArrayInputStream(data);
            if (isGZipped) {
                in = new GZIPInputStream(in);
            }
            BufferedReader bfr = new BufferedReader(new InputStreamReader(in, TextCodec.decode("")), 1000);
            String str = "";
            // readLine drops the terminators and nothing is put back, so lines are joined with no
            // separator: "a\nb" becomes "ab". On an exception, whatever was read so far is
            // returned.
            while (null != (str = bfr.readLine())) {
                sb.append(str);
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        result = sb.toString();
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return result;
    }

    /**
     * Returns the gzip-compressed form of data. gzout.write is wrapped in its own catch so that
     * the finally block still closes the streams.
     */
    public static byte[] gzipCompress(byte[] data) {
        long sTimes = System.currentTimeMillis();
        ByteArrayOutputStream byteOut = null;
        GZIPOutputStream gzout = null;
        byte[] bytes = null;
        try {
            byteOut = new ByteArrayOutputStream();
            gzout = new GZIPOutputStream(byteOut);
            try {
                gzout.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (gzout != null) {
                try {
                    gzout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (byteOut != null) {
                try {
                    byteOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The bytes are taken only after gzout has been closed in the finally block above, because
        // closing writes the last compressed block and the gzip trailer. Reading them earlier
        // would give a truncated stream.
        if (byteOut != null) {
            bytes = byteOut.toByteArray();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return bytes;
    }

    /**
     * Returns the trimmed text of at most the first 128 bytes of a raw resource, decoded with the
     * default charset and taken from a single read. Returns null when ctx is null, when the
     * resource is empty (read gives -1), or when any Throwable occurs.
     */
    public static String readRawResource(Context ctx, int res) {
        long sTimes = System.currentTimeMillis();
        String result = null;
        if (ctx == null) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return null;
        }
        InputStream is = null;
        try {
            is = ctx.getResources().openRawResource(res);
            if (is != null) {
                byte[] buff = new byte[128];
                int len = is.read(buff);
                // Example: a 200-byte resource yields at most its first 128 bytes, and a read
                // returning -1 leaves result null.
                if (len > 0) {
                    result = new String(buff, 0, len).trim();
                }
            } else {
                result = null;
            }
        } catch (Throwable t) {
            result = null;
            t.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return result;
    }

    /**
     * Sizes the buffer from file.length() cast to int and fills it with one read call. Returns
     * null if the file cannot be opened. Closing fin releases the file that the wrapping streams
     * read from.
     */
    public static byte[] readFileBytes(String path) {
        long sTimes = System.currentTimeMillis();
        byte[] buf = null;
        try {
            File file = new File(path);
            FileInputStream fin = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fin);
            BufferedInputStream bis = new BufferedInputStream(dis);
            buf = new byte[(int) file.length()];
            bis.read(buf);
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return buf;
    }

    /**
     * Passes append=false with an empty tag, so the file under the external folder is replaced by
     * output with no marker added.
     */
    public static boolean writeTextFileOverwrite(Context ctx, String name, String output) {
        long sTimes = System.currentTimeMillis();
        boolean rs = writeTextFileWithOptions(ctx, name, output, false, "");
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return rs;
    }

    /**
     * Returns false when the file exists and override is false, when the path ends with a
     * separator, when the parent directory cannot be created, or when createNewFile fails or
     * throws. With override set, an existing file is deleted before it is recreated. Precondition:
     * the path must have a directory part, because getParentFile is used without a null check.
     */
    public static boolean createFileSafe(String filePath, boolean override) {
        long sTimes = System.currentTimeMillis();
        File destFile = new File(filePath);
        if (destFile.exists()) {
            if (!override) {
                System.out.println(TextCodec.decode("") + filePath + TextCodec.decode(""));
                //
                long eTimes = System.currentTimeMillis() - sTimes;

                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return false;
            }
            destFile.delete();
        }
        // A path ending in a separator names a directory, so no file is created for it.
        if (filePath.endsWith(File.separator)) {
            System.out.println(TextCodec.decode("") + filePath + TextCodec.decode(""));
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
        if (!destFile.getParentFile().exists()) {
            System.out.println(TextCodec.decode(""));
            if (!destFile.getParentFile().mkdirs()) {
                System.out.println(TextCodec.decode(""));
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return false;
            }
        }
        try {
            if (destFile.createNewFile()) {
                System.out.println(TextCodec.decode("") + filePath + TextCodec.decode(""));
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return true;
            } else {
                System.out.println(TextCodec.decode("") + filePath + TextCodec.decode(""));
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(TextCodec.decode("") + filePath + TextCodec.decode(""));
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
    }

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFile(String oldPath, String newPath) {
        // Copies one file in 4 KB chunks and reports no result. A missing source returns at once.
        // A missing destination is created together with its parent directories, and an existing
        // one is overwritten. Any error during the copy is ignored.
        long sTimes = System.currentTimeMillis();
        InputStream in = null;
        OutputStream out = null;
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return;
        }
        File newFile = new File(newPath);
        if (!newFile.exists()) {
            newFile.getParentFile().mkdirs();
            try {
                newFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return;
            }
        }
        try {
            in = new FileInputStream(oldFile);
            out = new FileOutputStream(newFile);

            byte[] buffer = new byte[4096];
            int read;
            // Stops when read returns -1 at the end of the file. The check is > 0, so a
            // zero-length read also ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                }
            if (out != null)
                try {
                    // Flushed before closing, inside the same try, so a failed flush also skips
                    // the close.
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * Copies until end of stream and returns the number of bytes moved; neither stream is closed,
     * so the caller owns both. The count is an int, so it wraps for more than 2,147,483,647 bytes.
     */
    public static int transferBytes(InputStream input, OutputStream output) throws IOException {
        long sTimes = System.currentTimeMillis();
        byte[] buffer = new byte[4096];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return count;
    }

    /**
     * Decodes the whole stream with the named charset. An unknown charset name or a read error is
     * caught and null is returned. Closing the reader also closes the given stream, so a later
     * close by the caller has no further effect.
     */
    public static String readStreamAsString(InputStream is, String encode) {
        long sTimes = System.currentTimeMillis();
        StringWriter writer = null;
        InputStreamReader reader = null;
        String output = null;
        try {
            writer = new StringWriter();
            reader = new InputStreamReader(is, encode);
            transferChars(reader, writer);
            output = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * Character counterpart of transferBytes: copies 4 K chars at a time until read returns -1,
     * returns the count, and leaves both streams open.
     */
    private static int transferChars(Reader input, Writer output) throws IOException {
        long sTimes = System.currentTimeMillis();
        char[] buffer = new char[4096];
        int count = 0;
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return count;
    }

    /**
     * Opens the file and lets readStreamWithBom choose the charset. A missing file returns ""
     * rather than null.
     */
    public static String readTextFile(String filePath) {
        long sTimes = System.currentTimeMillis();
        String ret = "";
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(filePath);
            ret = readStreamWithBom(fi);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ret = "";
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return ret;

    }

    /**
     * Chooses the decoder from the first bytes and returns every line followed by "\n". The
     * patterns EF BB BF, FF FE and FE FF are the standard UTF-8, UTF-16LE and UTF-16BE byte-order
     * marks; each of these, the FF FF pair, and the fallback picks its own decoded charset name.
     * On an IOException, whatever lines were read so far are returned.
     */
    public static String readStreamWithBom(InputStream is) {
        long sTimes = System.currentTimeMillis();
        String ret = "";
        BufferedReader bfReader = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            // mark(4) lets the stream rewind after the three-byte peek. Without reset the decoder
            // would start after those bytes and lose real text when no mark is present.
            bis.mark(4);
            byte[] first3bytes = new byte[3];
            // A stream shorter than three bytes leaves the unread slots at zero. Zero starts none
            // of the patterns, so that stream takes the fallback charset.
            bis.read(first3bytes);// 找到文档的前三个字节并自动判断文档类型
            bis.reset();
            if (first3bytes[0] == (byte) 0xEF && first3bytes[1] == (byte) 0xBB && first3bytes[2] == (byte) 0xBF) {
                bfReader = new BufferedReader(new InputStreamReader(bis, TextCodec.decode("")));
            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFE)
            {
                bfReader = new BufferedReader(new InputStreamReader(bis, TextCodec.decode("")));
            } else if (first3bytes[0] == (byte) 0xFE && first3bytes[1] == (byte) 0xFF)
            {
                bfReader = new BufferedReader(new InputStreamReader(bis, TextCodec.decode("")));
            } else if (first3bytes[0] == (byte) 0xFF && first3bytes[1] == (byte) 0xFF)
            {
                bfReader = new BufferedReader(new InputStreamReader(bis, TextCodec.decode("")));
            } else {
                bfReader = new BufferedReader(new InputStreamReader(bis, TextCodec.decode("")));
            }
            // Each line is followed by "\n", so "\r\n" endings become "\n" and a final line
            // without a terminator still gets one.
            String str = bfReader.readLine();
            while (str != null) {
                ret = ret + str + "\n";
                str = bfReader.readLine();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            if (bfReader != null) {
                try {
                    bfReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return ret;
    }

    /**
     * Splits only on '/'. Examples: "/x/y.png" gives "y.png", "y.png" with no slash gives "", and
     * "/x/" gives "".
     */
    public static String getFileName(String filePath) {
        long sTimes = System.currentTimeMillis();
        String fileName = "";
        int _endIdx = filePath.lastIndexOf('/');
        if (_endIdx != -1) {
            fileName = filePath.substring(_endIdx + 1);
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return fileName;
    }

    /**
     * Splits only on '/'. Examples: "/x/y.png" gives "/x", "/y" gives "", and a string with no
     * slash gives "".
     */
    public static String getParentPath(String filePath) {
        long sTimes = System.currentTimeMillis();
        String parentPath = filePath;
        int _endIdx = parentPath.lastIndexOf('/');
        if (_endIdx != -1) {
            parentPath = parentPath.substring(0, _endIdx);
        } else {
            parentPath = "";
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return parentPath;
    }

    /**
     * Searches the whole string, not only the last path segment. Examples: "a.tar.gz" gives "gz",
     * "readme" gives "", and "dir.v2/file" gives "v2/file".
     */
    public static String getFileExtension(String fileName) {
        long sTimes = System.currentTimeMillis();
        String fileType = "";
        int _endIdx = fileName.lastIndexOf(".");
        if (_endIdx != -1) {
            fileType = fileName.substring(_endIdx + 1, fileName.length());// 文件后缀名
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return fileType;
    }

    /**
     * Examples: "a.tar.gz" gives "a.tar", ".bashrc" gives "", and a name with no dot gives ""
     * rather than the name itself.
     */
    public static String getNameWithoutExtension(String fileName) {
        long sTimes = System.currentTimeMillis();
        String fileType = "";
        int _endIdx = fileName.lastIndexOf(".");
        if (_endIdx != -1) {
            fileType = fileName.substring(0, _endIdx);// 不含后缀的文件名
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return fileType;
    }

    /**
     * A null or empty string is returned unchanged, as is a string without a dot. Otherwise
     * everything from the last dot onward is cut: "a.b.c" gives "a.b" and "x." gives "x".
     */
    public static String removeExtension(String filePath) {
        long sTimes = System.currentTimeMillis();
        String fileType = filePath;
        if (fileType != null && fileType.length() > 0) {
            int _endIdx = fileType.lastIndexOf(".");
            if (_endIdx > -1 && _endIdx < fileType.length()) {
                fileType = fileType.substring(0, _endIdx);
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return fileType;
    }

    /**
     * Returns the text after the last dot: "a.txt" gives "txt". The input comes back unchanged
     * when it has no dot, ends with a dot ("a." stays "a."), or is null or empty.
     */
    public static String removeExtensionIfPresent(String filePath) {
        long sTimes = System.currentTimeMillis();
        String fileType = filePath;
        if (fileType != null && fileType.length() > 0) {
            int _endIdx = fileType.lastIndexOf(".");
            if (_endIdx > -1 && _endIdx < fileType.length() - 1) {
                fileType = fileType.substring(_endIdx + 1);
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return fileType;
    }

    /**
     * Deletes only one child of folderPath, whose name is fixed by a decoded constant. A failed
     * delete is not reported.
     */
    public static void deleteNamedFile(String folderPath) {
        long sTimes = System.currentTimeMillis();
        File file = new File(folderPath, TextCodec.decode(""));
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * Path of the primary external storage root. readAppFile and writeExternalText build their
     * paths from the same root.
     */
    public static String getExternalStoragePath() {
        long sTimes = System.currentTimeMillis();
        File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        String rs = sdDir.getPath();
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return rs;
    }

    /**
     * id is passed as the type subdirectory of the app's external files directory.
     * getExternalFilesDir returns null when that storage is unavailable, and the fallback is then
     * the internal files directory itself, without an id subdirectory.
     */
    public static File getExternalFilesDirOrInternal(Context ctx, String id) {
        long sTimes = System.currentTimeMillis();
        File file = ctx.getExternalFilesDir(id);
        if (file == null) {
            file = ctx.getFilesDir();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873545L) {
            System.out.println(eTimes + "");
        }
        return file;
    }

    /**
     * ensureFile with exists=false removes any old file (or its suffixed sibling) and creates an
     * empty one, so the bytes replace the old content completely. Returns true only after the data
     * has been written and the stream closed. Any exception, including a null array, gives false.
     */
    public static boolean writeBytesToFile(byte[] bfile, String fileName) {
        long sTimes = System.currentTimeMillis();
        boolean success = false;
        try {
            File file = FileUtils2.ensureFile(fileName, false);
            FileOutputStream out = new FileOutputStream(file);
            out.write(bfile);
            out.flush();
            out.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (SecurityException e) {
            e.printStackTrace();
            success = false;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return success;
    }

    /**
     * Returns false at once for a null or recycled bitmap. Otherwise the target is recreated empty
     * through ensureFile and the image is written at quality 100. The returned value is whatever
     * Bitmap.compress reported, which is true when the image was written; an exception leaves it
     * false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String imagePath, Bitmap.CompressFormat compressFormat) {
        long sTimes = System.currentTimeMillis();
        boolean failure = false;
        if (bitmap == null || bitmap.isRecycled()) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
        FileOutputStream fOut = null;
        try {
            FileUtils2.ensureFile(imagePath, false);
            fOut = new FileOutputStream(imagePath);
            failure = bitmap.compress(compressFormat, 100, fOut);
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return failure;
    }

    /**
     * Queues an append through writeTextFile on BackgroundExecutor and returns at once, with no
     * sign of completion or failure. The parameters are final so that the anonymous Runnable can
     * capture them.
     */
    public static void writeTextInBackground(final String path, final String text) {
        long sTimes = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long sTimes = System.currentTimeMillis();
                FileUtils2.writeTextFile(path, text, true);
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873542L) {
                    System.out.println(eTimes + "");
                }
            }
        });
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param directoryPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectoryRecursive(String directoryPath) {
        // Deletes a directory tree from the bottom up: files through deleteFile, subdirectories by
        // recursion, and the directory itself last. The first failed delete stops the loop and
        // returns false, leaving the remaining entries in place. A path that is missing or is not
        // a directory returns false.
        long sTimes = System.currentTimeMillis();
        boolean flag = false;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        File dirFile = new File(directoryPath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // 删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                // 删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else {
                // 删除子目录
                flag = deleteDirectoryRecursive(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
        // 删除当前目录
        if (dirFile.delete()) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return true;
        } else {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
    }

    /**
     * 删除文件或目录（目录时先删除其下一层文件）
     *
     * @param path 被删除的路径
     * @return 删除成功返回true，否则返回false
     */
    public static boolean clearDirectory(String path) {
        // Returns false for a null, empty or missing path. For a directory, each direct child is
        // passed to deleteFile, which cannot remove a non-empty subdirectory, and then the path
        // itself is deleted. The result comes only from that final delete. Example: a directory
        // holding a non-empty subdirectory returns false.
        long sTimes = System.currentTimeMillis();
        boolean flag = false;
        if (path != null && !"".equals(path)) {
            File mFile = new File(path);
            // 文件不存在，则退出
            if (!mFile.exists()) {
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return false;
            }
            if (mFile.isDirectory()) {
                File files[] = mFile.listFiles();
                for (File file : files) {
                    flag = deleteFile(file.getAbsolutePath());
                }
            }
            flag = mFile.delete();
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return flag;
        } else {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
    }

    /**
     * 将输入流写入目标文件
     *
     * @param in    输入流
     * @param dfile 目标文件
     */
    public static boolean copyStreamToFile(InputStream in, File dfile) {
        // Deletes any existing destination first, then copies until read returns -1. The input
        // stream is left open for the caller. Any IOException, including one from opening the
        // output, gives false.
        long sTimes = System.currentTimeMillis();
        try {
            if (dfile.exists()) {
                dfile.delete();
            }
            FileOutputStream fos = new FileOutputStream(dfile);
            try {
                byte[] buf = new byte[4096];
                int i = 0;
                while ((i = in.read(buf)) >= 0) {
                    fos.write(buf, 0, i);
                }
            } finally {
                // These steps run in the finally block even when the copy throws, so the output is
                // always flushed, synced and closed before the method leaves.
                fos.flush();
                try {
                    // sync forces the written bytes onto the storage device before close. A failed
                    // sync is ignored, so the copy can still report success.
                    fos.getFD().sync();
                } catch (IOException e) {
                }
                fos.close();
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
            }
        } catch (IOException e) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return false;
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return true;
    }

    public static boolean isExternalStorageInExpectedState() {
        long sTimes = System.currentTimeMillis();
        // True only when the current external storage state equals the decoded state constant.
        boolean b = TextCodec.decode("").equals(Environment.getExternalStorageState());
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return b;
    }

    /**
     * Returns null unless the storage state equals the decoded constant, or when StatFs rejects
     * the path with an IllegalArgumentException. The block counts are read as long, so the
     * products do not overflow. Example: 1,000,000 blocks of 4096 bytes give a totalBytes of
     * 4,096,000,000.
     */
    public static StorageInfo getExternalStorageInfo() {
        long sTimes = System.currentTimeMillis();
        // 获取外部存储
        String state = Environment.getExternalStorageState();
        if (state.equals(TextCodec.decode(""))) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf;
            try {
                sf = new StatFs(sdcardDir.getPath());
                long blockCount = sf.getBlockCount();// 总分区
                long BLOCK_SIZE = sf.getBlockSize();
                long availCount = sf.getAvailableBlocks();// 可用分区
                long freeCount = sf.getFreeBlocks(); // 获取空闲数据块的数量
                StorageInfo info = new StorageInfo();
                info.totalBytes = blockCount * BLOCK_SIZE;
                info.freeBytes = availCount * BLOCK_SIZE;
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return info;
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return null;
    }

    /**
     * Extracts every entry under dstDirPath. Entries with an empty name, with a name containing a
     * decoded substring, or resolving outside the target directory are skipped. Directory entries
     * only create folders, and file entries get their parent folders created before being written
     * in 1 KB chunks. Exceptions are not caught and reach the caller.
     */
    public static void unzipFile(String zipFilePath, String dstDirPath) throws Exception {
        long sTimes = System.currentTimeMillis();
        ZipFile zip = new ZipFile(zipFilePath);
        for (Enumeration<?> entries = zip.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String _nm = entry.getName();
            if (!TextUtils.isEmpty(_nm) && !_nm.contains(TextCodec.decode(""))) {
                String zipEntryName = _nm;
                String outPath = (dstDirPath + File.separator + zipEntryName);
                // Canonical containment check. An entry named "../x.txt" resolves to a path beside
                // dstDirPath instead of inside it, so it is skipped.
                if (!isInsideDir(dstDirPath, outPath)) {
                    continue;
                }
                if (entry.isDirectory()) {// 文件夹
                    File fileDir = new File(outPath);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    continue;
                }
                // 说明是文件
                String _p_outPath = outPath.substring(0, outPath
                        .lastIndexOf(File.separator));
                File fileP_Dir = new File(_p_outPath);
                if (!fileP_Dir.exists()) {
                    fileP_Dir.mkdirs();
                }
                BufferedOutputStream out = new BufferedOutputStream(
                        new FileOutputStream(dstDirPath + File.separator
                                + zipEntryName));
                BufferedInputStream in = new BufferedInputStream(zip
                        .getInputStream(entry));
                byte buffer[] = new byte[1024];
                int len = in.read(buffer);
                while (len != -1) {
                    out.write(buffer, 0, len);
                    len = in.read(buffer);
                }
                out.close();
            }
        }
        zip.close();
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * Canonicalization resolves ".", ".." and symbolic links before the comparison. The base gets
     * a trailing separator so that a sibling directory whose name merely starts the same way does
     * not pass: with base "/data/out", "/data/out2/a" is rejected while "/data/out/a" is accepted.
     */
    private static boolean isInsideDir(String dirPath, String outPath) throws IOException {
        String base = new File(dirPath + File.separator).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String target = new File(outPath).getCanonicalPath();
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * format file size to readable string
     */
    public static String formatFileSize(long bytes) {
        // Uses 1024-based units and picks the largest unit the size reaches. In the MB and KB
        // branches, values above 100 use a different decoded pattern from smaller ones. Example:
        // 1536 bytes reaches the KB branch with 1.5, and 150 × 1024 × 1024 bytes reaches the MB
        // branch with 150.0, which is above 100. Negative sizes fall through to the bytes branch.
        long sTimes = System.currentTimeMillis();
        String output = "";

        // 1024 × 1024 × 1024 = 1,073,741,824, which still fits in an int before the widening to
        // long.
        long GB = 1024 * 1024 * 1024;
        long MB = 1024 * 1024;
        long KB = 1024;

        if (bytes >= GB) {
            output = String.format(TextCodec.decode(""), (float) bytes / GB);
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return output;
        } else if (bytes >= MB) {
            float f2 = (float) bytes / MB;
            output = String.format(f2 > 100 ? TextCodec.decode("") : TextCodec.decode(""), f2);
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return output;
        } else if (bytes >= KB) {
            float f2 = (float) bytes / KB;
            output = String.format(f2 > 100 ? TextCodec.decode("") : TextCodec.decode(""), f2);
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return output;
        } else {
            output = String.format(TextCodec.decode(""), bytes);
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873543L) {
                System.out.println(eTimes + "");
            }
            return output;
        }
    }

    /**
     * Combines two bytes big-endian. Only the second byte is masked, so the first byte is
     * sign-extended. Example: 0x1F 0x8B gives 8075, while a first byte of 0x80 or above yields a
     * negative result.
     */
    public static int readUnsignedShort(byte[] bytes) {
        long sTimes = System.currentTimeMillis();
        int output = (bytes[0] << 8) | (0xff & bytes[1]);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * Formats the instant with the date and time styles that the context's locale and user
     * settings select, joined by a single space.
     */
    public static String formatDateTime(Context ctx, long timeInMillis) {
        long sTimes = System.currentTimeMillis();
        DateFormat dateFormat = android.text.format.DateFormat
                .getDateFormat(ctx);
        DateFormat timeFormat = android.text.format.DateFormat
                .getTimeFormat(ctx);
        Date date = new Date(timeInMillis);
        String output = dateFormat.format(date) + " "
                + timeFormat.format(date);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    // 读取app文件
    public static String readAppFile(Context context, String name) {
        // Reads the file that writeExternalText writes, using the same path composition, and
        // decodes it as UTF-8. Creates the parent directory as a side effect. Returns "" when the
        // file cannot be read or reading fails. The buffer is sized from the file length and
        // filled by a single read.
        long sTimes = System.currentTimeMillis();
        String output = "";
        FileInputStream fis = null;
        try {
            String filepath = Environment.getExternalStorageDirectory()
                    .getPath() + folderName + TextCodec.decode("") + folderName + name;
            File file = new File(filepath);
            File pFile = file.getParentFile();
            if (pFile != null && !pFile.exists()) {
                pFile.mkdirs();
            }
            if (file.canRead()) {
                fis = new FileInputStream(file);
                byte[] arr = new byte[(int) file.length()];
                fis.read(arr);
                output = new String(arr, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
            output = "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873545L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * Looks up a MediaStore Files row by name on a volume chosen by API level. If a row is found,
     * its id becomes an item Uri; otherwise a new row is inserted with the name, a second value
     * and a relative path under Documents, and the insert's result (possibly null) is returned.
     * Any exception returns null. The finally block closes the cursor on every path, including the
     * early returns.
     */
    public static Uri getOrCreateMediaUri(Context ctx, String name) {
        long sTimes = System.currentTimeMillis();
        ContentResolver contentResolver = ctx.getContentResolver();
        //
        Uri uriExternal;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uriExternal = MediaStore.Files.getContentUri(TextCodec.decode(""));
        } else {
            uriExternal = MediaStore.Files.getContentUri(TextCodec.decode(""));
        }

        String selection = TextCodec.decode("");
        String[] selectionArgs = {name};
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uriExternal, new String[]{TextCodec.decode(""), TextCodec.decode("")}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {

                long id = cursor.getLong(cursor.getColumnIndex(TextCodec.decode("")));
                //
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uriExternal = MediaStore.Files.getContentUri(TextCodec.decode(""), id);
                } else {
                    uriExternal = MediaStore.Files.getContentUri(TextCodec.decode(""), id);
                }
                return uriExternal;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(TextCodec.decode(""), name);
                contentValues.put(TextCodec.decode(""), TextCodec.decode(""));
                //
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Q on, files are placed by relative path rather than an absolute path,
                    // so each branch stores a path under Documents, with a different decoded
                    // subfolder per API range.
                    contentValues.put(TextCodec.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + TextCodec.decode(""));
                } else {
                    contentValues.put(TextCodec.decode(""), Environment.DIRECTORY_DOCUMENTS + File.separator + TextCodec.decode(""));
                }

                uriExternal = contentResolver.insert(uriExternal, contentValues);
                return uriExternal;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873545L) {
                System.out.println(eTimes + "");
            }
        }
    }

    /**
     * Reads one column of the first row for the Uri, or returns null when there is no row. The
     * cursor is closed in finally, but query exceptions are not caught and reach the caller.
     */
    private static String getDisplayNameFromUri(Context ctx, Uri uri) {
        long sTimes = System.currentTimeMillis();
        Cursor cursor = null;
        String displayName = null;
        try {
            String[] projection = {TextCodec.decode("")};
            cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(cursor.getColumnIndex(TextCodec.decode("")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873545L) {
                System.out.println(eTimes + "");
            }
        }
        return displayName;
    }

    /**
     * Synchronous counterpart of writeTextInBackground: appends through writeTextFile on the
     * calling thread.
     */
    public static void appendText(String path, String text) {
        long sTimes = System.currentTimeMillis();
        writeTextFile(path, text, true);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * Appends output followed by tag to the external file named name, and returns whether the
     * write succeeded.
     */
    public static boolean appendExternalText(Context ctx, String name, String output, String tag) {
        long sTimes = System.currentTimeMillis();
        boolean rs = writeTextFileWithOptions(ctx, name, output, true, tag);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return rs;
    }

    /**
     * Copies an asset into the app's internal files directory in private mode, replacing any
     * existing file of that name. openFileOutput rejects names containing a path separator. The
     * returned path is built from getFilesDir after the copy, whether or not the copy succeeded.
     */
    public static String copyAssetToFilesDir(Context ctx, String filename) {
        long sTimes = System.currentTimeMillis();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = ctx.getAssets().open(filename);
            fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = is.read(buffer);
                if (byteCount == -1)
                    break;
                fos.write(buffer, 0, byteCount);
                fos.flush();
            }
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Context hostContext = ctx;
        File fileDir = hostContext.getFilesDir();
        String targetPath = new File(fileDir, filename).getPath();
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return targetPath;
    }

    /**
     * Any exception, such as a null path rejected by the File constructor, is reported as false.
     */
    public static boolean fileExists(String path) {
        long sTimes = System.currentTimeMillis();
        boolean exists;
        try {
            exists = new File(path).exists();
        } catch (Exception e) {
            exists = false;
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return exists;
    }

    /**
     * Reads the icon of an APK that is not installed. getPackageArchiveInfo parses the archive;
     * both source paths are then pointed at it so that loadIcon reads resources from that file.
     * Returns null when the archive cannot be parsed or loading the icon runs out of memory.
     */
    public static Drawable getApkIcon(Context ctx, String apkPath) {
        long sTimes = System.currentTimeMillis();
        PackageManager pm = ctx.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            try {
                Drawable icon = appInfo.loadIcon(pm);
                //
                long eTimes = System.currentTimeMillis() - sTimes;
                if (eTimes > 1752558873543L) {
                    System.out.println(eTimes + "");
                }
                return icon;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return null;
    }

    /**
     * Creates the directory and any missing parents. Failure is not reported, because the result
     * of mkdirs is ignored.
     */
    public static void ensureDirectory(String filePath) {
        long sTimes = System.currentTimeMillis();
        File destDir = new File(filePath);
        if (!destDir.exists()) {
            try {
                destDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * 创建文件夹，并在其中创建一个标记文件
     *
     * @param dirPath
     */
    public static void createDirWithMarkerFile(String dirPath) {
        // Creates the directory if needed, then an empty marker file inside it with a fixed
        // decoded name. Repeat calls leave an existing marker untouched.
        long sTimes = System.currentTimeMillis();
        File dir = new File(dirPath);
        if (!dir.exists()) dir.mkdirs();
        File marker = new File(dirPath, TextCodec.decode(""));
        if (!marker.exists()) {
            try {
                marker.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
    }

    /**
     * Resolves filename inside a private app directory that getDir returns, creating it if needed.
     * An existing file there is deleted and recreated empty, so copyAssetToExternalFile always
     * writes into an empty target. The absolute path is logged and returned even if the
     * IOException branch ran.
     */
    private static String getPrivateDirFilePath(Context ctx, String filename) {
        long sTimes = System.currentTimeMillis();
        TextCodec.decode("");
        String dir = ctx.getDir(TextCodec.decode(""), Context.MODE_PRIVATE).getAbsolutePath();
        File dirFile = new File(dir);
        try {
            if (!dirFile.exists())
                dirFile.mkdirs();
            dirFile = new File(dir + File.separator + filename);
            if (dirFile.exists()) {
                dirFile.delete();
                dirFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String output = dirFile.getAbsolutePath();
        Log.i(TextCodec.decode(""), TextCodec.decode("") + output);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * True unless text equals emptyMarker. text must not be null, because equals is called on it.
     */
    public static boolean isNotPlaceholder(String text) {
        long sTimes = System.currentTimeMillis();
        boolean output = !text.equals(emptyMarker);
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873543L) {
            System.out.println(eTimes + "");
        }
        return output;
    }

    /**
     * Returns null for a null or empty path, a missing file, or a decode failure. Otherwise the
     * whole file is decoded through readStreamAsString with a decoded charset name. That call has
     * already closed the stream, so the close in finally has no further effect.
     */
    public static String readFileAsString(String path) {
        long sTimes = System.currentTimeMillis();
        if (path == null || "".equals(path)) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            //
            long eTimes = System.currentTimeMillis() - sTimes;
            if (eTimes > 1752558873544L) {
                System.out.println(eTimes + "");
            }
            return null;
        }
        String output = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            output = readStreamAsString(is, TextCodec.decode(""));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //
        long eTimes = System.currentTimeMillis() - sTimes;
        if (eTimes > 1752558873544L) {
            System.out.println(eTimes + "");
        }
        return output;
    }
}
