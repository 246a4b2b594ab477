/*
 * Shows one category's magic items in a two-column grid, loaded a page at a time through a
 * HomePresenter that reports back through the MagicView callbacks. newInstance stores the category
 * in the arguments, and prepareViews reads it back and attaches the fragment to the presenter.
 * initListeners sends the request for the current page and category code, so it relies on
 * prepareViews having set the category first. Pull-to-refresh, the no-network retry view and the
 * adapter's load-more listener all call initListeners. The shared page counter decides whether a
 * result replaces the list or is appended to it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.MagicView
import unnamed.NewUserGiftHelper
import unnamed.TextCodec

class NatureMagicItemFragment : BaseFragment(), MagicView {

    /**
     * Stays null when no category was passed, and the request then goes out with an empty code.
     */
    private var category: CategoryBean? = null
    private val presenter = HomePresenter()

    /**
     * Next page to request. It advances only after a non-empty result, and pull-to-refresh resets
     * it to 1. For example, page 1 returns 10 items, so page becomes 2 and the next load-more asks
     * for page 2.
     */
    private var page = 1

    private val adapter = MagicAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    /**
     * With preLoadNumber set to 2, the adapter asks for more before the very last item is reached.
     */
    override fun prepareViews() {
        arguments?.apply {
            category = getSerializable(ARG_CATEGORY) as CategoryBean?
        }
        presenter.attachMagicView(this)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(),requestTag())
        adapter.loadMoreModule.preLoadNumber=2
    }

    /**
     * This is the one request entry point for first load, refresh, retry and load-more, and it
     * always sends the current page value.
     */
    override fun initListeners() {
        presenter.loadMagicSearch(page,category?.code ?:"")
    }

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).apply {
            layoutManager = GridLayoutManager(requireContext(),2)
            adapter = this@NatureMagicItemFragment.adapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
    }

    /**
     * Replaces the data on page 1 and appends on later pages. An empty result marks load-more as
     * ended and leaves page unchanged. Any success hides the no-network view.
     */
    override fun onDataLoaded(list: ArrayList<MagicBean>) {
        finishRefreshing()
        if(page == 1){
            adapter.setNewData(list)
        }else{
            adapter.addData(list)
        }
        if(list.size == 0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * A failure on page 1 shows the no-network view, which retries when tapped. On a later page,
     * load-more is only completed, so page is unchanged and the same page is requested again next
     * time.
     */
    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        if(page == 1){
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindEvents() {
        super.bindEvents()
        NewUserGiftHelper.attachRecyclerView(requireView().findViewById(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling settles, one event is tracked. A second event is tracked
                // only when the list sits at its last item and load-more has already ended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            TextCodec.decode(""),
                            TextCodec.decode(""),
                            actionState = TextCodec.decode("")
                        )
                    )

                    if (requireView().findViewById<RecyclerView>(R.id.listHomeTab) == null) {
                        return
                    }
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager
                            as GridLayoutManager
                    // The list counts as at the bottom when the last fully visible position is the
                    // final index, for example position 19 of 20 items.
                    val isReachBottom = layoutManager.findLastCompletelyVisibleItemPosition() ==
                            layoutManager.itemCount - 1
                    if (isReachBottom) {
                        val isLoadEnd = adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        if (isLoadEnd) {
                            AnalyticsTracker.track2(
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
            }
        })

        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initListeners()
        }
        // Resetting page first makes onDataLoaded replace the old list instead of appending to it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener{
            page = 1
            initListeners()
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // Opens the preview screen and passes the tapped MagicBean as an intent extra.
        adapter.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(requireContext(),MagicPreviewActicity::class.java).apply {
                putExtra(TextCodec.decode(""), adapter.data[position] as MagicBean)
            })
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
    }

    private fun requestTag(): String {
        return TextCodec.decode("")
    }

    companion object{
        private val ARG_CATEGORY = TextCodec.decode("")

        /**
         * Puts the category as a Serializable into a new arguments Bundle; prepareViews later
         * reads it.
         */
        fun newInstance(category: CategoryBean?) : NatureMagicItemFragment{
            return NatureMagicItemFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TextCodec.decode(""),category)
                }
            }
        }
    }

    /**
     * Called from both the success and error callbacks so the refresh header stops either way.
     */
    private fun finishRefreshing(){
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic)?.finishRefresh()
        }catch (e:Exception){
            //忽略结束刷新时的异常
        }
    }
}
