/*
 * Downloads a MagicBean's main image and the image of each elementGroup entry into two cache
 * directories, skipping files already present, and reports the bean's id to the callback on
 * success or failure. start records the bean and queues the missing files. It then either reports
 * success at once or runs the files sequentially with one automatic retry. completed counts
 * pendingCount down and reports success at zero. start must set currentBean before any listener
 * callback, because error and completed dereference it.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

class MagicResourceDownloader(private val callback: DownloadCallback<Int>) : FileDownloadListener() {


    private var currentBean: MagicBean? = null

    private var pendingCount: Int = 0

    private var imageDir: String = WallPaperModuleHelper.cacheDirPath

    private var materialDir: String = WallPaperModuleHelper.altCachePath

    private val tasks = mutableListOf<BaseDownloadTask>()

    private fun queueBeanImage(bean: MagicBean) {
        // Beans marked userMake queue no main image here, so only their element images can be
        // downloaded.
        if (bean.userMake)
            return

        // The path is imageDir plus the bean id, with an extra suffix added when make is set, and
        // then a final suffix.
        val filePath = StringBuffer(imageDir)
            .append(bean.id)
            .apply {
                if (bean.make) {
                    append(TextCodec.decode(""))
                }
            }.append(TextCodec.decode("")).toString()

        if (!File(filePath).exists()) {
            pendingCount++
            val request: BaseDownloadTask = FileDownloader.getImpl()
                .create(bean.sourceImage)
                .setTag(bean.id)
                .setPath(filePath)
            tasks.add(request)
        }
    }

    private fun queueElementImages(bean: MagicBean) {
        bean.elementGroup.forEach {
            // Each element is stored under materialDir keyed by its materialNo, which also serves
            // as the task tag.
            val elementPath = StringBuffer(materialDir)
                .append(it.materialNo).append(TextCodec.decode(""))
                .toString()

            if (!File(elementPath).exists()) {
                pendingCount++
                val request: BaseDownloadTask = FileDownloader.getImpl()
                    .create(it.imgUrl)
                    .setTag(it.materialNo)
                    .setPath(elementPath)
                tasks.add(request)
            }
        }
    }

    public override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    public override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    public override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    public override fun error(task: BaseDownloadTask?, e: Throwable?) {
        callback.onFailed(currentBean!!.id)
    }

    public override fun warn(task: BaseDownloadTask?) {

    }

    public override fun completed(task: BaseDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            callback.onSuccess(currentBean!!.id)
        }
    }


    fun start(bean: MagicBean) {
        currentBean = bean
        val queue = FileDownloadQueueSet(this)
        queueBeanImage(currentBean!!)
        queueElementImages(currentBean!!)
        // When both helpers found every file on disk, success is reported without starting the
        // queue.
        if (pendingCount <= 0) {
            callback.onSuccess(currentBean!!.id)
            return
        }
        queue.disableCallbackProgressTimes()
        queue.setAutoRetryTimes(1)
        queue.downloadSequentially(tasks)
        queue.start()
    }
}
