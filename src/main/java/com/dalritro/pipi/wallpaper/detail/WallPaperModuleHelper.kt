/*
 * Sets wallpapers and runs the steps around a set: the chooser or service path for video
 * wallpapers, WallpaperManager writes for static images, per-type set counters kept in SPUtils,
 * server reports, VIP, pay and ad gates, and builders for storage paths. For a video set, the bean
 * is first cached through cacheLocalWallpaper, which needs the file to exist. Then either the
 * system chooser is opened for VideoWallpaperService or the running service is force-started.
 * After any set, showSetSuccessful raises the counters, reports by scene and shows a dialog; when
 * that dialog closes, EventBus events are posted based on the new counters. State shared between
 * calls lives in SharedPreferences and in the mutable fields of this object.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessful4DecorateDialog
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.ApiCallbacks2
import unnamed.ActivityLifecycleTracker2
import unnamed.AdLoader
import unnamed.PlayAdCallback
import unnamed.AdPreloader
import unnamed.AdStyle
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.EventReporter
import unnamed.ExecInfo
import unnamed.FullScreenAdHelper
import unnamed.PayCallback
import unnamed.PopCountStore
import unnamed.ResultCallback2
import unnamed.SetWallpaperOnceEvent
import unnamed.SetWallpaperTwiceEvent
import unnamed.DownloadCallback
import unnamed.RecommendClickListener
import unnamed.TextCodec
import unnamed.WallPaperListPosition
import unnamed.WallpaperSetEvent
import unnamed.WallpaperTypeMapper

/**
 * 详情页工具类
 */
object WallPaperModuleHelper {

    /**
     * Written by setWallpaperWithDetain just before each video set it starts, so it holds the flag
     * of the most recent such call and is false until one happens.
     */
    var detain = false

    var savedPath = ""

    /**
     * 当前弹窗的弱引用
     */
    var popupRef: WeakReference<BasePopupView>? = null

    /**
     * 记录挽留标记后设置视频壁纸
     */
    fun setWallpaperWithDetain(
        wallPaper: WallPaperBean,
        activity: Activity,
        playVideoRequestCode: Int,
        isDetain: Boolean = false,
    ) {
        // The flag is stored before the set starts, so it is already in place while the chooser or
        // the service runs, and it keeps that value until the next call overwrites it.
        detain = isDetain
        setVideoWallpaper(wallPaper, activity, playVideoRequestCode)
    }

    /**
     * 设置视频壁纸
     */
    fun setVideoWallpaper(
        wallPaper: WallPaperBean,
        activity: Activity,
        playVideoRequestCode: Int,
    ) {
        // When the local file is missing, cacheLocalWallpaper returns false and nothing else
        // happens: no chooser, no service start and no result or message for the caller.
        if (cacheLocalWallpaper(activity, wallPaper)) {
            // Runs before the branch below, so it applies whether the chooser is opened or the
            // running service is restarted.
            VideoWallpaperService.enableSingle()
            //当前没有使用VideoWallpaper
            if (!isVideoWallpaperSet(activity)) {
                // The intent carries this app's VideoWallpaperService as a ComponentName extra,
                // and its result returns to the caller's onActivityResult under
                // playVideoRequestCode.
                val intent = Intent(TextCodec.decode(""))
                intent.putExtra(
                    TextCodec.decode(""),
                    ComponentName(activity, VideoWallpaperService::class.java)
                )
                try {
                    // Both ad calls happen before startActivityForResult, so they have already run
                    // even when the start then throws.
                    ActivityLifecycleTracker2.suppressAd()
                    FullScreenAdHelper.preloadFullAd(activity)
                    activity.startActivityForResult(intent, playVideoRequestCode)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // When the intent can't be started, the exception is printed and the
                    // activity's own result is set to RESULT_OK, so whoever launched this activity
                    // receives RESULT_OK once it finishes.
                    activity.setResult(Activity.RESULT_OK)
                }

                //已经使用VideoWallpaper====》直接使用
            } else {
                // The service is already the live wallpaper, so no chooser is needed; this runs
                // after cacheLocalWallpaper has stored the bean as JSON in SPUtils.
                VideoWallpaperService.forceStart(activity)
            }
        }
    }

    /**
     * 上报壁纸设置次数
     */
    fun reportWallpaperCounts(
        type: Int,
        counts: Int,
        localCounts: Int = 0,
        callback: ResultCallback2? = null,
    ) {
        // One JSON body with three fields: the type code, the count and localCounts, which
        // defaults to 0. Within this object, type 2 comes from applyWallpaper with bean.id and
        // type 3 from applySetWallpaper with the exec id.
        val params = JSONObject().apply {
            put(TextCodec.decode(""), type)
            put(TextCodec.decode(""), counts)
            put(TextCodec.decode(""), localCounts)
        }
        // Only forwards the outcome: success passes the response JSON through unchanged, failure
        // drops the JSON and calls onFailed, and a null callback means the outcome is ignored.
        EventReporter().reportEvent34(params, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                callback?.onSuccess(json)
            }

            override fun onFailure(json: JSONObject?) {
                callback?.onFailed()
            }
        })
    }

    /**
     * 设置壁纸次数累加
     */
    fun addSetCount(count: Int) {
        // Read-modify-write on a single stored int that defaults to 0. For example, stored 3 plus
        // count 2 writes 5. A negative count lowers the value, and no bound is applied.
        val originalCount =
            SPUtils.getInstance().getInt(TextCodec.decode(""), 0)
        val newCount = originalCount + count
        Tag.log(
            TextCodec.decode("")
                    + originalCount +
                    TextCodec.decode("")
                    + count + TextCodec.decode("") + newCount
        )
        SPUtils.getInstance().put(TextCodec.decode(""), newCount)
    }

    /**
     * 获取当前的设置次数
     */
    fun getSetCount(wallType: WallpaperEnumType): Int {
        // Per-type counter, read as 0 until recordSetCount first writes the key for that type.
        return SPUtils.getInstance()
            .getInt(getSetCountKey(wallType), 0)
    }

    /**
     * Keys are a fixed decoded prefix plus the enum's typeName, so each WallpaperEnumType gets its
     * own counter, and the AllWallpaper key holds the running total across types.
     */
    private fun getSetCountKey(wallType: WallpaperEnumType): String {
        return TextCodec.decode("") + wallType.typeName
    }

    /**
     * Reads one int under a fixed key with default 0, not keyed by type the way getSetCount is.
     */
    fun getGlobalSetCount(): Int {
        return SPUtils.getInstance().getInt(
            TextCodec.decode(""),
            0
        )
    }

    fun incrementSetCount() {
        // Adds one to a stored int that defaults to 0, so the first call stores 1.
        val count = SPUtils.getInstance().getInt(TextCodec.decode(""), 0) + 1
        SPUtils.getInstance().put(TextCodec.decode(""), count)
    }

    fun isFirstLaunch(): Boolean {
        // Reads as true until a boolean has been stored under its key.
        return SPUtils.getInstance().getBoolean(TextCodec.decode(""), true)
    }

    fun setVoiceEnabled(enabled: Boolean) {
        SPUtils.getInstance().put(TextCodec.decode(""), enabled)
    }

    /**
     * 本地文件存在时缓存壁纸信息
     */
    private fun cacheLocalWallpaper(context: Context, wallPaper: WallPaperBean): Boolean {
        // Uses the path already on the bean when there is one; otherwise it builds a path with
        // getLocalWallpaperPath from the bean's flags and id.
        var localPathBean = wallPaper.localPathBean
        if (null == localPathBean) {
            localPathBean = LocalPathBean(getLocalWallpaperPath(context, wallPaper))
        }
        //绝对路径类型
        if (localPathBean.type == 0) {
            val mVideoFile = File(localPathBean.path)
            if (!mVideoFile.exists()) {
                return false
            }
            //Uri路径类型
        } else if (localPathBean.type == 1) {
            val file = UriUtils.uri2File(Uri.parse(localPathBean.path))
            if (!file.exists()) {
                return false
            }
        }

        // The resolved path is written back onto the caller's bean, which changes it as a side
        // effect. The whole bean is then stored as Gson JSON under one key, so each successful
        // call replaces the bean stored before.
        wallPaper.localPathBean = localPathBean
        SPUtils.getInstance().put(
            TextCodec.decode(""), GsonUtils.toJson(wallPaper))
        return true
    }

    /**
     * 读取缓存的壁纸信息
     */
    fun loadSavedWallpaperBean(): WallPaperBean? {
        // Any exception from reading or parsing is caught and turned into null, so callers must
        // handle null as "nothing usable stored".
        return try {
            var str = SPUtils.getInstance().getString(TextCodec.decode(""))
            GsonUtils.fromJson(str, WallPaperBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 设置成功后的统一处理
     */
    fun showSetSuccessful(
        activity: Activity,
        setSuccessScene: SetSuccessScene,
        execInfo: ExecInfo? = null,
        sourcePageTag: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {},
    ) {
        // Order matters: the counters rise before the dialog is shown, so handleAfterSetSuccess,
        // which runs when the dialog closes, sees the new per-type count (1 after the first video
        // set, 2 after the second).
        recordSetCount(setSuccessScene.code)
        finishUnlessTouch(setSuccessScene)
        applySetWallpaper(setSuccessScene, execInfo)
        showSettingSuccessfulDialog(
            activity,
            setSuccessScene,
            execInfo,
            sourcePageTag,
            callback
        )
    }

    /**
     * Sends one analytics event with the scene info, the exec id (empty text when execInfo is
     * null) and the source page tag. showSettingSuccessfulDialog calls it first, so it fires for
     * every scene, including those sent on to AssortedWallpaperActivity.
     */
    private fun reportSetSuccessEvent(
        setSuccessScene: SetSuccessScene,
        execInfo: ExecInfo?,
        sourcePageTag: PageTag,
    ) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                setSuccessScene.info,
                execInfo?.execId ?: "",
                pageTag = sourcePageTag.info,
            )
        )
    }

    private fun recordSetCount(code: Int) {
        // The scene code is mapped to a wallpaper type by WallpaperTypeMapper. For example, a type
        // whose counter holds 4 moves to 5, and the AllWallpaper total also rises by one.
        val wallType = WallpaperTypeMapper.fromCode(code)
        //设置次数+1
        val newCount = getSetCount(wallType) + 1
        SPUtils.getInstance().put(getSetCountKey(wallType), newCount)

        //设置总次数
        if (wallType != WallpaperEnumType.AllWallpaper) {
            val globalCount = getSetCount(WallpaperEnumType.AllWallpaper) + 1
            SPUtils.getInstance().put(getSetCountKey(WallpaperEnumType.AllWallpaper), globalCount)
        }
    }

    /**
     * 除触摸壁纸外，设置成功后扣减次数
     */
    private fun finishUnlessTouch(setSuccessScene: SetSuccessScene) {
        // Touch wallpaper sets leave this counter alone; every other scene, MULTICLASS included,
        // goes through decrementSetCount.
        if (setSuccessScene != SetSuccessScene.TOUCH_WALLPAPER) {
            decrementSetCount()
        }
        return
    }

    private fun applySetWallpaper(setSuccessScene: SetSuccessScene, execInfo: ExecInfo? = null) {
        // Without execInfo there is no id to send, so nothing is reported.
        execInfo ?: return
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER, SetSuccessScene.STATIC_WALLPAPER -> {
                // execId is a String converted with toInt(), which throws NumberFormatException
                // for non-numeric ids, and nothing here catches it. Both callbacks are empty, so
                // the server result is ignored.
                reportWallpaperCounts(3, execInfo.execId.toInt(), callback = object : ResultCallback2 {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onFailed() {
                    }
                })
            }

            // 3D sets are reported through reportSetAction instead, and its result is ignored in
            // the same way.
            SetSuccessScene.WALLPAPER_3D -> {
                reportSetAction(execInfo.execId.toInt(), object : ResultCallback2 {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onFailed() {
                    }
                })
            }
            else -> {}
        }
    }

    fun decrementSetCount() {
        // Users with basic VIP keep their counter. For others, the read defaults to 1 and the
        // write has a floor: stored 1 becomes 0, a missing key is written as 0, and a stored 0
        // stays 0, so this method never stores a negative value.
        if (AppConfigHelper.isBasicVip()) {
            return
        }

        val count = SPUtils.getInstance().getInt(TextCodec.decode(""), 1)
        if (count > 0) {
            SPUtils.getInstance().put(TextCodec.decode(""), count - 1)
        }
    }

    /**
     * 设置成功弹窗关闭后，按场景发送事件
     */
    private fun handleAfterSetSuccess(
        activity: Activity,
        setSuccessScene: SetSuccessScene,
        execInfo: ExecInfo?,
    ) {
        // MULTICLASS sets neither log nor post an event.
        if (setSuccessScene == SetSuccessScene.MULTICLASS_WALLPAPER) {
            return
        }
        Tag.log(TextCodec.decode("") + setSuccessScene.info)
        when (setSuccessScene) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> {
                val wallType = WallpaperEnumType.VideoWallpaper
                // Reads the video counter that recordSetCount has just raised. A value of 1 marks
                // the first video set and 2 the second, but these special events go only to users
                // who are not logged in; logged-in users, and third or later sets, get the generic
                // WallpaperSetEvent.
                if (getSetCount(wallType) == 1 && !AppConfigHelper.isLoggedIn()) {
                    postFirstSetEvent(activity)
                } else if (getSetCount(wallType) == 2 && !AppConfigHelper.isLoggedIn()) {
                    postSecondSetEvent()
                } else {
                    EventBus.getDefault().post(WallpaperSetEvent())
                }
            }

            SetSuccessScene.STATIC_WALLPAPER,
            SetSuccessScene.CHARGE_ANIM,
            SetSuccessScene.WALLPAPER_3D,
            SetSuccessScene.GRAVITY_WALLPAPER -> {
                EventBus.getDefault().post(WallpaperSetEvent())
            }

            // Text lock is the only scene here that builds WallpaperSetEvent with an argument (2)
            // instead of the default constructor.
            SetSuccessScene.TEXT_LOCK -> {
                EventBus.getDefault().post(WallpaperSetEvent(2))
            }

            else -> {}
        }
    }

    private fun postFirstSetEvent(activity: Activity) {
        Tag.log(TextCodec.decode(""))
        EventBus.getDefault().post(SetWallpaperOnceEvent())
    }

    private fun postSecondSetEvent() {
        Tag.log(TextCodec.decode(""))
        EventBus.getDefault().post(SetWallpaperTwiceEvent())
    }

    fun showSettingSuccessfulDialog(
        activity: Activity,
        setSuccessScene: SetSuccessScene,
        execInfo: ExecInfo?,
        sourcePageTag: PageTag = PageTag.UNKNOWN,
        callback: (Int) -> Unit = {},
    ) {
        // The analytics event is sent first, so it is recorded whichever of the three outcomes
        // below follows.
        reportSetSuccessEvent(setSuccessScene, execInfo, sourcePageTag)
        // Dynamic sets whose execInfo passes isAssortedAd open AssortedWallpaperActivity and skip
        // the dialog. As a result, handleAfterSetSuccess never runs for them and no EventBus event
        // is posted.
        if ((setSuccessScene == SetSuccessScene.DYNAMIC_WALLPAPER) && (AssortedWallpaperActivity.isAssortedAd(
                execInfo
            ))
        ) {
            AssortedWallpaperActivity.launch(activity, execInfo)
            return
        }

        // Decorate sets get their own dialog, which receives the caller's callback;
        // handleAfterSetSuccess is not wired to this dialog.
        if (setSuccessScene == SetSuccessScene.DECORATE_WALLPAPER) {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    SettingSuccessful4DecorateDialog(
                        activity, setSuccessScene, execInfo, callback
                    )
                )
                .show()
            return
        }

        // Every other scene uses SettingSuccessfulDialog, whose close action runs
        // handleAfterSetSuccess; the caller's callback is not passed to this dialog.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(
                SettingSuccessfulDialog(
                    activity,
                    setSuccessScene,
                    { handleAfterSetSuccess(activity, setSuccessScene, execInfo) },
                    execInfo
                )
            )
            .show()
    }

    /**
     * Uses the same callback bridging as reportWallpaperCounts, but the body holds just the exec
     * id.
     */
    private fun reportSetAction(execId: Int, callback: ResultCallback2? = null) {
        val params = JSONObject().apply { put(TextCodec.decode(""), execId) }
        EventReporter().reportEvent29(params, object : ApiCallbacks2.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                callback?.onSuccess(json)
            }

            override fun onFailure(json: JSONObject?) {
                callback?.onFailed()
            }
        })
    }

    /**
     * Sends a command to VideoWallpaperService through startService with one string extra, which
     * the service receives in onStartCommand; sendVideoServiceCommand below follows the same
     * pattern with its own decoded extra.
     */
    fun startVideoService(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
        context.startService(intent)
    }

    fun sendVideoServiceCommand(context: Context) {
        val intent = Intent(context, VideoWallpaperService::class.java)
        intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
        context.startService(intent)
    }

    /**
     * 非会员时走开通VIP弹窗流程
     */
    fun checkAndShowSinglePayDialog(
        activity: Activity,
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>,
    ) {
        // Any VIP type passes at once with code 0; everyone else goes through the decision chain
        // in popOpenVipDialog.
        if (AppConfigHelper.isAnyVipType()) {
            callback.onSuccess(0)
            return
        }
        popOpenVipDialog(activity, eventHelper, callback)
    }

    private fun popOpenVipDialog(
        activity: Activity,
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>
    ) {
        // Checks in order: free unlock, then logged-in users, then beans with VIP features, then a
        // once-a-day prompt in IAP mode, otherwise onFailure(0). Example: a logged-out IAP user
        // with an ordinary bean and no prompt yet today sees the dialog; a second call the same
        // day fails with 0 and shows nothing.
        val bean = eventHelper.bean
        val actionType = eventHelper.actionType
        if (bean != null) {
            // 当前类型支持免费解锁且已解锁时直接通过
            val typeSupportVipFree = FreeVipHelper.isSupportedType(actionType)
            // Passes only when the action type supports free unlock and FreeVipHelper reports the
            // bean's execId as unlocked; a null bean skips this check.
            if (typeSupportVipFree && FreeVipHelper.canPlayVideo(bean.execId)) {
                callback.onSuccess(0)
                return
            }
        }
        // Logged-in users see the dialog only for beans with execVipFeatures 1; otherwise they
        // fail with 0 and never reach the daily prompt.
        if (AppConfigHelper.isLoggedIn()) {
            if (bean != null && bean.execVipFeatures == 1) {
                // A dialog result of 1 counts as success; any other code is passed on to onFailure
                // unchanged.
                showOpenVipDialog(activity, eventHelper, result = { code ->
                    if (code == 1) callback.onSuccess(code) else callback.onFailure(code)
                })
                return
            }
            callback.onFailure(0)
            return
        }
        // Logged-out users get the same dialog for beans with VIP features as logged-in users do.
        if (bean != null && bean.execVipFeatures == 1) {
            showOpenVipDialog(activity, eventHelper, result = { code ->
                if (code == 1) callback.onSuccess(code) else callback.onFailure(code)
            })
            return
        }
        if (AppConfigHelper.isIapMode()) {
            val todayPopCount =
                PopCountStore.getTodayPopCount(TextCodec.decode(""))
            // 当天未弹出过时弹出一次
            if (todayPopCount < 1) {
                // The flag is cleared on the caller's EventHelper, which setEventHelper then hands
                // to the dialog.
                eventHelper.isDetain4DetailVip = false
                showOpenVipDialog(activity, eventHelper, result = { code ->
                    if (code == 1) callback.onSuccess(code) else callback.onFailure(code)
                })
                // The prompt is recorded as soon as show() returns, before the user answers, so
                // dismissing the dialog still uses up today's single prompt.
                PopCountStore.recordPop(TextCodec.decode(""))
                return
            }
        }
        callback.onFailure(0)
    }

    private fun showOpenVipDialog(activity: Activity, eventHelper: EventHelper, result: (Int) -> Unit) {
        // Not cancelable, so the user has to answer inside the dialog; its result code is
        // forwarded without change.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(NewOpenVipDialog.Builder(activity).apply {
                setEventHelper(eventHelper)
                setResultListener { code -> result(code) }
            }.build())
            .show()
    }

    fun showVipOrPayFlow(
        activity: Activity,
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>
    ) {
        // Checks in order: any VIP type, an unlocked BaseBean, premium users, eligibility for
        // single pay, and finally the full popOpenVipDialog chain.
        val bean = eventHelper.bean
        val actionType = eventHelper.actionType
        if (AppConfigHelper.isAnyVipType()){
            callback.onSuccess(0)
            return
        }
        if (bean is BaseBean
            && FreeVipHelper.isBeanUnlocked(bean)){
            callback.onSuccess(0)
            return
        }
        // Premium users never see a dialog here: they pass when no ad can be shown and fail with 0
        // when one can.
        if (AppConfigHelper.isPremiumUser()) {
            // 广告不能展示时直接通过
            if (!AdManager.canShowAd()) {
                callback.onSuccess(0)
                return
            }
            callback.onFailure(0)
            return
        }
        // Single pay is offered only to logged-out users in IAA mode whose bean has
        // execVipFeatures 1, is a BaseBean and has a pay channel; the checks run left to right, so
        // hasPayChannel runs only when all earlier checks hold.
        if (AppConfigHelper.isIaaMode()
            && !AppConfigHelper.isLoggedIn()
            && bean != null
            && bean.execVipFeatures == 1
            && bean is BaseBean
            && FreeVipHelper.hasPayChannel(bean)
        ) {
            showSinglePayDialog(activity,eventHelper,callback)
            return
        }
        popOpenVipDialog(activity, eventHelper, callback)
    }

    private fun showSinglePayDialog(
        activity: Activity,
        eventHelper: EventHelper,
        callback: PayCallback<Int, Int>
    ) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(
                SinglePayConfirmDialog(
                    activity,
                    SinglePayConfirmDialog.Scene.WALLPAPER,
                    eventHelper,
                    callback
                ).apply {
                    // The dialog's callback falls back to the full VIP chain with the same
                    // PayCallback, so one request can end either in the single-pay dialog or in
                    // popOpenVipDialog.
                    setCallback { popOpenVipDialog(activity, eventHelper, callback) }
                }
            )
            .show()
    }

    private fun showSetSuccessRecommendDialog(
        activity: Activity,
        setSuccessScene: SetSuccessScene,
        execInfo: ExecInfo?
    ) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(SetSuccessRecommendDialog(activity as FragmentActivity,
                setSuccessScene,
                execInfo as BaseBean
            ).apply {
                setSuccessRecommendClickCallback = RecommendClickListener { bean, jumpType ->
                    showAdBeforeJump(activity, setSuccessScene, jumpType) {
                        detailActivityFinish(activity, bean, setSuccessScene, jumpType)
                    }
                }
            })
            .show()
    }

    /**
     * 设置成功推荐列表的点击：非VIP时先展示广告，结束后执行 [onFinish]
     */
    fun showRewardAdFor(activity: Activity, setSuccessScene: SetSuccessScene, jumpType: String, onFinish: Runnable) {
        // Adapts the Runnable to the lambda that showAdBeforeJump expects, so Java callers can use
        // the same ad-then-jump flow.
        showAdBeforeJump(activity, setSuccessScene, jumpType) { onFinish.run() }
    }

    /**
     * 非VIP时先展示广告，结束后再执行跳转
     */
    private fun showAdBeforeJump(
        activity: Activity,
        setSuccessScene: SetSuccessScene,
        jumpType: String,
        onFinish: () -> Unit,
    ) {
        // VIP users jump at once, with no ad.
        if (AppConfigHelper.isAnyVipType()) {
            onFinish()
            return
        }
        // Each jump type has its own ad tag; the branches are tried from the top, and unknown
        // types fall back to the same tag as the first branch.
        val adTag = when (jumpType) {
            TextCodec.decode("") -> AdTag.AD_44033
            TextCodec.decode("") -> AdTag.AD_44031
            TextCodec.decode("") -> AdTag.AD_44032
            TextCodec.decode("") -> AdTag.AD_44034
            else -> AdTag.AD_44033
        }
        // onFinish runs from the ad's listener instead of right away, so the jump waits until the
        // ad flow calls back.
        AdPreloader.prepare()
        AdLoader.Builder(adTag).autoShow()
            .setAdStyle(AdStyle()).setListener { onFinish() }
            .build().show(activity)
    }

    fun detailActivityFinish(
        activity: FragmentActivity,
        bean: BaseBean,
        toDetailType: SetSuccessScene,
        scene: String,
    ) {
        // Each branch first checks the bean's runtime type. A type mismatch or an unmatched scene
        // does nothing and leaves the current pages open. Otherwise the open detail pages are
        // finished before the new page starts.
        when (scene) {
            TextCodec.decode("") -> {
                if (bean is ThemeBean) {
                    finishDetailPages()
                    ThemeDetailAct.Launcher.startThemeDetail(activity, bean.execId, true)
                }
            }

            TextCodec.decode(""), TextCodec.decode("") -> {
                if (bean is WallPaperBean) {
                    // Of the two scenes in this branch, the one matching this comparison gets
                    // TEXT_LOCK_LIST_VIEW and the other gets UNKNOWN.
                    val pageTag = if (scene == TextCodec.decode("")) {
                        PageTag.TEXT_LOCK_LIST_VIEW
                    } else {
                        PageTag.UNKNOWN
                    }
                    finishDetailPages()
                    // The bean is wrapped in a one-item list at position 0, so the new detail page
                    // holds only this wallpaper. Tab indexes and target scene are also chosen per
                    // scene, with null tab indexes when neither tab case matches.
                    DetailPresenter.DetailLauncher.launch(
                        activity,
                        WallPaperListPosition(arrayListOf(bean), 0),
                        0,
                        pageTag,
                        tabIndexes = when (scene) {
                            TextCodec.decode("") -> {
                                intArrayOf(0)
                            }

                            TextCodec.decode("") -> {
                                intArrayOf(1)
                            }

                            else -> {
                                null
                            }
                        },
                        targetScene = when (scene) {
                            TextCodec.decode("") -> DetailPresenter.TargetScene.SET_TEXT_LOCK
                            else -> DetailPresenter.TargetScene.COMMON
                        }
                    )
                }
            }

            TextCodec.decode("") -> {
                if (bean is WallPaperBean) {
                    finishDetailPages()
                    DecorateDetailActivity.Starter.start(activity, bean, true)
                }
            }
        }
    }

    private fun finishDetailPages() {
        // Closes open instances of the three detail activity classes through ActivityUtils, one
        // class after another.
        ActivityUtils.finishActivity(DetailActivity::class.java)
        ActivityUtils.finishActivity(DecorateDetailActivity::class.java)
        ActivityUtils.finishActivity(ThemeDetailAct::class.java)
    }

    /**
     * 上报成功后应用壁纸
     */
    fun applyWallpaper(activity: Activity, playVideoRequestCode: Int, bean: WallPaperBean) {
        // The video set starts only after the type-2 report succeeds; when the report fails, the
        // set is skipped.
        reportWallpaperCounts(2, bean.id, callback = object : ResultCallback2 {
            override fun onSuccess(data: Any?) {
                setVideoWallpaper(bean, activity, playVideoRequestCode)
            }

            override fun onFailed() {
            }
        })
    }

    /**
     * 下载壁纸，列表项显示下载进度
     */
    fun downloadWallpaper(
        activity: Activity,
        bean: WallPaperBean,
        playVideoRequestCode: Int = 0,
        holder: BaseViewHolder? = null,
    ) {
        // The progress view is looked up only when a holder is given; without one no progress is
        // shown, but the download still runs.
        val progressLayout = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
        progressLayout?.visibility = View.VISIBLE
        // Only success is handled: the progress view is hidden and the downloaded bean, not the
        // one passed in, goes to setVideoWallpaper.
        DownloadHelper.download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onSuccess(downloadedBean: WallPaperBean) {
                holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)?.visibility = View.GONE
                setVideoWallpaper(downloadedBean, activity, playVideoRequestCode)
            }
        })
    }

    private fun getExternalFilesDirPath(context: Context): String {
        // getExternalFilesDir can return null, and string templating then produces the text "null"
        // instead of throwing.
        return "${context.getExternalFilesDir(TextCodec.decode(""))?.absolutePath}"
    }

    private fun getExternalFilesRootPath(context: Context): String {
        return "${context.getExternalFilesDir(TextCodec.decode(""))?.absolutePath}"
    }

    fun getWallpaperFilePath(context: Context, bean: WallPaperBean, fileExtension: String): String {
        // Made wallpapers join the id and extension with a decoded suffix; others use a dot, so id
        // 42 with "mp4" gives "<root>/42.mp4".
        val filePath = if (bean.make) {
            getExternalFilesRootPath(context) + File.separator + bean.id + TextCodec.decode("") + fileExtension
        } else {
            getExternalFilesRootPath(context) + File.separator + bean.id + "." + fileExtension
        }
        return filePath
    }

    fun getSubCachePath(context: Context, dir: String, fileName: String): String {
        // Builds externalCacheDir/<segment>/<prefix joined directly to dir>/<prefix + fileName +
        // suffix>; a null cache dir leaves the text "null" at the start, because of string
        // concatenation.
        val cachePath = (context.externalCacheDir?.absolutePath + File.separator +
                TextCodec.decode("") + File.separator + TextCodec.decode("") + dir +
                File.separator + TextCodec.decode("") + fileName + TextCodec.decode(""))
        return cachePath
    }

    private fun getExternalFilesPath(context: Context): String {
        val filePath = context.getExternalFilesDir(TextCodec.decode(""))?.absolutePath
        return "$filePath"
    }

    fun buildQrCodeFilePath(context: Context, t: QRCodeWpBean, fileExtension: String): String {
        // The current time in milliseconds keeps names apart between calls: id 7 with "png" gives
        // "7_<millis>.png", and two calls for the same id within one millisecond produce the same
        // name.
        return getExternalFilesPath(context) + File.separator + t.id + "_" +
                (System.currentTimeMillis()).toString() + "." + fileExtension
    }

    fun buildQrCodeCachePath(context: Context, t: QRCodeWpBean, fileExtension: String): String {
        // Same naming as buildQrCodeFilePath, but under getQrCodeCacheDir.
        return getQrCodeCacheDir(context) + File.separator + t.id + "_" +
                (System.currentTimeMillis()).toString() + "." + fileExtension
    }

    fun getQrCodeCacheDir(context: Context): String {
        return context.externalCacheDir?.absolutePath + File.separator +
                TextCodec.decode("") + File.separator + TextCodec.decode("")
    }

    fun getDownloadCachePath(context: Context): String {
        return context.externalCacheDir?.absolutePath + File.separator +
                TextCodec.decode("") + File.separator + TextCodec.decode("")
    }

    fun getTempCachePath(context: Context): String {
        val tempCachePath = context.externalCacheDir?.absolutePath + File.separator +
                TextCodec.decode("")
        return tempCachePath
    }

    fun getWallpaperCachePath(context: Context, bean: WallPaperBean): String {
        // Files sit directly under getTempCachePath, named by the bean id plus a decoded suffix.
        return getTempCachePath(context) + File.separator + bean.id + TextCodec.decode("")
    }

    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String {
        return context.externalCacheDir?.absolutePath + File.separator +
                TextCodec.decode("") + File.separator + bean.videoId + TextCodec.decode("")
    }

    /**
     * Recomputed from the application context on every read instead of being stored, and ends with
     * a separator so callers can append a file name directly; the three getters below follow the
     * same pattern, each with its own decoded segment.
     */
    val cacheDirPath: String
        get() {
        val cachePath = MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath
        return "$cachePath" + File.separator + TextCodec.decode("") + File.separator
    }

    val altCachePath: String
        get() {
        val cachePath = MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath
        return "$cachePath" + File.separator + TextCodec.decode("") + File.separator
    }

    val cacheRootPath: String
        get() {
        val cachePath = MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath
        return "$cachePath" + File.separator + TextCodec.decode("") + File.separator
    }

    val cacheRootPathAlt: String
        get() {
        val cachePath = MainApplication.instance.applicationContext?.externalCacheDir?.absolutePath
        return "$cachePath" + File.separator + TextCodec.decode("") + File.separator
    }

    fun getLocalWallpaperPath(context: Context, bean: WallPaperBean): String {
        // Branch order: a user-made wallpaper uses userMakeWallpaperId as the whole file name, and
        // only when it isn't user-made does make choose between the two id-based names.
        // cacheLocalWallpaper falls back to this path when the bean carries none.
        val path = when {
            bean.userMakeWallpaper -> getExternalFilesDirPath(context) + File.separator +
                    bean.userMakeWallpaperId

            bean.make -> getExternalFilesDirPath(context) + File.separator + bean.id +
                    TextCodec.decode("")

            else -> getExternalFilesDirPath(context) + File.separator + bean.id +
                    TextCodec.decode("")
        }
        return path
    }

    fun isWallpaperOpened(): Boolean {
        // The default depends on the mode: IAA mode reads with default 1, other modes with default
        // 0, and any stored nonzero value counts as open. Example: nothing stored in IAA mode
        // gives true, and a stored 0 gives false in either mode.
        val type =
            if (AppConfigHelper.isIaaMode()) {
                1
            } else {
                AppConfigHelper.isIapMode()
                0
            }
        val openSwitch = SPUtils.getInstance().getInt(TextCodec.decode(""), type)
        return openSwitch != 0
    }

    fun setUserMadeWallpaper(activity: Activity, userMadeId: String, videoRequestCode: Int) {
        // A new bean with only the user-made fields set. When it carries no localPathBean,
        // cacheLocalWallpaper resolves the path to userMadeId under the external files dir, and
        // the set is skipped if that file is missing.
        val wallpaper = WallPaperBean().apply {
            userMakeWallpaper = true
            userMakeWallpaperId = userMadeId
        }
        setVideoWallpaper(wallpaper, activity, videoRequestCode)
    }

    fun showSupportAuthorDialog(
        activity: Activity,
        eventHelper: EventHelper,
        runnable: PlayAdCallback,
    ) {
        DialogFactory.DialogBuilder(activity)
            .setDialog(SupportAuthorDialog(activity, runnable, eventHelper))
            .show()
    }

    fun showShareDialog(activity: Activity, bean: WallPaperBean?, shareType: Int) {
        DialogFactory.DialogBuilder(activity)
            .setDialog(ShareDialog(activity, shareType, bean))
            .show()
    }

    /**
     * Same three fields as reportWallpaperCounts, but sent through reportStats with no callback.
     */
    fun reportWallpaperStats(
        type: Int,
        counts: Int,
        localCounts: Int = 0,
    ) {
        val params = JSONObject().apply {
            put(TextCodec.decode(""), type)
            put(TextCodec.decode(""), counts)
            put(TextCodec.decode(""), localCounts)
        }
        EventReporter().reportStats(params)
    }

    /**
     * 设置静态壁纸
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun setStaticWallpaper(
        context: Context,
        path: String,
        staticWallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType
    ): Boolean {
        // Returns false only when the file is missing and true otherwise, including when a vendor
        // check sends LOCK or ALL to openLiveWallpaperPicker, whose outcome isn't reported back.
        var file = File(path)
        if (!file.exists()) {
            return false
        }
        val wallpaperManager = WallpaperManager.getInstance(context)
        val muWallPaperWidth = ScreenUtils.getScreenWidth()
        val muWallPaperHeight = ScreenUtils.getScreenHeight()
        // The screen size is both suggested as the desired dimensions and passed to setStream as
        // the visible crop Rect.
        wallpaperManager.suggestDesiredDimensions(muWallPaperWidth, muWallPaperHeight)
        var inputStream: InputStream = FileInputStream(file)
        when (staticWallpaperType) {
            // Lock only: on ROMs that match the first RomUtils vendor check, the file goes to
            // openLiveWallpaperPicker instead of WallpaperManager.
            SetupStaticWallpaperDialog.StaticWallpaperType.LOCK -> if (RomUtils.isXiaomi()) {
                openLiveWallpaperPicker(context, path)
            } else {
                wallpaperManager.setStream(
                    inputStream,
                    Rect(0, 0, muWallPaperWidth, muWallPaperHeight),
                    false,
                    WallpaperManager.FLAG_LOCK
                )
            }

            SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(
                    inputStream,
                    Rect(0, 0, muWallPaperWidth, muWallPaperHeight),
                    false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(inputStream)
            }

            SetupStaticWallpaperDialog.StaticWallpaperType.ALL -> {
                if (RomUtils.isXiaomi()) {
                    openLiveWallpaperPicker(context, path)
                } else {
                    // On the other vendor ROMs, lock and home are written separately: FLAG_LOCK
                    // here, then a DESKTOP call that opens the file again with a new stream.
                    // Elsewhere a single call sets both flags.
                    if (RomUtils.isHuawei() || TextCodec.decode("") == RomUtils.getRomInfo().name) {
                        wallpaperManager.setStream(
                            inputStream,
                            Rect(0, 0, muWallPaperWidth, muWallPaperHeight),
                            false,
                            WallpaperManager.FLAG_LOCK
                        )
                        // The recursive call uses DESKTOP and so can't reach this branch again,
                        // which means the recursion stops after one level; its return value is
                        // ignored.
                        setStaticWallpaper(context, path, SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
                    } else {
                        wallpaperManager.setStream(
                            inputStream,
                            Rect(0, 0, muWallPaperWidth, muWallPaperHeight),
                            false,
                            WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM
                        )
                    }
                }
            }

            else -> {}
        }
        return true
    }

    /**
     * 设置桌面壁纸，pathType 为 0 表示文件路径，为 1 表示 Uri
     */
    fun setWallpaper(activity: Activity, path: String, pathType: Int = 0): Boolean {
        // pathType 0 reads path as a file path; 1 treats it as a Uri string converted through
        // UriUtils.
        val file = when (pathType) {
            0 -> File(path)
            1 -> UriUtils.uri2File(Uri.parse(path))
            else -> File("")
        }
        // Sets the home screen only (FLAG_SYSTEM on N and later). Returns true once setStream
        // returns and false when the file is missing; an IOException from setStream goes to the
        // caller.
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val muWallPaperWidth = ScreenUtils.getScreenWidth()
            val muWallPaperHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(muWallPaperWidth, muWallPaperHeight)
            val inputStream = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(
                    inputStream,
                    Rect(0, 0, muWallPaperWidth, muWallPaperHeight),
                    false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(inputStream)
            }
            return true
        }
        return false
    }

    /**
     * 设置制作的壁纸为桌面壁纸并提示结果
     */
    @Throws(IOException::class)
    fun applyWallpaperFile(activity: Activity, path: String?) {
        // A null path makes File(path) throw NullPointerException before either dialog is shown.
        val file = File(path)
        if (file.exists()) {
            val wallpaperManager = WallpaperManager.getInstance(activity)
            val muWallPaperWidth = ScreenUtils.getScreenWidth()
            val muWallPaperHeight = ScreenUtils.getScreenHeight()
            wallpaperManager.suggestDesiredDimensions(muWallPaperWidth, muWallPaperHeight)
            val inputStream = FileInputStream(file)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(
                    inputStream,
                    Rect(0, 0, muWallPaperWidth, muWallPaperHeight),
                    false,
                    WallpaperManager.FLAG_SYSTEM
                )
            } else {
                wallpaperManager.setStream(inputStream)
            }
            // The success dialog appears only after setStream returns; an IOException skips both
            // dialogs and reaches the caller, as @Throws declares.
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(
                    MakeWallpaperSetUpDialog(
                        activity, SetUpDialogType.success, null, TextCodec.decode("")
                    )
                )
                .show()
        } else {
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setDialog(MakeWallpaperSetUpDialog(activity, SetUpDialogType.failure, null))
                .show()
        }
    }

    /**
     * 当前系统动态壁纸是否为本应用的 VideoWallpaperService
     */
    fun isVideoWallpaperSet(context: Context?): Boolean {
        // Requires both the service class name and the package to match, ignoring case, so a
        // same-named service in another app doesn't count. wallpaperInfo is null when no live
        // wallpaper is active, which gives false.
        val wallpaperManager = WallpaperManager.getInstance(context)
        if (wallpaperManager != null) {
            val wallpaperInfo = wallpaperManager.wallpaperInfo
            if (wallpaperInfo != null && context != null
                && VideoWallpaperService::class.java.name.equals(wallpaperInfo.serviceName, ignoreCase = true)
                && context.packageName.equals(wallpaperInfo.packageName, ignoreCase = true)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * 显示设置静态壁纸弹框
     */
    fun showSetupStaticDialog(activity: Activity, bean: WallPaperBean) {
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(SetupStaticWallpaperDialog(activity, bean))
            .show()
    }

    /**
     * 通过指定组件打开图片设置锁屏
     */
    private fun openLiveWallpaperPicker(context: Context, path: String) {
        // Any exception is caught and printed, and a missing file returns without a message, so
        // callers can't tell whether anything was applied.
        try {
            val targetFile = File(path)
            if (!targetFile.exists()) {
                return
            }
            val mContentUri: Uri = UriUtils.file2Uri(targetFile)
            val componentName = ComponentName(
                TextCodec.decode(""),
                TextCodec.decode(
                    ""
                )
            )
            val intent = Intent(TextCodec.decode(""))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(mContentUri, TextCodec.decode(""))
            intent.putExtra(
                TextCodec.decode(""),
                TextCodec.decode("")
            )
            intent.component = componentName
            // With an Activity context, a full-screen ad is preloaded and the path goes to
            // ImgWallpaperService.applyWallpaper; other contexts start the component intent built
            // above.
            if (context is Activity) {
                FullScreenAdHelper.preloadFullAd(context)
                ImgWallpaperService.applyWallpaper(context, WallPaperBean(1).apply { localPathBean = LocalPathBean(path) })
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
