/*
 * Shows one author's wallpapers in a two-column grid, paging through HomePresenter with the author
 * name as the key. loadInitialData requests the current page, and the presenter answers through
 * setAuthorList or onValue. Both of those end the pull-to-refresh and update the adapter's
 * load-more state. Page 1 replaces the list and later pages append to it. Tapping an item opens
 * the detail screen with the whole loaded list.
 */
package com.dalritro.pipi.wallpaper.author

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
import unnamed.StringDecoder
import unnamed.WallPaperListPosition

/**
 * 同一个作者的壁纸列表
 */
open class AuthorPictureFragment : BaseFragment, AuthorView {

    private val adapter = AuthorAdapter()
    var page = 1
    var authorName: String = ""

    val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    constructor()

    /**
     * Stores the author name used as the search key. The no-argument constructor leaves it empty.
     */
    constructor(authorName:String) : super() {
        this.authorName = authorName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun setupViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).run {
            layoutManager = GridLayoutManager(requireContext(),2)
            adapter = this@AuthorPictureFragment.adapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(requireContext())
        )
    }

    override fun prepareViews() {
        homePresenter.attachWallPaperListView(this)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getUrl())
        // Starts loading the next page when two items remain before the end of the list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadInitialData() {
        homePresenter.loadWallPaperByKey(page, authorName, 1)
    }

    private fun finishRefresh() {
        // requireView throws once the view is gone, and a late presenter callback can arrive after
        // that.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun setAuthorList(list: ArrayList<WallPaperBean>) {
        finishRefresh()
        if (page == 1)
            adapter.setList(list)
        else
            adapter.addData(list)

        // An empty page stops further load-more. Otherwise page is incremented, so after page 1
        // arrives the next request asks for page 2.
        if (list.isNullOrEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            ++page
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onValue(errorCode: Int) {
        finishRefresh()
        // page is not advanced on failure, so a retry asks for the same page again.
        adapter.loadMoreModule.loadMoreFail()
    }

    override fun initListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Reuses the initial load, so each call fetches whatever page currently holds.
            loadInitialData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            openDetail(
                adapter.data as ArrayList<WallPaperBean>, position
            )
        }
    }

    private fun getUrl(): String {
        return StringDecoder.decode("")
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.DetailLauncher.launch(requireContext(), WallPaperListPosition(list, position),
            pageTag = PageTag.AUTHOR_VIEW, type = 1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
