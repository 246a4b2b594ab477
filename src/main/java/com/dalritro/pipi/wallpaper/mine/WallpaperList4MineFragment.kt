/*
 * Shows the user's wallpapers in a two-column grid, loading them page by page through a
 * WallpaperLoader and updating collect and like counts from EventBus events. The builder calls
 * setMode and withKeyword must run before prepareViews, because that is where the adapter, the
 * page size and the presenter are built from them. setupViews attaches the grid, and
 * loadInitialData wires up the refresh, item click and load-more listeners. Each fetch goes
 * through initListeners using pageNumber, keyword, pageSize and mode. Results come back to
 * showWallpapers or onLoadError, which replace or append rows and decide whether more pages
 * follow.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseLoadMoreFooter
import unnamed.InteractionState
import unnamed.TextCodec
import unnamed.WallPaperListPosition
import unnamed.SortedWallpaperView
import unnamed.WallpaperLoader

class WallpaperList4MineFragment : BaseFragment(), SortedWallpaperView {
    private lateinit var presenter: WallpaperLoader
    /**
     * Mode is copied into the adapter at construction, passed with every fetch and used as the
     * detail screen's type. A change after prepareViews therefore does not reach the existing
     * adapter.
     */
    private var mode = 0

    fun setMode(value: Int): WallpaperList4MineFragment {
        mode = value
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine
    lateinit var adapter: WallPaperListAdapter
    private var wallpapers = arrayListOf<WallPaperBean>()
    var keyword = ""
    /**
     * One-based page index. Refresh resets it to 1, and it advances only after a full page
     * arrives.
     */
    var pageNumber = 1
    private var pageSize = 10

    fun updateMode(value: Int) {
        mode = value
    }

    fun getMode(): Int = mode

    fun setPresenter(r: WallpaperLoader) {
        presenter = r
    }

    fun getPresenter(): WallpaperLoader = presenter

    override fun prepareViews() {
        super.prepareViews()

        // The page size depends on the keyword: 50 when it matches the decoded value, 10
        // otherwise. It must be set before preLoadNumber below copies it.
        pageSize = if (keyword == TextCodec.decode("")) 50 else 10
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, mode)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getSortKey(keyword))
        // Load-more fires once the user scrolls within pageSize items of the end, for example 10
        // rows before the end when pageSize is 10.
        adapter.loadMoreModule.preLoadNumber = pageSize

        setPresenter(WallpaperLoader(this))

        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    fun withKeyword(s: String): WallpaperList4MineFragment {
        keyword = s
        return this
    }

    override fun loadInitialData() {
        super.loadInitialData()
        val fragment = this

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { _ ->
                fragment.resetAndLoad()
            }

        adapter.setOnItemClickListener { adapter, view, position ->
            openWallpaperDetail(fragment, adapter, view, position)
        }

        // Load-more reuses initListeners, so it fetches whatever pageNumber showWallpapers last
        // left.
        adapter.loadMoreModule.setOnLoadMoreListener {
            fragment.initListeners()
        }
    }

    override fun setupViews() {
        super.setupViews()

        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(
            ClassicsHeader(
                requireContext()
            )
        )

        val list = requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        list.layoutManager = GridLayoutManager(requireContext(), 2)
        list.adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // Every fetch, whether initial, refresh or load-more, passes through here with the
        // fragment's current paging state.
        presenter.fetchWallpapersBySort(pageNumber, keyword, pageSize, mode)
    }

    fun setWallpapers(list: ArrayList<WallPaperBean>) {
        wallpapers = list
    }

    fun getWallpapers(): ArrayList<WallPaperBean> = wallpapers

    /**
     * requireView throws when the view is gone, and this catch swallows that, so late results do
     * not crash.
     */
    fun finishRefresh7() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: java.lang.Exception) {

        }
    }

    override fun showWallpapers(list: ArrayList<WallPaperBean>) {

        // Page 1 replaces the rows and ends the pull-to-refresh, while later pages are appended.
        if (pageNumber == 1) {

            finishRefresh7()

            adapter.setList(list)
            if (list.size == 0) {
                // The empty view is built only while the fragment still has a context.
                if (getContext() != null) {
                    val emptyView = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val re = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    re.text = getEmptyText(keyword)
                    adapter.setEmptyView(emptyView)
                }

            }

        } else adapter.addData(list)

        // With pageSize 10, a page of 10 calls loadMoreComplete and moves pageNumber from 1 to 2,
        // while a page of 7 calls loadMoreEnd. When the keyword matches the decoded value, paging
        // always ends after one response.
        if (list.size >= pageSize && keyword != TextCodec.decode("")
        ) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else adapter.loadMoreModule.loadMoreEnd()
    }

    private fun getSortKey(s: String): String {

        return when (s) {
            TextCodec.decode("") -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
    }

    /**
     * Pull-to-refresh restarts from page 1, and showWallpapers then replaces the list rather than
     * appending.
     */
    private fun resetAndLoad() {
        pageNumber = 1
        initListeners()
    }

    /**
     * Stops both spinners and leaves pageNumber unchanged, so the next load-more asks for the same
     * page again.
     */
    override fun onLoadError(code: Int) {
        try {
            finishRefresh7()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: java.lang.Exception) {

        }

        if (pageNumber == 1 && getContext() != null) {
            val emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                getEmptyText(keyword)
            adapter.setEmptyView(emptyView)
        }

    }

    /**
     * Picks the empty-list message for the keyword, falling back to a single space when nothing
     * matches.
     */
    private fun getEmptyText(s: String): String {
        return when (s) {
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            else -> " "
        }
    }

    private fun openWallpaperDetail(fragment: WallpaperList4MineFragment, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The whole list is handed to the detail screen along with the tapped position, so it can
        // move between neighbouring wallpapers.
        val list = adapter.data as ArrayList<WallPaperBean>

        DetailPresenter.launch(
            fragment.requireContext(),
            WallPaperListPosition(list, position),
            pageTag = PageTag.MINE,
            type = fragment.getMode()
        )
        WallPaperModuleHelper.reportWallpaperCounts(4, list[position].id)
    }

    /**
     * Runs on the main thread. It updates only the first row whose id matches, and applies only
     * the first true flag in the order collect, like, cancel collect, cancel like. For example, a
     * like takes likeNum from 3 to 4 and sets likeStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: InteractionState) {
        val list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == state.wallpaperIdValue) {
                if (state.isClickCol) {
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (state.isLiked) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (state.isClickCancelCol) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (state.isClickCancelLike) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }

                Tag.log(TextCodec.decode("") + bean)
                break
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, in onDestroy rather than onDestroyView, matches the single
        // registration made in prepareViews.
        EventBus.getDefault().unregister(this)
    }

}
