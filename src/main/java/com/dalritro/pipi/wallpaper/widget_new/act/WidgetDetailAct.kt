/*
 * Shows a horizontally paged gallery of editable widget previews and lets the user save the
 * selected one to their collection or pin it to the home screen. Intent extras set the entry mode,
 * ids and codes, and handleModeIntent then asks the WidgetManager2 presenter to load either one
 * widget by id or a list by code. The presenter answers through the WidgetCallback methods, which
 * rebuild widgetList and the adapters. The scroll-idle listener is where a page becomes selected:
 * it updates the dots, config panel, title, currentIndex, the shared currentSelection, analytics
 * and button icons. EventBus events end a pending pin or play an effect preview.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AbstractWidgetView
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.Category
import unnamed.CourseDialogLauncher
import unnamed.DesktopAudioEffectManager
import unnamed.DialogFactory
import unnamed.EffectName
import unnamed.TextCodec
import unnamed.WidgetCallback
import unnamed.WidgetConfigEntity
import unnamed.WidgetIdPair
import unnamed.WidgetManager2
import unnamed.WidgetSource
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory

/**
 * Implements WidgetCallback so that the presenter bound in the lazy block below can report load
 * and action results back to this screen.
 */
class WidgetDetailAct : BaseActivity(), WidgetCallback {

    /**
     * Pages in display order. This same list is handed to listAdapter.setList. The scroll listener
     * reads listAdapter.data, while every other method reads widgetList, so both must keep the
     * same order.
     */
    var widgetList: ArrayList<AbstractWidgetView> = arrayListOf()
    private val listAdapter by lazy {
        WidgetDetailListAdapter()
    }

    /**
     * Created on first use and bound to this activity as its callback. The first use is normally
     * handleModeIntent or a button click.
     */
    private val presenter by lazy {
        val manager = WidgetManager2()
        manager.bindWidget(this)
        manager
    }

    // 从Intent中解析的参数
    private var entryMode: String = ""
    /**
     * In list mode, this is the code the gallery scrolls to. buildUnlockHint also compares the
     * selected page against it.
     */
    private var targetWidgetCode: String = ""

    /**
     * -1 means the extra was absent. handleModeIntent and updateAppWidget only act when the needed
     * ids are not -1.
     */
    private var appWidgetId: Int = -1
    private var widgetPosition: Int = -1
    private var pendingWidgetName: String = ""
    private var pendingWidgetId: String = ""

    /**
     * -1 means no page is selected yet. Every button and callback checks that it lies in
     * 0..<widgetList.size before indexing, so clicks before a selection do nothing.
     */
    private var currentIndex: Int = -1
    /**
     * Kept so that the load callbacks can call onScrollStateChanged by hand when no real scroll
     * will happen.
     */
    private var pageScrollListener: RecyclerView.OnScrollListener? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Posted for 5000 ms after a pin request in onWidgetAction. It is cancelled in onMessageEvent
     * once the pin is confirmed, and again in onDestroy. Because it is lazy, the same instance is
     * posted and removed, so removeCallbacks matches. If it fires, it resets the button and closes
     * the screen.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showIdleState()
            if (entryMode == TextCodec.decode("")) {
                postUnlockEvent()
            }
            finish()
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    override fun initView() {
        super.initView()
        // The PagerSnapHelper makes each swipe settle on one page. The scroll listener casts this
        // layout manager to LinearLayoutManager, so GalleryLayoutManager has to remain castable to
        // it.
        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GalleryLayoutManager(this@WidgetDetailAct, LinearLayoutManager.HORIZONTAL, false)
            PagerSnapHelper().attachToRecyclerView(this)
            adapter = listAdapter
        }
    }

    /**
     * Stays null until a load callback creates it with the page count. The scroll listener uses a
     * safe call on it, so selections made before that do not move any dots.
     */
    private var indexAdapter: IndexAdapter? = null
    /**
     * Set from an intent extra. It is read only by buildUnlockHint in edit mode.
     */
    private var openedFromPin: Boolean = false
    override fun initData() {
        super.initData()

        // handleModeIntent depends on the fields that readIntentExtras fills in initObservers, so
        // loading needs that read to have run first.
        intent ?: return

        handleModeIntent(intent)
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            CourseDialogLauncher.showAccessibleCourse(this)
        }

        // Debounced for 800 ms so that a double tap sends one request. The save button passes
        // dispatchType 0 and the desktop button passes 1.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800L) {
            if (currentIndex in 0..<widgetList.size) {
                val widget = widgetList[currentIndex]

                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), unlockType = currentSelection?.unlockWay ?: "", objectName = buildUnlockHint(), itemId = widget.presenter.code),
                )
                presenter.handleWidgetClick(this, widget.presenter, dispatchType = 0)
            }
        }

        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800L) {
            if (currentIndex in 0..<widgetList.size) {
                val widget = widgetList[currentIndex]

                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), unlockType = currentSelection?.unlockWay ?: "", objectName = buildUnlockHint(), itemId = widget.presenter.code),
                )

                presenter.handleWidgetClick(this, widget.presenter, dispatchType = 1)
            }
        }

        // Page selection happens only here, once scrolling is idle. It stops when no item is fully
        // visible (-1, for example an empty list) or when the page did not change, so exposure is
        // not tracked twice. For example, swiping from page 2 to page 3 moves the dots to 3,
        // attaches widget 3 to the config panel and updates the title and tips. It then sets
        // currentIndex to 3, rebuilds the selection, tracks pages 2, 3 and 4, and refreshes the
        // icons.
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lm = findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager
                        val position = lm.findFirstCompletelyVisibleItemPosition()

                        if (position == -1) return

                        if (currentIndex == position) {
                            return
                        }

                        indexAdapter?.selectPosition(position)

                        val widget = listAdapter.data[position]
                        bindConfigLayout(widget)
                        findViewById<TextView>(R.id.tvTitle).text = widget.presenter.name
                        // An empty subtitle hides the tips line instead of showing an empty row.
                        widget.getSubtitle().let {
                            if (it.isEmpty()) {
                                findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.tvTips).text = it
                            }
                        }

                        // Must be set before updateSelectedWidget and trackWidgetExposure, because
                        // both read currentIndex.
                        currentIndex = position

                        updateSelectedWidget()

                        trackWidgetExposure()

                        updateButtonIcons(widget.presenter)
                    }
                }
            }.also { pageScrollListener = it }
        )


    }

    /**
     * Interrupts back navigation only when the config panel reports unsaved changes. In the
     * dialog, choice 0 is tracked and the screen stays open, choice 1 is tracked and the screen
     * closes, and any other value does nothing. Without changes, the default back handling runs.
     */
    override fun onBackPressed() {
        if (findViewById<WidgetDetailConfigLayout>(R.id.configContainer).getChange()) {
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), objectName = buildUnlockHint(), itemId = currentSelection?.currentWidgetCode ?: ""),
            )
            DialogFactory.DialogBuilder(this).setDialog(CustomDialog(this, TextCodec.decode(""),
                "", TextCodec.decode(""), TextCodec.decode("")) {
                if (it == 0) {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), objectName = buildUnlockHint(), itemId = currentSelection?.currentWidgetCode ?: ""),
                    )
                } else if (it == 1) {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), objectName = buildUnlockHint(), itemId = currentSelection?.currentWidgetCode ?: ""),
                    )
                    finish()
                }
            }).show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Clears the shared static selection and cancels any pending pin timeout so that it cannot run
     * after destruction. It also ends the EventBus registration made in initObservers.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearSelection()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches the preview view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(event: EffectName) {
        DesktopAudioEffectManager.playSpecialEffectOnView(this, findViewById<View>(R.id.effectsPreview), event.effectName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetIdPair) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showIdleState()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), objectName = buildUnlockHint(), itemId = currentSelection?.currentWidgetCode ?: ""),
        )
        if (entryMode == MODE_EDIT) {
            finish()
        }
    }

    /**
     * Clears the visible pages, rereads the extras, then loads again. The order matters because
     * handleModeIntent reads the fields that readIntentExtras sets. widgetList itself is rebuilt
     * by the load callbacks.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        listAdapter.setList(arrayListOf())
        readIntentExtras(intent)
        handleModeIntent(intent)
    }

    /**
     * Action 0 saves: it stores the quick-start icons, builds the config, and then prefetches in
     * add mode or calls loadWidgetForType(config, 0) in edit mode. Action 1 pins, and only in edit
     * mode: it calls loadWidgetForType(config, 1) and puts the desktop button into its loading
     * state. Any other mode or action does nothing, including the applyConfigs call.
     */
    override fun onActionSelected(action: Int) {
        if (currentIndex in 0..<widgetList.size) {
            val widget = widgetList[currentIndex]

            if (action == 0) {
                if (entryMode == MODE_ADD) {
                    if (widget is QuickStartBarEditProvider) {
                        widget.saveIconOnSaveMyWidget()
                    }
                    if (widget is QuickStartGridProvider) {
                        widget.saveIconOnSaveMyWidget()
                    }
                    val config = widget.initPresenter()
                    presenter.prefetchWidget(config)
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).applyConfigs()
                } else if (entryMode == MODE_EDIT) {
                    if (widget is QuickStartBarEditProvider) {
                        widget.saveIconOnSaveMyWidget()
                    }
                    if (widget is QuickStartGridProvider) {
                        widget.saveIconOnSaveMyWidget()
                    }
                    val config = widget.initPresenter()
                    presenter.loadWidgetForType(config, 0)
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).applyConfigs()
                }

            } else if (action == 1) {
                if (entryMode == MODE_EDIT) {
                    val config = widget.initPresenter()
                    if (widget is QuickStartBarEditProvider) {
                        widget.saveIconOnSaveMyWidget()
                    }
                    if (widget is QuickStartGridProvider) {
                        widget.saveIconOnSaveMyWidget()
                    }
                    presenter.loadWidgetForType(config, 1)
                    findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoadingState()
                    findViewById<WidgetDetailConfigLayout>(R.id.configContainer).applyConfigs()
                }

            }
        }

    }

    /**
     * Registers with EventBus before the null-intent return, so the unregister in onDestroy always
     * has a matching registration. The page-view event records whether the device can request
     * pinned widgets.
     */
    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault().register(this)
        intent ?: return
        readIntentExtras(intent)
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = "", ctr = TextCodec.decode(""), retention = TextCodec.decode(if (WidgetUtils.canRequestPinWidget()) "" else "")),
        )
    }

    /**
     * Beans for which the factory returns null are skipped, so the page and dot counts can be
     * smaller than list.size. The work is posted so that it runs after the new items are laid out.
     * For example, a target at index 3 smooth-scrolls there and the listener selects it when
     * scrolling stops. A missing target (-1) scrolls to 0 and selects page 0 by hand.
     */
    override fun onWidgetListLoaded(list: List<WidgetInfoBean>) {
        AppConfigHelper.hideProgressBar(this)
        widgetList.clear()
        for (bean in list) {
            val config = bean.toMyAppWidgetPo()
            val widget = WidgetViewFactory.createEditProvider(config) ?: continue
            widget.scene = WidgetProviderScene.WIDGET_DETAIL
            widgetList.add(widget)
        }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById<RecyclerView>(R.id.rcvIndexList), widgetList.size)
        findViewById<RecyclerView>(R.id.rcvList).post {
            // 滚动到目标小组件，找不到时回到第一个
            val index = widgetList.indexOfFirst { it.presenter.code == targetWidgetCode }
            findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(if (index >= 0) index else 0)
            // 已在第一个时不会滚动，也就没有滚动停止的回调：直接选中它
            if (index <= 0) pageScrollListener?.onScrollStateChanged(findViewById(R.id.rcvList), RecyclerView.SCROLL_STATE_IDLE)
        }
    }

    /**
     * Handled only in add mode, where the gallery holds the single widget loaded by id, or nothing
     * if the factory returns null. Selection is always forced, because scrolling to position 0
     * produces no idle event. The home-screen widget is refreshed afterwards with config.code.
     */
    override fun onWidgetLoaded(config: WidgetConfigEntity) {
        AppConfigHelper.hideProgressBar(this)
        if (entryMode == MODE_ADD) {
            widgetList.clear()
            val widget = WidgetViewFactory.createEditProvider(config)
            if (widget != null) {
                widget.scene = WidgetProviderScene.WIDGET_DETAIL
                widgetList.add(widget)
            }
            listAdapter.setList(widgetList)
            indexAdapter = IndexAdapter.create(this, findViewById<RecyclerView>(R.id.rcvIndexList), widgetList.size)
            findViewById<RecyclerView>(R.id.rcvList)?.post {
                findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0)
                pageScrollListener?.onScrollStateChanged(findViewById(R.id.rcvList), RecyclerView.SCROLL_STATE_IDLE)
            }
            updateAppWidget(config.code)
        }
    }

    /**
     * Only hides the progress bar that pinWidget or applyWidgetCode showed.
     */
    override fun onPreviewDone(code: Int) {
        AppConfigHelper.hideProgressBar(this)
    }

    /**
     * Action 0 finishes a save. It tracks the save and shows a toast. In edit mode without pin
     * support, it posts the unlock event. It posts the category in add mode, or in edit mode when
     * a pending id exists, and then closes. Any other action means a pin was requested. The
     * changed flag is cleared so that back does not prompt, existing widgets are refreshed, and
     * the screen waits up to 5000 ms for the WidgetIdPair event.
     */
    override fun onWidgetAction(config: WidgetConfigEntity, action: Int) {
        when (action) {
            0 -> {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = "", ctr = TextCodec.decode(""), retention = TextCodec.decode(""), unlockType = currentSelection?.unlockWay ?: "", objectName = buildUnlockHint(), itemId = config.code),
                )
                ToastUtils.showShort(TextCodec.decode(""))
                if (!WidgetUtils.canRequestPinWidget() && entryMode == MODE_EDIT) {
                    postUnlockEvent()
                }
                if (entryMode == MODE_ADD) {
                    EventBus.getDefault().post(Category(config.category))
                } else if (entryMode == MODE_EDIT && pendingWidgetId.isNotEmpty()) {
                    EventBus.getDefault().post(Category(config.category))
                }
                finish()
            }

            else -> {
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = "", ctr = TextCodec.decode(""), retention = TextCodec.decode(""), unlockType = currentSelection?.unlockWay ?: "", objectName = buildUnlockHint(), itemId = config.code),
                )
                ToastUtils.showShort(TextCodec.decode(""))
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
                //刷新已添加的widget
                NewAppWidgetManager.updateWidget(this, config)
                mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
                if (entryMode == MODE_EDIT && pendingWidgetId.isNotEmpty()) {
                    EventBus.getDefault().post(Category(config.category))
                }
            }
        }
    }

    /**
     * The play icon appears only when NewAppWidgetManager is enabled, vipStatus is 0 and the user
     * has no VIP type. Otherwise, vipStatus 1 for a non-premium user shows the VIP icon and every
     * other case hides both icons. For example, vipStatus 0 with the manager disabled hides both
     * icons.
     */
    private fun updateButtonIcons(config: WidgetConfigEntity) {

        if (!NewAppWidgetManager.isEnabled() || config.vipStatus != 0 || AppConfigHelper.isAnyVipType()) {
            if (config.vipStatus == 1 && !AppConfigHelper.isPremiumUser()) {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                    setIconVisible(View.VISIBLE)
                    setIcon(R.mipmap.icon_vip_widget_detail)
                }
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                    setIconVisible(View.VISIBLE)
                    setIcon(R.mipmap.icon_vip_widget_detail)
                }
            } else {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                    setIconVisible(View.GONE)
                }
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                    setIconVisible(View.GONE)
                }
            }
        } else {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                setIconVisible(View.VISIBLE)
                setIcon(R.mipmap.icon_play_widget_detail)
            }
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                setIconVisible(View.VISIBLE)
                setIcon(R.mipmap.icon_play_widget_detail)
            }
        }

    }
    /**
     * Runs only in add mode, and only when both the position and the app widget id came from the
     * intent.
     */
    private fun updateAppWidget(filePath: String) {
        if (entryMode == MODE_ADD && widgetPosition != -1 && appWidgetId != -1) {
            NewAppWidgetManager.updateWidget(this, filePath, widgetPosition, appWidgetId)
        }
    }

    /**
     * The progress bar stays up until a callback such as onWidgetLoaded hides it.
     */
    private fun pinWidget(appWidgetId: Int) {
        AppConfigHelper.showProgressBar(activity = this)
        presenter.loadWidgetById(appWidgetId)
    }

    private fun bindConfigLayout(widget: AbstractWidgetView) {
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).attachProvider(widget)
    }

    /**
     * Shows progress and requests the widget data for this code from the presenter. The result
     * arrives through one of the WidgetCallback methods.
     */
    private fun applyWidgetCode(widgetCode: String) {
        AppConfigHelper.showProgressBar(activity = this)
        presenter.fetchWidgetDetailByCode(widgetCode)
    }

    /**
     * 读取Intent中的参数
     */
    private fun readIntentExtras(intent: Intent) {
        // 读取模式信息
        entryMode = intent.getStringExtra(EXTRA_MODE) ?: ""

        // 读取小组件Code
        targetWidgetCode = intent.getStringExtra(TextCodec.decode("")) ?: ""

        // 读取小组件信息
        appWidgetId = intent.getIntExtra(TextCodec.decode(""), -1)
        widgetPosition = intent.getIntExtra(TextCodec.decode(""), -1)
        pendingWidgetName = intent.getStringExtra(TextCodec.decode("")) ?: ""
        pendingWidgetId = intent.getStringExtra(TextCodec.decode("")) ?: ""

        openedFromPin = intent.getBooleanExtra(TextCodec.decode(""), false)

        // Reset so that an index left from a previous intent cannot select a page of the list that
        // is about to be replaced.
        currentIndex = -1

        // Add mode, or a device that cannot request pinned widgets, leaves only the save button.
        // The desktop button is hidden and the save button gets the common background. Otherwise,
        // both buttons show and save uses the black background.
        val isNewWidget = entryMode == MODE_ADD || !WidgetUtils.canRequestPinWidget()
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility = if (isNewWidget) View.GONE else View.VISIBLE
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(if (isNewWidget) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24)
        if (entryMode == MODE_ADD) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(TextCodec.decode(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(TextCodec.decode(""))
        }
    }

    /**
     * currentSelection is static, so it is cleared on destroy to keep a finished screen's
     * selection from lingering.
     */
    private fun clearSelection() {
        currentSelection = null
    }

    /**
     * 根据Intent模式加载小组件
     */
    private fun handleModeIntent(intent: Intent) {

        // Add mode with an app widget id loads that one widget, and edit mode with a code loads by
        // code. Any other combination loads nothing, so the gallery stays empty.
        if (entryMode == MODE_ADD && appWidgetId != -1) {
            pinWidget(appWidgetId)
        } else if (entryMode == MODE_EDIT && targetWidgetCode.isNotEmpty()) {
            applyWidgetCode(targetWidgetCode)
        }
    }

    /**
     * Sends the unlock hint together with the selected code, or an empty code when nothing is
     * selected.
     */
    private fun postUnlockEvent() {
        EventBus.getDefault().post(WidgetSource(buildUnlockHint(), "${currentSelection?.currentWidgetCode ?: ""}"))
    }

    /**
     * Replaces the shared selection with a fresh object. The activity is held through a
     * WeakReference, so the static field does not keep it alive. unlockWay is fixed when the user
     * has any VIP type or vipStatus is 2. Otherwise, status 0 depends on whether
     * NewAppWidgetManager is enabled, status 1 has its own value, and any other status gives an
     * empty string.
     */
    private fun updateSelectedWidget() {
        if (currentIndex in 0..<widgetList.size) {
            val widget = widgetList[currentIndex]
            val selected = SelectedWidget()
            selected.weakAct = WeakReference(this)
            val vipStatus = widget.presenter.vipStatus
            selected.unlockWay = if (!AppConfigHelper.isAnyVipType() && vipStatus != 2) {
                when (vipStatus) {
                    0 -> if (!NewAppWidgetManager.isEnabled()) TextCodec.decode("") else TextCodec.decode("")
                    1 -> TextCodec.decode("")
                    else -> ""
                }
            } else {
                TextCodec.decode("")
            }
            selected.currentWidgetCode = widget.presenter.code
            currentSelection = selected
        }
    }

    // 上报当前小组件，以及前后相邻的小组件
    private fun trackWidgetExposure() {
        // Returns when nothing is selected. The bounds checks skip missing neighbours: at index 0
        // of 3 pages, only the current page and page 1 are tracked. Neighbours record the current
        // unlockWay as retention and get a hint built from their own code.
        val selection = currentSelection ?: return
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), unlockType = selection.unlockWay, objectName = buildUnlockHint(), itemId = selection.currentWidgetCode),
        )
        if (currentIndex > 0) {
            val previous = widgetList[currentIndex - 1]
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), retention = selection.unlockWay, objectName = buildUnlockHint(previous.presenter.code), itemId = previous.presenter.code),
            )
        }
        if (currentIndex < widgetList.size - 1) {
            val next = widgetList[currentIndex + 1]
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(letter = TextCodec.decode(""), from = TextCodec.decode(""), type = TextCodec.decode(""), ctr = TextCodec.decode(""), retention = selection.unlockWay, objectName = buildUnlockHint(next.presenter.code), itemId = next.presenter.code),
            )
        }
    }

    /**
     * Returns an empty string when no page is selected or when neither known mode applies.
     * widgetCode, when given, replaces the selected page's code in the edit-mode comparison. In
     * edit mode, the first match wins: a code that differs from targetWidgetCode appends the
     * target, then a non-empty pendingWidgetId, then openedFromPin, then pendingWidgetName. In add
     * mode, the choice depends only on whether widgetPosition is set.
     */
    fun buildUnlockHint(widgetCode: String = ""): String {

        var hint = ""

        if (currentIndex in 0..<widgetList.size) {
            val widget = widgetList[currentIndex]
            val code = widgetCode.ifEmpty { widget.presenter.code }

            if (entryMode == MODE_EDIT) {
                if (code != targetWidgetCode) {
                    hint += TextCodec.decode("") + targetWidgetCode
                } else if (pendingWidgetId.length > 0){
                    hint += TextCodec.decode("") + pendingWidgetId
                } else if (openedFromPin) {
                    hint += TextCodec.decode("")
                } else {
                    hint += TextCodec.decode("") + pendingWidgetName
                }
            } else if (entryMode == MODE_ADD) {
                hint += if (widgetPosition != -1) TextCodec.decode("") else TextCodec.decode("")
            }
        }
        return hint
    }

    /**
     * Mutable holder for the selected page's code and unlock way, plus a weak back-reference to
     * the screen.
     */
    data class SelectedWidget(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null,
    )

    companion object {

        /**
         * Static and shared with any code that can reach the companion. Here it feeds click
         * tracking, the back dialog and postUnlockEvent. It is replaced on each selection and
         * cleared in onDestroy.
         */
        var currentSelection: SelectedWidget? = null
        //模式常量
        @JvmField
        val MODE_EDIT = TextCodec.decode("")
        @JvmField
        val MODE_ADD = TextCodec.decode("")

        //Intent参数常量
        @JvmField
        val EXTRA_MODE = TextCodec.decode("")

        /**
         * Starts directly with the given code and extra. Unlike buildIntent, it adds no task flag.
         */
        fun start(context: Context, code: String, extra: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            intent.putExtra(TextCodec.decode(""), code)
            intent.putExtra(TextCodec.decode(""), extra)
            context.startActivity(intent)
        }

        /** 按组件编码打开详情 */
        fun jump2WidgetDetailActivity(context: Context, widgetCode: String) {
            // Same as start with an empty extra.
            start(context, widgetCode, "")
        }

        /**
         * Passes only the mode and config.id. No code or extra is added.
         */
        fun startWithConfig(context: Context, config: WidgetConfigEntity) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            intent.putExtra(TextCodec.decode(""), config.id)
            context.startActivity(intent)
        }

        /**
         * Returns the intent instead of starting it. FLAG_ACTIVITY_NEW_TASK lets a caller without
         * an activity context launch it.
         */
        fun buildIntent(context: Context, id: Int, config: WidgetConfigEntity): Intent {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            intent.putExtra(TextCodec.decode(""), config.id)
            intent.putExtra(TextCodec.decode(""), id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        /**
         * A null widgetCode is sent as an empty string.
         */
        fun startWithBean(context: Context, value: String, bean: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            intent.putExtra(TextCodec.decode(""), bean.widgetCode ?: "")
            intent.putExtra(TextCodec.decode(""), value)
            context.startActivity(intent)
        }

        /**
         * Adds a boolean flag set to true alongside the mode and value.
         */
        fun startFromPin(context: Context, value: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(TextCodec.decode(""), TextCodec.decode(""))
            intent.putExtra(TextCodec.decode(""), value)
            intent.putExtra(TextCodec.decode(""), true)
            context.startActivity(intent)
        }
    }
}
