/*
 * Downloads DownloadTasks one at a time with FileDownloader. enqueue puts each task at the front
 * of a synchronized pending list and starts processing only when idle. processNext polls from the
 * front and skips tasks with an empty url or an already-seen savePath_url key, as well as reusable
 * tasks whose file already exists. Otherwise it starts a download, and the completed, warn, error
 * or paused callback calls processNext again; the running flag clears only once the list is empty.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.util.Collections
import java.util.LinkedList

class DownloadQueue {
    private var running = false
    private val pendingTasks = Collections.synchronizedList(ArrayList<DownloadTask>())
    /**
     * Holds the keys of started or reused tasks, and entries leave only on error or clear, so a
     * completed download blocks the same path and url until clear is called.
     */
    private val queuedKeys = LinkedList<String>()
    /**
     * Example: savePath /sd/a.jpg and url u give the key /sd/a.jpg_u.
     */
    private fun buildKey(task: DownloadTask) = task.savePath + "_" + task.url
    private fun processNext() {
        val downloadTask = pollNextTask()
        if (downloadTask == null) {
            running = false
            return
        }
        running = true
        val key = buildKey(downloadTask)
        val downloadUrl = downloadTask.url
        if (queuedKeys.contains(key) || TextUtils.isEmpty(downloadUrl)) {
            log(TextCodec.decode("") + downloadTask.savePath)
        } else {
            queuedKeys.add(key)
            val savePath = downloadTask.savePath
            if (downloadTask.isReuse && File(savePath).exists()) {
                log(TextCodec.decode("") + downloadTask.savePath)
                // A reused file moves straight on to the next task, and the return keeps the
                // fall-through call at the end from running a second time.
                processNext()
                return
            } else {
                FileDownloader.getImpl().create(downloadUrl).setPath(savePath).setListener(object :
                    FileDownloadListener() {
                    override fun pending(handle: BaseDownloadTask?, current: Int, total: Int) {
                        log(TextCodec.decode(""))
                    }

                    override fun completed(handle: BaseDownloadTask?) {
                        log(TextCodec.decode("") + downloadUrl + ")")
                        processNext()
                    }

                    override fun warn(handle: BaseDownloadTask?) {
                        processNext()
                    }

                    override fun error(handle: BaseDownloadTask?, throwable: Throwable?) {
                        log(TextCodec.decode("") + downloadUrl)
                        // Dropping the key lets a later enqueue of the same task try the download
                        // again.
                        queuedKeys.remove(key)
                        processNext()
                    }

                    override fun progress(handle: BaseDownloadTask?, current: Int, total: Int) {
                        log(TextCodec.decode("") + downloadUrl + TextCodec.decode("") + current + "/" + total)
                    }

                    override fun paused(handle: BaseDownloadTask?, current: Int, total: Int) {
                        processNext()
                    }
                }).start()
                // Return here because the download callbacks drive the next step.
                return
            }
        }
        processNext()
    }

    private fun log(s: String) {
        Tag.log(s, TextCodec.decode(""))
    }

    private fun pollNextTask(): DownloadTask? {
        return if (pendingTasks.size > 0) {
            pendingTasks.removeAt(0)
        } else null
    }

    fun clear() {
        pendingTasks.clear()
        queuedKeys.clear()
    }

    fun enqueue(downloadTask: DownloadTask) {
        // Inserting at the front and polling index 0 makes the order last-in-first-out: enqueue A
        // then B while busy, and B starts before A.
        pendingTasks.add(0, downloadTask)
        if (!running) {
            processNext()
        }
    }
}
