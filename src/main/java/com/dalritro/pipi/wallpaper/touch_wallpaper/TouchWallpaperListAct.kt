/*
 * Shows a two-column, pull-to-refresh grid of touch wallpapers that keeps loading pages as the
 * user scrolls, and opens the detail screen when an item is tapped. initData asks HomePresenter
 * for page `page` with 20 items. The success callback keeps only TouchWallpaperBean items and
 * passes them to onDataLoaded, and the failure callback goes to showNetError. Both callbacks stop
 * the refresh header and use `page` to decide between replacing the list and appending to it.
 * Pull-to-refresh resets `page` to 1 before loading, while load-more and retry request whatever
 * page `page` currently holds.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

import unnamed.AnalyticsTracker
import unnamed.BaseLoadMoreFooter
import unnamed.PageTagUtils
import unnamed.TextCodec

class TouchWallpaperListAct : BaseActivity {

    private var presenter = HomePresenter()

    /**
     * Next page to request, starting at 1. It advances only after a non-empty page arrives, so
     * after a failed or empty load a retry asks for the same page again.
     */
    private var page = 1

    private var adapter = TouchWallpaperListAdapter()

    private var category: CategoryBean? = null

    constructor() {

    }

    constructor(categoryBean: CategoryBean) {
        category = categoryBean
    }

    /**
     * 页面名
     */
    private fun getPageName(): String {
        return TextCodec.decode("")
    }

    /**
     * RCV条目点击
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter passed in is this screen's grid adapter, whose rows are TouchWallpaperBean.
        val bean = adapter.data[position] as TouchWallpaperBean
        // Records the tap with the wallpaper id and the current page tag before navigating. The
        // extra value depends on whether execVipFeatures equals 1.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                category = TextCodec.decode(""),
                module = TextCodec.decode(""),
                action = TextCodec.decode(""),
                state = TextCodec.decode(""),
                objectId = bean.id,
                page = pageTag.info,
                extra = TextCodec.decode(if (bean.execVipFeatures == 1) "" else "")
            )
        )
        // Opens the detail screen for this wallpaper, tagged as coming from the list.
        TouchWallpaperDetailAct.launch(this, bean, tag = PageTag.TOUCH_WALLPAPER_LIST)
    }

    /**
     * SMRLY刷新
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes onDataLoaded replace the list instead of appending to it.
        page = 1
        initData()
    }

    /**
     * 返回按钮点击
     */
    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * 完成刷新
     */
    private fun finishRefresh() {
        // Called after both success and failure, so the pull-to-refresh header stops either way.
        findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    /**
     * 无网和异常重试
     */
    private fun onRetryClick(view: View) {
        // Reloads the current page. After a first-page failure, page is still 1.
        initData()
    }

    /**
     * 加载更多
     */
    private fun onRetry() {
        // Runs from the load-more listener. Page already points at the next page, because the last
        // non-empty load advanced it.
        initData()
    }

    override fun onStart() {
        super.onStart()
        // Logs a view event each time the screen becomes visible, including on return from the
        // detail screen.
        AnalyticsTracker.track(
            TextCodec.decode(""),
            AnalyticsTracker.buildParams(
                category = TextCodec.decode(""),
                module = TextCodec.decode(""),
                state = TextCodec.decode(""),
                page = pageTag.info
            )
        )
    }

    //-----------------------------暴露的被调用方法----------------------------------

    /**
     * 数据加载完成
     * @param wallpaperBeanLists ArrayList<TouchWallpaperBean>
     */
    fun onDataLoaded(wallpaperBeanLists: ArrayList<TouchWallpaperBean>) {
        finishRefresh()
        // Page 1 replaces the data, for example after pull-to-refresh. Later pages are appended.
        if (page == 1) {
            adapter.setList(wallpaperBeanLists)
        } else {
            adapter.addData(wallpaperBeanLists)
        }

        // An empty page ends paging, and page is not advanced. Otherwise page moves on, for
        // example from 2 to 3 once page 2 has arrived.
        if (wallpaperBeanLists.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page += 1
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Hides the no-network overlay that showNetError may have shown.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }


    override fun initView() {
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.refreshView).setRefreshHeader(ClassicsHeader(this))
    }

    fun showNetError() {
        finishRefresh()
        // On the first page there is nothing to show, so the full-screen retry overlay appears. On
        // later pages the loaded rows stay and only the load-more state is cleared. Page is
        // unchanged, so the next load-more asks for the same page.
        if (page == 1) {
            findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun setupListeners() {
        super.setupListeners()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackClick(it)
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Logs an event each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    AnalyticsTracker.track(
                        TextCodec.decode(""),
                        AnalyticsTracker.buildParams(
                            category = TextCodec.decode(""),
                            module = TextCodec.decode(""),
                            state = TextCodec.decode(""),
                            page = pageTag.info
                        )
                    )
                }
            }
        })
        // Tapping the no-network overlay retries the load.
        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            onRetryClick(it)
        }

        findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            onRefresh(it)
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position) //RCV条目点击
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            onRetry()
        }
    }

    override fun initData() {
        // Requests 20 items for the current page. The first lambda handles failure and the
        // trailing one handles success.
        presenter.loadTopicPage(page, 20, TextCodec.decode(""), TextCodec.decode(""), {
            showNetError()
        }) { list ->
            val arrayList = ArrayList<TouchWallpaperBean>()
            list.forEach {
                // Items of other types are dropped, so the list passed on can be shorter than 20
                // or empty, and an empty list ends paging.
                if (it is TouchWallpaperBean)
                    arrayList.add(it)
            }
            onDataLoaded(arrayList)
        }
    }

    override fun initObservers() {
        adapter.loadMoreModule.loadMoreView = BaseLoadMoreFooter(this, getPageName())
        // The next page is requested shortly before the last rows are reached, so scrolling rarely
        // has to wait.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * 布局ID
     */
    override fun getLayoutId(): Int = R.layout.activity_touch_wallpaper_list

    companion object {
        /**
         * Launches the screen through the no-argument constructor and stores pageTag in the
         * intent. The tag defaults to UNKNOWN.
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            PageTagUtils.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }


}
