/*
 * Runs the vertical, page-snapping wallpaper detail list for one activity. onAttach fills the list
 * from the presenter's wallpapers and start position, picks an adapter from the page tag,
 * wallpaper type and login state, and gives that same adapter to DetailVideoController, which
 * keeps the position-keyed holder map and handles play, pause and mute. After that, scroll
 * settling, lifecycle calls and EventBus events feed back into the controller, the adapter and
 * analytics. setPresenter must run before onAttach, because the list, the type and the target
 * scene are all read from the presenter there. A session id written on each onStart lets the event
 * handlers ignore events while another detail session or activity is in front.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdClosedEvent
import unnamed.AdContainer
import unnamed.AdSlot2
import unnamed.ActivityLifecycleTracker2
import unnamed.AnalyticsReporter2
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.AppManager
import unnamed.ChangeResult
import unnamed.DetailVideoController
import unnamed.DetailViewContract
import unnamed.DialogFactory
import unnamed.FadeAnimator
import unnamed.IndexedWallPaper
import unnamed.InteractionState
import unnamed.LifecycleAdapter
import unnamed.LoaderType
import unnamed.PageTagUtils
import unnamed.DetailAdapterListener
import unnamed.PresenterBase
import unnamed.ReportNetworkInfo
import unnamed.ServiceHub
import unnamed.SourceItem
import unnamed.TagHolder
import unnamed.TagHolder2
import unnamed.TextCodec
import unnamed.TextHolder2
import unnamed.WallPaperListPosition
import unnamed.ReloadEvent

/**
 * Every EventBus subscriber below is registered in onAttach and unregistered in onDestroy, so
 * those two calls must always come in pairs.
 */
class DetailView : DetailViewContract {
    /**
     * Created in initRecyclerView and replaced in reloadData; being lateinit, any read before
     * onAttach throws.
     */
    lateinit var adapter: BaseDetailAdapter
    /**
     * Set from the PresenterBase given to setPresenter; while it is null the list is empty,
     * wallpaperType is 0 and no target scene matches.
     */
    private var presenter: DetailPresenter? = null
    /**
     * Counts idle scroll settles since the last interstitial and is compared with the configured
     * slide interval in the scroll listener.
     */
    private var slideCount = 0
    /**
     * False until the first onStart, so that start skips play() and only later starts resume
     * playback.
     */
    private var hasStarted = false
    /**
     * Page index taken from the presenter's position on load and from the first completely visible
     * item after each settle; an ad-close event reuses it.
     */
    var currentPosition: Int = 0
    private lateinit var activity:AppCompatActivity
    /**
     * createAdapter and toSetSuccessScene take the static branch only for 1, while the analytics
     * content type, the loader type and the multi-wallpaper guide test for 0.
     */
    var wallpaperType = 0
    /**
     * Shared with the adapter through dataManager.adapter; holds the holder map and the play,
     * pause, mute and unmute calls used below.
     */
    var dataManager = DetailVideoController()
    /**
     * Main-thread retry for showAttributionDialog; obj must carry the dialog type as an Int
     * because handleMessage casts it, and onDestroy drops any pending message.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val type = msg.obj as Int
            showAttributionDialog(type)
        }

    }
    /**
     * True only while no other session has written WallPaperModuleHelper.savedPath since this
     * instance's last onStart.
     */
    private fun isSameSession(): Boolean {
        return sessionId == WallPaperModuleHelper.savedPath
    }

    /**
     * Set once in onAttach from a decoded prefix plus the current time in milliseconds, so
     * instances attached in different milliseconds get different ids.
     */
    private var sessionId: String = ""

    /**
     * Gate for the EventBus handlers: the session must match and this activity must equal
     * BaseActivity.getTop(), so a detail page left in the back stack ignores events meant for a
     * newer one.
     */
    private fun isActiveActivity(): Boolean {
        if (!isSameSession()) {
            return false
        }
        return activity == BaseActivity.getTop()
    }

    /**
     * Unregisters first so no event reaches released parts, then releases the controller, drops
     * pending attribution retries and frees adapter resources; adapter must already be set, so
     * onAttach must have run.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        dataManager.release()
        handler.removeCallbacksAndMessages(null)
        adapter.onReleaseResources()
    }




    /**
     * Order matters: activity is stored before initRecyclerView uses it, and initViews runs after
     * the adapter exists because setupScrollListener reads the adapter's data size.
     */
    override fun onAttach(activity: AppCompatActivity) {
        EventBus.getDefault().register(this)
        sessionId = TextCodec.decode("") + System.currentTimeMillis()
        this.activity = activity
        initRecyclerView()
        initViews()

    }

    /**
     * 初始化列表与适配器
     */

    private fun initRecyclerView() {
        // The controller gets its context and source tag before the adapter is built, since the
        // adapter is constructed with this same controller.
        dataManager.setContext(activity)
        dataManager.sourceTag = PageTagUtils.getPageTag(activity).info
        // Copies the presenter's list into a new ArrayList; a null presenter or list gives an
        // empty page list and start position 0.
        val data = arrayListOf<WallPaperBean>()
        val wallPageData: WallPaperListPosition? = presenter?.wallPageData
        val list = wallPageData?.wallPapers
        wallpaperType = presenter?.wallpaperType?:0
        Tag.log(TextCodec.decode("") + list)
        val position = wallPageData?.position
        data.addAll(list?: arrayListOf())
        // createAdapter reads wallpaperType, so the type has to be assigned above first.
        adapter = createAdapter()
        dataManager.adapter = adapter
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager = layoutManager
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        // The snap helper makes each fling stop on a single full item, which is why later code
        // treats the first completely visible position as the current page.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))

        adapter.setList(data)
        currentPosition = position?:0
        // Jumps without animation to the start page; for example, position 5 in a list of 20 opens
        // on the sixth wallpaper.
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        // Reset on each load and each settle; the adapter is what reads it.
        adapter.lastClickTime = System.currentTimeMillis()

        // Asks the controller to prepare the holder at the start page; the same call repeats on
        // each settle, ad close and reload.
        dataManager.scheduleHolderLoad(currentPosition)
        // Skipped for the text-lock target scene; the multi-wallpaper guide also needs a dynamic
        // list, at least one video wallpaper set, a global set count above zero, the guide not yet
        // shown and a user who is not logged in.
        if (isNotTextLockTarget()) {
            // 显示多类型壁纸引导弹窗
            if (wallpaperType == 0) { // 动态壁纸
                if (WallPaperModuleHelper.getSetCount(WallpaperEnumType.VideoWallpaper) > 0
                    && WallPaperModuleHelper.getGlobalSetCount() > 0) {
                    if (!GuideSetMultiWallpaperDialog.isShown() && !AppConfigHelper.isLoggedIn()) {
                        // When the guide calls back, refreshCurrentItem re-applies the fully
                        // visible page through the adapter.
                        GuideSetMultiWallpaperDialog.show(getActivity(this)) {
                            // 回调，刷新当前的数据
                            onRefreshCurrentItem(this)
                        }
                    }
                }
            }

        }
        // Charge-animation target scene: shows the community guide over a fading, tinted backdrop,
        // and confirming re-binds the first visible item through its decorate click.
        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            //显示充电动画设置引导
            val dialog = DialogFactory.DialogBuilder(getActivity(this))
                .customAnimator(FadeAnimator())
                .shadowBgColor(Color.parseColor(TextCodec.decode("")))
                .setDialog(GuideSetChargeAnim4VideoCommunityDialog(getActivity(this), object : GuideSetChargeAnim4VideoCommunityDialog.Callback2 {
                    override fun onStep(number: Int) {
                    }

                    override fun onConfirm() {
                        onRebindFirstVisibleItem(this@DetailView)
                    }
                }))
            dialog.show()
        }

    }







    private fun initViews() {
        // The close button goes through onCloseClick, which either leaves the page or only leaves
        // text-lock mode.
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener { onCloseClick(this, it) }

        setupScrollListener()
    }

    /**
     * 设置RecyclerView滑动监听
     */
    private fun setupScrollListener() {
        // With zero or one item there is nothing to page through, so listeners are cleared instead
        // of added.
        val size = adapter.data.size
        if (size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                    super.onScrollStateChanged(recyclerView, state)
                    (adapter as? DetailAdapterListener)?.onScrollStateChanged(recyclerView, state)
                    // Each state change goes to the adapter first when the adapter implements
                    // DetailAdapterListener.
                    when (state) {
                        // A settle is the only place the current page moves forward; with
                        // snapping, the first completely visible item is the page on screen.
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager =
                                activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
                            val linearLayoutManager = layoutManager as LinearLayoutManager
                            val firstCompletelyVisiblePosition =
                                (linearLayoutManager).findFirstCompletelyVisibleItemPosition()
                            // -1 means no item is fully visible; the whole settle is then ignored,
                            // slide counting included.
                            if (firstCompletelyVisiblePosition == -1) return
                            adapter.lastClickTime = System.currentTimeMillis()
                            currentPosition = firstCompletelyVisiblePosition

                            // Records the page-slide event with the page-tag source and a content
                            // type chosen from wallpaperType.
                            AnalyticsTracker.track2(
                                eventId = TextCodec.decode(""),
                                eventParams = AnalyticsTracker.buildParams(
                                    page = TextCodec.decode(""),
                                    module = TextCodec.decode(""),
                                    action = TextCodec.decode(""),
                                    source = PageTagUtils.getPageTag(activity).info,
                                    contentType = TextCodec.decode(if (wallpaperType == 0) "" else ""),
                                )
                            )
                            // Queues an exposure report for the new page and also raises the
                            // global set count.
                            postFirstItemCheck(this@DetailView)
                            // Bounds-checks before indexing the adapter list, then reports an
                            // exposure count for that wallpaper id.
                            if (firstCompletelyVisiblePosition >= 0 && firstCompletelyVisiblePosition < adapter.data.size) {
                                val exposedWallPaper = adapter.data[firstCompletelyVisiblePosition]
                                WallPaperModuleHelper.reportWallpaperCounts(4, exposedWallPaper.id)
                            }
                            Tag.log(TextCodec.decode("") + firstCompletelyVisiblePosition)
                            dataManager.scheduleHolderLoad(firstCompletelyVisiblePosition)
                            val innerAdConfigBean = AdManager.getAdConfig()
                            // A missing ad config makes the threshold Int.MAX_VALUE, so no
                            // interstitial is shown. With an interval of 3 the counter goes
                            // 0→1→2→3 over three settles, and the fourth settle shows the ad and
                            // resets the counter to 0.
                            if (slideCount >= (innerAdConfigBean?.wallpaperDetailSlideInterval ?: Int.MAX_VALUE)) {
                                slideCount = 0
                                onShowInterstitialAd(this@DetailView)
                            } else {
                                slideCount++
                            }
                            // Shows a short toast once the last item is fully visible, and again
                            // on every later settle that ends there.
                            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                                ToastUtils.showShort(TextCodec.decode(""))
                            }
                        }
                        // Mutes as soon as a drag starts, so the page being dragged away plays
                        // silently.
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            dataManager.mute()
                        }
                        RecyclerView.SCROLL_STATE_SETTLING -> {
                        }
                    }
                }
            })
        } else {
            // clearOnScrollListeners removes every listener on the view, not only the ones added
            // here.
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }

    /**
     * 获取第一个可见的item，重新绑定数据
     */
    private fun rebindFirstVisibleItem() {
        // Needs both the holder and its wallpaper at the fully visible position, otherwise it does
        // nothing; the rebind reuses the adapter's decorate-click path.
        val layoutManager = adapter.recyclerView.layoutManager
        val linearLayoutManager = layoutManager as LinearLayoutManager
        val firstCompletelyVisiblePosition =
            (linearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val item = dataManager.holders[firstCompletelyVisiblePosition]
        val first = item?.holder
        val bean = item?.wallPaper
        if (first == null || bean == null) return
        adapter.onDecorateClick(first, bean)
    }

    /**
     * 刷新当前item的数据
     */
    private fun refreshCurrentItem() {
        // Returns when there is no entry at the visible position; otherwise, if the entry has a
        // wallpaper, calls adapter.onPositionChanged with that position.
        val layoutManager = adapter.recyclerView.layoutManager
        val linearLayoutManager = layoutManager as LinearLayoutManager
        val firstCompletelyVisiblePosition =
            (linearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val item = dataManager.holders[firstCompletelyVisiblePosition] ?: return
        item.wallPaper?.let { adapter.onPositionChanged(firstCompletelyVisiblePosition) }
    }

    override fun setPresenter(presenter: PresenterBase) {
        // The cast throws ClassCastException for any other presenter type; this has to run before
        // onAttach.
        this.presenter = presenter as DetailPresenter
    }

    /**
     * Guest and charge-animation tags get fixed adapters, and make-for-mine splits on
     * wallpaperType 1. Every other tag splits on type, then login, then the essential-info value.
     * For example, a logged-out user on a static list gets Detail4StaticAdapter. A logged-in user
     * on a dynamic list whose value is in natureHelperKeys gets the helper's adapter, or
     * NatureDetail4DynamicAdapter when ServiceHub.natureHelper() or its result is null.
     */
    fun createAdapter(): BaseDetailAdapter {
        val pageTag = PageTagUtils.getPageTag(activity)
        return when (pageTag) {
            PageTag.GUEST -> Detail4GuestAdapter(activity, dataManager)
            PageTag.CHARGE_ANIM -> Detail4ChargeAdapter(activity, dataManager)
            PageTag.MAKE_FOR_MINE ->   if (wallpaperType == 1) {
                // 自制-静态壁纸
                Detail4StaticMakeAdapter(activity, pageTag.info, dataManager)
            } else {
                // 自制-动态壁纸
                Detail4DynamicMakeAdapter(activity, pageTag.info, dataManager)
            }
            else -> {
                if (wallpaperType == 1) {
                    if (AppConfigHelper.isLoggedIn()) {
                        if (AppManager.getEssentialInfoValue() == TextCodec.decode(""))
                            FingerTipDetail4StaticAdapter(activity, pageTag.info, dataManager)
                        else
                            NatureDetail4StaticAdapter(activity,pageTag.info, dataManager)
                    } else {
                        Detail4StaticAdapter(activity, pageTag.info, dataManager)
                    }

                } else {
                    if (AppConfigHelper.isLoggedIn()) {
                        // The key-list branch is tested before the single decoded value, so a
                        // value found in the list always goes to the helper branch.
                        when (AppManager.getEssentialInfoValue()) {
                            in natureHelperKeys() -> ServiceHub.natureHelper()?.getDynamicAdapter(activity, pageTag.info, dataManager)
                                ?: NatureDetail4DynamicAdapter(activity, pageTag.info, dataManager)
                            TextCodec.decode("") -> FingerTipNatureDetail4DynamicAdapter(activity, pageTag.info, dataManager)
                            else -> NatureDetail4DynamicAdapter(activity, pageTag.info, dataManager)
                        }
                    } else {
                        // The logged-out dynamic adapter starts in TEXT_LOCK mode when the page
                        // was opened for the text-lock scene.
                        Detail4DynamicAdapter(activity, pageTag.info, dataManager).also {
                            // 如果来自于文字锁屏页
                            if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                                it.updateAdapterMode(AdapterMode.TEXT_LOCK)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 使用扩展服务动态适配器的取值列表
     */
    private fun natureHelperKeys(): List<String> = listOf(
        TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
        TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
        TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
        TextCodec.decode(""), TextCodec.decode("")
    )

    /**
     * 关闭设置后，消失退出
     */
    private fun onCloseClick(view: DetailView, v: View?) {
        // Finds the fully visible wallpaper; a failed cast or an out-of-range position gives null,
        // and contentId then becomes the string "null".
        val wallPaper: WallPaperBean? = try {
            val lm = view.activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
            val llm = lm as LinearLayoutManager
            val pos = llm.findFirstCompletelyVisibleItemPosition()
            if (pos >= 0 && pos < view.adapter.data.size) {
                view.adapter.data[pos]
            } else null
        } catch (_: Exception) { null }

        val pageTag = PageTagUtils.getPageTag(view.activity)
        // The text-lock list tag or COMMON mode leaves the page. TEXT_LOCK mode with the dynamic
        // adapter only switches the adapter back to COMMON and stays on the page. Any other
        // combination does nothing.
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW || view.adapter.adapterMode == AdapterMode.COMMON) {
            if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
                view.reportWallpaperEvent(wallPaper)
            } else {
                AnalyticsTracker.track2(
                    eventId = TextCodec.decode(""),
                    eventParams = AnalyticsTracker.buildParams(
                        page = TextCodec.decode(""),
                        module = TextCodec.decode(""),
                        element = TextCodec.decode(""),
                        action = TextCodec.decode(""),
                        contentId = wallPaper?.id.toString(),
                    )
                )
            }
            view.reportAndGoBack()
        }
        else if (view.adapter.adapterMode == AdapterMode.TEXT_LOCK) {
            if (view.adapter is Detail4DynamicAdapter)  {
                view.reportWallpaperEvent(wallPaper)
                // 关闭弹窗，切换回正常的动态壁纸界面
                view.adapter.updateAdapterMode(AdapterMode.COMMON)
            }
        }
    }

    /**
     * 上报当前壁纸的关闭事件
     */
    private fun reportWallpaperEvent(wallPaper: WallPaperBean?) {

        // Same event shape as the COMMON close branch; both text-lock close paths use it.
        AnalyticsTracker.track2(
            eventId = TextCodec.decode(""),
            eventParams = AnalyticsTracker.buildParams(
                page = TextCodec.decode(""),
                module = TextCodec.decode(""),
                element = TextCodec.decode(""),
                action = TextCodec.decode(""),
                contentId = wallPaper?.id.toString(),
            )
        )
    }

    /**
     * 显示归因引导弹窗，holder 未就绪时 500 毫秒后重试
     */
    fun showAttributionDialog(type: Int = 0) {
        // Until the controller has a holder, this reposts itself every 500 ms with the same type.
        // If holders appear after 1.2 s, the tries run at 0, 0.5, 1 and 1.5 s, and the dialog
        // opens on the fourth.
        if (dataManager.holders.size > 0) {
            // Always uses the entry at 0; if that entry is null, nothing is shown and no retry is
            // scheduled.
            val itemData = dataManager.holders[0]
            itemData?.let {
                val holder = it.holder
                val bean = it.wallPaper
                AttributionNewbieBootstrapDialog.showDialog(activity, bean.id, object :
                    AttributionNewbieBootstrapDialog.AttributionListener {
                    // Set-wallpaper opens the multi-type set flow for that wallpaper, while
                    // set-skin goes through the adapter's normal set click with the holder.
                    override fun onSetWallpaperClicked() {
                        adapter.openMulticlassWallpaper(bean)
                    }

                    override fun onSetSkinClicked() {
                        adapter.onSetClick(holder, bean)
                    }
                },type)
            }
        } else {
            val msg = handler.obtainMessage(4096).apply {
                obj = type
            }
            handler.sendMessageDelayed(msg, 500)
        }
    }

    private fun getActivity(view: DetailView): AppCompatActivity {
        return view.activity
    }

    /**
     * 显示插入屏广告
     */
    private fun showInterstitialAd() {
        // The ad code depends on wallpaperType; the slot's onPause mutes and calls show on the
        // activity, while onCreate, onResume and onStop unmute.
        val adCode = TextCodec.decode(if (wallpaperType == 0) "" else "")
        val adSlot =
            AdSlot2.Builder(adCode, TextCodec.decode(""), AdType.INSERT).setListener(object : LifecycleAdapter() {
                override fun onDestroy(adSlot: AdSlot2) {

                }

                override fun onCreate(adSlot: AdSlot2) {
                    dataManager.unmute()
                }

                override fun onStart(adSlot: AdSlot2) {

                }

                override fun onResume(adSlot: AdSlot2) {
                    dataManager.unmute()
                }

                override fun onPause(adSlot: AdSlot2) {
                    dataManager.mute()
                    adSlot.show(activity)
                }

                override fun onStop(adSlot: AdSlot2) {
                    dataManager.unmute()
                }
            }).build()
        adSlot.showInView(activity)
    }



    private fun onShowInterstitialAd(view: DetailView) {
         view.showInterstitialAd()
    }



    /**
     * Setting this to the configured interval makes the next counted settle show an interstitial.
     */
    fun setSlideCount(slideCount: Int) {
        this.slideCount = slideCount
    }

    fun getSlideCount(): Int {
        return slideCount
    }

    /**
     * Rebuilds the list in place. Presenter and adapter resources are released, and the holder map
     * is cleared so holders from the old adapter are not reused. A new adapter is then chosen from
     * the current type and scene, and the scroll listener is set up again. The layout manager and
     * snap helper from initRecyclerView stay, so onAttach must have run first.
     */
    fun reloadData() {

        presenter?.release()
        adapter.onReleaseResources() // 释放资源
        dataManager.setContext(activity)
        dataManager.sourceTag = PageTagUtils.getPageTag(activity).info
        dataManager.holders.clear()
        val data = arrayListOf<WallPaperBean>()
        val wallPageData: WallPaperListPosition? = presenter?.wallPageData
        val list = wallPageData?.wallPapers
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.log(TextCodec.decode("") + list)
        val position = wallPageData?.position
        data.addAll(list ?: arrayListOf())
        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = adapter
        dataManager.adapter = adapter
        adapter.setList(data)
        currentPosition = position ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).scrollToPosition(currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        dataManager.scheduleHolderLoad(currentPosition)
        // With more than one item this adds a listener next to any already attached; with one or
        // none it clears all of them.
        setupScrollListener() // 设置滑动监听
    }

    fun getHasStarted(): Boolean {
        return hasStarted
    }

    fun setHasStarted(hasStarted: Boolean) {
        this.hasStarted = hasStarted
    }

    override fun onStart() {
        // Claims the shared session slot, so events reach this instance until another detail page
        // starts.
        WallPaperModuleHelper.savedPath = sessionId
        // The page-show event is sent only in COMMON mode, not while the text-lock overlay is
        // active.
        if (adapter.adapterMode == AdapterMode.COMMON) {// 处于非文字锁弹窗情况下才上报
            val wallPaperName = presenter?.category?.name ?: ""
            AnalyticsTracker.track2(
                eventId = TextCodec.decode(""),
                eventParams = AnalyticsTracker.buildParams(
                    page = TextCodec.decode(""),
                    module = TextCodec.decode(""),
                    action = TextCodec.decode(""),
                    category = wallPaperName,
                    source = PageTagUtils.getPageTag(activity).info,
                    contentType = TextCodec.decode(if (wallpaperType == 0) "" else ""),
                )
            )
        }
        // Every start queues an exposure report and raises the set count.
        scheduleFirstItemCheck()
        // The first start only records itself; later starts resume playback unless ads are
        // suppressed or the coupling preview is playing.
        if (hasStarted) {
            if (!ActivityLifecycleTracker2.isAdSuppressed() && !PreView4CouplingDialog.playing) {
                dataManager.play()
            }
        } else {
            hasStarted = true
        }

    }

    override fun onStop() {
        // Pauses on every stop; the next onStart resumes.
        dataManager.pause()
    }

    override fun onResume() {

    }


    /**
     * 订阅MessageEvent
     * 用于处理用户是否点击了收藏按钮
     * 对比Holders数据，更新对应的点赞和收藏数据
     *
     * @param interactionState
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(interactionState: InteractionState) {
        // Not gated by isActiveActivity, so every live instance applies the change. Finds the
        // first holder whose wallpaper id matches and applies only the first true flag, in this
        // order: collect, like, cancel collect, cancel like. For example, a like on a bean with
        // likeNum 10 makes it 11 and sets likeStatus to true.
        var position = -1
        for ((_position, _itemData) in dataManager.holders) {
            if (_itemData == null) {
                continue
            }
            val bean = _itemData.wallPaper
            if (bean.id != interactionState.wallpaperIdValue) {
                continue
            }
            position = _position
            // 根据状态更新数据
            if (interactionState.isClickCol) {
                bean.collectNum++
                bean.collectStatus = true
                ToastUtils.showShort(TextCodec.decode(""))
            } else if (interactionState.isLiked) {
                bean.likeNum++
                bean.likeStatus = true
                ToastUtils.showShort(TextCodec.decode(""))
            } else if (interactionState.isClickCancelCol) {
                bean.collectNum--
                bean.collectStatus = false
                ToastUtils.showShort(TextCodec.decode(""))
            } else if (interactionState.isClickCancelLike) {
                bean.likeNum--
                bean.likeStatus = false
                ToastUtils.showShort(TextCodec.decode(""))
            }
            break
        }

        adapter.notifyItemChanged(position)
    }

    /**
     * 订阅MessageEvent
     * 收到设置结果后，处理当前可见的壁纸
     *
     * @param changeResult
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(changeResult: ChangeResult) {
        // Only successful results act, and only on the first completely visible wallpaper; a
        // failed lookup gives null and nothing happens.
        if (!isActiveActivity()) return // 如果不是当前活动，忽略
        if (changeResult.isChangeSuccessful) {
            val wallPaper: WallPaperBean? = try {
                val lm2 = adapter.recyclerView.layoutManager
                val llm2 = lm2 as LinearLayoutManager
                val pos2 = llm2.findFirstCompletelyVisibleItemPosition()
                if (pos2 >= 0 && pos2 < adapter.data.size) {
                    adapter.data[pos2]
                } else null
            } catch (_: Exception) { null }
            Tag.log(TextCodec.decode("") + wallPaper?.toString())
            if (wallPaper != null) {
                // While WallPaperModuleHelper reports a wallpaper opened, detain is cleared and
                // the download path runs instead of the success screen.
                if (WallPaperModuleHelper.isWallpaperOpened()) {
                    WallPaperModuleHelper.detain = false
                    WallPaperModuleHelper.downloadWallpaper(activity,wallPaper, 1, null)
                }
                else {
                    // Type 2 shows the coupling scene; any other type gets its scene from
                    // toSetSuccessScene.
                    if (changeResult.type == 2) { // 壁纸耦合
                        WallPaperModuleHelper.showSetSuccessful(
                            activity, SetSuccessScene.COUPING_WALLPAPER, wallPaper, PageTagUtils.getPageTag(activity)
                        )
                    } else {
                        WallPaperModuleHelper.showSetSuccessful(
                            activity, toSetSuccessScene(wallpaperType), wallPaper, PageTagUtils.getPageTag(activity)
                        )
                    }
                }
            }
        }
    }

    private fun toSetSuccessScene(wallpaperType: Int): SetSuccessScene {
        // 1 maps to the static scene; every other value maps to the dynamic scene.
        return if (wallpaperType == 1) SetSuccessScene.STATIC_WALLPAPER else  SetSuccessScene.DYNAMIC_WALLPAPER
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(indexedWallPaper: IndexedWallPaper) {
        // Acts only when the event's wallpaper is the one fully visible now, and then loads the
        // holder at the event's position, not the visible one; any exception, such as a failed
        // cast, is swallowed.
        if (!isActiveActivity()) return // 如果不是当前活动，忽略
        val wallPaper: WallPaperBean?
        val position: Int
        try {
            wallPaper = indexedWallPaper.wallPaper
            position = indexedWallPaper.position
            val lm3 = adapter.recyclerView.layoutManager
            val llm3 = lm3 as LinearLayoutManager
            val pos3 = llm3.findFirstCompletelyVisibleItemPosition()
            if (pos3 >= 0 && pos3 < adapter.data.size) {
                val bean = adapter.data[pos3]
                if (wallPaper.id == bean.id) {
                    Tag.log(TextCodec.decode("") + wallPaper.designer)
                    dataManager.scheduleHolderLoad(position)
                }
            }
        } catch (_: Exception) {
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(adClosedEvent: AdClosedEvent) {
        if (!isActiveActivity()) return // 如果不是当前活动，忽略

        // Prepares the holder of the last settled page again once an ad closes.
        dataManager.scheduleHolderLoad(currentPosition)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(reloadEvent: ReloadEvent) {
        if (!isActiveActivity()) return // 如果不是当前活动，忽略
        // Here a reload event only pauses playback; it does not call reloadData.
        dataManager.pause()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(tagHolder: TagHolder2) {
        if (!isActiveActivity()) return // 如果不是当前活动，忽略
        // Tags 1 and 2 pick distinct ad codes, and any other tag uses a third.
        val tac = if (tagHolder.tag == 1) TextCodec.decode("") else if (tagHolder.tag == 2) AdTag.AD_22017.adCode else TextCodec.decode("")

        // The slot is built with setShowOnLoad, and its view is bound to the
        // flCloseSetCallDialogAd frame through an AdContainer.
        val builder = AdSlot2.Builder(
            tac,
            TextCodec.decode(""), AdType.INSERT
        ).setShowOnLoad()
        val adContainer = AdContainer()
        adContainer.setContainer(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        builder.setAdView(adContainer).build().showInView(activity)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: TextHolder2) {
        if (!isActiveActivity()) return // 如果不是当前活动，忽略
        // Shows the charge-animation guide. Closing at step 0 posts TagHolder2(1), which this
        // class also subscribes to, so the tag-1 ad follows in the active instance. Confirming
        // re-binds the first visible item.
        DialogFactory.DialogBuilder(getActivity(this))
                .customAnimator(FadeAnimator())
                .shadowBgColor(Color.parseColor(TextCodec.decode("")))
                .setDialog(GuideSetChargeAnimDialog(getActivity(this), object : GuideSetChargeAnimDialog.ChargeCallback {
                    override fun onClose(step: Int) {
                        if (step == 0) {
                            EventBus.getDefault().post(TagHolder2(1))
                        }
                    }

                    override fun onConfirm() {
                        onRebindFirstVisibleItem(this@DetailView)
                    }
                }))
                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(holder: TagHolder) {
        if (!isActiveActivity()) return // 如果不是当前活动，忽略
        // Text-lock guide: closing at step 0 posts a TagHolder2 with its default tag, which is
        // handled by the ad subscriber above. Confirming switches a Detail4DynamicAdapter into
        // TEXT_LOCK mode; other adapters ignore it.
        DialogFactory.DialogBuilder(getActivity(this))
                .customAnimator(FadeAnimator())
                .shadowBgColor(Color.parseColor(TextCodec.decode("")))
                .setDialog(GuideSetTextLockDialog(getActivity(this), object : GuideSetTextLockDialog.LockCallback {
                    override fun onClose(step: Int) {
                        if (step == 0) {
                            EventBus.getDefault().post(TagHolder2())
                        }
                    }

                    override fun onConfirm() {
                        if (adapter is Detail4DynamicAdapter) {
                            // 进入文字锁屏模式
                            adapter.updateAdapterMode(AdapterMode.TEXT_LOCK)
                        }
                    }
                }))
                .show()
    }


    private fun reportAndGoBack() {

        // The exit event is tracked before onBackPressed is called.
        AnalyticsTracker.track2(
            eventId = TextCodec.decode(""),
            eventParams = AnalyticsTracker.buildParams(
                page = TextCodec.decode(""),
                module = TextCodec.decode(""),
                element = TextCodec.decode(""),
                action = TextCodec.decode(""),
            )
        )
        activity.onBackPressed()
    }

    /**
     * 在列表布局完成后上报第一个可见壁纸的曝光
     */
    private fun scheduleFirstItemCheck() {
        // Runs on each onStart and each settle, raising the global set count every time before the
        // report is posted.
        WallPaperModuleHelper.incrementSetCount()
        val recyclerView = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        // post defers the report until after the current main-thread work, giving a just-requested
        // scroll time to apply; ?. skips posting when the view is not found.
        recyclerView?.post { reportFirstItemExposure(this@DetailView) }
    }

    private fun postFirstItemCheck(view: DetailView) {
        view.scheduleFirstItemCheck()
    }

    /**
     * 上报第一个完整可见壁纸的曝光
     */
    private fun reportFirstItemExposure(view: DetailView) {
        // COMMON mode sends the exposure event plus a SourceItem with id, loader type, source,
        // category id, first-day value and user sex. TEXT_LOCK mode sends a shorter event labelled
        // through TextLockManager. Other modes send nothing, and all exceptions are swallowed.
        try {
            val lm = view.activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager
            val llm = lm as LinearLayoutManager
            val pos = llm.findFirstCompletelyVisibleItemPosition()
            if (pos >= 0 && pos < view.adapter.data.size) {
                val wallPaper = view.adapter.data[pos]
                if (view.adapter.adapterMode == AdapterMode.COMMON) {
                    AnalyticsTracker.track2(
                        eventId = TextCodec.decode(""),
                        eventParams = AnalyticsTracker.buildParams(
                            page = TextCodec.decode(""),
                            module = TextCodec.decode(""),
                            element = TextCodec.decode(""),
                            action = TextCodec.decode(""),
                            category = DetailPresenter.currentCategory?.name ?: "",
                            contentId = wallPaper.id.toString(),
                            source = PageTagUtils.getPageTag(view.activity).info,
                            contentType = TextCodec.decode(if (view.wallpaperType == 0) "" else ""),
                        )
                    )
                    val record = SourceItem(
                        wallPaper.id.toString(),
                        if (view.wallpaperType == 0) LoaderType.dynamicLoader else LoaderType.staticLoader,
                        ReportNetworkInfo.wallpaperSource
                    )
                    // A null current category makes description the string "null".
                    record.description = DetailPresenter.currentCategory?.id.toString()
                    record.summary = AppConfigHelper.getFirstDayValue().toString()
                    record.subtitle = AppConfigHelper.getUserSex().toString()
                    AnalyticsReporter2.reportEvent(record)
                } else if (view.adapter.adapterMode == AdapterMode.TEXT_LOCK) {
                    AnalyticsTracker.track2(
                        eventId = TextCodec.decode(""),
                        eventParams = AnalyticsTracker.buildParams(
                            page = TextCodec.decode(""),
                            module = TextCodec.decode(""),
                            action = TextCodec.decode(""),
                            contentId = wallPaper.id.toString(),
                            source = TextLockManager.getPageLabel(PageTagUtils.getPageTag(view.activity).info),
                        )
                    )
                }
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 刷新当前的数据
     */
    private fun onRefreshCurrentItem(view: DetailView) {
        view.refreshCurrentItem()

    }

    /**
     * 重新绑定第一个可见的item
     */
    private fun onRebindFirstVisibleItem(view: DetailView) {
        view.rebindFirstVisibleItem()
    }

    /**
     * Also true when the presenter is null.
     */
    private fun isNotTextLockTarget(): Boolean = presenter?.targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
}
