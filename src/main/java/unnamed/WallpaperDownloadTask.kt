/*
 * Makes sure the two cached image files of one touch wallpaper are on disk before reporting back.
 * start() checks the preview and desktop cache paths from TouchWallpaperManager, queues a download
 * only for a missing file, shows a progress bar and runs the queue one file after another. The
 * field pendingCount is shared between start() and the listener: start() sets it, and each
 * completion counts it down until success is reported at zero, while any error reports failure.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

class WallpaperDownloadTask(bean: TouchWallpaperBean, callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>) {
    /**
     * The listener reads bean and callback from these fields when it fires, so reassigning them
     * after start() changes what the callbacks receive.
     */
    var bean: TouchWallpaperBean
    /**
     * Number of queued downloads not yet completed; it has meaning only after start() has set it.
     */
    var pendingCount = 0
    var callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>

    init {
        this.bean = bean
        this.callback = callback
    }

    /**
     * 使用链式构建下载任务，未下载则进行到下载队列
     */
    private fun buildDownloadTasks(bean: TouchWallpaperBean): ArrayList<BaseDownloadTask> {
        val downloadTasks = ArrayList<BaseDownloadTask>()
        val instance = TouchWallpaperManager
        //未下载
        val previewFilePath = instance.buildPreviewCachePath(bean.id)
        // The preview is checked first, so when both files are missing the preview downloads
        // before the desktop file.
        if (!isFileExists(previewFilePath)) {
            val previewUrl = bean.bgUrl
            downloadTasks.add(FileDownloader.getImpl()
                    .create(previewUrl)
                    .setPath(previewFilePath))
        }
        val wallpaperoriginFilePath = instance.buildDesktopCachePath(bean.id)
        if (!isFileExists(wallpaperoriginFilePath)) {
            val wallpaperoriginUrl = bean.coverUrl
            downloadTasks.add(FileDownloader.getImpl()
                    .create(wallpaperoriginUrl)
                    .setPath(wallpaperoriginFilePath))
        }
        return downloadTasks
    }

    private fun isFileExists(filePath: String): Boolean {
        // An empty path counts as missing, so a download task is still queued for it.
        if (TextUtils.isEmpty(filePath)) {
            return false
        }
        var isExist = false
        try {
            isExist = File(filePath).exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isExist
    }

    /**
     * 创建下载监听，全部完成后回调成功，失败时回调错误
     */
    private fun createDownloadCallback(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
            override fun warn(task: BaseDownloadTask?) {}
            /**
             * Each completed task decrements pendingCount, and only the completion that brings it
             * to zero hides the progress bar and reports success; with two queued files, the first
             * completion changes nothing visible.
             */
            override fun completed(task: BaseDownloadTask?) {

                //下载完成
                pendingCount--
                if (pendingCount == 0) {
                    AppConfigHelper.hideProgressBar()
                    callback.onSuccess(bean)
                }
            }

            /**
             * An error hides the progress bar and reports failure at once, without resetting
             * pendingCount.
             */
            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                AppConfigHelper.hideProgressBar()
                callback.onFailure(bean)
            }
        }
    }

    fun start() {
        val downloadTasks = buildDownloadTasks(bean)
        Tag.log(TextCodec.decode("") + downloadTasks.size)
        // With both files already cached, no listener is created and success is reported
        // synchronously, without showing the progress bar.
        if (downloadTasks.size <= 0) {
            callback.onSuccess(bean)
            return
        }
        AppConfigHelper.showProgressBar(TextCodec.decode(""))
        // Set before the queue starts, so the first completion counts down from the full number of
        // tasks.
        pendingCount = downloadTasks.size //开始下载的任务
        val queueSet = FileDownloadQueueSet(createDownloadCallback())
        // Each task gets one automatic retry after a failure.
        queueSet.setAutoRetryTimes(1)
        // Sequential mode runs the tasks in list order, so the preview goes first.
        queueSet.downloadSequentially(downloadTasks)
        queueSet.start()
    }
}
