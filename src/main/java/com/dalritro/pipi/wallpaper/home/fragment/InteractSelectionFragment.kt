/*
 * Shows a paged two-column grid with pull-to-refresh, load-more and a no-network retry view.
 * prepareViews creates the adapter, setupViews attaches it, and loadInitialData wires load-more
 * and item clicks. loadData asks the presenter for the current page and sends the result to
 * onExecListData, or a failure to onLoadError. The shared page counter starts at 1, is reset to 1
 * by refresh and retry, and advances only after a non-empty page arrives.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.NewUserGiftHelper

/**
 * 精选模块-互动精选列表Fragment
 */
class InteractSelectionFragment : BaseFragment {
    constructor()
    /**
     * Stores the given category; the no-argument constructor leaves it null.
     */
    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    private lateinit var listAdapter: InteractSelectionListAdapter
    var presenter: HomePresenter = HomePresenter()
    /**
     * Next page number to request; a result that arrives while this is 1 replaces the whole list
     * instead of appending.
     */
    var page = 1
    /**
     * Reset whenever page 1 arrives, so buildList starts over for a refreshed list.
     */
    private val listDataHelper = ListDataHelper()
    private var category: CategoryBean? = null
    private fun getDataKey(): String {
        return ""
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact_selection
    override fun bindEvents() {
        super.bindEvents()
        // Tapping the no-network view and pulling to refresh both restart from page 1.
        findViewCached(R.id.clNoNetRoot)!!.setOnClickListener { v ->
            resetPageAndLoad()
        }
        (findViewCached(R.id.srlRefresh) as SmartRefreshLayout).setOnRefreshListener { refreshLayout ->
            resetPageAndLoad()
        }
        NewUserGiftHelper.attachRecyclerView(findViewCached(R.id.rcvList) as RecyclerView)
        (findViewCached(R.id.rcvList) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 滑动停止时上报，滑到底且没有更多数据时再上报一次
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With no items there is nothing to report, so the scroll analytics are
                    // skipped.
                    if (listAdapter.data.isEmpty()) return
                    AnalyticsTracker.track2("", AnalyticsTracker.buildParams("", "", null, "", ""))
                    val manager = (findViewCached(R.id.rcvList) as RecyclerView).layoutManager as GridLayoutManager
                    // With 40 items, the last fully visible index of 39 equals itemCount - 1, so
                    // the grid is at the bottom; the second report fires only if an earlier empty
                    // page set the load-more state to End.
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                        if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsTracker.track2("", AnalyticsTracker.buildParams("", "", "", "", ""))
                        }
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setupViews() {
        (findViewCached(R.id.rcvList) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findViewCached(R.id.rcvList) as RecyclerView).adapter = listAdapter
        (findViewCached(R.id.srlRefresh) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun prepareViews() {
        // listAdapter is lateinit and is created only here, so this must run before setupViews,
        // loadInitialData or any callback touches it.
        listAdapter = InteractSelectionListAdapter(requireActivity())
        listAdapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getDataKey())
        // Load-more fires when the user scrolls within 20 items of the end, matching the page size
        // of 20 requested in loadData.
        listAdapter.loadMoreModule.preLoadNumber = 20
    }

    override fun loadInitialData() {
        super.loadInitialData()
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        listAdapter.setOnItemClickListener { adapter, view, position ->
            listAdapter.onItemClicked(position)
        }
    }

    override fun loadData() {
        // callback is the failure path and func receives the fetched page; both act on the current
        // value of page.
        presenter.loadTopicPage(
            pageNo = page,
            pageSize = 20,
            token = "",
            sign = "",
            callback = {
                onLoadError()
            },
            func = { list ->
                onExecListData(list)
            }
        )
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Also rebinds every visible item.
        listAdapter.notifyDataSetChanged()
    }

    /**
     * 数据加载完成
     * @param list 壁纸列表数据
     */
    fun onExecListData(list: ArrayList<BaseBean>) {
        hideRefresh()
        // A first page replaces the adapter contents, and an empty first page also installs the
        // empty view.
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            listDataHelper.reset()
            listAdapter.setList(listDataHelper.buildList(list) { bean, type -> bean.coverAdType = type })
        } else {
            listAdapter.addData(listDataHelper.buildList(list) { bean, type -> bean.coverAdType = type })
        }
        // With 20 items on page 1, page becomes 2; if page 2 then returns none, load-more ends and
        // page stays 2.
        if (list.size == 0) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        findViewCached(R.id.clNoNetRoot)!!.visibility = View.GONE
    }

    /**
     * 加载失败
     */
    fun onLoadError() {
        try {
            hideRefresh()
            // A failed first page shows the retry view. A failed later page only clears the
            // loading footer, and because page was not incremented, the next load-more asks for
            // the same page again.
            if (page == 1) {
                findViewCached(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
            } else {
                listAdapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AnalyticsTracker.track2("", AnalyticsTracker.buildParams("", "", "", "", ""))
    }

    private fun resetPageAndLoad() {
        // Resetting page before loading makes the result replace the list instead of appending to
        // it.
        page = 1
        loadData()
    }

    private fun hideRefresh() {
        // Any exception from finishing the refresh animation is swallowed, so result handling
        // continues.
        try {
            (findViewCached(R.id.srlRefresh) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun showEmptyView() {
        val empty = android.view.LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        // The inflated layout becomes the adapter's empty view, which shows while the list has no
        // items.
        empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = ""
        listAdapter.setEmptyView(empty)
    }
}
