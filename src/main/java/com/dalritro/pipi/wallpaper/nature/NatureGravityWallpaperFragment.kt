/*
 * Shows a paged two-column grid of gravity wallpapers that HomePresenter loads, with
 * pull-to-refresh and load-more. Load-more, refresh and the no-network panel all go through
 * initListeners, which requests the current page. The presenter reports back through showList or
 * showError. The shared page counter ties these together: refresh resets it to 1, and only a
 * non-empty result advances it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.GravityView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityView {

    private val gravityAdapter = GravityAdapter()
    private var presenter = HomePresenter()

    /**
     * The next page to request, starting at 1.
     */
    private var page: Int = 1
    /**
     * Reset before each first-page result, then used to build adapter rows from every loaded
     * batch, with bindAd as the per-bean callback.
     */
    private var listDataHelper = ListDataHelper()

    private fun getPageTag(): String {
        return StringDecoder.decode("")
    }

    private fun getScreenName(): String {
        return StringDecoder.decode("")
    }

    override fun prepareViews() {
        // Bound before any request so that presenter callbacks reach this fragment.
        presenter.bindGravityView(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        NewUserGiftHelper.attachRecyclerView(recyclerView4D)

        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 在滑动停止时检查是否滑动到了底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Sent every time scrolling settles, whether or not the bottom was reached.
                    AnalyticsTracker.track2(
                        StringDecoder.decode(""),
                        AnalyticsTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            null,
                            StringDecoder.decode("")
                        )
                    )
                    val lm: GridLayoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    // With 20 rows, reaching the bottom gives a last fully visible index of 19,
                    // which equals itemCount 20 minus 1.
                    val lastItem: Int = lm.findLastCompletelyVisibleItemPosition()
                    val maxItem = lm.itemCount
                    // 当我完全看到了列表的最后一项后并且当前没有在加载更多数据
                    if (lastItem == maxItem - 1
                        && gravityAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        // Sent only when the bottom is fully visible after load-more has been
                        // marked as ended.
                        AnalyticsTracker.track2(
                            StringDecoder.decode(""),
                            AnalyticsTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
        // The !! throws if the fragment has no context at this point.
        gravityAdapter.loadMoreModule.loadMoreView =
            BaseLoadMoreFooter(context?.applicationContext!!, getPageTag())
        // Load-more fires once the user is within 3 items of the end.
        gravityAdapter.loadMoreModule.preLoadNumber = 3
        // Requests the page that showList already advanced to.
        gravityAdapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        recyclerView4D.adapter = gravityAdapter

        // Retries the same page, because showError leaves page unchanged.
        clNoNetRoot.setOnClickListener {
            initListeners()
        }
    }

    // 按当前页码请求列表数据
    override fun initListeners() {
        presenter.loadGravityList(page)
    }

    override fun setupViews() {
        // The preview receives the whole current adapter list plus the tapped index.
        gravityAdapter.setOnItemClickListener { _, _, position ->
            GravityPreviewActivity.start(
                requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    listData = gravityAdapter.data as ArrayList<GravityBean>
                }
            )
        }

        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Resetting page before the request makes showList replace the list instead of
            // appending to it.
            page = 1
            initListeners()
        }
    }

    private fun stopRefreshing() {
        // Any exception from finishing the refresh is ignored, so list and error handling still
        // run.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature

    override fun loadData() = super<BaseFragment>.loadData()

    /**
     * Example: the page 1 response has 10 items, so the list is replaced and page becomes 2; the
     * next load appends page 2. An empty batch ends load-more and leaves page as it is.
     */
    override fun showList(list: ArrayList<GravityBean>) {
        stopRefreshing()
        if (page == 1) {
            listDataHelper.reset()
            gravityAdapter.setList(
                listDataHelper.buildList(list) { bean, type ->
                    listDataHelper.bindAd(bean, type)
                }
            )
        } else {
            gravityAdapter.addData(
                listDataHelper.buildList(list) { bean, type ->
                    listDataHelper.bindAd(bean, type)
                }
            )
        }
        if (list.size == 0) {
            gravityAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network panel.
        clNoNetRoot.visibility = View.GONE
    }

    override fun showError(code: Int) {
        stopRefreshing()
        // A first-page failure shows the no-network panel; a later failure only completes
        // load-more so that the footer stops loading.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            gravityAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
