/*
 * Shows a two-column grid of gravity wallpapers, fetched one page at a time through HomePresenter,
 * which reports back via showList or showError. The page counter is the shared state:
 * pull-to-refresh sets it to 1, each non-empty result moves it forward, and initListeners always
 * requests whatever page it currently holds. Page 1 results replace the grid and restart
 * ListDataHelper, while later pages are appended. Tapping an item opens GravityPreviewActivity
 * with a snapshot of the loaded list, and scroll-idle and end-of-list events are sent to
 * AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.GravityView
import unnamed.NewUserGiftHelper
import unnamed.TextCodec
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

class GravityWallpaperFragment : BaseFragment(), GravityView {
    private val adapter = GravityAdapter()

    private var presenter = HomePresenter()
    /**
     * Next page to request; it advances only after a non-empty page arrives, so a failed request
     * is retried with the same number.
     */
    private var page = 1
    /**
     * Builds the adapter items from each page; reset on page 1 so the item and ad layout starts
     * again from the top.
     */
    private val dataHelper = ListDataHelper()

    override fun getLayoutId() = R.layout.fragment_gravity_wallpaper

    override fun prepareViews() {
        // Bound before any request is made, so the presenter's callbacks reach this fragment.
        presenter.bindGravityView(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager = GridLayoutManager(context, 2)
        // The !! requires the fragment to be attached here, or this line throws.
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(context?.applicationContext!!, getSourceTag())
        // Load-more fires while a few items are still below the visible area, not only at the very
        // last row.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retrying from the no-network panel re-requests the current page, which is 1 when the
            // first load failed.
            initListeners()
        }
    }

    override fun logFragmentName() {
        super.logFragmentName()

        adapter?.notifyDataSetChanged()
    }

    override fun showList(list: ArrayList<GravityBean>) {
        finishRefreshing()
        // Page 1 comes from the first load or from a refresh, so it replaces everything shown; any
        // other page is appended.
        if (page == 1) {
            dataHelper.reset()
            adapter.setList(dataHelper.buildList(list) { item, type ->
                dataHelper.bindAd(item, type)
            })
        } else {
            adapter.addData(dataHelper.buildList(list) { item, type ->
                dataHelper.bindAd(item, type)
            })
        }
        // An empty page marks the end of the list. Otherwise the counter moves on, e.g. page 2
        // with items leads the next request to ask for page 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful response hides the no-network panel, even if the list came back empty.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun initListeners() {
        presenter.loadGravityList(page)
    }

    // BaseFragment and GravityView both declare loadData; this page loads through initListeners
    override fun loadData() = super<BaseFragment>.loadData()

    override fun setupViews() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val dataList = this@GravityWallpaperFragment.adapter.data
            // The lookup and tracking failures are only printed, and the preview below still opens
            // at the tapped position.
            try {
                val data = dataList[position]
                AnalyticsTracker.track2(
                    TextCodec.decode(""),
                    AnalyticsTracker.buildParams(
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        TextCodec.decode(""),
                        itemId = data.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                // Passes a copy, so later adapter changes do not alter the list the preview
                // received.
                this.listData = ArrayList(dataList)
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
            .setOnRefreshListener {
                // Resetting first makes the next showList take the replace branch.
                page = 1
                initListeners()
            }
    }

    private fun finishRefreshing() {
        // Exceptions are swallowed, for instance requireView throwing once the view is gone.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }

    }

    override fun showError(errorCode: Int) {
        finishRefreshing()
        // Only a failed first page shows the no-network panel. A failed later page just completes
        // load-more, so scrolling can trigger it again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode("")
            )
        )
    }

    override fun loadInitialData() {
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracked on every stop of scrolling, not just at the end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            target = TextCodec.decode(""),
                            status = TextCodec.decode("")
                        )
                    )
                    // The GridLayoutManager set in prepareViews is expected here; a missing one
                    // throws.
                    val layoutManager = (requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager? ?: throw NullPointerException(TextCodec.decode("")))
                    val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    // End of list counts only when the last item is fully visible and load-more
                    // has already ended after an empty page.
                    if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        AnalyticsTracker.track2(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                TextCodec.decode(""),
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getSourceTag() = TextCodec.decode("")
    private fun getEmptyTag() = TextCodec.decode("")
}
