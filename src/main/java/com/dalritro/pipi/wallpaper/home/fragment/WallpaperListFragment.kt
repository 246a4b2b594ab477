/*
 * Shows one category's wallpapers as a paged two-column grid, with a row of shortcut entries at
 * the top when the category's defaultShow flag is set. Callers configure the fragment with
 * withCategory and withTabType before its views are prepared, because prepareViews reads tabType
 * and addHeaderView reads category. Loading starts in reloadData, which resets refreshState to 1,
 * and continues in requestCategoryData, which hands category id, page and pageSize to
 * HomePresenter. Results come back through setHomeItems, which replaces or appends rows and
 * advances refreshState. Item taps are routed by bean type, and EventBus events patch like and
 * collect counts in place.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.qrcode.list.QRCodeWpListActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.HomeHeaderView
import unnamed.InteractionState
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.ProductIdWhitelist
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import java.util.ArrayList
import java.util.LinkedHashMap

class WallpaperListFragment : BaseFragment(), HomeHeaderView {
    /**
     * Views keyed by resource id, filled lazily by findViewCached and emptied in onDestroyView so
     * a recreated view hierarchy never gets views from the destroyed one.
     */
    val viewCache74: MutableMap<Int, View> = LinkedHashMap()

    lateinit var listAdapter: WallPaperListAdapter
    var loadCount = 0
    /**
     * Height of rootView, read once layout has run (see the post in prepareViews); until then it
     * stays 0 and any downward scroll past zero shows the back-to-top button.
     */
    var rootHeight = 0

    /**
     * Vertical scroll distance since the last back-to-top tap; scrollOffsetTotal adds the same dy
     * values but is never reset in this class.
     */
    var scrollOffset = 0
    var scrollOffsetTotal = 0
    var category: CategoryBean? = null
    /**
     * 0 or 1 picks the category label sent with analytics events; only 0, together with
     * defaultShow, enables the delayed rebind in scheduleRefresh. It is also passed to the adapter
     * and the presenter.
     */
    var tabType = 0
    /**
     * Page number for the next request; 1 means the next result replaces the list, and it grows
     * only after a full page arrives.
     */
    var refreshState = 1
    /**
     * Default page size, overwritten by withCategory; also used as the adapter's preload
     * threshold.
     */
    var pageSize = 26
    lateinit var presenter: HomePresenter
    val popSearchDialogDis: Int by lazy { 0 }

    /**
     * One-shot flag: notifyAdapterChanged clears it and nothing sets it again, so the delayed
     * rebind runs at most once per fragment instance.
     */
    private var notifyEnabled = true
    /**
     * Main-thread handler used only by scheduleRefresh; onDestroyView drops its pending work.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Backing list given to the adapter when it is built; later pages go through setList or
     * addData.
     */
    private val wallpaperList = ArrayList<WallPaperBean>()
    /**
     * Mixes ad placeholders into each page; reset on page 1 so ad slots restart from the top of a
     * fresh list.
     */
    val listDataHelper = ListDataHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, so events can arrive while the view is
        // destroyed; unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        clearViewCache()
    }

    /**
     * Patches the first adapter bean whose id matches the event. It only changes bean fields and
     * does not notify the adapter, so rows show the new counts when they are next bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InteractionState) {
        val list = listAdapter.data as ArrayList<WallPaperBean>
        for (it in list) {
            if (it.id != event.wallpaperIdValue) {
                continue
            }
            when {
                event.isClickCol -> {
                    it.collectNum = it.collectNum + 1
                    it.collectStatus = true
                }
                event.isLiked -> {
                    it.likeNum = it.likeNum + 1
                    it.likeStatus = true
                }
                event.isClickCancelCol -> {
                    it.collectNum = it.collectNum - 1
                    it.collectStatus = false
                }
                event.isClickCancelLike -> {
                    it.likeNum = it.likeNum - 1
                    it.likeStatus = false
                }
            }
            Tag.log(StringDecoder.decode("") + it)
            // Stops at the first match, so a later bean with the same id keeps its old counts.
            break
        }
    }

    /**
     * Built on first access; if the fragment has no context at that moment the delegate keeps null
     * for good.
     */
    val searchGuideDialog: SearchGuideDialog? by lazy {
        context?.let {
            SearchGuideDialog(it)
        }
    }

    /**
     * Builds the adapter with the current tabType, so withTabType must already have been called.
     * The adapter's adType chooses which pair of ad tags it uses. With preLoadNumber set to
     * pageSize, load-more fires when that many items remain below the screen.
     */
    override fun prepareViews() {
        super.prepareViews()
        listAdapter = WallPaperListAdapter(
            requireActivity(),
            wallpaperList,
            tabType = tabType
        )
        val adType = listAdapter.adType
        listAdapter.setAdTagOne(if (adType == 1) AdTag.AD_33009 else AdTag.AD_33001)
        listAdapter.setAdTagTwo(if (adType == 1) AdTag.AD_33010 else AdTag.AD_33002)
        listAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext())
        listAdapter.loadMoreModule.preLoadNumber = pageSize
        // 在创建列表适配器后立即添加头部视图
        addHeaderView()
        // 初始化presenter
        presenter = HomePresenter(this)

        (findViewCached(R.id.rootView) as ConstraintLayout?)?.post {
            rootHeight = (findViewCached(R.id.rootView) as ConstraintLayout?)?.height ?: 0
        }
    }

    /**
     * Page 1 (refreshState 1) ends the pull-to-refresh, resets ad placement and replaces the list.
     * Later pages are appended. In both cases the raw page size decides whether more pages exist.
     */
    override fun setHomeItems(list: ArrayList<WallPaperBean>) {
        if (refreshState == 1) {
            finishRefresh3()
            listDataHelper.reset()
            // The factory turns each ad slot into a placeholder bean: BANNER_FIXED_AD becomes type
            // 9, BANNER_N21_AD becomes type 10, and both span the full row in getSpanSize.
            val convertedList = listDataHelper.convertList(
                list,
                { bean, adType -> listDataHelper.bindAd(bean, adType) },
                { adType ->
                    when (adType) {
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                        else -> WallPaperBean()
                    }
                }
            )

            // Checks the raw page, not the converted list, so the empty view is set only when the
            // server returned no wallpapers for page 1.
            if (list.size == 0) {
                // If inflation fails the error is dropped and the (empty) list is still set below.
                try {
                    // 列表为空时显示空视图
                    val emptyView = LayoutInflater.from(requireContext()).inflate(
                        R.layout.layout_empty_for_wallpaper_list,
                        null
                    )
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .setText(StringDecoder.decode(""))
                    listAdapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            listAdapter.setList(convertedList)
            // Only a page-1 result on a header-bearing first tab schedules the one-time delayed
            // rebind.
            if (shouldShowHeader()) {
                scheduleRefresh()
            }
        } else {
            val convertedList = listDataHelper.convertList(
                list,
                { bean, adType -> listDataHelper.bindAd(bean, adType) },
                { adType ->
                    when (adType) {
                        ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                        ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                        else -> WallPaperBean()
                    }
                }
            )
            listAdapter.addData(convertedList)
        }

        // With pageSize 26, a page of 26 marks load-more complete and moves refreshState from 1 to
        // 2, so the next request asks for page 2. A page of 12 ends load-more and leaves
        // refreshState where it was.
        if (list.size >= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            refreshState++
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun clearViewCache() {
        viewCache74.clear()
    }

    /**
     * Returns null while the fragment has no view; only found views are cached, so a miss is
     * looked up again next time.
     */
    override fun findViewCached(viewId: Int): View? {
        return viewCache74[viewId] ?: view?.findViewById<View>(viewId)?.also {
            viewCache74[viewId] = it
        }
    }

    override fun setupViews() {
        super.setupViews()
        val srlHomeTab = findViewCached(R.id.srlHomeTab) as SmartRefreshLayout
        // 设置经典刷新头部
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        // Two columns; normal wallpapers take one span each.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Maps the adapter position to a data index by removing header rows; e.g. with one
                // header, position 1 is data[0]. Indexes past the data and non-WallPaperBean items
                // get 0.
                val index: Int = position - listAdapter.headerLayoutCount
                if (index >= listAdapter.data.size) {
                    return 0
                }
                val bean = listAdapter.data[index] as? WallPaperBean ?: return 0
                // 横幅广告占满整行
                return if (bean.type != 9 && bean.type != 10) {
                    1
                } else {
                    2
                }
            }
        }

        findViewCached(R.id.listHomeTab).let {
            (it as RecyclerView).layoutManager = layoutManager
            it.adapter = listAdapter
        }
    }

    override fun setRecommendInfo(dayData: HomeDayRecommendInfo) {
        // 此页面不处理每日推荐数据
    }

    override fun bindEvents() {
        super.bindEvents()
        val srlHomeTab = findViewCached(R.id.srlHomeTab) as SmartRefreshLayout
        // Pull-to-refresh always restarts from page 1.
        srlHomeTab.setOnRefreshListener {
            reloadData()
        }

        NewUserGiftHelper.attachRecyclerView(findViewCached(R.id.listHomeTab) as RecyclerView)

        (findViewCached(R.id.listHomeTab) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down and negative when scrolling up, so the sums
                // track the net distance. With rootHeight 1000, the button shows once the net
                // offset passes 2000 px and hides again below that.
                scrollOffset += dy
                scrollOffsetTotal += dy

                // 滚动距离超过两倍页面高度时显示回到顶部按钮
                if (scrollOffset > rootHeight * 2) {
                    (findViewCached(R.id.imgHomeListTop) as? ImageView)?.visibility = View.VISIBLE
                } else {
                    (findViewCached(R.id.imgHomeListTop) as? ImageView)?.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, a view event is logged. If the last fully visible position
                // is also the last adapter item and load-more has ended, a second end-of-list
                // event is logged too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track(
                        StringDecoder.decode(""),
                        AnalyticsTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            pageStateFrom = StringDecoder.decode(""),
                            categoryName = (category?.name ?: ""),
                            categoryType = when (tabType) {
                                0 -> StringDecoder.decode("")
                                1 -> StringDecoder.decode("")
                                else -> ""
                            }
                        )
                    )

                    // Stops here if the list view is gone, before the casts below.
                    if (findViewCached(R.id.listHomeTab) == null) return

                    val layoutManager = (findViewCached(R.id.listHomeTab) as RecyclerView).layoutManager as GridLayoutManager
                    val lastVisiblePosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastVisiblePosition == layoutManager.itemCount - 1) {
                        val loadState: LoadMoreStatus? = listAdapter.loadMoreModule.loadMoreStatus
                        if (loadState == LoadMoreStatus.End) {
                            AnalyticsTracker.track(
                                StringDecoder.decode(""),
                                AnalyticsTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    (category?.name ?: ""),
                                    categoryType = when (tabType) {
                                        0 -> StringDecoder.decode("")
                                        1 -> StringDecoder.decode("")
                                        else -> ""
                                    }
                                )
                            )
                        }
                    }
                }
            }
        })

        (findViewCached(R.id.imgHomeListTop) as ImageView).setOnClickListener {
            // Resets the offset so the button rule starts over from the top.
            scrollOffset = 0
            (findViewCached(R.id.listHomeTab) as RecyclerView).scrollToPosition(0)
            (findViewCached(R.id.imgHomeListTop) as? ImageView)?.visibility = View.GONE
        }
    }

    /**
     * Item clicks go to onItemClick. Load-more requests the page stored in refreshState, which
     * setHomeItems has already advanced.
     */
    override fun loadInitialData() {
        super.loadInitialData()
        listAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            requestCategoryData()
        }
    }

    override fun loadData() {
        super.loadData()
        // The first load goes through the same reset-to-page-1 path as pull-to-refresh.
        reloadData()
    }

    /**
     * Adds the shortcut header only for defaultShow categories; the transparent-wallpaper entry is
     * hidden for premium users.
     */
    private fun addHeaderView() {
        if (category?.defaultShow == true) {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.header_home_wallpaper_list, null)
            view.findViewById<RelativeLayout>(R.id.rlHomeTransparent).visibility =
                if (AppConfigHelper.isPremiumUser()) View.GONE else View.VISIBLE
            setupHeaderView(view)
            // 添加为列表头部
            listAdapter.addHeaderView(view)
        }
    }

    /**
     * Each entry logs a click and then opens its screen. The exposure event further down fires
     * once each time the header is built, not on every display.
     */
    private fun setupHeaderView(view: View) {
        // 设置文字锁屏点击事件
        view.findViewById<ImageView>(R.id.imgHomeTextLock).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
        }

        // 设置桌面浮岛点击事件
        view.findViewById<ImageView>(R.id.imgHomeDesktopIsland).setOnClickListener {
            AnalyticsTracker.track(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DesktopIslandMainActivity.start(requireContext())
        }

        // 设置WebView点击事件
        view.findViewById<ImageView>(R.id.imgHomeBell).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            WebViewActivity.start(requireContext())
        }
        // 特定产品标识下隐藏 rl_bell
        if (ProductIdWhitelist.channel == StringDecoder.decode("")
            || ProductIdWhitelist.channel == StringDecoder.decode("")
        ) {
            view.findViewById<RelativeLayout>(R.id.rl_bell).visibility = View.GONE
        }

        // 设置视频社区点击事件
        view.findViewById<ImageView>(R.id.imgHomeVideoCommunity).setOnClickListener {
            AnalyticsTracker.track(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
        }

        // 设置透明图点击事件
        view.findViewById<ImageView>(R.id.imgHomeTransparent).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            startActivity(Intent(requireContext(), TransparentActivity::class.java))
        }

        // 设置装修点击事件
        view.findViewById<ImageView>(R.id.imgHomeDecorate).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            startActivity(Intent(requireContext(), DecorateActivity::class.java))
        }

        // 设置萌宠点击事件
        view.findViewById<ImageView>(R.id.imgHomePet).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            startActivity(Intent(requireContext(), PetAct::class.java))
        }

        // 设置热门主题点击事件
        view.findViewById<ImageView>(R.id.imgHomeSubject).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
        }

        // 设置头像点击事件
        view.findViewById<ImageView>(R.id.imgHomeAvatar).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            startActivity(Intent(requireContext(), AvatarAct::class.java))
        }

        // 设置每日推荐点击事件
        view.findViewById<ImageView>(R.id.imgHomeRecommend).setOnClickListener {
            trackHomePositionClick(StringDecoder.decode(""))
            DayRecommendActivity.start(requireContext())
        }

        // 头部入口曝光埋点
        AnalyticsTracker.track(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // 设置二维码点击事件
        view.findViewById<ImageView>(R.id.imgHomeQRCode).setOnClickListener {
            AnalyticsTracker.track(
                StringDecoder.decode(""),
                AnalyticsTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            QRCodeWpListActivity.start(requireContext())
        }
    }

    /**
     * Both conditions are needed: the header must exist (defaultShow) and this must be the first
     * tab (tabType 0).
     */
    private fun shouldShowHeader(): Boolean {
        // 仅在第一个tab且分类带头部入口时
        return category?.defaultShow == true && tabType == 0
    }

    /**
     * Clears anything pending so repeated page-1 loads leave one timer. After 2000 ms it posts to
     * the RecyclerView so the rebind runs after the list's current layout pass. Nothing happens
     * once notifyEnabled is false.
     */
    private fun scheduleRefresh() {
        handler.removeCallbacksAndMessages(null)
        if (!notifyEnabled) return
        handler.postDelayed({
            val target = findViewCached(R.id.listHomeTab) as? RecyclerView
            target?.post { notifyAdapterChanged() }
        }, 2000)
    }

    /**
     * Clears the flag before rebinding, so later scheduleRefresh calls return at once.
     */
    private fun notifyAdapterChanged() {
        notifyEnabled = false
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Ignores taps on the same view within 1000 ms. position indexes adapter.data directly, and
     * the bean type picks the target: 0–2 open the detail pager, 6 a tag list, 5 daily picks, 11
     * touch wallpaper and 12 the QR list. Other types, such as the ad placeholders 9 and 10, do
     * nothing.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val list = adapter.data as ArrayList<WallPaperBean>
        val bean = list[position]
        when (bean.type) {
            0, 1, 2 -> {
                // The pager gets only wallpaper beans, so the start index is recomputed without
                // the ad rows.
                val drawerPosition = buildPreviewData(
                    list = list,
                    position = position
                )

                AnalyticsTracker.track(
                    StringDecoder.decode(""),
                    AnalyticsTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        (category?.name ?: ""),
                        bean.id.toString(),
                        categoryType = when (tabType) {
                            0 -> StringDecoder.decode("")
                            1 -> StringDecoder.decode("")
                            else -> ""
                        }
                    )
                )

                DetailPresenter.launch(
                    requireContext(),
                    drawerPosition,
                    pageTag = PageTag.MAIN,
                    categoryBean = category,
                    type = tabType
                )
                // Reports the opened wallpaper's id with report type 4 after the detail screen is
                // launched.
                WallPaperModuleHelper.reportWallpaperCounts(
                    type = 4,
                    counts = list[position].id
                )
            }
            6 -> {
                AnalyticsTracker.track(
                    StringDecoder.decode(""),
                    AnalyticsTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        bean.tagName.toString(),
                        categoryType = when (tabType) {
                            0 -> StringDecoder.decode("")
                            1 -> StringDecoder.decode("")
                            else -> ""
                        }
                    )
                )

                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), bean.id)
                intent.putExtra(StringDecoder.decode(""), bean.tagName)
                startActivity(intent)
            }
            5 -> { // 每日推荐
                AnalyticsTracker.track(
                    StringDecoder.decode(""),
                    AnalyticsTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DayRecommendActivity.start(requireContext())
            }
            11 -> { // 触摸壁纸
                // Copies the fields the touch-wallpaper screen needs into its own bean; the
                // numeric id becomes a string.
                val touchWallpaper = TouchWallpaperBean()
                touchWallpaper.id = bean.id.toString()
                touchWallpaper.wallpaperName = bean.wallpaperName
                touchWallpaper.previewImage = bean.previewImage
                touchWallpaper.imageGroup = bean.imageGroup
                TouchWallpaperDetailAct.launch(
                    requireContext(),
                    touchWallpaper,
                    true,
                    PageTag.HOME_DYNAMIC_TAB
                )
            }
            12 -> { // 二维码壁纸
                AnalyticsTracker.track(
                    StringDecoder.decode(""),
                    AnalyticsTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                QRCodeWpListActivity.start(requireContext())
            }
        }
    }

    /**
     * Marks the tapped bean, keeps only types 0–2, then finds the mark's index in the filtered
     * list. E.g. [A(0), ad(9), B(1), C(2)] with C tapped at position 3 gives [A, B, C] and start
     * 2.
     */
    private fun buildPreviewData(
        list: ArrayList<WallPaperBean>,
        position: Int
    ): WallPaperListPosition {
        val current = list[position]
        current.isClick = true

        val dataList = ArrayList<WallPaperBean>()
        list.forEach {
            if (it.type == 0
                || it.type == 1
                || it.type == 2
            ) {
                dataList.add(it)
            }
        }

        // Stays 0 if no kept bean carries the mark, for example when the tapped bean is not type
        // 0–2.
        var startPosition = 0   // 未找到时默认为 0
        for (index in dataList.indices) {
            if (dataList[index].isClick) {
                startPosition = index
                break
            }
        }
        // Clears the mark so the next call does not match this bean again.
        current.isClick = false

        return WallPaperListPosition(
            wallPapers = dataList,
            position = startPosition
        )
    }

    /**
     * Sends no request when category is null; refreshState is sent as the page number, which is
     * why reloadData sets it to 1 first.
     */
    private fun requestCategoryData() {
        category?.let {
            presenter.loadHomeItems(
                it.id,
                refreshState,
                pageSize,
                tabType,
                category?.name
            )
        }
    }

    private fun reloadData() {
        refreshState = 1
        requestCategoryData()
    }

    /**
     * findViewCached returns null once the view is gone and the cast then throws; the catch keeps
     * that silent.
     */
    private fun finishRefresh3() {
        try {
            (findViewCached(R.id.srlHomeTab) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Logs an event, stops the refresh spinner and marks load-more complete without changing
     * refreshState, so the next load-more asks for the same page again.
     */
    override fun onValue(i: Int) {
        AnalyticsTracker.track(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                category?.name.toString(),
                categoryType = when (tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        try {
            finishRefresh3()
            listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Rebinds every row, which also shows counts changed by onMessageEvent. Errors are
        // dropped, e.g. when listAdapter has not been set yet.
        try {
            listAdapter.notifyDataSetChanged()
        } catch (e: Exception) {

        }
    }

    /**
     * Builder-style setter; must run before prepareViews. A defaultShow category gets pages of 10,
     * any other (or null) gets 26.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        // 带头部入口的分类每页 10 条，否则 26 条
        this.pageSize = if (category?.defaultShow == true) {
            10
        } else {
            26
        }
        return this
    }

    /**
     * Builder-style setter; must run before prepareViews, which passes tabType into the adapter.
     */
    fun withTabType(tabType: Int): WallpaperListFragment {
        this.tabType = tabType
        return this
    }

    /**
     * Logs a header-entry click with the given content id plus the tab's category label: tabType 0
     * and 1 map to two labels, anything else sends an empty label.
     */
    private fun trackHomePositionClick(contentId: String) {
        AnalyticsTracker.track(
            StringDecoder.decode(""),
            AnalyticsTracker.buildParams(
                StringDecoder.decode(""),
                contentId,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                categoryType = when (tabType) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
    }

}
