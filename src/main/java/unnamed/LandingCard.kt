/*
 * Queues one download for a landing page image under a cache path built from the cache root and
 * the page id, then starts the batch.
 */
package unnamed

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

class LandingCard(callback: DownloadCallback<Int>) : BatchDownloader(callback) {

    /**
     * 当前落地页
     */
    private var landingBean: LandingBean? = null
    //缓存地址根目录
    private var cacheKey: String

    /**
     * Returns -1 until a landing bean is set.
     */
    override val taskId: Int get() {
        return landingBean?.id ?: -1
    }

    fun setLandingBean(landingBean: LandingBean) {
        this.landingBean = landingBean
        if (landingBean.make) {
            // Both branches append the bean id and a decoded suffix to the current key.
            cacheKey =
                cacheKey + landingBean.id + StringCipher.decode("")
        } else {
            cacheKey =
                cacheKey + landingBean.id + StringCipher.decode("")
        }
        // sourceImage must be non-null or this throws; the request is queued before startBatch so
        // the batch includes it.
        addRequest(cacheKey, landingBean.sourceImage!!, landingBean.id)
        startBatch()
    }

    init {
        // Runs during construction, so the key starts at the cache root before any setLandingBean
        // call.
        cacheKey = WallPaperModuleHelper.cacheRootPath
    }
}
