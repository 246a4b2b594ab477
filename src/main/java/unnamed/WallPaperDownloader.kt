/*
 * Downloads the wallpapers in dataList that are not yet on disk and reports the outcome through
 * callBack with 200 or 500. startDownload builds tasks for the missing files, shows a progress bar
 * and queues the tasks serially. The listener counts completions down through the shared count
 * field and reports 200 once it reaches zero, while an error reports 500.
 */
package unnamed

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import android.app.Activity
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.util.ArrayList

class WallPaperDownloader(
    var activity: Activity,
    var dataList: ArrayList<WallPaperBean>,
    var callBack: (Int) -> Unit
) {
    /**
     * Number of queued tasks still to complete; set by startDownload and decremented by the
     * listener.
     */
    var count = 0
    fun startDownload() {
        val listStep2 = buildDownloadTasks(dataList)
        Tag.log(TextCodec.decode("") + listStep2.size)
        if (listStep2.size > 0) {
            AppConfigHelper.showProgressBar(TextCodec.decode(""), activity = activity)
            count = listStep2.size
            val downloadQueueSet = DownloadQueueSet(createDownloadListener())
            downloadQueueSet.setHighestPriority()
            downloadQueueSet.setRetryTimes(1)
            downloadQueueSet.enqueueSerialList(listStep2)
            downloadQueueSet.dispatch()
        } else {
            // Nothing to download: success is reported at once and no progress bar is shown.
            callBack(200)
        }
    }

    /**
     * 为本地还不存在的壁纸创建下载任务
     */
    private fun buildDownloadTasks(dataList: ArrayList<WallPaperBean>): ArrayList<BaseDownloadTask> {
        val serialList = arrayListOf<BaseDownloadTask>()
        dataList.forEach { item ->
            val picPath =
                WallPaperModuleHelper.getLocalWallpaperPath(MainApplication.instance, item)
            val picFile = File(picPath)
            Tag.log(TextCodec.decode("") + picPath)

            // Only missing files get tasks; if two items share one path, both get a task because
            // neither file exists yet.
            if (!picFile.exists()) {
                val task = FileDownloader.getImpl()
                    .create(item.downloadUrl)
                    .setPath(picPath) //下载路径，准备接收
                serialList.add(task)
            }
        }
        return serialList
    }

    private fun createDownloadListener(): FileDownloadListener {
        return object : FileDownloadListener() {
            override fun warn(task: BaseDownloadTask?) {

            }

            override fun error(task: BaseDownloadTask?, cause: Throwable?) {
                AppConfigHelper.loginInfo()
                callBack(500)
            }

            override fun pending(task: BaseDownloadTask?, progress: Int, total: Int) {

            }

            override fun progress(task: BaseDownloadTask?, progress: Int, total: Int) {

            }

            override fun completed(task: BaseDownloadTask?) {
                // For example, with five items of which three are already local, count starts at 2
                // and the second completion triggers hideProgressBar and callBack(200).
                count--
                if (count == 0) {
                    AppConfigHelper.hideProgressBar(activity)
                    callBack(200)
                }
            }

            override fun paused(task: BaseDownloadTask?, progress: Int, total: Int) {

            }
        }
    }
}
