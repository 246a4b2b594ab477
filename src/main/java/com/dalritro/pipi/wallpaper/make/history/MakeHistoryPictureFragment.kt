/*
 * Shows the user's made pictures as a paged two-column grid with pull-to-refresh and load-more.
 * initListeners requests the current page from the home presenter. setAuthorList receives each
 * page, replaces or appends the grid's items and moves page forward. onValue handles a failed
 * request by stopping the refresh and marking load-more failed. Subclasses can override
 * initListeners and openDetail to load another source and open another detail type while keeping
 * this paging.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AuthorView
import unnamed.BaseLoadMoreFooter
import unnamed.TextCodec
import unnamed.WallPaperListPosition

open class MakeHistoryPictureFragment : BaseFragment(), AuthorView {
    private val adapter = MakeHistoryAdapter()
    val homePresenter: HomePresenter by lazy { HomePresenter(this) }
    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, and
     * pull-to-refresh resets it to 1.
     */
    var page = 1
    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = TextCodec.decode("")
        adapter.setEmptyView(
            emptyView,
        )
    }

    private fun getTagName(): String {
        return TextCodec.decode("")
    }

    private fun finishRefreshing() {
        // requireView throws when the view is gone, so a result arriving after the view is
        // destroyed is swallowed here instead of crashing.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun prepareViews() {
        homePresenter.attachWallPaperListView(this)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getTagName())
        // Starts loading the next page when two items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    /**
     * Subclasses override this to open a different detail type; this one passes type 1 with the
     * clicked position.
     */
    open fun openDetail(list: ArrayList<WallPaperBean>, i: Int) {
        DetailPresenter.DetailLauncher.launch(requireContext(),
            WallPaperListPosition(list, i),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 1)
    }

    override fun initListeners() {
        homePresenter.loadWallPaperCollection(page)
    }

    override fun setAuthorList(cs: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // Example: an empty page 1 shows the empty view and clears the list. Page 3 with 10 items
        // appends them and page becomes 4. Any empty page ends load-more.
        if (page == 1) {
            if (cs.size == 0 ) {
                showEmptyView()
            }
            adapter.setList(cs)
        } else {
            adapter.addData(cs)
        }
        if (cs.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun loadInitialData() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            initListeners()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }
        // Load-more reuses initListeners with the already advanced page. Refresh sets page to 1
        // first, so setAuthorList replaces the list instead of appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            page = 1
            initListeners()
        }
    }

    override fun onValue(reqId: Int) {
        finishRefreshing()
        adapter.loadMoreModule.loadMoreFail()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
