/*
 * Handles a tap on a magic wallpaper item. Users allowed to see ads go through a pay flow, and if
 * that fails, a support dialog that can start a motivational ad. Everyone else goes straight to
 * setWallpaper's logic in setMagicWallpaper. Both setMagicWallpaper and showSetUpDialog first
 * check whether the magic wallpaper is already active. If it is, they save names and show a
 * success screen or dialog. If not, they call startMagicService, which launches an activity for
 * result carrying MagicWallpaperService as a ComponentName extra.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object MagicWallpaperLauncher {
    /**
     * Request code for startActivityForResult; the launched activity's result comes back to the
     * calling activity's onActivityResult under this value.
     */
    private const val REQUEST_WALLPAPER_SERVICE = 300

    fun handleMagicClick(activity: Activity, bean: MagicBean, adContainer: ViewGroup) {
        // Pay success sets the wallpaper directly, while pay failure falls through to the
        // support-dialog and ad path.
        if (canShowRewardAd()) {
            WallPaperModuleHelper.showVipOrPayFlow(activity,
                EventHelper().apply {
                    this.bean = bean
                    this.actionType = 6
                    this.beanType = StringDecoder.decode("")
                    this.fromPage = StringDecoder.decode("")
                },
                object : PayCallback<Int, Int> {
                    override fun onSuccess(level: Int) {
                        setMagicWallpaper(activity, bean)
                    }

                    override fun onFailure(level: Int) {
                        requestMagicAd(activity, bean, adContainer)
                    }
                }
            )
        } else {
            setMagicWallpaper(activity, bean)
        }
    }

    private fun setMagicWallpaper(activity: Activity, bean: MagicBean) {
        // The check runs on the application context, so it does not depend on the activity's own
        // state.
        if (WallpaperCacheManager.isWallpaperActive(activity.applicationContext)) {
            // Names are saved before the success screen opens, and only on the already-active
            // branch.
            WallpaperCacheManager.saveNames()
            WallPaperModuleHelper.showSetSuccessful(activity, SetSuccessScene.MAGIC_WALLPAPER, bean, PageTagUtils.getPageTag(activity))
        } else {
            // Our wallpaper service is not active yet, ask the system to set it
            startMagicService(activity)
        }
    }

    /**
     * Same active check as setMagicWallpaper. The success case shows a setup dialog in its success
     * state rather than the success screen.
     */
    fun showSetUpDialog(activity: Activity, bean: MagicBean) {
        if (WallpaperCacheManager.isWallpaperActive(activity.applicationContext)) {
            WallpaperCacheManager.saveNames()
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode("")))
                .show()
        } else {
            startMagicService(activity)
        }
    }

    fun startMagicService(activity: Activity) {
        // The full-screen ad is preloaded before leaving the activity, so loading can run while
        // the launched activity is in front.
        FullScreenAdHelper.preloadFullAd(activity)
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(StringDecoder.decode(""),
            ComponentName(activity.application, MagicWallpaperService::class.java))
        // Suppression is set before startActivityForResult, so it is already in place when this
        // activity is paused by the one it launches.
        ActivityLifecycleTracker2.suppressAd()
        activity.startActivityForResult(intent, REQUEST_WALLPAPER_SERVICE)
    }

    // Reward ad only for users without any VIP level
    private fun canShowRewardAd(): Boolean {
        // Same condition as canShowAdForAvatar in AvatarManager: ads allowed, no VIP level, and
        // either key 288 matches or the wallpaper is not opened.
        return AdManager.canShowAd() && !AppConfigHelper.isBasicVip()
                && !AppConfigHelper.isPremiumVip() && !AppConfigHelper.isSuperVip()
                && (AppConfigHelper.isConfigKeyMatch(288) || !WallPaperModuleHelper.isWallpaperOpened())
    }

    /**
     * Nothing happens until the support dialog calls onPlayAd; only then does the progress bar
     * appear and the ad get requested.
     */
    private fun requestMagicAd(activity: Activity, bean: MagicBean, adContainer: ViewGroup) {
        WallPaperModuleHelper.showSupportAuthorDialog(activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = 6
                this.fromPage = StringDecoder.decode("")
            },
            object : PlayAdCallback {
                override fun onPlayAd() {
                    AppConfigHelper.showProgressBar(StringDecoder.decode(""), 1)
                    // A motivational ad shown as soon as it loads; its lifecycle callbacks below
                    // decide what follows.
                    AdSlot2.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL)
                        .setShowOnLoad()
                        .setListener(object : LifecycleAdapter() {
                            // Records an analytics event before setting the wallpaper, so the
                            // event is sent even when setMagicWallpaper launches the service.
                            override fun onCreate(adSlot: AdSlot2) {
                                AnalyticsTracker.track2(StringDecoder.decode(""),
                                    AnalyticsTracker.buildParams(StringDecoder.decode(""),
                                        StringDecoder.decode(""), StringDecoder.decode(""),
                                        StringDecoder.decode(""), StringDecoder.decode("")))
                                setMagicWallpaper(activity, bean)
                            }

                            override fun onPause(adSlot: AdSlot2) {
                                AppConfigHelper.loginInfo()
                            }

                            // Like onCreate, this ends in setMagicWallpaper, so the wallpaper step
                            // runs on both the onCreate and onStop paths.
                            override fun onStop(adSlot: AdSlot2) {
                                AppConfigHelper.loginInfo()
                                setMagicWallpaper(activity, bean)
                            }

                            // Only records an analytics event; it does not set the wallpaper or
                            // hide the progress bar.
                            override fun onDestroy(adSlot: AdSlot2) {
                                AnalyticsTracker.track2(StringDecoder.decode(""),
                                    AnalyticsTracker.buildParams(StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        elementType = StringDecoder.decode(""),
                                        eventType = StringDecoder.decode("")))
                            }
                        })
                        .build()
                        .show(activity)
                }
            }
        )
    }
}
