/*
 * Shows paged wallpaper search results for one keyword and channel in a two-column grid, mixing
 * ads into each page through ListDataHelper. A call to search() stores the keyword, resets page to
 * 1 and runs initListeners, which asks WallPaperRepository for that page; the repository answers
 * through the SearchResultView callbacks showResults or onValue. Scrolling near the end runs
 * initListeners again, so the page counter is the only state linking one request to the next. The
 * fragment is on the EventBus between prepareViews and onDestroy: it receives InteractionState to
 * update collect and like counts in place, and it posts BelongState after a first page loads or
 * fails.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.BelongState
import unnamed.InteractionState
import unnamed.SearchResultView
import unnamed.TextCodec
import unnamed.WallPaperListPosition
import unnamed.WallPaperRepository

class WallpaperList4SearchFragment : BaseFragment(), SearchResultView {

    // ── 配置 ──────────────────────────────────────────────────────────────────
    var keyword   = ""
    var channelId = 0
    /**
     * Returns this so it can be chained after construction. The adapter gets channelId when it is
     * built in prepareViews, so it should be set before then.
     */
    fun withChannelId(channelId: Int): WallpaperList4SearchFragment {
        this.channelId = channelId
        return this
    }

    // ── 数据 ──────────────────────────────────────────────────────────────────
    var adapter: WallPaperListAdapter? = null
    var wallpapers   = arrayListOf<WallPaperBean>()
    var dataHelper   = ListDataHelper()   // 封装广告注入逻辑
    /**
     * Holds the 1-based page to request next. search() sets it back to 1, and showResults raises
     * it only after a full page arrives.
     */
    var page         = 1
    private val pageSize     = 10
    var presenter: WallPaperRepository? = null

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_search_result

    // ── 初始化 ─────────────────────────────────────────────────────────────────
    override fun prepareViews() {
        super.prepareViews()
        // Makes this fragment the listener, so fetch results come back through showResults or
        // onValue.
        presenter = WallPaperRepository().also { it.setWallPaperListener(this) }

        adapter = WallPaperListAdapter(requireActivity(), wallpapers, true, channelId).apply {
            setAdTagOne(AdTag.AD_33024)
            setAdTagTwo(AdTag.AD_33016)
        }
        adapter?.loadMoreModule?.let {
            it.loadMoreView = BaseLoadMoreFooter(requireContext(), TextCodec.decode(""))
            // Load more is triggered while pageSize (10) items are still left below the visible
            // area.
            it.preLoadNumber = pageSize
        }
        // This registration lets onMessageEvent receive InteractionState events. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun setupViews() {
        super.setupViews()
        val lm = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.layoutManager = lm
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun loadInitialData() {
        super.loadInitialData()

        // Reads the adapter's own list, so the position matches the list on screen, including any
        // items added by dataHelper.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.launch(
                requireContext(), WallPaperListPosition(data, position),
                pageTag = PageTag.SEARCH,
                type = channelId
            )
            WallPaperModuleHelper.reportWallpaperCounts(
                4, data[position].id
            )
        }
        // Load more runs the same fetch with the current page, which showResults has already moved
        // forward.
        adapter?.loadMoreModule?.setOnLoadMoreListener { initListeners() }
    }

    override fun initListeners() {
        super.initListeners()
        // With an empty keyword no request is made, so nothing loads until search() provides one.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.fetchWallPapers(keyword, page, pageSize, channelId)
        }
    }

    // ── 收藏/点赞状态更新 ─────────────────────────────────────────────────────
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: InteractionState) {
        // change stays at -1 when no item has the event's wallpaper id.
        val data   = adapter?.data as ArrayList<WallPaperBean>
        var change = -1
        for ((i, wp) in data.withIndex()) {
            if (wp.id != state.wallpaperIdValue) continue
            change = i
            // Only the first true flag applies, checked in the order collect, like, cancel
            // collect, cancel like.
            when {
                state.isClickCol -> { wp.collectNum = wp.collectNum + 1; wp.collectStatus = true }
                state.isLiked    -> { wp.likeNum = wp.likeNum + 1;       wp.likeStatus = true }
                state.isClickCancelCol -> { wp.collectNum = wp.collectNum - 1; wp.collectStatus = false }
                state.isClickCancelLike -> { wp.likeNum = wp.likeNum - 1;      wp.likeStatus = false }
            }
            Tag.log(TextCodec.decode("") + wp)
            // Stops at the first match, so a later item with the same id is left unchanged.
            break
        }
        adapter?.notifyItemChanged(change)
    }

    override fun showResults(wallpapers: ArrayList<WallPaperBean>, tag: String) {
        // Page 1 replaces the whole list, while later pages are appended.
        if (page == 1) {
            rcvWallpaperListFrag.scrollToPosition(0)
            // 首页结果由 dataHelper 重置后重新注入广告
            dataHelper.reset()
            adapter?.setList(dataHelper.buildList(wallpapers) { wp, t ->
                dataHelper.bindAd(wp, t)
            })

            // 空结果时显示空视图
            if (wallpapers.isEmpty()) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                // BelongState tells subscribers whether this channel had any results.
                EventBus.getDefault().post(BelongState(channelId, false))
            } else {
                EventBus.getDefault().post(BelongState(channelId, true))
            }

            AnalyticsTracker.track2(TextCodec.decode(""),
                AnalyticsTracker.buildParams(
                    TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""),
                    TextCodec.decode(if (wallpapers.isEmpty()) "" else ""),
                    TextCodec.decode(if (channelId == 0) "" else "")
                )
            )
        } else {
            adapter?.addData(dataHelper.buildList(wallpapers) { wp, t ->
                dataHelper.bindAd(wp, t)
            })
        }

        // Counts raw results before ads are added. With 10 results, loadMoreComplete runs and page
        // goes from 1 to 2. With 7 results, loadMoreEnd runs, page stays the same and loading
        // stops.
        if (wallpapers.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    override fun onValue(code: Int) {
        try {
            // Clears the loading state of load more even when the request failed.
            adapter?.loadMoreModule?.loadMoreComplete()
            // A failure replaces the content only on the first page. On later pages the items
            // already shown stay.
            if (page == 1) {
                // 加载失败时也显示空视图
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(BelongState(channelId, false))
            }
        } catch (e: Exception) {}
    }

    // ── 外部调用入口 ─────────────────────────────────────────────────────────
    fun search(keyword: String) {
        this.keyword = keyword
        // Page is reset before the fetch so showResults treats the response as a new list rather
        // than appending it.
        this.page    = 1
        initListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
