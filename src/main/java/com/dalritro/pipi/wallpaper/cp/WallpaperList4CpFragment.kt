/*
 * Shows one category's wallpapers as a paged two-column grid that HomePresenter fills through the
 * FeedView callbacks. initListeners requests page 1 and the presenter answers through
 * setFeedItems, which replaces the list on page 1 or appends to it, and moves page forward only
 * when a full page arrives. Pull-to-refresh sets page back to 1, and load-more asks for whatever
 * page is current. Tapping a previewable item opens the detail screen with the previewable items,
 * and InteractionState events from EventBus change like and collect counts on the matching bean in
 * place. withCategory must be called before the first request, and prepareViews must run before
 * the other hooks because the adapter and presenter are lateinit.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.FeedView
import unnamed.InteractionState
import unnamed.TextCodec
import unnamed.WallPaperListPosition

class WallpaperList4CpFragment : BaseFragment(),
    FeedView {

    /**
     * 分类为默认展示且 sortMode 为 0 时为 true
     */
    private val isDefaultCategory: Boolean
        get() = category?.defaultShow == true && sortMode == 0

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    /**
     * The sum of every onScrolled dy, set back to 0 only by the top button. The button appears
     * once it passes twice rootHeight; for example, with a root of 800 px it shows beyond 1600 px.
     */
    var scrollY = 0
    var rootHeight = 0
    private var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()
    /**
     * Created in prepareViews around wallPaperList; setNewData and addData change its contents
     * later.
     */
    lateinit var adapter: WallPaperListAdapter

    var category: CategoryBean? = null

    /**
     * The next page to request; it starts at 1. pageSize is both the server page size and the
     * adapter's preload count, and it decides whether more pages exist.
     */
    var page = 1
    var pageSize = 26

    /**
     * Sent to the presenter with every request; only 0, together with defaultShow, makes
     * isDefaultCategory true.
     */
    var sortMode = 0

    lateinit var presenter: HomePresenter

    /**
     * setFeedItems sets these counters back to 0 when page 1 arrives.
     */
    var loadedCount = 0
    var refreshCount = 0
    var accumulatedDy = 0

    // 自上次刷新以来已处理的条目数
    var addedCount = 0

    /**
     * Returns this so it can be chained when the fragment is created; with no category set,
     * requestWallpapers does nothing.
     */
    fun withCategory(bean: CategoryBean?): WallpaperList4CpFragment {
        this.category = bean
        return this
    }

    /**
     * 加载壁纸
     */
    private fun requestWallpapers() {
        // With a null category no request is made, so no callback follows.
        val currentCategory = category ?: return
        presenter.loadFeedItems(currentCategory.id, page, pageSize, sortMode, currentCategory.name)
    }

    /**
     * 重新加载（重置页码）
     */
    private fun resetAndLoad() {
        // Page 1 makes setFeedItems replace the list instead of appending to it.
        page = 1
        requestWallpapers()
    }

    override fun prepareViews() {
        super.prepareViews()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, 0)
        // Load-more fires about one page before the end of the list, based on BaseQuickAdapter's
        // preload count.
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isDefaultCategory) {
            // The adapter is bound to this fragment only for the default category.
            adapter.bindHost(this)
        }
        presenter = HomePresenter()
        presenter.attachFeedView(this)
        // post runs after layout, so the height is already measured; until then rootHeight is 0
        // and any downward scroll shows the top button.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun initListeners() {
        super.initListeners()
        // The first page load starts here, after prepareViews has created the presenter.
        requestWallpapers()
    }

    override fun setupViews() {
        super.setupViews()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(context))
        val layoutManager = GridLayoutManager(context, 2)
        // 默认分类中首个条目占满两列
        if (isDefaultCategory) {
            // Position 0 takes both columns and every other position takes one; this matches the
            // type 7 that prepareItems gives the first item in the default category.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun bindEvents() {
        super.bindEvents()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener { refreshLayout ->
            onRefreshRequested(refreshLayout)
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // An event is tracked each time scrolling stops, and then the list is checked for
                // having reached its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止
                    val params = AnalyticsTracker.buildParams(TextCodec.decode(""),
                        TextCodec.decode(""), actionType = TextCodec.decode(""))
                    AnalyticsTracker.track2(TextCodec.decode(""), params)

                    if (requireView().findViewById<RecyclerView>(R.id.listHomeTab) == null)
                        return
                    val layoutManager =
                        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager

                    // The cast depends on the GridLayoutManager installed in setupViews.
                    val gridLayoutManager = layoutManager as GridLayoutManager

                    //最后一个完全可见item的索引
                    val lastPos = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    //当前item的总数
                    val itemCount = gridLayoutManager.itemCount

                    //最后一个item完全可见且已无更多数据
                    val atBottom = lastPos == itemCount - 1
                    // For example, with 30 items and lastPos 29 the list is at the bottom; the End
                    // status comes from loadMoreEnd in setFeedItems, so this fires only after a
                    // short page.
                    if (atBottom && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        Tag.log(TextCodec.decode(""))
                        val params = AnalyticsTracker.buildParams(TextCodec.decode(""),
                            TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
                        AnalyticsTracker.track2(TextCodec.decode(""), params)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down and negative when scrolling up, so scrollY
                // follows the offset from the top.
                scrollY += dy
                accumulatedDy += dy
                if (scrollY > rootHeight * 2) {
                    requireView().findViewById<ImageView?>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView?>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // scrollY is set to 0 by hand so that it matches the jump to the top.
            scrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView?>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // Clicks and load-more are wired here, after setupViews has attached the adapter.
        adapter.setOnItemClickListener { adapter, view, position -> openWallpaperDetail(adapter, view, position) }
        // No page reset happens here; setFeedItems has already moved page to the next one after a
        // full page.
        adapter.loadMoreModule.setOnLoadMoreListener { reloadWallpapers() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, in step with the unregister call.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InteractionState) {
        // The cast relies on the adapter's data being an ArrayList.
        val dataList: ArrayList<WallPaperBean> = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in dataList) {
            if (wallPaperBean.id == event.wallpaperIdValue) {
                if (event.isClickCol) {
                    //收藏加一
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLiked) {
                    //喜欢加一
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (event.isClickCancelCol) {
                    //收藏减一
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                } else if (event.isClickCancelLike) {
                    //喜欢减一
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + wallPaperBean.toString())
                break
            }
        }
    }

    /**
     * 默认分类时将刷新后的首个条目类型设为 7
     */
    private fun prepareItems(wallPapers: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // addedCount keeps counting across calls until the next page-1 reset, so only the very
        // first item after a refresh gets type 7. For example, page 1 with 26 items gives item 0
        // type 7 and leaves addedCount at 26, and later pages keep their types.
        val items = ArrayList<WallPaperBean>()
        for (wallpaper in wallPapers) {
            // 仅在默认分类中，首个条目使用类型 7
            if (isDefaultCategory && addedCount == 0) {
                wallpaper.type = 7
            }
            items.add(wallpaper)
            addedCount++
            loadedCount++
        }
        return items
    }

    private fun finishRefreshing() {
        // Errors are swallowed, for example when requireView throws because the view is already
        // gone.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        resetAndLoad()
    }

    private fun reloadWallpapers() {
        requestWallpapers()
    }

    /**
     * Stops the refresh and load-more indicators without touching the data.
     */
    override fun onValue(pageIndex: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun setFeedItems(wallPapers: ArrayList<WallPaperBean>) {
        // Page 1 is either the first load or a refresh.
        if (page == 1) {
            finishRefreshing()
            refreshCount = 0
            loadedCount = 0
            addedCount = 0
            // setNewData replaces all earlier items.
            adapter.setNewData(prepareItems(wallPapers))

            //显示空视图
            if (wallPapers.size == 0) {
                // An empty view is set only when the first page is empty; an empty later page just
                // ends load-more.
                try {
                    val orderEmptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    orderEmptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = TextCodec.decode("")
                    adapter.setEmptyView(orderEmptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            adapter.addData(prepareItems(wallPapers))
        }
        // For example, 26 items complete the load and move page to 2, while 10 items call
        // loadMoreEnd and leave page as it is, which sets the End status the scroll listener
        // checks.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun openWallpaperDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 检查点击有效性
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val datas = adapter.data as ArrayList<WallPaperBean>
        val type = datas[position].type
        // Only types 0, 1, 2 and 7 open the detail screen; taps on other types do nothing.
        if (type == 0 || type == 1 || type == 2 || type == 7) {
            // 埋点
            val params = AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""),
                TextCodec.decode(""), TextCodec.decode(""))
            AnalyticsTracker.track2(TextCodec.decode(""), params)

            val item = buildPreviewData(datas, position)
            DetailPresenter.DetailLauncher.launch(
                requireContext(), item,
                pageTag = PageTag.UNKNOWN, categoryBean = category)
            WallPaperModuleHelper.reportWallpaperCounts(4, datas[position].id)
        }
    }

    /**
     * Keeps only the previewable types and finds the tapped item again by id inside that filtered
     * list. For example, [A type 0, X type 5, B type 1] with B tapped at position 2 gives the list
     * [A, B] and index 1; if ids repeat, the last match wins.
     */
    private fun buildPreviewData(wallpapers: ArrayList<WallPaperBean>, position: Int): WallPaperListPosition {
        val target = wallpapers[position]
        val previewList = ArrayList<WallPaperBean>()
        for (wallpaper in wallpapers)
            if (wallpaper.type == 0
                || wallpaper.type == 1
                || wallpaper.type == 2
                || wallpaper.type == 7
                )
                previewList.add(wallpaper)
        var previewIndex = 0
        for (i in previewList.indices) if (previewList[i].id == target.id) previewIndex = i
        return WallPaperListPosition(previewList, previewIndex)
    }
}
