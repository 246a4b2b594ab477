/*
 * Downloads wallpaper media with FileDownloader, preferring the video URL over the download URL.
 * One overload skips the download when the local file exists and reports success, one pre-caches
 * into the cache path, and one writes a URL to any path. startNext takes one bean from a queue and
 * starts its download to the local path. clearDownloadCache wipes the library's task data, the
 * queue, the task map and the temp cache directory.
 */
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import java.io.File
import java.util.LinkedList

/**
 * 壁纸文件下载：单个下载(带回调)、按队列逐个下载、清理下载缓存
 */
object DownloadHelper {

    /** 排队等待下载的壁纸 */
    val queue = LinkedList<DownloadBean>()

    /**
     * Keyed by wallpaper id, and emptied by clearDownloadCache.
     */
    private val taskMap = HashMap<Int, DownloadBean>()

    /** 队列中的下载任务，以壁纸 id 为键 */
    fun tasks(): HashMap<Int, DownloadBean> = taskMap

    /** 下载队列中的下一个 */
    fun startNext(queue: LinkedList<DownloadBean>) {
        // poll removes the head, so each call starts at most one download; an empty queue makes
        // the call a no-op.
        val next = queue.poll() ?: return
        val ref = Ref.ObjectRef<WallPaperBean>()
        ref.element = next.wallPaperBean
        val context = MainApplication.instance
        // Uses the same local path that download(context, bean, callback) checks, so a file
        // fetched from the queue counts as already downloaded there.
        start(mediaUrl(next.wallPaperBean), WallPaperModuleHelper.getLocalWallpaperPath(context, next.wallPaperBean),
            DownloadHelperSingleListener(ref))
    }

    /**
     * 下载壁纸到本地，已存在时直接回调成功
     */
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) {
        // When the file exists the callback runs at once on the caller's thread and no task is
        // created; a null callback simply skips the report.
        val path = WallPaperModuleHelper.getLocalWallpaperPath(context, bean)
        if (File(path).exists()) {
            callback?.onSuccess(bean)
            return
        }
        val nameRef = Ref.ObjectRef<String>()
        nameRef.element = bean.wallpaperName
        start(mediaUrl(bean), path, DownloadHelperNamedListener(nameRef, bean, callback))
    }

    /**
     * 详情页预先缓存视频
     */
    fun download(bean: WallPaperBean) {
        val context = MainApplication.instance
        // Writes to the cache path, not the local wallpaper path, so this copy does not satisfy
        // the existence check in the overload above.
        val path = WallPaperModuleHelper.getWallpaperCachePath(context, bean)
        if (File(path).exists()) return
        download(mediaUrl(bean), path, null)
    }

    /**
     * 按地址下载到指定路径，成功时回调路径
     */
    fun download(url: String?, path: String, callback: DownloadCallback<String>?) {
        start(url, path, DownloadHelperCallbackListener(callback, path))
    }

    /**
     * Clears the library's stored task data, both in-memory collections and the temp cache files,
     * but not the files already saved to local wallpaper paths.
     */
    fun clearDownloadCache() {
        FileDownloader.getImpl().clearAllTaskData()
        taskMap.clear()
        queue.clear()
        FileUtils.deleteAllInDir(WallPaperModuleHelper.getTempCachePath(MainApplication.instance))
    }

    /**
     * The video URL wins when set. For example, an empty videoUrl with downloadUrl "x" gives "x",
     * and if both are empty the result is empty or null.
     */
    private fun mediaUrl(bean: WallPaperBean): String? =
        if (!TextUtils.isEmpty(bean.videoUrl)) bean.videoUrl else bean.downloadUrl

    private fun start(url: String?, path: String, listener: FileDownloadListener) {
        // The library is set up with the application before every task, so these methods need no
        // separate init call.
        FileDownloader.setup(MainApplication.instance)
        // A null URL becomes an empty string before it reaches the library.
        FileDownloader.getImpl().create(url ?: "").setPath(path).setListener(listener).start()
    }
}
