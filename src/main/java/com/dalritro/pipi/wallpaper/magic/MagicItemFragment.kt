/*
 * Shows a paged two-column grid of magic items with pull-to-refresh, load-more paging, a
 * no-network overlay and tap-through to a preview screen. The fragment attaches itself to a
 * HomePresenter and requests pages through initListeners using the current page number. Results
 * come back through onDataLoaded or onLoadError, which update the adapter, the refresh header and
 * the overlay. The page field is the shared cursor: it is reset to 1 on refresh, advanced only
 * after a non-empty page arrives, and decides whether results replace or extend the list. Item
 * taps and scroll idling are reported to AnalyticsTracker.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.MagicView
import unnamed.NewUserGiftHelper
import unnamed.TextCodec

open class MagicItemFragment : BaseFragment, MagicView {

    /**
     * Next page to request. It starts at 1 and only onDataLoaded increases it, so a failed request
     * leaves it unchanged and the next request asks for the same page again.
     */
    var page: Int = 1

    private var adapter = MagicAdapter()

    var presenter: HomePresenter = HomePresenter()

    private val listDataHelper = ListDataHelper()

    /**
     * Category passed on to the preview screen; it stays null when the no-argument constructor is
     * used.
     */
    private var category: CategoryBean? = null

    constructor()

    constructor(category: CategoryBean) {
        this.category = category
    }

    /**
     * requireView throws when the fragment currently has no view, so the try swallows that case
     * and the refresh header is left as it is.
     */
    private fun stopRefresh() = try {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
    } catch (e: Exception) {
        // ignore
    }

    /**
     * Setting the cursor back to 1 before requesting makes the response replace the list instead
     * of appending to it. The RefreshLayout argument is not used.
     */
    private fun reloadFirstPage(it: RefreshLayout) {
        page = 1
        initListeners()
    }

    private fun onItemClick(
        adp: BaseQuickAdapter<*, *>,
        view: View,
        pos: Int
    ) {
        // The cast assumes the adapter entry at pos is a MagicBean; its id is what gets sent as
        // modulesId.
        val item = adp.data[pos] as MagicBean
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                TextCodec.decode(""),
                modulesId = item.id
            )
        )
        MagicPreviewActicity.startMagicPreview(requireContext(), item, category)
    }

    private fun getPageKey(): String = TextCodec.decode("")

    /**
     * Called on each load-more trigger. Page was already advanced after the last success, so this
     * asks for the next page, or repeats the one that failed.
     */
    private fun onRetry() {
        initListeners()
    }

    private fun onNoNetClick(view: View) {
        initListeners()
    }

    override fun prepareViews() {
        presenter.attachMagicView(this)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getPageKey())
        // Load-more starts when the user is within 2 items of the end, before the footer itself is
        // reached.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Rebinds every item after the base logging has run.
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout

    override fun initListeners() {
        presenter.loadMagicSearch(page, TextCodec.decode(""))
    }

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * Example: a first call with 20 items replaces the list and moves page to 2. A later call with
     * 0 items appends nothing and marks load-more as ended, so the footer stops asking for more.
     */
    override fun onDataLoaded(items: ArrayList<MagicBean>) {
        stopRefresh()
        if (page == 1) {
            // Only a first-page load clears the helper, so later pages are built on whatever it
            // kept from earlier ones.
            listDataHelper.reset()
            adapter.setList(listDataHelper.buildList(items) { content, adType ->
                listDataHelper.bindAd(content, adType)
            })
        } else {
            adapter.addData(listDataHelper.buildList(items) { content, adType ->
                listDataHelper.bindAd(content, adType)
            })
        }

        if (items.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful response, even an empty one, hides the no-network overlay.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        stopRefresh()

        // On page 1 the overlay is shown. For later pages the footer is only returned to its
        // complete state, so scrolling can trigger the same page again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        AnalyticsTracker.track(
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


    override fun bindEvents() {
        super.bindEvents()
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AnalyticsTracker.track(
                            TextCodec.decode(""),
                            AnalyticsTracker.buildParams(
                                TextCodec.decode(""),
                                TextCodec.decode(""),
                                modulesArea = TextCodec.decode(""),
                                clickContent = TextCodec.decode("")
                            )
                        )

                        // 视图已销毁时不再处理
                        val list = view?.findViewById<RecyclerView>(R.id.recyclerViewMagic) ?: return
                        // setupViews installs a GridLayoutManager, so this cast depends on that
                        // call having run first.
                        val layoutManager = list.layoutManager as GridLayoutManager
                        // The end-of-list event is recorded only when the last item is fully
                        // visible and load-more has already ended. Reaching the bottom while more
                        // pages remain records nothing extra here.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                AnalyticsTracker.track(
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
                }
            })

        // Tapping the overlay re-requests the current page. That page is always 1 when onLoadError
        // showed the overlay.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onNoNetClick(it)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            reloadFirstPage(it)
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()

        adapter.setOnItemClickListener { _adapter, view, position ->
            onItemClick(_adapter, view, position)
        }

        // Every load-more trigger goes through onRetry, which simply re-runs the request for the
        // current page value.
        adapter.loadMoreModule.setOnLoadMoreListener {
            onRetry()
        }
    }
}
