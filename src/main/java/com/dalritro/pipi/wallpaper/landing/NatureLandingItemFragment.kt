/*
 * Shows one category's landing items in a two-column grid, with pull-to-refresh, load-more paging
 * and a preview screen opened on tap. Every load goes through initListeners, which asks the
 * presenter for the current page. The presenter answers through onDataLoaded or onLoadError,
 * attached in prepareViews. Those replace or append the data, advance page and settle the refresh
 * header, the load-more footer and the no-network view. The field page is the shared state:
 * refresh resets it to 1, and each non-empty result increments it. Analytics events are sent on
 * resume, on item tap and when scrolling stops.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import unnamed.BaseLoadMoreFooter
import unnamed.AnalyticsTracker
import unnamed.NewUserGiftHelper
import unnamed.LandingListView
import unnamed.TextCodec

class NatureLandingItemFragment : BaseFragment, LandingListView {

    private val pageTag get() = TextCodec.decode("")

    constructor()
    /**
     * The category is kept in the arguments Bundle, so a fragment rebuilt through the no-argument
     * constructor can still read it through the category getter.
     */
    constructor(category: CategoryBean) {
        arguments = Bundle().apply { putSerializable("category", category) }
    }

    /**
     * Read from the arguments on every access, and null when no arguments are set.
     */
    private val category: CategoryBean? get() = arguments?.getSerializable("category") as CategoryBean?
    private val presenter = HomePresenter()
    private val adapter = LandingItemFragmenAdapter()
    /**
     * The next page to request. While it is 1, a result replaces the list instead of appending.
     */
    var page = 1
    /**
     * One instance is reused for every tap; its position and list are overwritten before each
     * preview starts.
     */
    private val listData = LandingBeanList()

    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initListeners() {
        // Requests whatever page currently holds, so the first load, the retry, the refresh and
        // load-more all share this call.
        presenter.loadLandingSearch(category?.code!!, page)
    }

    override fun prepareViews() {
        presenter.attachLandingListView(this)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), pageTag)
        // Lets the adapter request the next page before the user reaches the very last items.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindEvents() {
        super.bindEvents()

        // A retry requests the same page again without resetting it.
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            initListeners()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            // Resetting to 1 makes the next onDataLoaded replace the list instead of appending to
            // it.
            page = 1
            initListeners()
        }

    }

    override fun loadInitialData() {
        super.loadInitialData()

        // Load-more asks for page, which onDataLoaded has already advanced past the last page
        // loaded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val dataList = adapter.data as ArrayList<LandingBean>

            // The tapped position and the adapter's full list go to the preview, so it can open on
            // that item.
            listData.position = position
            listData.listData = dataList
            AnalyticsTracker.track(
                TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode(""),
                    TextCodec.decode("")
                )
            )
            activity?.let {
                LandingPreviewActivity.start(it, listData, category)
            }
        }

        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.recyclerViewLandingItem))

        // Reports when scrolling stops, and again when the end of the list has been reached
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only fires once scrolling has settled and the list has items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            action = TextCodec.decode("")
                        )
                    )
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager as GridLayoutManager
                    val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()

                    // The end-of-list event needs the last item fully visible and the footer in
                    // End state, which onDataLoaded sets only after an empty page.
                    if (lastItem == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        AnalyticsTracker.track(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                TextCodec.decode("")
                            )
                        )
                    }
                }
            }
        })
    }


    override fun onResume() {
        super.onResume()
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                action = TextCodec.decode("")
            )
        )
    }

    override fun onLoadError(page: Int) {
        finishRefresh()

        // Checks the field, not the page argument. A first-page failure shows the no-network view,
        // while a later failure completes the footer so load-more can ask for the same page again.
        if (this.page == 1) {
            view?.findViewById<View>(R.id.clNoNetRoot)?.isVisible = true
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    override fun onDataLoaded(data: ArrayList<LandingBean>) {
        finishRefresh()

        // Example: page 1 returns 20 items, so the list is set and page becomes 2. Page 2 returns
        // 20, so they are appended and page becomes 3. An empty result calls loadMoreEnd and page
        // stays at 3.
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful result hides the no-network view, even an empty one.
        view?.findViewById<View>(R.id.clNoNetRoot)?.isVisible = false
    }

    /**
     * requireView throws once the fragment has no view. Such an exception is caught here and
     * ignored, so a late callback does not crash.
     */
    private fun finishRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (e: Exception) {

        }
    }

}
