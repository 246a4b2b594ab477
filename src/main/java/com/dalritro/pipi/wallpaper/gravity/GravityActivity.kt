/*
 * Shows a paged three-column grid of gravity wallpaper items, requesting pages through
 * HomePresenter and receiving the results through the GravityView callbacks showList and
 * showError. It binds itself to the presenter in initObservers, so results come back to this
 * screen. The page field holds the next page to request. A pull-to-refresh resets it to 1, while
 * load-more and the no-network panel request whatever it currently holds. Results for page 1
 * replace both the adapter data and pendingList, later pages append to both, and an empty page
 * ends load-more. pendingList is handed, with the tapped position, to the preview screen.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.GravityView
import unnamed.TextCodec

class GravityActivity : BaseActivity(), GravityView {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Advanced only by showList after a non-empty page and reset to 1 by pull-to-refresh, so
     * during a request it still equals the page being fetched.
     */
    private var page = 1
    /**
     * Holds the same items in the same order as the adapter, so an adapter position indexes
     * straight into it; it is cleared only when page 1 arrives.
     */
    private val pendingList: MutableList<GravityBean> = mutableListOf()

    private fun stopRefresh() {
        // Any exception from finding or finishing the refresh layout is swallowed, so a result
        // callback cannot fail at this step.
        try {
            findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Passed to the load-more footer as the text it shows once no more pages exist.
     */
    private fun getLoadEndText(): String {
        return TextCodec.decode("")
    }

    /**
     * Leaves page unchanged, so a failed load-more or a retry from the no-network panel asks for
     * the same page again.
     */
    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun initData() = loadData()

    override fun getLayoutId(): Int {
        return R.layout.activity_gravity
    }

    private fun getPageTag(): String {
        return TextCodec.decode("")
    }

    override fun initObservers() {
        presenter.bindGravityView(this)
        findViewById<RecyclerView>(R.id.recyclerView4D).apply {
            layoutManager = GridLayoutManager(this@GravityActivity, 3)
            // Report each scroll stop, and a stop at the last item once nothing more can load
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), page = TextCodec.decode("")))
                        // The cast holds because the manager was set to a GridLayoutManager just
                        // above.
                        val lm = this@GravityActivity.findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager as GridLayoutManager
                        // Example: with 30 items, a last fully visible position of 29 equals
                        // itemCount - 1, and together with End status this means the real end of
                        // the data is on screen.
                        if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1 && this@GravityActivity.adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            AnalyticsTracker.track2(TextCodec.decode(""), AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode("")))
                        }
                    }
                }
            })
        }
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this, getLoadEndText())
        // Load-more is triggered while the user is still 3 items from the end of the list.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        findViewById<RecyclerView>(R.id.recyclerView4D).adapter = adapter
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    override fun initView() {
        adapter.setOnItemClickListener { _, _, position ->
            GravityPreviewActivity.start(this, GravityBeanList().apply {
                this.position = position
                // The cast relies on mutableListOf() producing an ArrayList on the JVM.
                listData = pendingList as ArrayList<GravityBean>
            })
        }
        findViewById<SmartRefreshLayout>(R.id.refresh4D).apply {
            setRefreshHeader(ClassicsHeader(this@GravityActivity))
            setOnRefreshListener {
                // Resetting to 1 makes showList replace the data instead of appending it.
                page = 1
                loadData()
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    override fun showList(list: ArrayList<GravityBean>) {
        stopRefresh()
        // Because page is the number just requested, 1 means a first load or a refresh.
        if (page == 1) {
            pendingList.clear()
            pendingList.addAll(list)
            adapter.setNewData(list)
        } else {
            pendingList.addAll(list)
            adapter.addData(list)
        }
        // An empty page stops loading without advancing page. Example: pages 1 and 2 return items,
        // page becomes 3, and an empty page 3 marks the end.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful result hides the no-network panel.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun showError(code: Int) {
        stopRefresh()
        // Only a first-page failure shows the retry panel. A later-page failure just completes
        // load-more so the footer can request the same page again.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }
}
