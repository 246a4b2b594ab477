/*
 * Downloads this pet's action files that are not yet on disk and reports the result through the
 * callback. start builds one task per missing file, stores the task count in pendingCount and runs
 * the tasks one after another in a queue that shares one listener. That listener's completed
 * decrements the count and reports success at zero, while error reports failure. When nothing is
 * missing, success is reported at once and no progress bar is shown.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * 宠物动作资源批量下载器，全部下载完成后回调
 */
class PetDownloader(
    var pet: PetBean,
    var callback: PayCallback<PetBean, PetBean>
) {
    var pendingCount: Int = 0

    /**
     * 为本地尚不存在的动作文件构建下载任务列表
     */
    private fun buildDownloadTasks(pet: PetBean): ArrayList<BaseDownloadTask> {
        val tasks = ArrayList<BaseDownloadTask>()
        val petDirPath = PetManager.getPetDirPath(pet)

        // A null actions list gives no tasks; each path is the pet directory plus the action code
        // and a fixed suffix, and only paths with no existing file get a task.
        pet.actions?.forEach { actionBean ->
            val actionDirPath = petDirPath + actionBean.actionCode + TextCodec.decode("")
            val actionFile = File(actionDirPath)
            Tag.log(TextCodec.decode("") + actionDirPath)
            if (!actionFile.exists()) {
                tasks.add(FileDownloader.getImpl().create(actionBean.actionUrl).setPath(actionDirPath))
            }
        }

        return tasks
    }

    /** 创建下载监听器，全部任务完成后回调成功 */
    private fun createListener(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                AppConfigHelper.hideProgressBar()
                callback.onFailure(pet)
            }

            override fun completed(task: BaseDownloadTask?) {
                pendingCount--
                if (pendingCount == 0) {
                    AppConfigHelper.hideProgressBar()
                    callback.onSuccess(pet)
                }
            }

            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

            override fun warn(task: BaseDownloadTask?) {}
        }
    }

    /** 启动下载，无任务时直接回调成功，否则以串行队列下载 */
    fun start() {
        val downloadTasks = buildDownloadTasks(pet)
        Tag.log(TextCodec.decode("") + downloadTasks.size)
        if (downloadTasks.size<=0) {
           callback.onSuccess(pet)
            return
        }
        AppConfigHelper.showProgressBar(TextCodec.decode(""))

        // Set before the queue starts so completions count down from the full total; e.g. with 3
        // tasks, success fires on the third completed call.
        pendingCount = downloadTasks.size
        val downloadQueueSet = FileDownloadQueueSet(createListener())
        downloadQueueSet.setAutoRetryTimes(1)
        downloadQueueSet.downloadSequentially(downloadTasks)
        downloadQueueSet.start()
    }

}
