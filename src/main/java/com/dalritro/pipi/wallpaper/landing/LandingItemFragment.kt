/*
 * Shows a two-column grid of landing wallpapers that is paged, refreshable and tracked. The
 * fragment registers itself with HomePresenter as its LandingListView. initListeners asks for the
 * current page, and the presenter answers through onDataLoaded or onLoadError. The page counter is
 * the shared state: pull-to-refresh resets it to 1, and each non-empty result advances it. Item
 * taps hand the adapter's full list and the tapped position to LandingPreviewActivity.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import java.util.ArrayList
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.LandingListView
import unnamed.NewUserGiftHelper
import unnamed.TextCodec
import unnamed.VipRouter

open class LandingItemFragment() : BaseFragment(), LandingListView {

    override fun getLayoutId() = R.layout.fragment_landing_item_layout

    /**
     * Delivers results back to this fragment only after prepareViews attaches it.
     */
    var presenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Reused holder that is refilled with the current list and tapped position on every item click
     * before it is passed to the preview.
     */
    private var listData = LandingBeanList()
    /**
     * Wraps each loaded page through buildList and bindAd, and is reset before a first page
     * replaces the list.
     */
    private val listHelper = ListDataHelper()
    /**
     * Stays null when the no-argument constructor is used, so the preview gets null and no default
     * header qualifies.
     */
    private var category: CategoryBean? = null

    /**
     * Next page to request. For example, a 10-item first page moves it to 2, and a later empty
     * page leaves it unchanged.
     */
    var page = 1

    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    override fun setupViews() {

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .layoutManager = GridLayoutManager(requireContext(), 2,GridLayoutManager.VERTICAL,false)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun loadInitialData() {
        super.loadInitialData()

        // Load-more reuses the same request, so it fetches whatever page the counter currently
        // holds.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val data = baseQuickAdapter.data as ArrayList<LandingBean>
            listData.position = position
            listData.listData = data

            // Tracking sits in its own try block, so a failure there is printed and navigation to
            // the preview still happens.
            try {
                val get = data[position]
                val trackParams =
                    AnalyticsTracker
                        .buildParams(
                            content = TextCodec.decode(""),
                            feature_name = TextCodec.decode(""),
                            layer_name = TextCodec.decode(""),
                            current_column = TextCodec.decode(""),
                            click_type = TextCodec.decode(""),
                            wallpaper_id = get.id,
                        )
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    params = trackParams
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Skipped when the fragment is detached, because there is no activity to start from.
            activity?.let {
                LandingPreviewActivity.start(
                    it, listData, category
                )
            }
        }
        
        // 绑定RecyclerView
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
        NewUserGiftHelper.attachRecyclerView(recyclerView)
        
        // 添加滚动监听
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires only once scrolling settles on a non-empty list, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    // 记录滚动事件
                    val params = AnalyticsTracker.buildParams(
                        content = TextCodec.decode(""),
                        feature_name = TextCodec.decode(""),
                        current_column = TextCodec.decode(""),
                        click_type = TextCodec.decode("")
                    )
                    AnalyticsTracker.track2(TextCodec.decode(""), params)
                    
                    // 检查是否滚动到底部
                    val layoutManager = recyclerView.layoutManager as GridLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    
                    // itemCount includes header and footer rows. For example, with 21 rows the
                    // bottom counts as reached only when row 20 is fully visible.
                    if (lastVisibleItemPosition == totalItemCount - 1) {
                        // 已滑至底部
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            val footerParams = AnalyticsTracker.buildParams(
                                content = TextCodec.decode(""),
                                feature_name = TextCodec.decode(""),
                                layer_name = TextCodec.decode(""),
                                current_column = TextCodec.decode(""),
                                click_type = TextCodec.decode("")
                            )
                            AnalyticsTracker.track2(TextCodec.decode(""), footerParams)
                        }
                    }
                }
            }
        })
    }


    override fun initListeners() {
        presenter.loadLandingSearch(TextCodec.decode(""), page)
    }

    override fun bindEvents() {

        super.bindEvents()

        // Tapping the no-network panel retries the same page that failed.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            initListeners()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setOnRefreshListener {
            // Resetting first makes onDataLoaded take the replace branch instead of appending.
            page = 1
            initListeners()
        }
    }

    override fun prepareViews() {

        presenter.attachLandingListView(this)

        // The footer is built with footerTag and shown during load-more.
        adapter?.loadMoreModule?.loadMoreView =
            BaseLoadMoreFooter(requireContext(), footerTag())

        // Starts load-more when the list is within two items of its end.
        adapter?.loadMoreModule?.preLoadNumber = 2
    }

    private fun addDefaultHeader() {
        // Adds the header only when a category is set and its defaultShow flag is true.
        if (category != null && category?.defaultShow!!) {
            val headView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_landing_item_default_head, null)
            headView.setOnClickListener {
                VipRouter.navigateToVip(requireContext(),
                    EventHelper().apply {
                        // Tags the VIP entry with its source page.
                        fromPage = TextCodec.decode("")
                    }
                )
            }
            adapter.addHeaderView(headView)
        }
    }

    private fun showEmptyView() {
        // Inflated with no parent and installed as the adapter's empty view, which appears when
        // the list holds no data.
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            .apply {
                text = TextCodec.decode("")
            }
        adapter?.setEmptyView(emptyView)
    }

    override fun onResume() {
        super.onResume()

        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                content = TextCodec.decode(""),
                feature_name = TextCodec.decode(""),
                current_column = TextCodec.decode("")
            )
        )
    }

    override fun logFragmentName() {
        super.logFragmentName()

        // After the base logging, redraws every bound row.
        adapter?.notifyDataSetChanged()
    }

    override fun onDataLoaded(list: ArrayList<LandingBean>) {
        finishRefreshing()

        // On the first page, an empty result shows the empty view, and the list replaces any
        // earlier data even when empty.
        if (page == 1) {
            if (list.isNullOrEmpty()) {
                showEmptyView()
            }
            
            // 重置 ListHelper 状态
            listHelper.reset()
            
            adapter?.setList(listHelper.buildList(list) { data, category ->
                listHelper.bindAd(data, category)
            })

        } else {
            adapter?.addData(listHelper.buildList(list) { data, category ->
                listHelper.bindAd(data, category)
            })
        }

        // An empty page ends load-more for good. Any other page advances the counter and lets
        // load-more fire again.
        if (list.isNullOrEmpty()) {
            adapter?.loadMoreModule?.loadMoreEnd()
        } else {
            page++
            adapter?.loadMoreModule?.loadMoreComplete()
        }

        // A successful load always hides the no-network panel left by an earlier first-page error.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        // Wrapped so that a callback arriving after the view is gone, when requireView throws, is
        // only printed.
        try {
            finishRefreshing()
            // A first-page failure shows the retry panel. A later failure only closes the pending
            // load-more, so the page counter is unchanged and the next attempt repeats it.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter?.loadMoreModule?.loadMoreComplete()
            }
            
            // 记录错误日志
            val trackParams = AnalyticsTracker
                .buildParams(
                    content = TextCodec.decode(""),
                    feature_name = TextCodec.decode(""),
                    layer_name = TextCodec.decode(""),
                    current_column = TextCodec.decode(""),
                    click_type = TextCodec.decode("")
                )
            AnalyticsTracker.track2(
                TextCodec.decode(""),
                params = trackParams
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun finishRefreshing() {
        // Any error is ignored, so a late result after the view is destroyed does not crash.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
                .finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun footerTag() = TextCodec.decode("")
}
