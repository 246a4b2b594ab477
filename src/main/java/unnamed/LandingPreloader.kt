/*
 * Queues one download per element of a landing group under the widget's id, then starts the batch.
 * Errors after the first are dropped.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/**
 * 落地页预加载工具类
 */
class LandingPreloader(private var widgetId: Int, callback: DownloadCallback<Int>) :
    BatchDownloader(callback) {
    private var cacheKeyPrefix = WallPaperModuleHelper.altCachePath

    private var firstLoad = true

    override val taskId: Int
        get() = widgetId

    private fun cacheElements(element: LandingElementGroupBean) {
        for (bean in element.elements) {
            // The key combines the cache prefix, materialNo and a fixed suffix. A null bean or
            // imgUrl throws at !! before anything is queued.
            addRequest(cacheKeyPrefix + bean!!.materialNo + r32.想想想想畅转转玩玩转(""), bean.imgUrl!!, taskId)
        }
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        //只上报第一次失败
        if (firstLoad) {
            firstLoad = false
            super.error(task, e)
        }
    }

    fun onDataLoaded(element: LandingElementGroupBean?) {
        // A null group reports failure with widgetId and starts no batch.
        if (element == null) {
            callback.onFailed(widgetId)
            return
        }
        cacheElements(element)
        startBatch()
    }
}
