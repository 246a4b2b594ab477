/*
 * Shows a two-column grid of wallpapers that is loaded page by page through HomePresenter, with
 * pull-to-refresh and load-more. initObservers builds the adapter and presenter and registers for
 * EventBus. initView and setupListeners then wire the views, so both depend on the adapter already
 * existing. initData asks the presenter for the current page, and the presenter answers through
 * setFeaturedList on success or onValue otherwise. The shared `page` counter is reset to 1 by
 * refresh and advanced only after a full page arrives. EventBus interaction events patch list
 * items in place until onDestroy unregisters.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfigHelper
import unnamed.BaseLoadMoreFooter
import unnamed.FeaturedView
import unnamed.InteractionState
import unnamed.TextCodec
import unnamed.WallPaperListPosition

class WallPaperList44KActivity : BaseActivity(), FeaturedView {

    /**
     * Lookup cache for findViewCached, keyed by view id; clearViewCache empties it.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    var source: String = ""
    /**
     * Makes the progress bar appear only on the very first page-1 load, so later pull-to-refreshes
     * rely on the refresh header alone.
     */
    var firstLoad = true
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()
    /**
     * The next page to request, starting at 1; only setFeaturedList advances it, and
     * reloadFromFirstPage resets it.
     */
    var page = 1
    var pageSize = 10

    override fun initView() {
        super.initView()
        (findViewCached(R.id.tvTitle) as TextView).text = TextCodec.decode("")
        val srl = findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout
        srl.setRefreshHeader(ClassicsHeader(this))
        val rv = findViewCached(R.id.listWallPaperListAct) as RecyclerView
        rv.layoutManager = GridLayoutManager(this, 2)
        // `adapter` is lateinit and assigned in initObservers, so that method must already have
        // run or this access throws.
        rv.adapter = adapter
    }

    override fun setupListeners() {
        super.setupListeners()
        val srl = findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout
        srl.setOnRefreshListener { refreshLayout -> onRefreshRequested(refreshLayout) }
        adapter.setOnItemClickListener { quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int ->
            onWallPaperClick(quickAdapter, view, i)
        }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMoreRequested() }
        val rv = findViewCached(R.id.listWallPaperListAct) as RecyclerView
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each time scrolling stops, a tracking event is sent, whatever the position.
                    AnalyticsTracker.track2(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), actionType = TextCodec.decode(""))
                    )
                    val manager = (findViewCached(R.id.listWallPaperListAct) as RecyclerView).layoutManager as GridLayoutManager
                    // A second event is sent only when the final item is fully visible and
                    // load-more has already been marked ended.
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End){
                            AnalyticsTracker.track2(
                                TextCodec.decode(""),
                                AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
                            )
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        if (page == 1 && firstLoad) {
            AppConfigHelper.showProgressBar(activity = this)
            firstLoad = false
        }
        // The same request serves the first load, refresh and load-more; `page` alone decides
        // which page is fetched.
        presenter.loadFeatured(page, pageSize, 0)
    }

    override fun initObservers() {
        super.initObservers()
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), actionType = TextCodec.decode(""))
        )
        source = intent.getStringExtra(TextCodec.decode("")) ?: ""
        // The adapter wraps `wallPaperList` as its data, and later setList/addData calls go
        // through the adapter.
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this, getDefaultTag())
        // Load-more starts when the user is within pageSize (10) items of the end, so it begins
        // before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.attachFeaturedView(this)
        // Paired with the unregister in onDestroy; onMessageEvent receives events only between the
        // two.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // Only successful lookups are stored, so an id not found in the layout is searched again
        // on every call.
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Applies a collect/like change to the matching item in the list.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(va: InteractionState) {
        // The loop stops at the first item whose id matches, so items with a duplicate id after it
        // are left unchanged.
        val data = adapter.data as ArrayList<WallPaperBean>
        for (i in 0 until data.size) {
            val bean = data[i]
            if (bean.id == va.wallpaperIdValue) {
                // Only one branch runs per event, in this order. For example, with both isClickCol
                // and isLiked true, only collectNum rises.
                if (va.isClickCol) {
                    bean.collectNum++
                    bean.collectStatus = true
                } else if (va.isLiked) {
                    bean.likeNum++
                    bean.likeStatus = true
                } else if (va.isClickCancelCol) {
                    bean.collectNum--
                    bean.collectStatus = false
                } else if (va.isClickCancelLike) {
                    bean.likeNum--
                    bean.likeStatus = false
                }
                Tag.log(TextCodec.decode("") + bean)
                break
            }
        }
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        reloadFromFirstPage()
    }

    private fun reloadFromFirstPage() {
        // Page 1 makes setFeaturedList replace the list rather than append to it.
        page = 1
        initData()
    }

    private fun onLoadMoreRequested() {
        initData()
    }

    private fun onWallPaperClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        AnalyticsTracker.track2(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""), TextCodec.decode(""))
        )
        val data = adapter.data as ArrayList<WallPaperBean>
        // The detail screen receives the whole current list plus the tapped index, not a single
        // item.
        DetailPresenter.launch(this, WallPaperListPosition(data, i), pageTag = PageTag.UNKNOWN)
        WallPaperModuleHelper.reportWallpaperCounts( 4, data[i].id)
    }

    override fun setFeaturedList(list: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or refresh: the spinner and refresh header are closed and the
        // list is replaced. An empty result also gets an empty view.
        if (page == 1) {
            AppConfigHelper.hideProgressBar(this)
            finishRefresh()
            adapter.setList(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }
        // A full page keeps load-more open and moves to the next page. For example, with pageSize
        // 10, 10 items on page 1 set page to 2, while 7 items end loading and page stays 1.
        // Loading also ends when source equals the decoded constant.
        if (list.size >= pageSize && source != TextCodec.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onValue(i: Int) {
        AppConfigHelper.hideProgressBar(this)
        // Any exception from closing the refresh header or load-more is swallowed, so the
        // empty-view step below still runs.
        try {
            finishRefresh()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // On a later page the existing items stay and only the load-more state is reset; the empty
        // view is set only for page 1.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    private fun finishRefresh() {
        // The cast and finishRefresh are wrapped so that any exception they raise is swallowed
        // instead of ending the callback.
        try {
            val srl = findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout
            srl.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun getDefaultTag(): String {
        return TextCodec.decode("")
    }

    private fun getEmptyText(): String {
        return TextCodec.decode("")
    }
}
