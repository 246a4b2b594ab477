/*
 * Saves wallpaper media into the device's shared MediaStore and checks whether a matching entry
 * already exists there. The public save methods resolve a local file, download it with
 * FileDownloader if it is missing, then pass an open FileInputStream to a writer that runs on
 * ThreadUtils' IO pool. Each writer inserts a new MediaStore row, copies the stream into it and
 * reports through SaveCallback. saveWallpaper writes into the video collection and
 * downloadWallpaperImage into the image collection, while the lookups scan a whole collection and
 * test each row with NameMatcher.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Keeps no state, so every method works only on its arguments.
 */
object WallpaperMediaSaver {

    /**
     * onComplete is only ever called from an IO pool thread by a writer, so receivers must switch
     * threads themselves before touching UI.
     */
    interface SaveCallback {

        fun onComplete()

        fun onProgress(min: Int, max: Int)

        fun onError()

    }

    /**
     * Returns the part of name from the first occurrence of the decoded marker to its end, marker
     * included. For example, a marker at index 5 of a 12-character name gives the last 7
     * characters. A null name or a missing marker (indexOf gives -1, so substring throws) falls
     * into the catch and yields an empty string.
     */
    private fun extractSuffix(name: String?): String {
        return try {
            val suffix = name!!.substring(name.indexOf(TextCodec.decode("")))
            Log.i(TextCodec.decode(""), TextCodec.decode("") + suffix)
            suffix
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * dataType 0 checks videos, 1 checks images, and any other value answers false without a
     * query.
     */
    fun hasMediaNamed(context: Context, name: String, dataType: Int): Boolean {
        return when (dataType) {
            0 -> hasVideoNamed(context, name)
            1 -> hasImageNamed(context, name)
            else -> false
        }
    }

    /**
     * context must be non-null, because the !! on the next line throws before any callback is
     * called.
     */
    fun saveWallpaper(context: Context?, data: WallPaperBean, saveCallback: SaveCallback) {
        val downloadPath = WallPaperModuleHelper
            .getLocalWallpaperPath(context!!, data)
        val file = File(downloadPath)
        if (file.exists()) {
            // Already exists locally, copy to system album directly
            try {
                // Goes through submitImageWrite, so the bytes land in the video collection under
                // the wallpaper id plus a decoded suffix. If opening the stream fails, the
                // exception is only printed and the callback is never called.
                submitImageWrite(context, FileInputStream(file), data.id.toString() + TextCodec.decode(""), saveCallback)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        } else {
            // Does not exist locally
            val downloadUrl = data.downloadUrl
            // Downloads straight to the path the existence check used, so a later call finds the
            // file and skips the download.
            FileDownloader.getImpl().create(downloadUrl)
                    .setPath(downloadPath)
                    .setListener(object : FileDownloadListener() {
                        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                        }

                        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                            // Bytes so far arrive as min and the total as max, e.g. 512 of 2048
                            // bytes gives onProgress(512, 2048).
                            saveCallback.onProgress(soFarBytes, totalBytes)
                        }

                        override fun completed(task: BaseDownloadTask) {
                            val downloadedFile = File(downloadPath)
                            // If the file is gone after completion, no callback fires at all.
                            if (downloadedFile.exists()) {
                                try {
                                    val inputStream = FileInputStream(downloadedFile)

                                    // Write to system album
                                    submitImageWrite(context, inputStream, data.id.toString() + TextCodec.decode(""), saveCallback)

                                } catch (e: FileNotFoundException) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                        }

                        override fun error(task: BaseDownloadTask, e: Throwable) {
                            // Download failures are the only path in this listener that reports to
                            // the caller; pending, paused and warn are ignored.
                            saveCallback.onError()
                        }

                        override fun warn(task: BaseDownloadTask) {

                        }
                    }).start()
        }
    }

    /**
     * Downloads the wallpaper's original image and saves it to the system album.
     */
    fun downloadWallpaperImage(context: Context?, data: WallPaperBean, saveCallback: SaveCallback) {
        // Fetches into the cache directory, not the wallpaper path that saveWallpaper uses, so it
        // never reuses an earlier download.
        val cachePath = WallPaperModuleHelper.getDownloadCachePath(context!!)
        val imageGroup = data.imageGroup
        // The first imageGroup entry wins when the group is non-empty; otherwise wallpaperImg is
        // used. The !! throws if that first entry is null.
        val url = if (imageGroup != null && imageGroup.size > 0) {
            imageGroup[0]!!.img_url
        } else {
            data.wallpaperImg
        }
        // The file suffix comes from the chosen url. If that url has no marker, the path is just
        // the cache directory plus the id.
        val downloadPath = cachePath + File.separator + data.id.toString() + extractSuffix(url)
        FileDownloader.getImpl().create(url)
                .setPath(downloadPath)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun completed(task: BaseDownloadTask) {
                        val downloadedFile = File(downloadPath)
                        if (downloadedFile.exists()) {
                            try {
                                val inputStream = FileInputStream(downloadedFile)

                                // Save to system album
                                saveImageStream(context, inputStream, data.id.toString() + TextCodec.decode("") + extractSuffix(data.wallpaperImg), saveCallback)

                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {

                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        saveCallback.onError()
                    }

                    override fun warn(task: BaseDownloadTask) {

                    }
                }).start()
    }

    /**
     * Queries every row and column of the external image collection and returns true at the first
     * row whose value in the decoded column satisfies NameMatcher. A null cursor or any exception
     * gives false, and so does reaching the end without a match.
     */
    private fun hasImageNamed(context: Context, name: String): Boolean {
        var has = false
        try {
            var cursor: Cursor? = context.contentResolver
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            if (cursor == null) return false
            var displayName = cursor.getColumnIndex(TextCodec.decode(""))
            while (cursor!!.moveToNext()) {
                val dataName: String = cursor.getString(displayName)
                if (NameMatcher.matches(name, dataName, false)) return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return has
    }

    /**
     * Same scan as hasImageNamed, run over the external video collection.
     */
    private fun hasVideoNamed(context: Context, name: String): Boolean {
        var has = false
        try {
            var cursor: Cursor? = context.contentResolver
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)
            if (cursor == null) return false
            var displayName = cursor.getColumnIndex(TextCodec.decode(""))
            while (cursor!!.moveToNext()) {
                val dataName: String = cursor.getString(displayName)
                if (NameMatcher.matches(name, dataName, false)) return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return has

    }

    /**
     * Writes the stream to the system album on the IO pool.
     */
    fun saveImageStream(context: Context?, inputStream: InputStream?, displayName: String, saveCallback: SaveCallback) {
        // Returns at once; the copy and every callback happen later on the IO pool.
        ThreadUtils.getIoPool().submit {
            writeImage(context, inputStream, displayName, saveCallback)
        }
    }

    /**
     * Copies the stream into a new image entry of the system album.
     */
    private fun writeImage(context: Context?, inputStream: InputStream?, displayName: String?, saveCallback: SaveCallback) {
        // A null context, a null stream or an empty name ends the write silently, with neither
        // onComplete nor onError.
        if (context == null) return
        if (inputStream == null) return
        if (TextUtils.isEmpty(displayName)) return
        // If the MediaStore insert yields no Uri, the method also returns without any callback.
        val imageUri = insertImageUri(context, displayName!!) ?: return
        try {
            val outputStream = context.contentResolver.openOutputStream(imageUri)
            // Copies in 1024-byte chunks until read returns -1. For example, 2500 bytes are read
            // as 1024, 1024 and 452, then -1 stops the loop, and each chunk is flushed as it is
            // written.
            val buffer = ByteArray(1024)
            var byteCount = 0
            do {
                byteCount = inputStream.read(buffer)
                if (byteCount != -1) {
                    outputStream!!.write(buffer, 0, byteCount)
                    outputStream.flush()
                }
            } while (byteCount != -1)
            // Streams are closed only when the copy succeeds.
            inputStream.close()
            outputStream!!.close()
            saveCallback.onComplete()
        } catch (e: Exception) {
            // A null output stream also lands here, through the !! on write or close, so it is
            // reported as onError.
            saveCallback.onError()
            Log.d(TextCodec.decode(""), e.localizedMessage)
        }
    }

    private fun submitImageWrite(context: Context?, inputStream: InputStream?, displayName: String, saveCallback: SaveCallback) {
        // Despite its name, this queues writeVideo, which targets the video collection.
        ThreadUtils.getIoPool().submit { writeVideo(context, inputStream, displayName, saveCallback) }
    }

    /**
     * Follows the same steps and callback rules as writeImage, but inserts the row through
     * insertVideoUri.
     */
    private fun writeVideo(context: Context?, inputStream: InputStream?, displayName: String?, saveCallback: SaveCallback) {
        if (context == null) return
        if (inputStream == null) return
        if (TextUtils.isEmpty(displayName)) return
        val videoUri = insertVideoUri(context, displayName!!)
        if (videoUri == null) {
            return
        }
        try {
            val outputStream = context.contentResolver.openOutputStream(videoUri)
            val buffer = ByteArray(1024)
            var byteCount = 0
            do {
                byteCount = inputStream.read(buffer)
                if (byteCount != -1) {
                    outputStream!!.write(buffer, 0, byteCount)
                    outputStream.flush()
                }
            } while (byteCount != -1)
            inputStream.close()
            outputStream!!.close()
            saveCallback.onComplete()
        } catch (e: Exception) {
            saveCallback.onError()
            Log.d(TextCodec.decode(""), e.localizedMessage)
        }
    }

    private fun insertImageUri(context: Context, displayName: String): Uri? {
        val values = ContentValues()
        values.put(TextCodec.decode(""), displayName)
        // On Android Q and above, only the standard Pictures directory name is stored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(TextCodec.decode(""), Environment.DIRECTORY_PICTURES)
        } else {
            // Below Q, an absolute file path is stored instead. For example, a storage root of
            // /storage/emulated/0 and a name of abc give /storage/emulated/0/Pictures/abc.
            val savePath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + displayName
            values.put(TextCodec.decode(""), savePath)
        }
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    private fun insertVideoUri(context: Context, displayName: String): Uri? {
        val values = ContentValues()
        values.put(TextCodec.decode(""), displayName)
        // Adds one more decoded key and value that the image insert does not set.
        values.put(TextCodec.decode(""), TextCodec.decode(""))
        // Uses the same version split as insertImageUri, but with the Movies directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(TextCodec.decode(""), Environment.DIRECTORY_MOVIES)
        } else {
            val savePath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + displayName
            values.put(TextCodec.decode(""), savePath)
        }
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

}
