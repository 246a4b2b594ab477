package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import java.io.File

class WallpaperDownloadTask(bean: TouchWallpaperBean, callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>) {
    var bean: TouchWallpaperBean
    var pendingCount = 0
    var callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>

    init {
        this.bean = bean
        this.callback = callback
    }

    /**
     * 使用链式构建下载任务，未下载则进行到下载队列
     */
    private fun buildDownloadTasks(bean: TouchWallpaperBean): ArrayList<DownloadTask3> {
        val downloadTasks = ArrayList<DownloadTask3>()
        val instance = TouchWallpaperManager
        //未下载
        val previewFilePath = instance.buildPreviewCachePath(bean.id)
        if (!isFileExists(previewFilePath)) {
            val previewUrl = bean.bgUrl
            downloadTasks.add(Downloader.getInstance()
                    .url(previewUrl)
                    .setPath(previewFilePath))
        }
        val wallpaperoriginFilePath = instance.buildDesktopCachePath(bean.id)
        if (!isFileExists(wallpaperoriginFilePath)) {
            val wallpaperoriginUrl = bean.coverUrl
            downloadTasks.add(Downloader.getInstance()
                    .url(wallpaperoriginUrl)
                    .setPath(wallpaperoriginFilePath))
        }
        return downloadTasks
    }

    private fun isFileExists(filePath: String): Boolean {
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
    private fun createDownloadCallback(): DownloadListener {
        return object : DownloadListener {
            override fun onStart(downloadTask: DownloadTask3?) {}
            override fun onRetry(downloadTask: DownloadTask3?, i: Int, errorTimes: Int) {}
            override fun onProgress(downloadTask: DownloadTask3?, currentSize: Int, totalSize: Int) {}
            override fun onSpeed(downloadTask: DownloadTask3?, currentSize: Int, totalSize: Int) {}
            override fun onComplete(downloadTask: DownloadTask3?) {

                //下载完成
                pendingCount--
                if (pendingCount == 0) {
                    AppConfigHelper.reportDownloadResult()
                    callback.onSuccess(bean)
                }
            }

            override fun onFail(downloadTask: DownloadTask3?, throwable: Throwable?) {
                AppConfigHelper.reportDownloadResult()
                callback.onError(bean)
            }
        }
    }

    fun start() {
        val downloadTasks = buildDownloadTasks(bean)
        Tag.log(TextCodec.decode("") + downloadTasks.size)
        if (downloadTasks.size <= 0) {
            callback.onSuccess(bean)
            return
        }
        AppConfigHelper.logDownloadStart(TextCodec.decode(""))
        pendingCount = downloadTasks.size //开始下载的任务
        val queueSet = DownloadQueueSet(createDownloadCallback())
        queueSet.setHighestPriority()
        queueSet.setRetryTimes(1)
        queueSet.enqueueSerialList(downloadTasks)
        queueSet.dispatch()
    }
}
