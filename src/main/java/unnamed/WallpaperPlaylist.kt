/*
 * On the first app launch, start fetches a remote material bean, appends its wallpapers to the
 * list and then calls the finish callback. On other launches it finishes at once. Callers then
 * check hasWallpapers. They can open the detail screen at position 0 or show the newbie dialog for
 * the first wallpaper, which empties the list. Analytics events record either a successful fetch
 * with its media id or the fallback. All state lives in this singleton between calls.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.UserSourceMaterialBean
import org.json.JSONObject

object WallpaperPlaylist {
    private var materialBean: UserSourceMaterialBean? = null
    private var wallpaperList: ArrayList<WallPaperBean> = ArrayList()
    /**
     * Set only when a fetch starts, and kept afterwards.
     */
    private var finishCallback: FinishCallback? = null

    interface FinishCallback {
        fun onFinish()
    }

    private fun logFallbackEvent() {
        AnalyticsTracker.track2(DecryptConstants.decode(""), AnalyticsTracker.buildParams(
                event = DecryptConstants.decode(""),
                page = DecryptConstants.decode(""),
                module = DecryptConstants.decode(""),
                button = DecryptConstants.decode("")
        ))
    }

    private fun loadSource() {
        val ev = EventReporter()
        ev.reportEvent05(object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null response leaves materialBean null, which takes the fallback branch below.
                materialBean = if (json == null) null
                else GsonUtils.fromJson<UserSourceMaterialBean>(
                        json.optString(DecryptConstants.decode("")), UserSourceMaterialBean::class.java)
                if (materialBean != null && materialBean!!.wps.size > 0) {
                    AnalyticsTracker.track2(DecryptConstants.decode(""), AnalyticsTracker.buildParams(
                            event = DecryptConstants.decode(""),
                            page = DecryptConstants.decode(""),
                            module = DecryptConstants.decode(""),
                            button = DecryptConstants.decode(""),
                            wallpaper_id = materialBean?.mediaID.toString()
                    ))

                    // Appends without clearing first, so repeated loads add to the existing
                    // entries.
                    wallpaperList.addAll(materialBean!!.wps)
                } else {
                    logFallbackEvent()
                }
                // Called whether or not wallpapers were found, so the caller always proceeds after
                // a response.
                finishCallback?.onFinish()
            }

            override fun onFailure(json: JSONObject?) {
                // Failure takes the same fallback path as an empty result.
                logFallbackEvent()
                finishCallback?.onFinish()
            }
        })
    }

    fun openDetail(activity: Activity) {
        if (wallpaperList.size > 0) {
            // Passes the whole list, opened at index 0.
            val listPosition = WallPaperListPosition(wallpaperList, 0)
            DetailPresenter.launch(activity, listPosition, pageTag = PageTag.UNKNOWN, type = 0)
        }
    }

    fun showNewbieDialog(activity: Activity, listener: AttributionNewbieBootstrapDialog.AttributionListener) {
        if (wallpaperList.size > 0) {
            val bean = wallpaperList[0]
            AttributionNewbieBootstrapDialog.showDialog(activity, bean.id, listener)
            // Replaced with an empty list, so afterwards hasWallpapers is false and openDetail
            // does nothing.
            wallpaperList = ArrayList()
        }
    }

    fun hasWallpapers(): Boolean {
        return wallpaperList.size > 0
    }

    fun start(callback: FinishCallback) {
        if (AppConfigHelper.isFirstAppLaunch()) {
            finishCallback = callback
            loadSource()
        } else {
            // No fetch happens, and the callback runs synchronously inside start.
            callback.onFinish()
        }
    }
}
