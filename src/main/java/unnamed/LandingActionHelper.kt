/*
 * Applies a landing-page live wallpaper and decides first whether the user must go through a
 * pay/VIP flow or a rewarded video. handleLandingAction either applies the wallpaper directly or
 * opens the pay flow. A failed pay flow falls back to the support-author dialog and a rewarded ad,
 * and each successful path ends in setLandingWallpaper. That method shows a success screen when
 * the live wallpaper is already active, and otherwise launches the system picker through
 * startLiveWallpaper.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 落地页壁纸的设置流程：满足条件时先走激励视频，再设置动态壁纸
 */
object LandingActionHelper {

    /**
     * Entry point. When canShowRewardAd is false, the wallpaper is applied with no dialog at all.
     */
    fun handleLandingAction(
        activity: Activity,
        bean: LandingBean,
        elementGroupBean: LandingElementGroupBean,
        adContainer: ViewGroup
    ) {
        if (canShowRewardAd()) {
            val eventHelper = EventHelper().apply {
                this.bean = bean
                actionType = 8
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
            }
            // A successful pay/VIP result applies the wallpaper immediately, while a failure
            // switches to the rewarded-ad route.
            WallPaperModuleHelper.showVipOrPayFlow(activity, eventHelper, object : PayCallback<Int, Int> {
                override fun onSuccess(result: Int) {
                    setLandingWallpaper(activity, bean, elementGroupBean)
                }

                override fun onFailure(error: Int) {
                    showRewardAd(activity, bean, elementGroupBean, adContainer)
                }
            })
        } else {
            setLandingWallpaper(activity, bean, elementGroupBean)
        }
    }

    /**
     * Returns true only when ads are allowed, the user has none of the three VIP levels, and
     * either config key 288 matches or the wallpaper has not been opened. For example, a non-VIP
     * user with ads allowed and an already opened wallpaper gets false when key 288 does not
     * match.
     */
    private fun canShowRewardAd(): Boolean {
        if (AdManager.canShowAd()) {
            if (!AppConfigHelper.isBasicVip() && !AppConfigHelper.isPremiumVip() && !AppConfigHelper.isSuperVip()
                && (AppConfigHelper.isConfigKeyMatch(288) || !WallPaperModuleHelper.isWallpaperOpened())
            ) {
                return true
            }
        }
        return false
    }

    private fun showRewardAd(activity: Activity, bean: LandingBean, elementGroupBean: LandingElementGroupBean, adContainer: ViewGroup) {
        val eventHelper = EventHelper().apply {
            this.bean = bean
            actionType = 8
            fromPage = StringDecoder.decode("")
        }
        // The ad is built and loaded only after the user chooses to play it in the dialog.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, eventHelper, object : PlayAdCallback {
            override fun onPlayAd() {
                // This progress bar stays visible while the ad loads and is hidden again in
                // onPause or onStop.
                AppConfigHelper.showProgressBar(StringDecoder.decode(""), 1)
                val builder = AdSlot2.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.MOTIVATIONAL).setShowOnLoad()
                val container = AdContainer()
                container.setContainer(adContainer)
                // onCreate logs an event and applies the wallpaper. onStop hides the progress bar
                // and applies it too, and onDestroy only logs.
                builder.setAdView(container).setListener(object : LifecycleAdapter() {
                    override fun onCreate(slot: AdSlot2) {
                        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                        setLandingWallpaper(activity, bean, elementGroupBean)
                    }

                    override fun onPause(slot: AdSlot2) {
                        AppConfigHelper.hideProgressBar()
                    }

                    override fun onStop(slot: AdSlot2) {
                        AppConfigHelper.hideProgressBar()
                        setLandingWallpaper(activity, bean, elementGroupBean)
                    }

                    override fun onDestroy(slot: AdSlot2) {
                        AnalyticsTracker.track2(StringDecoder.decode(""), AnalyticsTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), StringDecoder.decode("")))
                    }
                }).build().show(activity)
            }
        })
    }

    /**
     * The live-wallpaper check picks the branch: either save state and show the gravity-wallpaper
     * success screen, or open the picker.
     */
    private fun setLandingWallpaper(activity: Activity, bean: LandingBean, elementGroupBean: LandingElementGroupBean) {
        if (LandingConfig.isLiveWallpaperSet(activity.applicationContext)) {
            // The pending path and current bean are saved before the success screen is shown.
            LandingConfig.savePendingPath()
            LandingConfig.saveCurrentBean()
            WallPaperModuleHelper.showSetSuccessful(activity, SetSuccessScene.GRAVITY_WALLPAPER, bean, PageTagUtils.getPageTag(activity))
        } else {
            startLiveWallpaper(activity)
        }
    }

    /**
     * A full-screen ad is preloaded, and ActivityLifecycleTracker2.suppressAd is called just
     * before leaving for the picker. The result comes back to this activity under request code
     * 400.
     */
    fun startLiveWallpaper(activity: Activity) {
        FullScreenAdHelper.preloadFullAd(activity)
        val intent = Intent(StringDecoder.decode(""))
        intent.putExtra(StringDecoder.decode(""), ComponentName(activity.application, LandingWallpaperService::class.java))
        ActivityLifecycleTracker2.suppressAd()
        activity.startActivityForResult(intent, 400)
    }

    /**
     * Same branching as setLandingWallpaper, but it shows a success dialog that a touch outside
     * cannot dismiss.
     */
    fun showSetUpDialog(activity: Activity) {
        if (LandingConfig.isLiveWallpaperSet(activity.applicationContext)) {
            LandingConfig.savePendingPath()
            LandingConfig.saveCurrentBean()
            XPopup.Builder(activity).dismissOnTouchOutside(false)
                .asCustom(MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null, StringDecoder.decode(""))).show()
        } else {
            startLiveWallpaper(activity)
        }
    }
}
