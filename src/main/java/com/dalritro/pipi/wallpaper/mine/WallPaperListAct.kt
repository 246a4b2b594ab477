/*
 * Shows a two-column, paged grid of wallpapers for one category taken from the launching intent.
 * Pages are fetched through a WallpaperLoader, and results come back through the
 * SortedWallpaperView callbacks showWallpapers and onLoadError. initObservers reads the category,
 * picks the page size, and builds the adapter and presenter; adapter is lateinit, so this must run
 * before initView and setupListeners touch it. Pull-to-refresh resets paging to page 1, load-more
 * requests the current page, and page only advances after a full page arrives. Collect and like
 * events from EventBus update the matching bean in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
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

class WallPaperListAct : BaseActivity(), SortedWallpaperView {

    /**
     * Emptying the cache makes later findViewCached calls fall back to findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A found view is stored by id, so each id is searched once; a missing view is not cached and
     * is searched again on every call.
     */
    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]

        if (view == null) {
            view = findViewById(id)

            if (view == null) {
                return null
            }

            viewCache[id] = view
        }

        return view
    }

    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so changing adapter data here does not race with list drawing. Only
     * the first bean with a matching id is changed, because the return leaves the whole method.
     * The flags are tested in order, so only one action is applied per event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(
            state: InteractionState
    ) {
        @Suppress("UNCHECKED_CAST")
        val wallPapers = adapter.data as ArrayList<WallPaperBean>
        wallPapers.forEach { bean ->
            if (bean.id == state.wallpaperIdValue) {
                if (state.isClickCol) {
                    // For example, collectNum 3 becomes 4 and collectStatus becomes true.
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
                return
            }
        }
    }

    var pageTitle = ""

    var category = ""

    /**
     * Initial backing list handed to the adapter in initObservers.
     */
    var wallPapers = arrayListOf<WallPaperBean>()

    lateinit var adapter: WallPaperListAdapter

    /**
     * Next page to request, starting at 1; refresh resets it and a full result advances it.
     */
    var page = 1

    /**
     * Replaced in initObservers with 10, or 50 for one category.
     */
    var pageSize = 10

    lateinit var presenter: WallpaperLoader

    /**
     * Page 1 replaces the adapter data and stops the refresh spinner; later pages are appended. An
     * empty first page also gets the empty view with category-specific text.
     */
    override fun showWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            stopRefreshing()
            adapter.setNewData(wallpapers)

            if (wallpapers.size == 0) {
                val emptyView = LayoutInflater.from(this@WallPaperListAct).inflate(
                    R.layout.layout_empty_for_wallpaper_list,
                    null
                )
                val tvEmptyForWallpaperList =
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.text = getEmptyText(category)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallpapers)
        }

        // With pageSize 10, a first page of 10 items marks load-more complete and sets page to 2;
        // 7 items ends load-more and leaves page at 1. For the one excluded category, load-more
        // always ends after a single fetch.
        if (wallpapers.size >= pageSize && category != TextCodec.decode("")) {
            // 成功
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Exceptions are swallowed, so a failure to stop the refresh header does not stop the data
     * from being shown.
     */
    fun stopRefreshing() {
        try {
            (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    override fun initView() {
        super.initView()

        (findViewCached(R.id.tvTitle) as TextView).text = pageTitle

        (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(this))
        (findViewCached(R.id.listWallPaperListAct) as RecyclerView).layoutManager = GridLayoutManager(this, 2)
        (findViewCached(R.id.listWallPaperListAct) as RecyclerView).adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()

        // waiting refresh
        (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).setOnRefreshListener {
            resetAndLoad()
        }

        // wall paper click
        adapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            val items = adapter.data as ArrayList<WallPaperBean>
            // The launch receives the full current list and the tapped index, tagged as coming
            // from the MINE page.
            DetailPresenter.DetailLauncher.launch(
                this@WallPaperListAct,
                WallPaperListPosition(items, position), pageTag = PageTag.MINE
            )

            WallPaperModuleHelper.reportWallpaperStats(4, items[position].id)
        }

        // load more
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Fetches whatever page currently holds, which showWallpapers advanced after the last
            // full result.
            initData()
        }
    }

    override fun initData() {
        super.initData()

        // Results arrive later through showWallpapers or onLoadError.
        presenter.fetchWallpapersBySort(page, category, pageSize)
    }

    private fun resetAndLoad() {
        page = 1
        initData()
    }

    /**
     * Maps the category to the page title; any category not listed gets the else value.
     */
    private fun normalizeType(category: String): String {
        return when (category) {
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            else -> TextCodec.decode("")
        }
    }

    /**
     * Picks the type string given to the load-more footer, with one category treated differently
     * from all others.
     */
    private fun resolveType(category: String): String {
        return if (category == TextCodec.decode("")) {
            TextCodec.decode("")
        } else {
            TextCodec.decode("")
        }
    }

    /**
     * Categories not listed get a single space as empty text.
     */
    private fun getEmptyText(category: String): String {
        return when (category) {
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            TextCodec.decode("") -> TextCodec.decode("")
            else -> " "
        }
    }

    /**
     * page is left unchanged here, so the next load-more retries the same page.
     */
    override fun onLoadError(errorCode: Int) {
        // 异常
        try {
            stopRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a failed first page shows the empty view; data from earlier pages stays in place.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this@WallPaperListAct).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
            val tvEmptyForWallpaperList =
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmptyForWallpaperList.text = getEmptyText(category)
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initObservers() {
        super.initObservers()

        // A missing extra gives an empty category instead of null.
        category = intent.getStringExtra(TextCodec.decode("")) ?: ""
        pageSize = 10
        if (category == TextCodec.decode("")) {
            pageSize = 50
        }
        pageTitle = normalizeType(category)

        adapter = WallPaperListAdapter(this@WallPaperListAct, wallPapers, false)
        val type = resolveType(category)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this@WallPaperListAct, type)

        // Load-more is triggered once the list is within pageSize items of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = WallpaperLoader(this@WallPaperListAct)

        // Registration comes after the adapter is built, since onMessageEvent reads adapter.data.
        EventBus.getDefault().register(this@WallPaperListAct)
    }
}
