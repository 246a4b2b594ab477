package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.pet.PetBean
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
    private fun buildDownloadTasks(pet: PetBean): ArrayList<DownloadTask3> {
        val tasks = ArrayList<DownloadTask3>()
        val petDirPath = PetManager.getPetDirPath(pet)

        pet.actions?.forEach { actionBean ->
            val actionDirPath = petDirPath + actionBean.actionCode + TextCodec.decode("")
            val actionFile = File(actionDirPath)
            Tag.log(TextCodec.decode("") + actionDirPath)
            if (!actionFile.exists()) {
                tasks.add(Downloader.getInstance().url(actionBean.actionUrl).setPath(actionDirPath))
            }
        }

        return tasks
    }

    /** 创建下载监听器，全部任务完成后回调成功 */
    private fun createListener(): DownloadListener {
        return object : DownloadListener {
            override fun onProgress(
                task: DownloadTask3?,
                current: Int,
                total: Int
            ) {

            }

            override fun onFail(task: DownloadTask3?, e: Throwable?) {
                AppConfigHelper.loginInfo()
              callback.onFail(pet)
            }

            override fun onComplete(task: DownloadTask3?) {
                pendingCount--
                if (pendingCount == 0) {
                    AppConfigHelper.loginInfo()
                  callback.onSuccess(pet)
                }
            }

            override fun onRetry(task: DownloadTask3?, current: Int, total: Int) {

            }

            override fun onPause(task: DownloadTask3?, current: Int, total: Int) {

            }

            override fun onCancel(task: DownloadTask3?) {

            }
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

        pendingCount = downloadTasks.size
        val downloadQueueSet = DownloadQueueSet(createListener())
        downloadQueueSet.setHighestPriority()
         downloadQueueSet.setRetryTimes(1)
        downloadQueueSet.enqueueSerialList(downloadTasks)
        downloadQueueSet.dispatch()
    }

}
