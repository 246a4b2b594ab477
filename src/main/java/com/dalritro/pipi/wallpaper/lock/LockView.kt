/*
 * A RelativeLayout that runs the text-lock setup for one wallpaper. The user types text, draws a
 * line twice on textLockView, and confirms a password-protection dialog, and then TextLockManager
 * applies the lock. The host passes the activity, wallpaper bean and lock text through the chained
 * setters. Taps on tvSet drive updateState, and for non-VIP users a support-author dialog and an
 * ad come first. The flags adShown, drawDone and drawFinished record which steps are done until
 * resetState clears them.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.adapter.AppIconAdapter
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState

import kotlinx.android.synthetic.main.layout_text_lock_view.view.*

import org.greenrobot.eventbus.EventBus

import unnamed.AdSlot2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.CourseDialogLauncher
import unnamed.DialogFactory
import unnamed.LifecycleAdapter
import unnamed.RefreshEvent

class LockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * This becomes true only inside the password-protect dialog's callback. Once it is set,
     * afterDrawLine skips the dialog and applies the lock directly.
     */
    private var drawFinished = false
    /**
     * This is needed by openDetailPage, showAd and enableTextLock. While it is null, the first two
     * do nothing and never run their callbacks, so the ad path on tvSet stops there.
     */
    private var activity: Activity? = null
    private var wallPaperBean: WallPaperBean? = null
    /**
     * The ad's onCreate callback sets this. After that, taps on tvSet skip the dialog and the ad
     * and go straight to updateState.
     */
    private var adShown = false
    /**
     * This is set when the second drawing is accepted. It switches updateState from entering draw
     * mode to finishing through afterDrawLine.
     */
    private var drawDone = false
    /**
     * This is read only to choose the page label sent with analytics events.
     */
    private var lockText: String? = null
    private val appIconAdapter by lazy { AppIconAdapter() }

    /**
     * PwdProtectDialog receives function as its completion lambda, so function runs only when that
     * dialog calls it.
     */
    private fun showSetPwdProtectDialog(function: () -> Unit) {
        DialogFactory.DialogBuilder(context)
            .setDialog(PwdProtectDialog(context) { function() })
            .show()
    }

    /**
     * The chosen apps are stored in TextLockManager and then a RefreshEvent is posted. This view's
     * own icon row changes only when refreshAll runs.
     */
    private fun showSelectAppDialog() {
        DialogFactory.DialogBuilder(context)
            .setDialog(TextLockSelectAppDialog(context, PageTag.DYNAMIC_DETAIL, { apps ->
                TextLockManager.setLockedApps(apps)
                EventBus.getDefault().post(RefreshEvent()) // 发送确定选择后的刷新
            }))
            .show()
    }

    /**
     * When the lock is applied, resetState puts the view back into text input with every flag
     * cleared, so the next attempt starts from the beginning.
     */
    private fun setTextLock() {
        TextLockManager.enableTextLock(activity, wallPaperBean) {
            resetState()
        }
    }

    /**
     * This is the counterpart of showDrawLineMode, which greys out the button and makes it
     * unclickable.
     */
    private fun enableSetButton() {
        tvSet.setBackgroundResource(R.drawable.bg_common_button_c24)
        tvSet.isClickable = true
    }

    private fun clearPending() {}

    /**
     * The first time through, the password dialog must be completed before the lock is applied.
     * Later calls apply the lock at once until resetState clears drawFinished.
     */
    private fun afterDrawLine() {
        if (!drawFinished) {
            showSetPwdProtectDialog {
                drawFinished = true
                setTextLock()
            }
        } else {
            setTextLock()
        }
    }

    private fun initEvent() {
        // Taps on the background are consumed here so they do not fall through to views
        // underneath.
        setOnClickListener {
            Tag.log("")
        }

        // playGuideAnimation makes lav visible, and a tap hides it again.
        lav.setOnClickListener {
            lav.visibility = View.GONE
        }

        imgTextLockGuide.setOnClickListener {
            AnalyticsTracker.track2("", nowPageParams = AnalyticsTracker.buildParams("", "", "", "", wallPageId = wallPaperBean?.id.toString()))
            CourseDialogLauncher.showTextLockCourse(context)
        }

        imgTextLockSet.setOnClickListener {
            AnalyticsTracker.track2("", nowPageParams = AnalyticsTracker.buildParams("", "", "", "", wallPageId = wallPaperBean?.id.toString(), pageType = TextLockManager.getPageLabel(lockText)))
            TextLockParameterActivity.start(context)
        }

        tvSet.setOnClickListener {
            AnalyticsTracker.track2("", nowPageParams = AnalyticsTracker.buildParams("", "", "", "", wallPageId = wallPaperBean?.id.toString(), pageType = TextLockManager.getPageLabel( lockText)))
            // At least one locked app is required before the flow can continue. Null and empty
            // lists both stop here with a toast.
            if (TextLockManager.getLockedApps().isNullOrEmpty()){
                ToastUtils.showShort("")
                return@setOnClickListener
            }
            // When the host is a DetailActivity whose disabled ids contain 1, this becomes true
            // and the ad branch is skipped. Null ids leave it false.
            var isDetailActivityNeedAd = false
            if (activity is DetailActivity) {
                isDetailActivityNeedAd = (activity as DetailActivity).getDisabledIds()?.contains(1) == true
            }
            // On the first tap, the support-author dialog opens, its callback shows the ad, and
            // the ad's callback calls updateState. Once adShown is set, later taps go straight to
            // updateState.
            if (!AppConfigHelper.isAnyVipType() && AdManager.canShowAd() && !isDetailActivityNeedAd) {
                // 文字锁会弹广告
                if (adShown) {
                    updateState()
                } else {
                    openDetailPage {
                        showAd {
                            updateState()
                        }
                    }
                }
            } else {
                updateState()
            }
        }

        textLockView.setLockViewStateChangeListener { state ->
            if (state == LockViewState.FINISH_DRAW_LINE_FOR_SECOND) {
                AnalyticsTracker.track2("", nowPageParams = AnalyticsTracker.buildParams("", "", "", "", wallPageId = wallPaperBean?.id.toString()))
                tvHintInfo.text = ""
                drawDone = true
                textLockView.setMode(LockViewMode.CLOSE)
                enableSetButton()
                afterDrawLine()
            } else if (state == LockViewState.FINISH_DRAW_LINE_FOR_FIRST) {
                AnalyticsTracker.track2("", nowPageParams = AnalyticsTracker.buildParams("", "", "", "", wallPageId = wallPaperBean?.id.toString()))
                tvHintInfo.text = ""
            } else if (state == LockViewState.ERROR_DRAW_LINE_FOR_SECOND) {
                AnalyticsTracker.track2("", nowPageParams = AnalyticsTracker.buildParams("", "", "", "", wallPageId = wallPaperBean?.id.toString()))
                tvHintInfo.text = ""
            } else if (state == LockViewState.CELL_TEXT_CHANGE) {
                // Text edits in a cell are broadcast so that subscribers refresh.
                EventBus.getDefault().post(RefreshEvent())
            } else if (state == LockViewState.CLICK_TEXT_CELL) {
                AnalyticsTracker.track2("",
                    nowPageParams = AnalyticsTracker.buildParams(
                        "",
                        "",
                        "",
                        "",
                        wallPageId = wallPaperBean?.id.toString(),
                        pageType = TextLockManager.getPageLabel(lockText)
                    )
                )
            }
        }

        // This opens the app picker. Its result then gates the tvSet flow through getLockedApps.
        tvAddApp.setOnClickListener {
            // 添加app
            AnalyticsTracker.track2("",
                nowPageParams = AnalyticsTracker.buildParams(
                    "",
                    "",
                    "",
                    "",
                    wallPageId = wallPaperBean?.id.toString(),
                    pageType = TextLockManager.getPageLabel(lockText)
                )
            )
            showSelectAppDialog()
        }

        // 语音文字提示
        cbTextLockVoice.setOnCheckedChangeListener { buttonView, isChecked ->
            AnalyticsTracker.track2("",
                nowPageParams = AnalyticsTracker.buildParams(
                    "",
                    "",
                    "",
                    "",
                    wallPageId = wallPaperBean?.id.toString(),
                    pageType = TextLockManager.getPageLabel(lockText)
                )
            )
            // The checkbox mirrors the tutorial-shown flag, and refreshAll reads it back through
            // isTutorialShown, so the box shows the stored value.
            if (isChecked) {
                TextLockManager.markTutorialShown()
            } else {
                TextLockManager.resetTutorialShown()
            }
        }

        // 桌面文字锁提示
        cbTextLockHome.setOnCheckedChangeListener { buttonView, isChecked ->

        }
    }

    private fun playGuideAnimation() {
        // The flag is marked as soon as the overlay is shown, so later calls skip it while
        // isPermissionHintShown returns true.
        if (!TextLockManager.isPermissionHintShown()) {
            lav.visibility = View.VISIBLE
            TextLockManager.markPermissionHintShown()
        }
    }

    /**
     * The support-author dialog receives the current bean in an EventHelper. function runs only
     * from that dialog's callback, and nothing happens when activity is null.
     */
    private fun openDetailPage(function: () -> Unit) {
        activity?.let {
            WallPaperModuleHelper.showSupportAuthorDialog(
                it,
                EventHelper().apply {
                    bean = wallPaperBean
                    actionType = 11
                    fromPage = ""
                }
            ) {
                function()
            }
        }
    }

    private fun initAppList() {
        // A horizontal row that refreshAppIcons fills.
        rcvListApp.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvListApp.adapter = appIconAdapter
    }

    private fun showAd(function: () -> Unit) {
        activity?.let {
            // The progress bar is shown before the ad loads. The onPause and onStop callbacks hide
            // it.
            AppConfigHelper.showProgressBar("", 1)
            AdSlot2.Builder(AdTag.AD_44024)
                .setShowOnLoad()
                .setListener(object : LifecycleAdapter() {
                    // Marks adShown and continues the set flow.
                    override fun onCreate(slot: AdSlot2) {
                        AnalyticsTracker.track2("", AnalyticsTracker.buildParams("", "", "", "", "", ""))
                        adShown = true
                        function()
                    }

                    override fun onPause(slot: AdSlot2) {
                        AppConfigHelper.hideProgressBar()
                    }

                    // Hides the progress bar and continues the set flow through function as well.
                    override fun onStop(slot: AdSlot2) {
                        AppConfigHelper.hideProgressBar()
                        function()
                    }

                    // Calls the parent implementation first and then records an analytics event.
                    override fun onDestroy(slot: AdSlot2) {
                        super.onDestroy(slot)
                        AnalyticsTracker.track2("", AnalyticsTracker.buildParams("", "", actionName = "", adSlotId = "", wallPageId = ""))
                    }
                })
                .build()
                .show(it)
        }
    }

    init {
        // Inflation happens immediately, while the rest waits for post. This lets the host call
        // setActivity, setWallPaperBean and setLockText right after construction, before
        // resetState and the listeners read them.
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_view, this)
        post {
            resetState()
            clearPending()
            initAppList()
            initEvent()
        }
    }

    private fun updateState() {
        // If a lock is already applied, it is applied again directly and every drawing step is
        // skipped.
        if (TextLockManager.isTextLockApplied()) {
            setTextLock()
            return
        }
        if (!drawDone) {
            // Only text-input mode moves to draw mode. This shows the one-time guide and disables
            // tvSet until the second drawing is accepted.
            if (textLockView.curMode == LockViewMode.INPUT_TEXT) {
                playGuideAnimation()
                showDrawLineMode()
            } else {
                println("")
            }
        } else {
            // The drawing is done, so the flow finishes with the password dialog or the lock.
            afterDrawLine()
        }
    }

    private fun refreshAppIcons() {
        val apps = TextLockManager.getLockedApps()
        if (apps != null) {
            // At most three icons are shown. With 5 apps, the first 3 appear and tv1 is visible.
            // With 2 apps, both appear and tv1 is INVISIBLE, so it keeps its space. A null list
            // leaves the adapter unchanged.
            if (apps.size > 3) {
                appIconAdapter.setList(ArrayList(apps.slice(0 until 3)))
                tv1.visibility = View.VISIBLE
            } else {
                appIconAdapter.setList(apps)
                tv1.visibility = View.INVISIBLE
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // 画线或关闭模式下按下时，禁止父布局拦截触摸事件
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (textLockView.curMode == LockViewMode.DRAW_LINE || textLockView.curMode == LockViewMode.CLOSE) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * This setter and the other setters return the view so calls can be chained.
     */
    fun setWallPaperBean(bean: WallPaperBean?) = apply {
        wallPaperBean = bean
    }

    /**
     * The set button stays greyed and unclickable until FINISH_DRAW_LINE_FOR_SECOND calls
     * enableSetButton.
     */
    fun showDrawLineMode() {
        tvHintInfo.text = ""
        textLockView.setMode(LockViewMode.DRAW_LINE)
        tvSet.setBackgroundResource(R.drawable.bg_c4c4c4_c24)
        tvSet.isClickable = false
    }

    /**
     * Clearing all three flags means the next tvSet tap goes through the ad, the drawing and the
     * password dialog again. This runs from the posted init and when a lock is applied.
     */
    fun resetState() {
        adShown = false
        drawDone = false
        drawFinished = false
        tvHintInfo.text = ""
        textLockView.setMode(LockViewMode.INPUT_TEXT)
        enableSetButton()
        refreshAll()
    }

    fun setLockText(lockText: String?) = apply {
        this.lockText = lockText
    }

    fun setActivity(activity: Activity?) = apply {
        this.activity = activity
    }

    /**
     * This reloads the icons and the checkbox from TextLockManager and clears any drawing on
     * textLockView.
     */
    fun refreshAll() {
        refreshAppIcons()
        cbTextLockVoice.isChecked = TextLockManager.isTutorialShown()
        textLockView.reset()
    }
}
