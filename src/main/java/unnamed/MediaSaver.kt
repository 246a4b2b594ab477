/*
 * Downloads a remote image or video into a temporary file and copies it into the device gallery.
 * saveImage and saveVideo both go through requestPermission, and only a granted permission leads
 * on to download. download builds a timestamped path under the external cache directory, fetches
 * the file with DownloadHelper and passes it to GalleryMediaSaver according to media type. The
 * outcome is reported through the callback, and the temporary file is deleted after any save
 * attempt.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError
import com.dalritro.pipi.wallpaper.base.utils.media.MediaTyeInfo
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import java.io.File

object MediaSaver {

    /**
     * The path is the cache directory, a folder segment and a file name holding
     * System.currentTimeMillis(), so calls made in different milliseconds get different files.
     */
    private fun buildFilePath(context: Context, mediaTyeInfo: MediaTyeInfo, url: String): String {
        return context.externalCacheDir?.absolutePath + "${File.separator}${
            TextCodec.decode("")
        }${File.separator}" + when (mediaTyeInfo) {
            MediaTyeInfo.IMAGE -> "${TextCodec.decode("")}${System.currentTimeMillis()}${
                TextCodec.decode(
                    ""
                )
            }"
            MediaTyeInfo.VIDEO -> "${TextCodec.decode("")}${System.currentTimeMillis()}${
                TextCodec.decode(
                    ""
                )
            }"
        }
    }

    private fun requestPermission(context: Context, url: String, mediaTyeInfo: MediaTyeInfo, callback: MediaSaveCallback) {
        (context as? Activity)?.let { activity ->
            PermissionHelper.requestRwPermission(activity, object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    download(context, url, mediaTyeInfo, callback)
                }

                override fun onDenied() {
                    ToastUtils.showShort(TextCodec.decode(""))
                    // On denial the user sees a short toast and the caller receives
                    // PERMISSION_DETAIN.
                    callback.onError(MediaSaveError.PERMISSION_DETAIN)
                }
            })
        }
    }

    private fun download(context: Context, url: String, mediaTyeInfo: MediaTyeInfo, callback: MediaSaveCallback) {
        val path = buildFilePath(context, mediaTyeInfo, url)
        DownloadHelper.download(url, path, object : DownloadCallback<String> {
            // Progress updates are ignored.
            override fun onProgress(progress: Int, total: Int) {}

            override fun onSuccess(data: String) {
                when (mediaTyeInfo) {
                    // The when expression yields the gallery saver's Boolean. true leads to
                    // onSuccess and false to SAVE_FAILED.
                    MediaTyeInfo.IMAGE -> GalleryMediaSaver.saveBitmapFromPath(context, data)
                    MediaTyeInfo.VIDEO -> GalleryMediaSaver.saveMediaFile(context, data)
                }.let { flag ->
                    if (flag) callback.onSuccess()
                    else callback.onError(MediaSaveError.SAVE_FAILED)
                }
                // Deletes the temporary file at the built path after the gallery copy, whether
                // that copy succeeded or not.
                FileUtils.delete(path)
            }

            // A failed download reports DOWNLOAD_FAILED and does not try to delete the temporary
            // path.
            override fun onFailure() {
                callback.onError(MediaSaveError.DOWNLOAD_FAILED)
            }
        })
    }

    fun saveVideo(context: Context, url: String, callback: MediaSaveCallback) {
        requestPermission(context, url, MediaTyeInfo.VIDEO, callback)
    }

    fun saveImage(context: Context, url: String, callback: MediaSaveCallback) {
        requestPermission(context, url, MediaTyeInfo.IMAGE, callback)
    }

}
