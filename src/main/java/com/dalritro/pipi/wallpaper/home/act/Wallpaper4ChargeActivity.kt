/*
 * Shows a two-column grid of wallpapers loaded page by page through HomePresenter, with
 * pull-to-refresh and load-more paging. initView and setupListeners read the lateinit adapter, so
 * initObservers must run before them, building the adapter and presenter and registering for
 * EventBus. initData requests the page in currentPage, and the presenter answers through
 * setAuthorList on success or onValue on failure. setAuthorList marks ad slots through withAdSlots
 * and advances the page. InteractionState events update like and collect state on the items
 * already held.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter.DetailLauncher
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppConfigHelper
import unnamed.AuthorView
import unnamed.BaseLoadMoreFooter
import unnamed.InteractionState
import unnamed.TextCodec
import unnamed.WallPaperListPosition

/**
 * 桌面充电动画壁纸主页面-列表
 */
class Wallpaper4ChargeActivity : BaseActivity(), AuthorView {

    // ==================== 变量 ====================

    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * Filled in initObservers from an intent extra, with a missing extra stored as an empty
     * string.
     */
    var pageSource: String = ""

    /**
     * Ensures the agreement dialog appears at most once per activity instance, even after a
     * refresh sets currentPage back to 1.
     */
    var shouldShowAgreement = true

    lateinit var wallPaperAdapter: WallPaperListAdapter

    lateinit var homePresenter: HomePresenter

    /**
     * Running cursors for ad slot placement: set to 0 when page 1 arrives and advanced once per
     * wallpaper in withAdSlots, so slot positions carry on across later pages.
     */
    var wallpaperCount = 0
    var slideIndex = 0

    /**
     * Next page to request, starting at 1. It advances only after a full page arrives and is reset
     * by pull-to-refresh.
     */
    var currentPage = 1
    /**
     * Also serves as the load-more preload distance and as the threshold that decides whether more
     * pages exist.
     */
    var pageSize = 10
    /**
     * Backing list handed to the adapter when it is built.
     */
    var wallPapers: ArrayList<WallPaperBean> = arrayListOf()

    // ==================== 回调 ====================

    override fun getLayoutId(): Int = R.layout.activity_wallpaper4_charge

    override fun initView() {
        super.initView()

        (findViewCached(R.id.tvTitle) as TextView).text = TextCodec.decode("")

        val refreshLayout = findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout
        refreshLayout.setRefreshHeader(ClassicsHeader(this))

        val recyclerView = findViewCached(R.id.listWallPaperListAct) as RecyclerView
        // Two columns per row.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = wallPaperAdapter
    }

    override fun setupListeners() {
        super.setupListeners()

        // 下拉刷新
        val refreshLayout = findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout
        refreshLayout.setOnRefreshListener { onRefresh(this, it) }

        // RecyclerView item 点击事件
        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(this, adapter, view, position)
        }

        // RecyclerView 加载更多
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener { loadNextPage(this) }

        val rv = findViewCached(R.id.listWallPaperListAct) as RecyclerView
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Runs only once scrolling stops. If the last fully visible position is the last
                // item and load-more has not ended, loading is started by hand, as well as by the
                // adapter's preload.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Throws if the RecyclerView has no layout manager.
                    val layoutManager = (findViewCached(R.id.listWallPaperListAct) as RecyclerView).layoutManager
                        ?: throw NullPointerException(TextCodec.decode(""))

                    val gridLayoutManager = layoutManager as GridLayoutManager
                    val lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition()

                    if (lastVisibleItem == gridLayoutManager.itemCount - 1 && wallPaperAdapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) {
                        wallPaperAdapter.loadMoreModule.loadMoreToLoading()
                    }
                }
            }
        })
    }

    override fun initData() {
        super.initData()

        // Only the first page can show the dialog, and the flag stops it from showing a second
        // time.
        if (currentPage == 1 && shouldShowAgreement) {
            AppConfigHelper.showAgreementDialog(this)
            shouldShowAgreement = false
        }

        // Requests currentPage, which setAuthorList has already moved past the last full page.
        homePresenter.loadWallPaperGrid(currentPage, pageSize, 0)
    }

    override fun initObservers() {
        super.initObservers()

        // An absent extra becomes an empty string.
        pageSource = intent.getStringExtra(TextCodec.decode("")) ?: ""

        // Setup adapter
        wallPaperAdapter = WallPaperListAdapter(this, wallPapers, true, 2)
        // The footer view replaces the adapter's default load-more view.
        wallPaperAdapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this, footerText())
        // 设置加载更多的预加载数量
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize

        // Setup presenter
        homePresenter = HomePresenter(this)
        // Registers this activity as the view that receives setAuthorList and onValue callbacks.
        homePresenter.attachWallPaperListView(this)

        // Register event bus
        EventBus.getDefault().register(this)
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun isLightStatusBar() = false

    // ==================== 私有函数 ====================

    // 壁纸点击
    private fun onItemClick(activity: Wallpaper4ChargeActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes the adapter data is an ArrayList of WallPaperBean. The whole list and the tapped
        // index go to the detail screen.
        val wallPaperList = adapter.data as ArrayList<WallPaperBean>
        // 跳转到壁纸详情
        DetailLauncher.launch(activity, WallPaperListPosition(wallPaperList, position), pageTag = PageTag.CHARGE_ANIM)
        // 上报-统计-壁纸点击
        WallPaperModuleHelper.reportWallpaperCounts(4, wallPaperList[position].id)
    }

    // 加载下一页数据
    private fun loadNextPage(activity: Wallpaper4ChargeActivity) {
        // The next page reuses initData, so it fetches whatever currentPage holds now.
        activity.initData()
    }

    // 下拉刷新
    private fun onRefresh(activity: Wallpaper4ChargeActivity, it: RefreshLayout) {
        activity.resetAndLoad()
    }

    /**
     * Resetting to page 1 makes setAuthorList replace the list and reset the ad cursors instead of
     * appending.
     */
    private fun resetAndLoad() {
        currentPage = 1
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initObservers.
        EventBus.getDefault().unregister(this)
    }

    // UI结束刷新
    private fun dismissRefresh() {
        // Exceptions are swallowed, for example when the refresh layout cannot be found and the
        // cast fails.
        try {
            (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
            // ignore
        }
    }

    // ==================== EventBus回调 ====================

    /**
     * 作品状态变更(点赞、收藏、取消点赞、取消收藏)
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InteractionState) {
        val wpsAdapter = wallPaperAdapter.data as ArrayList<WallPaperBean>
        // Only the first item with the event's id is changed. Only the first true flag is applied,
        // in the order collect, like, cancel collect, cancel like. Counts and statuses change on
        // the bean alone.
        for (wallpaperItem in wpsAdapter) {
            val id = event.wallpaperIdValue
            if (wallpaperItem.id == id) {
                if (event.isClickCol) {
                    wallpaperItem.collectNum ++
                    wallpaperItem.collectStatus = true
                } else if (event.isLiked) {
                    wallpaperItem.likeNum ++
                    wallpaperItem.likeStatus = true
                } else if (event.isClickCancelCol) {
                    wallpaperItem.collectNum --
                    wallpaperItem.collectStatus = false
                } else if (event.isClickCancelLike) {
                    wallpaperItem.likeNum --
                    wallpaperItem.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + wallpaperItem)
                break
            }
        }
    }

    //<editor-fold desc="------------------------ AuthorView回调 ------------------------">

    // 壁纸列表加载成功
    override fun setAuthorList(wallpapers: ArrayList<WallPaperBean>) {
        // Page 1 replaces the list. The ad cursors are reset before withAdSlots so slot positions
        // count from 0 again.
        if (currentPage == 1) {
            // 复位广告
            wallpaperCount = 0
            slideIndex = 0

            AppConfigHelper.hideProgressBar(this)

            // 首次加载数据
            dismissRefresh()
            wallPaperAdapter.setList(withAdSlots(wallpapers))
            // An empty first page gets an empty view with the hint text.
            if (wallpapers.size == 0) {
                // Show empty view
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint()
                wallPaperAdapter.setEmptyView(emptyView)
            }
        } else {
            // 加载更多数据
            wallPaperAdapter.addData(withAdSlots(wallpapers))
        }

        // With pageSize 10, a page of 7 ends paging, while a page of 10 moves currentPage to 2.
        // When the total is an exact multiple, the following request returns 0 items and ends
        // paging.
        if (wallpapers.size < pageSize) {
            // 当前页不满一页，说明没有更多数据了
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            // 还可以加载更多
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            currentPage++
        }
    }

    /**
     * Failure path: hides progress and stops both refresh and load-more. currentPage is unchanged,
     * so the next load retries the same page. The empty view appears only when page 1 failed.
     */
    override fun onValue(errorCode: Int) {
        AppConfigHelper.hideProgressBar(this)
        try {
            dismissRefresh()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
            // ignore
        }

        // 首次加载显示空视图
        if (currentPage == 1) {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint()
            wallPaperAdapter.setEmptyView(emptyView)
        }
    }

    //</editor-fold>

    //<editor-fold desc="------------------------ 广告相关 ------------------------">

    /**
     * List中插入广告占位
     */
    private fun withAdSlots(wallPapers: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val adConfig = AdManager.getAdConfig()
        // Without an ad config the defaults are interval 7 and start 3.
        val interval = adConfig?.slideInterval ?: 7 // 壁纸每隔多少个插入一个广告位
        val startPosition = adConfig?.showInterval ?: 3 // 从第几个壁纸开始插入广告位（0开始计数）

        val res = arrayListOf<WallPaperBean>()
        wallPapers.forEach { wallpaper->
            if (startPosition == slideIndex || (slideIndex -startPosition) <= 0 || (slideIndex -startPosition) % interval != 0) {
                res.add(wallpaper)
            } else {
                wallpaper.type = 2
                res.add(wallpaper)
            }
            // 关键：保持这两个游标跟真实条目同步递增
            slideIndex++
            wallpaperCount++
        }
        return res
    }
    //</editor-fold>

    private fun emptyHint() = TextCodec.decode("")
    private fun footerText() = TextCodec.decode("")

    // ==================== 视图缓存 ====================

    override fun findViewCached(id: Int): View? {
        // Only found views are cached. A missing id returns null and is looked up again on the
        // next call. clearViewCache empties the map.
        if (!cachedViews.containsKey(id)) {
            val view = findViewById<View>(id)
            if (view != null) {
                cachedViews[id] = view
            } else {
                return null
            }
        }
        return cachedViews[id]
    }
}
