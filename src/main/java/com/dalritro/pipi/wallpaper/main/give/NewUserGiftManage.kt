/*
 * Runs a new-user gift flow on the home screen. It manages a floating entry view, a gift-shown
 * flag kept across launches, gift task and user data fetched from the server, and the dialogs and
 * rewarded ads around them. showFloatGift stores and binds the view, and attachScrollListener
 * registers this object on a RecyclerView only after that has happened. Scroll state changes then
 * show the float view or schedule an idle callback on the shared handler. showRewardAd plays a
 * motivational ad, can refresh giftBean through requestGiftBean, and reports task completion back
 * to the caller.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.bean.GiftUserInfo
import com.dalritro.pipi.wallpaper.main.give.bean.NewUserGiftBean
import com.dalritro.pipi.wallpaper.main.give.bean.UserInfo
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserDoubleRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserRewardDialog
import com.dalritro.pipi.wallpaper.main.give.dialog.RewardType
import com.dalritro.pipi.wallpaper.main.give.dialog.TriggerSource
import org.json.JSONObject
import unnamed.AdContainer
import unnamed.AdPopupHelper
import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.ApiCallbacks2
import unnamed.AppConfigHelper
import unnamed.DialogFactory
import unnamed.EventReporter
import unnamed.LifecycleAdapter
import unnamed.SlideAnimationHelper
import unnamed.TextCodec
import unnamed.ToastHelper

/**
 * The singleton holds a View in floatView, so the static-field lint warning is suppressed;
 * hideFloatView drops that reference.
 */
@SuppressLint("StaticFieldLeak")
object NewUserGiftManage : RecyclerView.OnScrollListener() {
    /**
     * Bound to the looper of the thread that first touches this object; myLooper() is null on a
     * thread without a looper, so the !! would throw there.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Set only by showFloatGift and cleared by hideFloatView; while null, attachScrollListener and
     * every float-view operation do nothing.
     */
    private var floatView: View? = null

    /**
     * Filled by a successful requestGiftBean; while null, getRemainingNum returns -1 and
     * isTaskCompleted returns false.
     */
    private var giftBean: NewUserGiftBean? = null
    private var giftUserInfo: GiftUserInfo? = null
    /**
     * Milliseconds of the last successful ensureGiftUserInfo response; failures leave it as is, so
     * the next call requests again.
     */
    private var lastRequestTime = 0L
    /**
     * SharedPreferences key for the gift-shown flag written by markGiftShown.
     */
    private val giftShownKey = TextCodec.decode(
        ""
    )

    /**
     * Does nothing until showFloatGift has supplied a view, so the order of those two calls
     * matters.
     */
    fun attachScrollListener(view: RecyclerView) {
        floatView ?: return
        view.addOnScrollListener(this)
    }

    fun showFloatIfNeeded() {
        // The float view is only brought up once the gift flag has been persisted.
        if (!isGiftShown()) {
            return
        }
        // Posting runs the animation on the view's own thread after pending layout; with no view
        // nothing is queued.
        floatView?.post {
            showFloatView()
        }
    }

    private fun hideFloatView() {
        floatView?.visibility = View.GONE
        // Clearing the reference turns later attach and show calls into no-ops until showFloatGift
        // supplies a view again.
        floatView = null
    }

    private fun showFloatView() {
        // Runs a 200 ms animation and relies on floatView being non-null when the posted block
        // executes.
        SlideAnimationHelper.slideDownAndHide(floatView!!, 200L)
    }

    fun dismissFloatView() {
        floatView?.post {
            hideFloatView()
        }
    }

    /**
     * Once stored, canShowGiftDialog returns false and showFloatGift skips the dialog on every
     * later launch.
     */
    fun markGiftShown() {
        SPUtils.getInstance().put(giftShownKey, true)
    }

    fun isGiftShown(): Boolean {
        return SPUtils.getInstance().getBoolean(giftShownKey, false)
    }

    /**
     * All four checks must pass; with a null adConfig the comparison is null != 0, which is true,
     * so only an explicit 0 turns the gift off.
     */
    fun canShowGiftDialog(): Boolean {
        return !AppConfigHelper.isBasicVip()
                && AdManager.canShowAd()
                && AdManager.adConfig?.showNewUserGift != 0
                && !isGiftShown()
    }

    fun getActivityUserCount(): Int {
        // Falls back to 5600 until user info has loaded.
        return giftUserInfo?.activityUserCount ?: 5600
    }

    fun getRemainingNum(): Int {
        val giftBean = giftBean ?: return -1
        // For example, needNum 3 and completeNum 1 gives 2 tasks left.
        return giftBean.needNum - giftBean.completeNum
    }

    fun getActivityUserList(): ArrayList<UserInfo> {
        return giftUserInfo?.activityUserList ?: ArrayList()
    }

    private fun isTaskCompleted(): Boolean {
        // A taskStatus of 2 is the only value counted as completed.
        return giftBean != null && giftBean!!.taskStatus == 2
    }

    fun showNewUserGiftDialog(
        activity: Activity,
        source: TriggerSource,
        block: () -> Unit = {}
    ) {
        // The dialog cannot be cancelled; block is passed to it as its callback.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(
                NewUserGiftDialog(
                    activity,
                    source
                ) {
                    block()
                }
            ).show()
    }

    fun ensureGiftUserInfo() {
        // Fetches when nothing is cached or the last success is over 10 000 ms old: 12 s after a
        // success it fetches, 4 s after it returns at once.
        if (giftUserInfo == null || System.currentTimeMillis() - lastRequestTime > 10 * 1000L) {
            EventReporter().reportEvent69(
                object : ApiCallbacks2.JsonCallback {
                    override fun onFailure(json: JSONObject?) {

                    }

                    override fun onSuccess(json: JSONObject?) {
                        lastRequestTime = System.currentTimeMillis()
                        // A null response stores null, which forces a new request on the next
                        // call.
                        giftUserInfo = json?.optString(
                            TextCodec.decode(
                                "SVBCWA=="
                            )
                        )?.let { GsonUtils.fromJson(it, GiftUserInfo::class.java) }
                    }

                }
            )
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Idle schedules onIdle after 1500 ms; any other state shows the float view and removes
        // every pending callback, so scrolling again within 1.5 s cancels the scheduled call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed(
                {
                    onIdle()
                },
                1500L
            )
        } else {
            showFloatIfNeeded()
            handler.removeCallbacksAndMessages(null)
        }
    }

    fun onIdle() {}

    fun canShowNewUserGift(): Boolean {
        // Same gate as canShowGiftDialog, except that instead of the gift flag it requires exactly
        // one wallpaper set.
        return !AppConfigHelper.isBasicVip()
                && AdManager.canShowAd()
                && AdManager.adConfig?.showNewUserGift != 0
                && WallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) == 1
    }

    private fun requestGiftBean() {
        // Request body with two fields, the second fixed at 0.
        val params = JSONObject().apply {
            put(
                TextCodec.decode(
                    ""
                ), TextCodec.decode(
                    ""
                )
            )
            put(
                TextCodec.decode(
                    ""
                ), 0
            )
        }
        EventReporter().reportEvent01(
            params,
            object : ApiCallbacks2.JsonCallback {
                override fun onSuccess(json: JSONObject?) {
                    // The response replaces giftBean, and the progress bar is hidden only on this
                    // success path.
                    giftBean = json?.optString(
                        TextCodec.decode(
                            "SVBCWA=="
                        )
                    )?.let { GsonUtils.fromJson(it, NewUserGiftBean::class.java) }
                    AppConfigHelper.hideProgressBar()
                }

                override fun onFailure(json: JSONObject?) {}

            }
        )
    }

    fun showRewardDialog(activity: Activity, type: RewardType) {
        // Non-cancelable reward dialog for the given RewardType.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(
                NewUserRewardDialog(
                    activity,
                    type
                )
            )
            .show()
    }

    fun showDoubleRewardDialog(activity: Activity) {
        // Non-cancelable dialog for the doubled reward.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(false)
            .setDialog(
                NewUserDoubleRewardDialog(activity)
            )
            .show()
    }

    fun showRewardAd(
        activity: Activity,
        adId: String,
        adScene: String,
        loadingView: View? = null,
        refresh: Boolean = false,
        onResult: (Boolean) -> Unit
    ) {
        // The loading view appears before the ad loads; the onDestroy and onStop callbacks hide it
        // again.
        loadingView?.visibility = View.VISIBLE
        AdSlot2.Builder(
            adId,
            adScene,
            AdType.MOTIVATIONAL
        ).setShowOnLoad()
            .setAdView(AdContainer())
            .setListener(object : LifecycleAdapter() {
                // Per-call flag: onStart and onDestroy set it, and onCreate calls onResult only
                // when it is set.
                private var reward = false
                override fun onDestroy(slot: AdSlot2) {
                    // In the special channel it also force-shows two more ad slots and loads a
                    // popup ad on the top activity.
                    if (AdManager.isInSpecialChannel()) {
                        ActivityUtils.getTopActivity().run {
                            AdSlot2.Builder(AdTag.AD_22020)
                                .setForceShow()
                                .setShowOnLoad()
                                .build()
                                .show(this)
                            AdPopupHelper.loadAd(this, AdTag.AD_11006)
                            AdSlot2.Builder(AdTag.AD_20004)
                                .setForceShow()
                                .setShowOnLoad()
                                .build()
                                .show(this)
                        }
                    }
                    AnalyticsTracker.track2(
                        TextCodec.decode(
                            ""
                        ),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(
                                ""
                            ),
                            adScene,
                            action = TextCodec.decode(
                                ""
                            ),
                        )
                    )
                    loadingView?.visibility = View.GONE
                    reward = true
                    ToastHelper(activity, R.layout.toast_customize_ui_layout).show()
                    // When refresh is true, giftBean is re-requested so task progress reflects the
                    // watched ad.
                    if (refresh) {
                        requestGiftBean()
                    }
                }

                // Hides the loading view and shows a toast; it neither sets reward nor calls
                // onResult.
                override fun onStop(slot: AdSlot2) {
                    loadingView?.visibility = View.GONE
                    ToastUtils.showLong(
                        TextCodec.decode(
                            ""
                        )
                    )
                }

                override fun onStart(slot: AdSlot2) {
                    reward = true
                }

                override fun onPause(slot: AdSlot2) {

                }

                override fun onCreate(slot: AdSlot2) {
                    AnalyticsTracker.track2(
                        TextCodec.decode(
                            ""
                        ),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(
                                ""
                            ),
                            adScene,
                            TextCodec.decode(
                                ""
                            ),
                            TextCodec.decode(
                                ""
                            ),
                        )
                    )
                    if (reward) {
                        // Passes whether giftBean shows the task completed at the moment this
                        // runs.
                        onResult(isTaskCompleted())
                    }
                }
            })
            .build()
            .show(activity)
    }

    fun showFloatGift(view: View) {
        // Same gate as canShowGiftDialog but without the gift flag, so the view is stored and
        // bound even when the gift was already shown.
        if (!AppConfigHelper.isBasicVip() &&
            AdManager.canShowAd() &&
            AdManager.adConfig?.showNewUserGift != 0
        ) {
            floatView = view
            bindFloatView()
            // Already shown leads to onIdle; otherwise the gift dialog opens on the top activity
            // with the NewUserHome source.
            if (isGiftShown()) {
                onIdle()
            } else {
                showNewUserGiftDialog(ActivityUtils.getTopActivity(), TriggerSource.NewUserHome)
            }
        }
    }

    private fun bindFloatView() {
        // Sets the label and image and wires the close button and the body click; each call is
        // skipped if the view is null.
        floatView?.findViewById<TextView>(R.id.freeRewardsText)?.text = TextCodec.decode(
            ""
        )
        floatView?.findViewById<ImageView>(R.id.videoImageView)
            ?.setBackgroundResource(R.mipmap.ic_give_free_chance_vip_steer)
        floatView?.findViewById<ImageView>(R.id.freeRewardsClose)?.setOnClickListener {
            onCloseClicked(it)
        }
        floatView?.setOnClickListener {
            onFloatViewClicked(it)
        }
    }

    private fun onFloatViewClicked(view: View) {
        // Logs an analytics event, then opens the gift dialog on the top activity with the
        // FloatView source.
        AnalyticsTracker.track2(
            TextCodec.decode(
                ""
            ),
            AnalyticsTracker.buildParams(
                TextCodec.decode(
                    ""
                ),
                TextCodec.decode(
                    ""
                ),
                TextCodec.decode(
                    ""
                ),
                TextCodec.decode(
                    ""
                ),
            )
        )
        showNewUserGiftDialog(
            ActivityUtils.getTopActivity(),
            TriggerSource.FloatView
        )

    }

    private fun onCloseClicked(view: View) {
        // Closing goes through a post, so the view is hidden and released on its own thread.
        dismissFloatView()
    }
}
