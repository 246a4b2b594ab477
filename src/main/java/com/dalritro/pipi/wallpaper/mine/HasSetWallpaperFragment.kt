/*
 * Shows a two-column grid of wallpapers that loads page by page, with pull-to-refresh and
 * load-more. Pulling to refresh resets pageIndex to 1, and load-more keeps the current value; both
 * then call initListeners, which asks WallpaperLoader for that page. The loader answers through
 * setWallpapers or onLoadError. Both use pageIndex to decide whether to replace the list and show
 * the empty view (page 1) or to append. prepareViews must run before setupViews and
 * loadInitialData, because it creates the lateinit adapter. It also registers with EventBus, so
 * InteractionState events can update like and collect counts in place until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BaseLoadMoreFooter
import unnamed.InteractionState
import unnamed.TextCodec
import unnamed.WallPaperListPosition
import unnamed.WallpaperListView
import unnamed.WallpaperLoader

/**
 * //壁纸
 */
class HasSetWallpaperFragment : BaseFragment(), WallpaperListView {
    /**
     * Created on first use; passing this means results come back through the WallpaperListView
     * callbacks below.
     */
    private val minePresenter by lazy {
        WallpaperLoader(this)
    }

    lateinit var adapter: WallPaperListAdapter
    var wallPaperList = arrayListOf<WallPaperBean>()

    /**
     * Next page to request, counting from 1; the value 1 makes the next result replace the list
     * instead of appending to it.
     */
    var pageIndex = 1
    private var pageSize = 10
    /**
     * Set through withTabType before prepareViews, because the adapter captures it when
     * constructed; it is also sent to the loader and the detail screen.
     */
    var tabType = 0

    /**
     * Returns this so the setter can be chained right after construction.
     */
    fun withTabType(type: Int): HasSetWallpaperFragment {
        tabType = type
        return this
    }

    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    override fun prepareViews() {
        super.prepareViews()
        adapter = WallPaperListAdapter(requireActivity(), wallPaperList, false, tabType)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(requireContext(), getListTag())
        // Load-more fires when the list gets within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Pairs with the unregister in onDestroy, not onDestroyView, so events keep arriving while
        // only the view is gone.
        EventBus.getDefault().register(this)
    }

    override fun setupViews() {
        super.setupViews()
        srlWallPaperList
            .setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager =
            GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun loadInitialData() {
        super.loadInitialData()
        srlWallPaperList
            .setOnRefreshListener { onRefresh() }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
    }

    private fun loadMore() {
        // Requests the current pageIndex, which setWallpapers already advanced after the last full
        // page.
        initListeners()
    }

    private fun onRefresh() {
        reloadFirstPage()
    }

    private fun reloadFirstPage() {
        // Resetting here makes the next setWallpapers call replace the data and finish the refresh
        // header.
        pageIndex = 1
        initListeners()
    }

    override fun onLoadError(columnType: Int) {
        // Stops both the refresh and load-more indicators, ignoring any exception they throw.
        try {
            finishRefresh6()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        context?.let {
            // A failure on a later page keeps the items already shown; only a first-page failure
            // installs the empty view.
            if (pageIndex == 1) {
                val emptyView = LayoutInflater.from(it)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.tvEmptyForWallpaperList.text = (
                        getEmptyText()
                        )
                adapter.setEmptyView(emptyView)
            }
        }
    }

    override fun setWallpapers(walls: ArrayList<WallPaperBean>) {
        if (pageIndex == 1) {
            finishRefresh6()
            adapter.setNewData(walls)
            context?.let {
                if (walls.size == 0) {
                    val emptyView = LayoutInflater.from(it)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.tvEmptyForWallpaperList.text = (
                            getEmptyText()
                            )
                    adapter.setEmptyView(emptyView)
                }
            }

        } else {
            adapter.addData(walls)
        }
        // With pageSize 10, ten items move pageIndex from 1 to 2 and allow more loads; seven items
        // call loadMoreEnd, which stops further load-more.
        if (walls.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefresh6() {
        // Any exception from reaching or finishing the refresh layout is swallowed.
        try {
            val smartRefreshLayout =
                srlWallPaperList
            smartRefreshLayout.finishRefresh()
        } catch (e: Exception) {
        }

    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The whole list and the tapped position go to the detail screen; the report uses the
        // tapped item's id.
        val shareWallpaperList = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.DetailLauncher.launch(
            requireContext(),
            WallPaperListPosition(shareWallpaperList, position),
            pageTag = PageTag.MINE,
            type = tabType
        )
        WallPaperModuleHelper.reportWallpaperCounts(4, shareWallpaperList[position].id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  //onMessageEvent 为接收消息的函数
    fun onMessageEvent(va: InteractionState) {
        (adapter.data as ArrayList<WallPaperBean>).forEach {
            if (it.id == va.wallpaperIdValue) {
                if (va.isClickCol) {
                    it.collectNum = it.collectNum + 1
                    it.collectStatus = true
                } else if (va.isLiked) {
                    it.likeNum = it.likeNum + 1
                    it.likeStatus = true
                } else if (va.isClickCancelCol) {
                    it.collectNum = it.collectNum - 1
                    it.collectStatus = false
                } else if (va.isClickCancelLike) {
                    it.likeNum = it.likeNum - 1
                    it.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + it)

                return
            }
        }
    }

    override fun initListeners() {
        super.initListeners()
        // Uses the current pageIndex, pageSize and tabType; the reply arrives in setWallpapers or
        // onLoadError.
        minePresenter.fetchWallpapers(pageIndex, pageSize, tabType)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getEmptyText(): String = TextCodec.decode("")

    private fun getListTag(): String = TextCodec.decode("")

}
