/*
 * Runs the launch screen's startup as a chain of steps on a main-thread Handler. Each
 * LaunchMessage code maps to one step, and the JSON requests post the next code from both their
 * success and failure callbacks, so one failed request does not stall the chain. From
 * REQUEST_AB_CODE the order runs main tab, ad switch, app config, platform info, then user info,
 * which starts the wallpaper playlist. REQUEST_VIDEO_RINGTONE_INFO leads to EXECUTE_AD_AND_GO.
 * Fetched settings are stored in AppConfigHelper and AdManager, and the final step chooses an ad,
 * a VIP offer or direct navigation, with hasNavigated ensuring that only one next screen opens.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.AdBean
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.WidgetPopHelper
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import org.json.JSONObject

import unnamed.AdContainer
import unnamed.AdManager2
import unnamed.AdSession
import unnamed.AdSlot2
import unnamed.AppConfigHelper
import unnamed.AppSdkFacade
import unnamed.DailyPromptStore
import unnamed.EventCallbacks
import unnamed.EventReporter
import unnamed.ExperimentManager
import unnamed.GroupingConfigLoader
import unnamed.LifecycleAdapter
import unnamed.LoadCallback
import unnamed.NatureTabProvider
import unnamed.PageRouter
import unnamed.PushManager
import unnamed.PushIntentRouter
import unnamed.Callback2
import unnamed.SensorsReporter
import unnamed.StartupManager
import unnamed.TextCodec
import unnamed.UmengInitializer
import unnamed.WallpaperOperationScheduler
import unnamed.WallpaperPlaylist
import unnamed.WidgetFactoryRegistry
import unnamed.WidgetIntentHelper
import unnamed.WidgetPinner

/**
 * LauncherActivity 的业务逻辑 Presenter，包含 Handler 驱动的初始化链条与跳转逻辑
 */
class LauncherPresenter(private var activity: MyLauncherActivity) {

    /**
     * Set by whichever of goToNextScreen or launchGrantVip runs first. Later calls, such as the
     * repeated ad callbacks in showAd, then do nothing.
     */
    private var hasNavigated = false

    /**
     * Bound to the main looper, so codes posted from request callbacks on any thread are handled
     * on the UI thread, one at a time and in posting order.
     */
    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Codes are compared through getCode(), and a code with no branch here is ignored.
                if (msg.what == LaunchMessage.INIT.getCode()) {
                    init()
                } else if (msg.what == LaunchMessage.REQUEST_AB_CODE.getCode()) {
                    requestAbCode()
                } else if (msg.what == LaunchMessage.REQUEST_MAIN_TAB.getCode()) {
                    // Widgets are refreshed, and the widget pop may be shown, before the main tab
                    // request goes out.
                    updateWidgets()
                    requestMainTabConfig()
                } else if (msg.what == LaunchMessage.REQUEST_AD_SWITCH.getCode()) {
                    requestAdSwitch()
                } else if (msg.what == LaunchMessage.REQUEST_APP_CONFIG.getCode()) {
                    requestAppConfig()
                } else if (msg.what == LaunchMessage.REQUEST_PLATFORM_INFO.getCode()) {
                    requestPlatformInfo()
                } else if (msg.what == LaunchMessage.REQUEST_USER_INFO.getCode()) {
                    loadAbTestCode()
                } else if (msg.what == LaunchMessage.REQUEST_VIDEO_RINGTONE_INFO.getCode()) {
                    requestVideoRingtone()
                } else if (msg.what == LaunchMessage.EXECUTE_AD_AND_GO.getCode()) {
                    // Pay state is reset before the ad or VIP decision runs.
                    PayManager.resetPayState()
                    executeAdAndGo()
                }
            }
        }

    fun startInit() = sendMessage(LaunchMessage.INIT)

    /**
     * Only the code is sent, with no payload, and this may be called from any thread.
     */
    internal fun sendMessage(message: LaunchMessage) { handler.sendEmptyMessage(message.getCode()) }

    /**
     * A null token removes every pending message and callback. Requests already sent can still
     * post new codes when they answer.
     */
    fun cancelPendingMessages() = handler.removeCallbacksAndMessages(null)

    /**
     * Steps read this field when they run, so any step still pending uses the replacement
     * activity.
     */
    fun setActivity(activity: MyLauncherActivity) { this.activity = activity }

    fun getActivity(): MyLauncherActivity = activity

    // ============ 初始化链条方法 ============

    private fun init() {
        // Ad suppression is cleared at the start of each init.
        MainActivityAdManage.setAdSuppressed(false)
        Widget4DynamicWallpaperManager.initWidgets(activity)
        WidgetFactoryRegistry.clearAll()

        SensorsReporter.init(activity.application)
        UmengInitializer.init()
        PushManager.initPush(activity.applicationContext)
        PushIntentRouter.handleIntent(activity.intent)

        // A missing extra becomes an empty name rather than null before it is handed to
        // NatureTabProvider.
        val natureTab = activity.intent.getStringExtra(TextCodec.decode("")) ?: ""
        NatureTabProvider.setPendingFragmentName(natureTab)

        // Whatever code the startup manager reports, the next action is deferred through
        // runAfterDelay instead of running inside this callback.
        StartupManager.restart(object : Callback2<Int> {
            override fun call(code: Int) { runAfterDelay(InitDelayAction(this@LauncherPresenter)) }
        })

        // The result is only logged, and nothing in the chain waits for it.
        GroupingConfigLoader.load(object : LoadCallback {
            override fun onLoadResult(code: Int, msg: String?) {
                Tag.log(TextCodec.decode("") + code + TextCodec.decode("") + msg)
            }
        })
        PiPiABManager.postAB(PiPiABEnum.All)
        NewAppWidgetManager.initialize(activity.applicationContext)

    }

    private fun requestAbCode() {
        ExperimentManager.fetchCodeBeans(object : Callback2<Int> {
            // The result code is ignored, and the chain moves on to the main tab step either way.
            override fun call(code: Int) { sendMessage(LaunchMessage.REQUEST_MAIN_TAB) }
        })
    }

    private fun loadAbTestCode() {
        AppConfigHelper.requestUserInfo(object : AppConfigHelper.IntCallback {
            override fun onResult(result: Int) {
                Tag.log(TextCodec.decode("") + result)
                // No code is posted directly here. What follows is left to LaunchMaterialCallback.
                WallpaperPlaylist.start(LaunchMaterialCallback(this@LauncherPresenter))
            }
        })
    }

    /**
     * Only the completion callback is used, so the chain reaches REQUEST_USER_INFO whatever the
     * platform info load returns.
     */
    fun requestPlatformInfo() { AdManager.loadPlatformInfo { sendMessage(LaunchMessage.REQUEST_USER_INFO) } }

    private fun requestAdSwitch() {
        EventReporter().fetchAdSwitch(object : EventCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.log(TextCodec.decode(""))
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
            override fun onSuccess(json: JSONObject?) {
                val adBean = json?.let { GsonUtils.fromJson(it.optString(TextCodec.decode("")), AdBean::class.java) }
                Tag.log(TextCodec.decode("") + adBean?.adOpenState)
                // A null body or bean defaults to 1, which enables ads. Any other value, for
                // example 2, leaves the current ad setting unchanged.
                when (adBean?.adOpenState ?: 1) {
                    0 -> AdManager.disableAd()
                    1 -> AdManager.enableAd()
                    else -> {}
                }
                sendMessage(LaunchMessage.REQUEST_APP_CONFIG)
            }
        })
        // Started right after the request is sent, without waiting for the ad switch reply.
        AdManager.startAdTimer()
    }

    fun requestAppConfig() {
        EventReporter().reportAppConfig(object : EventCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.log(TextCodec.decode("") + json)
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
            override fun onSuccess(json: JSONObject?) {
                Tag.log(TextCodec.decode("") + json)
                val adConfigBean = json?.let { GsonUtils.fromJson(it.optString(TextCodec.decode("")), InnerAdConfigBean::class.java) }
                // Assigned even when null, so a success with no body clears any previous adConfig.
                // A failure leaves it as it was.
                AdManager.adConfig = adConfigBean
                sendMessage(LaunchMessage.REQUEST_PLATFORM_INFO)
            }
        })
    }

    private fun requestMainTabConfig() {
        EventReporter().fetchMainTab(object : EventCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.log(TextCodec.decode(""))
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
            override fun onSuccess(json: JSONObject?) {
                val tabBean = json?.let { GsonUtils.fromJson(it.optString(TextCodec.decode("")), MainTabBean::class.java) }
                Tag.log(TextCodec.decode(""))
                AppConfigHelper.updateMainTabBean(tabBean)
                sendMessage(LaunchMessage.REQUEST_AD_SWITCH)
            }
        })
    }

    private fun requestVideoRingtone() {
        EventReporter().reportRingtone(object : EventCallbacks.JsonCallback {
            override fun onFailure(json: JSONObject?) {
                Tag.log(TextCodec.decode(""))
                sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
            override fun onSuccess(json: JSONObject?) {
                val ringtoneConfig = json?.let { GsonUtils.fromJson(it.optString(TextCodec.decode("")), VideoRingtoneConfig::class.java) }
                // Unlike the ad config, a null result keeps the existing ringtone config.
                if (ringtoneConfig != null) AppConfigHelper.ringtoneConfig = ringtoneConfig
                sendMessage(LaunchMessage.EXECUTE_AD_AND_GO)
            }
        })
    }

    /**
     * Every path first starts loading an ad. The checks then run in this order: basic VIP skips
     * the ad; being logged in, first shown today, having no day recommend due or any VIP type
     * shows the ad; IAP mode, or IAA after the first day, opens the VIP offer; anything else shows
     * the ad. Example: a non-VIP guest, not first shown today, with day recommend due, in IAA mode
     * on day one, falls through to the last branch and gets the ad before navigation.
     */
    private fun executeAdAndGo() {
        AdManager2.loadAd(activity)
        if (AppConfigHelper.isBasicVip()) { goToNextScreen(); return }
        if (AppConfigHelper.isLoggedIn()) { showAd { goToNextScreen() } }
        else if (DailyPromptStore.isFirstShownToday()) { showAd { goToNextScreen() } }
        else if (!shouldShowDayRecommend() || AppConfigHelper.isAnyVipType()) { showAd { goToNextScreen() } }
        else if (AppConfigHelper.isIapMode() || (AppConfigHelper.isIaaMode() && !AppConfigHelper.isFirstDay())) { launchGrantVip() }
        else { showAd { goToNextScreen() } }
    }

    /**
     * Builds an AD_11001 slot whose lifecycle callbacks can call onDone more than once, for
     * example onResume and then onStop. The hasNavigated check in goToNextScreen turns the repeats
     * into no-ops.
     */
    private fun showAd(onDone: () -> Unit) {
        AdSlot2.Builder(AdTag.AD_11001).setListener(object : LifecycleAdapter() {
            var active = true
            override fun onCreate(slot: AdSession) { if (active) onDone() }
            override fun onStart(slot: AdSession) { if (active) onDone() }
            override fun onResume(slot: AdSession) { onDone() }
            // On pause the ad is shown inside flLaunch4Ad and the llLaunchAd wrapper is made
            // visible. This callback does not call onDone.
            override fun onPause(slot: AdSession) {
                val cont = AdContainer()
                cont.setContainer(activity.findViewById<FrameLayout>(R.id.flLaunch4Ad))
                activity.findViewById<ConstraintLayout>(R.id.llLaunchAd).visibility = View.VISIBLE
                slot.showInView(activity, cont)
            }
            override fun onStop(slot: AdSession) { onDone() }
            override fun onDestroy(slot: AdSession) { super.onDestroy(slot) }
        }).build().show(activity)
    }

    /**
     * Routes only once. When this is not the first launch, or there are no wallpapers, the intent
     * source decides the target, checked in order: day recommend push, custom push, widget, pinned
     * widget, then MainActivity. Otherwise the playlist opens its detail. The launcher is finished
     * in every routed case.
     */
    private fun goToNextScreen() {
        if (!hasNavigated) {
            hasNavigated = true
            if (!AppConfigHelper.isFirstAppLaunch() || !WallpaperPlaylist.hasWallpapers()) {
                when {
                    DayRecommendActivity.isFromPushIntent(activity.intent) -> DayRecommendActivity.start(activity, true)
                    PushNotificationCustomManager.isPushIntent(activity.intent) -> PushNotificationCustomManager.handlePushIntent(activity, activity.intent)
                    WidgetIntentHelper.isFromWidget(activity.intent) -> WidgetIntentHelper.handleWidgetIntent(activity, activity.intent)
                    WidgetPinner.isFromPin(activity.intent) -> {
                        // A missing page extra defaults to 0 for PageRouter.
                        val page = activity.intent.getIntExtra(TextCodec.decode(""), 0)
                        activity.startActivity(PageRouter.createIntent(activity, page))
                    }
                    else -> {
                        // The incoming flag is copied to MainActivity, and it is false when
                        // absent.
                        val resumeDefHome = activity.intent.getBooleanExtra(TextCodec.decode(""), false)
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.putExtra(TextCodec.decode(""), resumeDefHome)
                        activity.startActivity(intent)
                    }
                }
            } else {
                WallpaperPlaylist.openDetail(activity)
            }
            activity.finish()
        }
    }

    private fun launchGrantVip() {
        if (!hasNavigated) {
            hasNavigated = true
            GrantVipForLaunchAct.start(activity, EventHelper().apply { fromPage = PageTag.LAUNCH.des })
            // Unlike goToNextScreen, this path also records today's prompt in DailyPromptStore
            // before finishing.
            DailyPromptStore.saveFirstToday()
            activity.finish()
        }
    }

    private fun openGrantVipAct(activity: MyLauncherActivity) {
        try {
            // The static eventHelper is set before startActivity so the VIP screen can read it.
            // Any exception is printed, and the launcher is left open.
            BaseVipActivity.eventHelper = EventHelper().apply { fromPage = TextCodec.decode("") }
            activity.startActivity(Intent(activity, GrantVipAct::class.java).apply { putExtra(TextCodec.decode(""), true) })
            activity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 无壁纸且不是推送/小组件入口时直接为 true，否则取决于固定小组件入口
    private fun shouldShowDayRecommend(): Boolean {
        if (!WallpaperPlaylist.hasWallpapers() && !DayRecommendActivity.isFromPushIntent(activity.intent)
            && !PushNotificationCustomManager.isPushIntent(activity.intent) && !WidgetIntentHelper.isFromWidget(activity.intent)) return true
        return WidgetPinner.isFromPin(activity.intent)
    }

    private fun updateWidgets() {
        WallpaperOperationScheduler.refreshAll()
        // Example: with no wallpapers and a plain launch intent the pop is shown. With wallpapers
        // present, only a pinned widget intent shows it.
        if (shouldShowDayRecommend()) {
            WidgetPopHelper.showWidgetPop(activity)
        }
    }

    fun runAfterDelay(action: () -> Unit) {
        // The action runs only when AppSdkFacade calls back the LaunchDelayCallback, which is tied
        // to the current activity.
        AppSdkFacade.runAfterInit(activity, object : LaunchDelayCallback() { override fun call() { action() } })
    }
}
