/*
 * Collects file downloads whose target files do not yet exist, runs them one after another through
 * a FileDownloader queue set, and reports the subclass's taskId to the callback on completion or
 * error. Subclasses supply taskId and call addRequest for each file before startBatch, and
 * pendingCount links the two sides by counting requests up and completions down.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

abstract class BatchDownloader(val callback: DownloadCallback<Int>) : FileDownloadListener() {

    abstract val taskId: Int

    /**
     * Number of queued downloads not yet completed: addRequest raises it and completed lowers it.
     */
    var pendingCount: Int = 0

    private var batchQueue = FileDownloadQueueSet(this)

    private val requests = mutableListOf<BaseDownloadTask>()

    public override fun completed(task: BaseDownloadTask?) {
        // With three queued files, the third completion takes the count from 1 to 0 and triggers
        // onSuccess.
        pendingCount--
        if (pendingCount == 0) {
            callback.onSuccess(taskId)
        }
    }

    fun startBatch() {
        // When nothing was queued because every file already existed, success is reported at once
        // and the queue is never started.
        if (pendingCount <= 0) {
            callback.onSuccess(taskId)
            return
        }

        batchQueue.disableCallbackProgressTimes()
        batchQueue.setAutoRetryTimes(1)
        batchQueue.downloadSequentially(requests)
        batchQueue.start()
    }

    fun addRequest(savePath: String, sourceUrl: String, taskTag: Int) {
        // Files already on disk are skipped, so they are neither counted nor downloaded.
        if (!File(savePath).exists()) {
            pendingCount++
            val request = FileDownloader.getImpl().create(sourceUrl).setTag(taskTag).setPath(savePath)
            requests.add(request)
        }
    }

    public override fun error(task: BaseDownloadTask?, e: Throwable?) {
        callback.onFailed(taskId)
    }

    public override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    public override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    public override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    public override fun warn(task: BaseDownloadTask?) {

    }

}
